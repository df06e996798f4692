/*
 * Shows the images of one folder in a five-column grid. In single mode one tap picks a photo; in
 * multi mode check marks and the preview screen pick up to maxCount photos. Images are requested
 * from ImageLoader with this activity's handler. When the message arrives they are stored in
 * SelectionManager, whose image list also backs the grid adapter. The activity observes
 * SelectionManager, so selection changes redraw the grid and the ok count. Exits that keep the
 * selection return RESULT_OK; the cancel button adds code 1 so the folder list closes as well.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.Collection;
import java.util.Observable;
import java.util.Observer;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.adapter.PhotoGridAdapter;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.listener.OnItemClickListener;
import org.cyritra.photo.selection.SelectionManager;
import org.cyritra.photo.util.ImageLoader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.StaggeredGridLayoutManager;

public class ImageSelectActivity extends Activity implements Handler.Callback, View.OnClickListener, Observer, OnItemClickListener {
    /**
     * folder name
     */
    private String folderName;
    /**
     * cancel text
     */
    private TextView cancelText;
    /**
     * select command
     */
    private TextView okText;
    /**
     * calling handler
     */
    private Handler handler;
    /**
     * photo adapter
     */
    private PhotoGridAdapter adapter;
    /**
     * images loaded message
     */
    private final int selectMessage = 11;
    /**
     * preview code
     */
    private final int previewRequest = 10;
    /**
     * is single mode
     */
    private boolean singleMode;
    /**
     * Selection limit from the "maxCount" extra, default 9; shown in the ok label and enforced by
     * the grid adapter.
     */
    private int maxCount;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(ResUtils.id(this, R.layout.bloc_photo_gridview_main));
        this.folderName = getIntent().getStringExtra("folder_name");
        this.maxCount = getIntent().getIntExtra("maxCount", 9);
        // Removed again in onDestroy, so SelectionManager stops calling update() on a finished
        // screen.
        SelectionManager.getInstance().addObserver(this);
        this.handler = new Handler(this);
        singleMode = getIntent().getBooleanExtra("single", false);
        initViews();
        loadImages();
        // Single mode hides the operation bar, since in this mode a tap on a photo already
        // finishes the screen.
        if (singleMode)
            findViewById(ResUtils.id(this, R.id.ll_photo_operation)).setVisibility(View.GONE);

    }

    /**
     * load images list
     */
    private void loadImages() {
        // The "data" extra is the folder's directory path set by startSelect; the loaded images
        // come back to handleMessage as selectMessage.
        ImageLoader.loadImages(this, getIntent().getStringExtra("data"), handler, selectMessage);
    }

    /**
     * start photo selection
     *
     * @param activity   activity
     * @param folderName folder name
     * @param dataPath   data path
     */
    public static void startSelect(Activity activity, String folderName, String dataPath, boolean singleMode, int maxCount, int requestCode) {

        try {
            Intent intent = new Intent(activity, ImageSelectActivity.class);
            intent.putExtra("folder_name", folderName);
            intent.putExtra("data", dataPath);
            intent.putExtra("single", singleMode);
            intent.putExtra("maxCount", maxCount);
            // Started for a result so the preview and cancel outcomes can travel back to the
            // folder list.
            activity.startActivityForResult(intent, requestCode);
        } catch (Throwable exception) {
            exception.printStackTrace();
        }
    }

    /**
     * initViews
     */
    private void initViews() {
        RecyclerView recyclerView = (RecyclerView) findViewById(ResUtils.id(this, R.id.lv_photo_folder));
        StaggeredGridLayoutManager layoutManager = new StaggeredGridLayoutManager(5, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.setHasFixedSize(true);
        // The grid reads SelectionManager's image list; handleMessage updates the images through
        // setImages and then notifies this adapter.
        adapter = new PhotoGridAdapter(this, SelectionManager.getInstance().getImages(), singleMode, maxCount);
        adapter.setListener(this);
        recyclerView.setAdapter(adapter);
        ImageView cancelBtn = (ImageView) findViewById(ResUtils.id(this, R.id.tv_photo_back));
        cancelBtn.setOnClickListener(this);
        AppUtils.expandTouchArea(cancelBtn, 0, 0, 0, 100);
        okText = (TextView) findViewById(ResUtils.id(this, R.id.tv_photo_ok));
        // The photo_ok format takes the selected count and the limit, for example 3 and 9.
        okText.setText(String.format(getResources().getString(ResUtils.id(this, R.string.photo_ok)), adapter.getSelectedItems().size(), maxCount));
        TextView textView = (TextView) findViewById(ResUtils.id(this, R.id.tv_photo_scan));
        textView.setText(folderName);
        findViewById(ResUtils.id(this, R.id.tv_photo_scan)).setOnClickListener(this);
        okText.setOnClickListener(this);
        cancelText = (TextView) findViewById(ResUtils.id(this, R.id.tv_photo_cancle));
        cancelText.setOnClickListener(this);
    }

    @Override
    public void onItemClick(View view, int position) {
        if (singleMode) {
            // A tap in single mode selects the tapped photo and returns RESULT_OK without data; the
            // caller reads the selection from SelectionManager.
            adapter.getSelectedItems().add(SelectionManager.getInstance().getImages().get(position));
            setResult(RESULT_OK);
            finish();
            return;
        }
        // In multi mode a tap opens the preview at the tapped position rather than selecting;
        // selecting there is done with the preview's check control.
        if (position >= 0) {
            PreviewImageActivity.startBrowse(this, position, maxCount, previewRequest);
        }
        okText.setText(getResources().getString(ResUtils.id(this, R.string.photo_ok), adapter.getSelectedItems().size(), maxCount));
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            case selectMessage:
                SelectionManager.getInstance().setImages((Collection<? extends PhotoBean>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // The preview's ok returns RESULT_OK, which finishes this screen too so the folder list
        // can return the selection; leaving the preview with back gives no OK and keeps the grid
        // open.
        if (resultCode == RESULT_OK && requestCode == previewRequest) {
            setResult(RESULT_OK);
            finish();
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.id(this, R.id.tv_photo_scan) || v.getId() == ResUtils.id(this, R.id.tv_photo_back)) {
            onBackPressed();
        } else if (v.getId() == ResUtils.id(this, R.id.tv_photo_ok)) {
            setResult(RESULT_OK);
            finish();
        } else if (v.getId() == ResUtils.id(this, R.id.tv_photo_cancle)) {
            // Code 1 tells FolderListActivity to close without returning the selection.
            Intent intent = new Intent();
            intent.putExtra("code", 1);
            setResult(RESULT_OK, intent);
            finish();
        }
    }

    @Override
    protected void onDestroy() {
        SelectionManager.getInstance().deleteObserver(this);
        super.onDestroy();
    }

    /**
     * Called on SelectionManager notifications, such as those PhotoGridAdapter sends after each
     * check-mark tap; it redraws every cell and the ok count.
     */
    @Override
    public void update(Observable observable, Object data) {
        adapter.notifyDataSetChanged();
        okText.setText(getResources().getString(ResUtils.id(this, R.string.photo_ok), adapter.getSelectedItems().size(), maxCount));
    }
}
