/*
 * Recording-options dialog with sound and HD switches whose states persist per role in boolean
 * files. initViews loads each switch from a file named by a prefix and the role key; confirm
 * writes both back, calls the listener with them and dismisses. Cancel closes without saving. show
 * sizes the root view relative to the screen.
 */
package org.cyritra.bloc.usercenter.widget;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.SdkConfig;
import com.kyleduo.switchbutton.SwitchButton;
import org.cyritra.bloc.usercenter.util.ScreenUtils;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.PicassoLoader;
import org.cyritra.bloc.utils.ResUtils;

public class WindowRecordDialog extends Dialog implements View.OnClickListener{

    private Activity activity;

    private LinearLayout root;

    private SwitchButton soundSwitch;
    private SwitchButton hdSwitch;

    private RecordConfirmListener listener;

    public WindowRecordDialog(Activity context)  {
        super(context);
        activity = context;
        initWindow();
    }

    private void initWindow(){
        PicassoLoader.init(activity.getApplicationContext());
        Window window = getWindow();
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN | WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.KITKAT) {  
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(
                    WindowManager.LayoutParams.FLAG_FULLSCREEN | WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION,  
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);  
        }
        // requestFeature is called before setContentView, which the window requires.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        this.setCancelable(true);
        this.setCanceledOnTouchOutside(false);
        this.setContentView(ResUtils.id(activity, R.layout.bloc_window_record));

        initViews();
    }

    private void initViews(){
        root =(LinearLayout) this.findViewById(ResUtils.id(activity, R.id.root));

        soundSwitch = (SwitchButton)this.findViewById(ResUtils.id(activity, R.id.sound_switch));
        hdSwitch = (SwitchButton)this.findViewById(ResUtils.id(activity, R.id.hd_switch));
        this.findViewById(ResUtils.id(activity, R.id.sure)).setOnClickListener(this);
        this.findViewById(ResUtils.id(activity, R.id.cancle)).setOnClickListener(this);

        String soundKey = "record_sound_" + CommonUtils.getRoleKey(activity);
        // The path is basePath plus the prefix and role key, so each role keeps its own choice.
        // true is the default handed to readBooleanFile.
        boolean soundEnable = FileUtils.readBooleanFile(SdkConfig.StoragePaths.basePath + soundKey, true);
        soundSwitch.setCheckedImmediately(soundEnable);

        String hdKey = "record_hd_" + CommonUtils.getRoleKey(activity);
        // Same per-role scheme with the record_hd_ prefix; onClick writes to the same two paths.
        boolean hdEnable = FileUtils.readBooleanFile(SdkConfig.StoragePaths.basePath + hdKey, true);
        hdSwitch.setCheckedImmediately(hdEnable);
    }

    public WindowRecordDialog setListener(RecordConfirmListener listener) {
        this.listener = listener;
        return this;
    }

    public int getDialogWidth(){
        // Width is 45% of the longer screen side and height 50% of the shorter, so the box keeps
        // one shape in either orientation. A 1920 by 1080 screen gives 864 by 540.
        return (int)((float)Math.max(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))*0.45);
    }

    public int getDialogHeight(){
        return (int)((float)Math.min(ScreenUtils.getScreenWidth(activity), ScreenUtils.getScreenHeight(activity))*0.5);
    }

    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.id(activity, R.id.sure)){
            // The choice is kept for this role, where initViews reads it next time.
            FileUtils.writeBooleanFile(SdkConfig.StoragePaths.basePath + "record_sound_" + CommonUtils.getRoleKey(activity), soundSwitch.isChecked());
            // The files are written even when no listener is set.
            FileUtils.writeBooleanFile(SdkConfig.StoragePaths.basePath + "record_hd_" + CommonUtils.getRoleKey(activity), hdSwitch.isChecked());
            if (listener != null) {
                // The listener receives the same switch states just written to the files.
                listener.onConfirm(soundSwitch.isChecked(), hdSwitch.isChecked());
            }
            dismiss();
        } else if (id == ResUtils.id(activity, R.id.cancle)){
            // cancel writes neither file. A newly built dialog reads the stored values again, but
            // this instance keeps whatever the switches show.
            cancel();
        }
    }

    @Override
    public void show() {
        super.show();
        // The cast requires root's parent to give FrameLayout params. Sizing runs after
        // super.show, each time the dialog opens.
        FrameLayout.LayoutParams lp = (FrameLayout.LayoutParams)root.getLayoutParams();
        lp.width = getDialogWidth();
        lp.height =  getDialogHeight();
        root.setLayoutParams(lp);
    }

    public interface RecordConfirmListener {
        /**
         * playSound and hd carry the sound and HD switch states, in that order.
         */
        public void onConfirm(boolean playSound, boolean hd);
    }
}
