/*
 * Lists the device's photo folders and passes the tapped folder on to ImageSelectActivity.
 * onCreate reads the launch extras and builds the views. It then hands ImageLoader.loadFolders
 * this handler and loadMessage, and seeds SelectionManager with any photos already selected. The
 * folder list comes back as that message and replaces the adapter's data. When the grid screen
 * returns RESULT_OK, this activity either closes without setting a result (code 1) or returns the
 * current selection under "list". The shared selection is reset and released in onDestroy.
 */
package org.cyritra.photo.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.View;
import android.widget.ImageView;

import java.io.File;
import java.util.ArrayList;
import java.util.Collection;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.decorator.RecycleViewDivider;
import org.cyritra.photo.adapter.FolderAdapter;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.listener.OnItemClickListener;
import org.cyritra.photo.selection.SelectionManager;
import org.cyritra.photo.util.ImageLoader;
import android.support.v7.widget.DefaultItemAnimator;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;

public class FolderListActivity extends Activity implements Handler.Callback, View.OnClickListener, OnItemClickListener {
    /**
     * handler
     */
    private Handler handler;
    /**
     * recyclerview
     */
    private RecyclerView recyclerView;
    /**
     * folder adapter
     */
    private FolderAdapter adapter;
    /**
     * load folder message
     */
    private final int loadMessage = 10;
    /**
     * requestCode
     */
    private final int requestCode = 22;
    /**
     * folder data
     */
    ArrayList<PhotoBean> folders;
    /**
     * Static, so the latest launch's max_num (default 9) is seen by every instance; it is passed
     * on as the grid's selection limit.
     */
    public static int maxNum = 9;
    private boolean singleMode = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.handler = new Handler(this);
        this.folders = new ArrayList<>();
        maxNum = getIntent().getIntExtra("max_num", 9);
        // PhotoPicker's single-photo start sets this to true; the multi-photo start leaves it out,
        // so it defaults to false.
        singleMode = getIntent().getBooleanExtra("single", false);
        setContentView(ResUtils.id(this, R.layout.bloc_photo_folder_main));
        initViews();
        ImageLoader.loadFolders(this, handler, loadMessage);
        // The single-photo start passes no "list" extra, so this seeds the selection from a null
        // value in that mode.
        SelectionManager.getInstance().initSelected((ArrayList<PhotoBean>) getIntent().getSerializableExtra("list"));
        // The adapter wraps the same folders list that handleMessage clears and refills, so a
        // notify is enough to show new data.
        adapter = new FolderAdapter(this, folders);
        recyclerView.setAdapter(adapter);
        adapter.setListener(this);
    }

    /**
     * initViews
     */
    private void initViews() {
        ImageView cancelText = (ImageView) findViewById(ResUtils.id(this, R.id.tv_photo_back));
        cancelText.setOnClickListener(this);
        AppUtils.expandTouchArea(cancelText, 0, 0, 0, 100);
        findViewById(ResUtils.id(this, R.id.tv_photo_scan)).setOnClickListener(this);
        recyclerView = (RecyclerView) findViewById(ResUtils.id(this, R.id.lv_photo_folder));
        recyclerView.setItemAnimator(new DefaultItemAnimator());
        recyclerView.addItemDecoration(new RecycleViewDivider(this, LinearLayoutManager.HORIZONTAL, 2, Color.parseColor("#eeeeee")));
        recyclerView.setHasFixedSize(true);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        recyclerView.setLayoutManager(layoutManager);
    }

    @Override
    public void onItemClick(View view, int position) {
        // Each folder entry holds one photo path; its parent directory is the folder whose images
        // the grid loads.
        File photoFile = new File(folders.get(position).path);
        ImageSelectActivity.startSelect(this, folders.get(position).folderName, photoFile.getParentFile().getAbsolutePath(), singleMode, maxNum, requestCode);
    }

    @Override
    public boolean handleMessage(Message msg) {
        switch (msg.what) {
            // The previous folders are cleared first so a repeated load does not duplicate
            // entries.
            case loadMessage:
                folders.clear();
                folders.addAll((Collection<? extends PhotoBean>) msg.obj);
                adapter.notifyDataSetChanged();
                break;
        }
        return false;
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (resultCode == RESULT_OK && requestCode == this.requestCode) {
            // The grid's cancel button returns code 1, which closes this screen too without a
            // result; any other OK result, even one with no data, returns the selection.
            if (data != null && data.getIntExtra("code", 0) == 1) {
                finish();
            } else {
                // Reuses the launching intent, so its original extras travel back together with
                // the "list" copy of the selection.
                Intent intent = getIntent();
                ArrayList<PhotoBean> list = new ArrayList<>();
                list.addAll(SelectionManager.getInstance().getSelected());
                intent.putExtra("list", list);
                setResult(RESULT_OK, intent);
                finish();
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == ResUtils.id(this, R.id.tv_photo_back) || v.getId() == ResUtils.id(this, R.id.tv_photo_scan)) {
            onBackPressed();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Runs after onActivityResult has already copied the selection into the result.
        SelectionManager.getInstance().resetSelection();
        SelectionManager.getInstance().release();
    }
}
