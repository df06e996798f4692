/*
 * Dialog listing the entries from ApiLogManager with a status line for each; clicking an entry
 * fills the text view below the list with that entry's logs. The constructor sets up window flags,
 * the no-title feature and the content view before anything is shown, and show() then sizes the
 * window to 70% of the screen in each direction. HeroInfoAdapter binds each InterfaceInfo row and
 * attaches an InterfaceInfoClickListener that writes into infoText.
 */
package org.cyritra.bloc.ui.dialog;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.Html;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.TextView;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.model.InterfaceInfo;
import org.cyritra.bloc.utils.ApiLogManager;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class HeroImpDialog extends Dialog {
    private Activity activity;
    /**
     * Package-visible so InterfaceInfoClickListener can write the selected entry's details into
     * it.
     */
    TextView infoText;
    private final DisplayMetrics displayMetrics;
    private RecyclerView recyclerView;

    public HeroImpDialog(Activity activity) {
        super(activity);
        this.displayMetrics = activity.getResources().getDisplayMetrics();
        this.activity = activity;
        // Runs inside the constructor, so a subclass's overrides of getGravity and
        // isCancelableOnTouchOutside are called before that subclass's own fields are set.
        initWindow();
    }

    private void initWindow() {
        Window window = getWindow();
        window.setGravity(getGravity());
        window.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // From API 19 the flags add translucent navigation to fullscreen; below that the dialog is
        // fullscreen only.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            window.setFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_NAVIGATION | WindowManager.LayoutParams.FLAG_FULLSCREEN,
                    WindowManager.LayoutParams.FLAG_FULLSCREEN);
        } else {
            window.setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        // requestFeature has to come before setContentView, which initViews calls at the end of
        // this method.
        window.requestFeature(Window.FEATURE_NO_TITLE);
        window.setBackgroundDrawable(new ColorDrawable(0));
        setCancelable(true);
        setCanceledOnTouchOutside(isCancelableOnTouchOutside());
        initViews();
    }

    private void initViews() {
        View view = LayoutInflater.from(this.activity).inflate(ResUtils.id(this.activity, R.layout.bloc_hero_imp_info_dialog), null);
        setContentView(view);
        this.recyclerView = (RecyclerView) view.findViewById(ResUtils.id(this.activity, R.id.hero_imp_info_recyclerview));
        this.recyclerView.setLayoutManager(new LinearLayoutManager(this.activity));
        this.recyclerView.addItemDecoration(new RecycleViewDivider(this.activity, 0, 1, -7829368));
        this.infoText = (TextView) view.findViewById(ResUtils.id(this.activity, R.id.hero_imp_info_tex));
        // The item list is taken from ApiLogManager once, when the dialog is built.
        this.recyclerView.setAdapter(new HeroInfoAdapter(ResUtils.id(this.activity, R.layout.bloc_hero_info_list_item), ApiLogManager.getInstance(this.activity).getItems()));
    }

    protected int getGravity() {
        return 17;
    }

    protected boolean isCancelableOnTouchOutside() {
        return true;
    }

    public int getDialogWidth() {
        // For example, a 1080-pixel-wide screen gives 1080 * 0.7 = 756; the cast truncates any
        // fraction.
        return (int) (((double) this.displayMetrics.widthPixels) * 0.7d);
    }

    public int getDialogHeight() {
        return (int) (((double) this.displayMetrics.heightPixels) * 0.7d);
    }

    public void show() {
        super.show();
        // The soft input mode set in initWindow is replaced here, and the window is sized from
        // getDialogWidth and getDialogHeight each time the dialog is shown.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
        getWindow().setLayout(getDialogWidth(), getDialogHeight());
    }

    class HeroInfoAdapter extends BaseQuickAdapter<InterfaceInfo, BaseViewHolder> {
        // Owning dialog, used by the item click listener to show the details
        final HeroImpDialog dialog = HeroImpDialog.this;

        public HeroInfoAdapter(int layoutResId, List<InterfaceInfo> data) {
            super(layoutResId, data);
        }

        /**
         * Sets the title, attaches a click listener holding this item, and renders the status as
         * HTML: status 1 and 2 each get their own colored label, any other value shows the plain
         * unknown text.
         */
        protected void convertItem(BaseViewHolder baseViewHolder, InterfaceInfo item) {
            ((TextView) baseViewHolder.getView(ResUtils.id(dialog.activity, R.id.title))).setText(item.name);
            baseViewHolder.getView(ResUtils.id(dialog.activity, R.id.root)).setOnClickListener(new InterfaceInfoClickListener(this, item));
            String sb = "状态：" +
                    (item.status == 1 ? "<font color='#66CD00'>正常</font>" :
                            (item.status == 2 ? "<font color='#EE0000'>异常</font>" : "未知"));
            ((TextView) baseViewHolder.getView(ResUtils.id(dialog.activity, R.id.state))).setText(Html.fromHtml(sb));
        }

        @Override
        protected void convert(BaseViewHolder helper, InterfaceInfo item) {
            convertItem(helper, item);
        }
    }
}
