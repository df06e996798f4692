/*
 * Confirms a successful account link. initViews starts a background thread that runs
 * RelationTipDelayTask with this dialog. The package-visible closedByUser flag and timerHandler
 * are therefore reachable from that task.
 */
package com.misaza.global.ui.dialog;

import android.app.Activity;
import android.os.Handler;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.misaza.global.R;
import com.misaza.global.ui.dialog.manger.BaseDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;

public class RelationTipDialog extends BaseDialog implements View.OnClickListener {
    private ImageView closeImg;

    boolean closedByUser;

    /**
     * new Handler() binds to the Looper of the thread that constructs the dialog, so messages
     * posted from the background thread run on that thread.
     */
    Handler timerHandler = new Handler();

    public RelationTipDialog(Activity activity) {
        super(activity);
    }

    @Override
    protected void initViews() {
        closeImg = (ImageView) findView(R.id.img_close);
        closeImg.setOnClickListener(this);
        new Thread(new RelationTipDelayTask(this)).start();
    }

    @Override
    protected void layoutWindow() {
        super.layoutWindow();
        FrameLayout.LayoutParams logoParams = new FrameLayout.LayoutParams(getDialogWidth(), getDialogHeight());
        logoParams.gravity = Gravity.CENTER;
        findView(R.id.layout_root).setLayoutParams(logoParams);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.hg_sdk_dialog_relate_tip;
    }

    @Override
    public void onClick(View v) {
        if (v == closeImg) {
            // Set before dismissing, so the flag is already true for any later check.
            closedByUser = true;
            dismissDialog();
            DialogManager.close(activity);
        }
    }
}
