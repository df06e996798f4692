/*
 * Shows a category picker overlay: a three-column staggered grid of talks, with a progress dialog
 * and a token request started as soon as the view is built. setup inflates the layout and sets a
 * click handler on its root. It then puts one fixed talk into the shared talks list and gives that
 * list to TalkAdapter before loadData runs. Each bound row gets a TalkItemClickListener that holds
 * the adapter and that row's Talk. The host supplies a ClassifyListener, whose two methods cover
 * closing the picker and choosing a talk.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.SpacingItemDecoration;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.bloc.widget.easyrecyclerview.EasyRecyclerView;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class PostClassifyView extends FrameLayout {

    /**
     * Set only by the one-argument constructor; setup, loadData, showProgress and bindTalk all
     * read it for resource lookups and dialogs.
     */
    Context context;

    /**
     * Holds the talks the grid shows; setup adds one Talk with id "1" before building the adapter,
     * so the grid has an entry even before any data arrives.
     */
    ArrayList<BbsTalkResult.Talk> talks = new ArrayList<BbsTalkResult.Talk>();

    TalkAdapter adapter;

    private RecyclerView recyclerView;

    private ProgressDialog progressDialog;

    ClassifyListener listener;

    public PostClassifyView(Context context) {
        super(context);
        this.context = context;
        // setup must run after context is assigned, because every resource lookup inside it goes
        // through that field.
        setup();
    }

    public PostClassifyView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private void setup() {
        LayoutInflater inflater = LayoutInflater.from(context);
        // Passing this as parent with attachToRoot false keeps the layout root's layout
        // parameters; addView then attaches it as the only child.
        View view = inflater.inflate(ResUtils.id(context, R.layout.bloc_post_classify), this, false);
        addView(view);
        findViewById(ResUtils.id(context, R.id.root)).setOnClickListener(new RootClickListener(this));
        recyclerView = (EasyRecyclerView) findViewById(ResUtils.id(context, R.id.recyclerview));
        recyclerView.setLayoutManager(new StaggeredGridLayoutManager(3, StaggeredGridLayoutManager.VERTICAL));
        // The colour is ARGB with alpha 0x05, a near-transparent black for the spacing between
        // cells.
        recyclerView.addItemDecoration(new SpacingItemDecoration(2, Color.parseColor("#05000000")));
        BbsTalkResult.Talk talk = new BbsTalkResult.Talk();
        talk.talk_id = String.valueOf(1);
        talk.name = "综合交流";
        talks.add(talk);
        adapter = new TalkAdapter(ResUtils.id(context, R.layout.bloc_post_classify_item), talks);
        recyclerView.setAdapter(adapter);
        // Called last, so the dialog and token request start only once the grid and adapter are in
        // place.
        loadData();
    }

    private void loadData() {
        showProgress();
        // The callback is handed this view, so it can reach the picker when the token request
        // finishes.
        CommonUtils.fetchRoleToken(context, new TalkTokenCallback(this) );
    }

    private void showProgress() {
        // Returns early while a dialog is already up, so repeated calls don't stack dialogs.
        if (progressDialog != null && progressDialog.isShowing()) {
            return;
        }
        progressDialog = new ProgressDialog(context);
        progressDialog.setMessage("加载中");
        progressDialog.show();
    }

    /**
     * Package-visible, unlike showProgress. Nulling the field lets the next showProgress build a
     * fresh dialog and makes a second call do nothing.
     */
    final void dismissProgress() {
        if (progressDialog != null) {
            progressDialog.dismiss();
            progressDialog = null;
        }
    }

    public void setOnClassifyListener(ClassifyListener listener) {
        this.listener = listener;
    }

    public interface ClassifyListener {

        void onClassifyClosed();

        void onTalkSelected(BbsTalkResult.Talk talk);

    }

    /**
     * Extends the raw BaseQuickAdapter, so items arrive as Object and convert casts them back to
     * Talk.
     */
    class TalkAdapter extends BaseQuickAdapter {
        final PostClassifyView owner = PostClassifyView.this;

        public TalkAdapter(int layoutResId, List<BbsTalkResult.Talk> data) {
            super(layoutResId, data);
        }

        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            bindTalk(helper, (BbsTalkResult.Talk) item);
        }

        protected void bindTalk(BaseViewHolder helper, final BbsTalkResult.Talk item) {
            final TextView textView = (TextView) helper.getView(ResUtils.id(context, R.id.textview));
            textView.setText(item.name);
            // The listener goes on the whole row view, not only the label. A new listener is made
            // on each bind because rows are reused, and this keeps each row tied to the Talk it
            // now shows.
            helper.getConvertView().setOnClickListener(new TalkItemClickListener(this, item));
        }

    }

}
