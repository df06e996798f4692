/*
 * Shows the device's videos in a five-column grid and returns the chosen one to the caller under
 * "entity_video". Videos are loaded on a background thread and appended to the shared videos list
 * on the main thread through handler. The adapter binds each cell with its duration, selection
 * mark, cached or generated thumbnail and two click listeners. Tapping the mark sets
 * selectedVideo, tapping the cell opens a player whose returned video finishes the picker, and
 * confirm runs a size and duration check off the main thread that posts its outcome back through
 * the same handler.
 */
package org.cyritra.photo.activity;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.config.SdkConfig.StoragePaths;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.PicassoLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.bloc.widget.easyrecyclerview.EasyRecyclerView;
import org.cyritra.photo.bean.EntityVideo;
import org.cyritra.photo.util.VideoUtils;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;

public class ThumbSelectActivity extends Activity implements View.OnClickListener {

    private RecyclerView recyclerView;
    ThumbAdapter adapter;
    private TextView backView;
    private TextView confirmView;

    /**
     * Written by PlayClickListener with the path of the item last tapped for playback.
     */
    String selectedPath;

    /**
     * Stays null until a select icon is tapped or the player returns a video; confirm refuses
     * while it is null, and bindItem compares ids against it.
     */
    EntityVideo selectedVideo;

    private LinearLayout processLayout;

    private TextView tipView;

    /**
     * Created while the activity is constructed on the main thread, so work posted here from
     * LoadVideosTask or DurationCheckRunnable runs on the UI thread.
     */
    Handler handler = new Handler();

    private LoadVideosTask loadTask;

    /**
     * Hands selectedVideo back with RESULT_OK and closes the picker; onActivityResult calls it
     * once the player returns a video.
     */
    final void returnResult() {
        Intent it = new Intent();
        it.putExtra("entity_video", selectedVideo);
        this.setResult(Activity.RESULT_OK, it);
        finish();
    }

    /**
     * Run on a plain thread started in onCreate; only the posted runnable touches videos or the
     * adapter.
     */
    class LoadVideosTask implements Runnable {

        private Context context;


        public LoadVideosTask(Context context) {

            this.context = context;

        }


        @Override
        public void run() {
            final List<EntityVideo> result = VideoUtils.loadVideos(context);
            // A null result leaves the grid empty.
            if (result == null) return;

            if (!result.isEmpty()) {
                // videos is mutated on the main thread, together with setNewData on that same list.

                //let adapter notify data set changed.
                handler.post(new Runnable() {

                    @Override
                    public void run() {
                        videos.addAll(result);
                        adapter.setNewData(videos);

                    }
                });
            }

        }



    }

    /**
     * Backing list shared with the adapter; the posted runnable in LoadVideosTask appends to it on
     * the main thread.
     */
    List<EntityVideo> videos = new ArrayList<EntityVideo>();


    /**
     * Pixel width of the default display, used to size the grid cells.
     */
    public int getScreenWidth() {
        WindowManager windowManager = getWindowManager();
        DisplayMetrics metrics = new DisplayMetrics();
        windowManager.getDefaultDisplay().getMetrics(metrics);
        return metrics.widthPixels;
    }

    /**
     * Binds EntityVideo items; the item listeners and thumbnail callback reach the activity
     * through the activity field.
     */
    public class ThumbAdapter extends BaseQuickAdapter {

        // outer activity, used by the item listeners
        final ThumbSelectActivity activity = ThumbSelectActivity.this;

        public ThumbAdapter(int layoutResId, List<EntityVideo> data) {
            super(layoutResId, data);

        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        protected void bindItem(BaseViewHolder helper, final EntityVideo entity) {
            String duration = VideoUtils.formatDuration(entity.getDuration());
            helper.setText(ResUtils.id(mContext, R.id.txt_time), duration);

            // Selection is matched by id, so a different EntityVideo instance with the same id
            // still shows as selected.
            if (null != selectedVideo
                    && entity.getId() == selectedVideo.getId()) {
                helper.setImageResource(ResUtils.id(mContext, R.id.img_select),
                        ResUtils.id(ThumbSelectActivity.this, R.drawable.bloc_photo_selected));
            } else {
                helper.setImageResource(ResUtils.id(mContext, R.id.img_select),
                        ResUtils.id(mContext, R.drawable.bloc_photo_selected_default));
            }

            //try to fetch thumb exist in local.
            String thumbPath = StoragePaths.thumbCacheDir + FileUtils.translate(entity.getFilePath()) + ".jpg";
            // A thumbnail cached in thumbCacheDir is named from the translated video path plus
            // ".jpg", and it is reused when that file exists.
            File thumbFile = new File(thumbPath);

            // A cached thumbnail is used directly; otherwise it is fetched asynchronously and the
            // holder may be recycled before the callback arrives, so the view is tagged with the
            // item it shows.
            helper.getView(ResUtils.id(mContext, R.id.img_fm)).setTag(entity);
            if (thumbFile.exists()) {
                entity.setThumbPath(thumbPath);
                PicassoLoader.loadImage(thumbPath, (ImageView) helper.getView(ResUtils.id(mContext, R.id.img_fm)));

            } else {

                //no local thumb, fetch it through a callback.
                CommonUtils.makeVideoThumbnail(entity.getFilePath(), new ThumbLoadCallback(this, helper, entity));
            }


            // The icon and the whole cell get separate listeners: the icon only changes the
            // selection, while the cell opens playback.
            helper.getView(ResUtils.id(mContext, R.id.img_select)).setOnClickListener(new SelectClickListener(this, entity));

            helper.getConvertView().setOnClickListener(new PlayClickListener(this, entity));

            //set w/h dynamically.
            int h = getScreenWidth() / 5;
            // Cells are square with a side of one fifth of the screen width, so 1080 px gives 216
            // × 216, matching the five grid columns.
            int w = h;

            helper.getConvertView().setLayoutParams(new RecyclerView.LayoutParams(w, h));
        }

        @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
        @Override
        protected void convert(BaseViewHolder helper, Object item) {
            // Every item is cast to EntityVideo, so the list must hold only those.
            bindItem(helper, (EntityVideo) item);

        }

        @Override
        public long getItemId(int position) {
            return position;
        }


    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // 1005 is the request code PlayClickListener uses; when no data comes back, the picker
        // stays open.
        if (requestCode == 1005) {
            if (null == data) {
                return;
            }

            selectedVideo = data.getParcelableExtra("entity_video");

            returnResult();
        }
    }

    @Override
    public void onClick(View v) {
        if (v == backView) {
            finish();
        } else if (v == confirmView) {
            if (null == selectedVideo) {
                Toast.makeText(this,

                        this.getResources().getString(
                                ResUtils.id(this, R.string.bloc_upload_file_is_not_null)
                        ),

                        Toast.LENGTH_SHORT).show();
                return;

            }

            // The check reads the file's size from the file system, so it runs on a new thread and
            // reports back through handler.
            new Thread(new DurationCheckRunnable(this)).start();

        }
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(ResUtils.id(this, R.layout.bloc_thumb_select_layout));

        recyclerView = (EasyRecyclerView) findViewById(ResUtils.id(this, R.id.gridView_thumb));
        // Five columns, matching the one-fifth-width cells set in bindItem.
        recyclerView.setLayoutManager(new GridLayoutManager(this, 5));
        recyclerView.setItemAnimator(null);

        backView = (TextView) findViewById(ResUtils.id(this, R.id.txt_back));
        confirmView = (TextView) findViewById(ResUtils.id(this, R.id.txt_confirm));

        processLayout = (LinearLayout) findViewById(ResUtils.id(this, R.id.layout_proccess));
        // An alpha of 80 out of 255 leaves the progress layout's background mostly transparent.
        processLayout.getBackground().setAlpha(80);
        tipView = (TextView) findViewById(ResUtils.id(this, R.id.txt_tip));

        backView.setOnClickListener(this);
        confirmView.setOnClickListener(this);

        //adapter init for gridView.
        adapter = new ThumbAdapter(ResUtils.id(this,
                R.layout.bloc_thumb_item_layout),
                videos);

        recyclerView.setAdapter(adapter);

        //load videos task
        loadTask = new LoadVideosTask(this);
        // Loading starts only after the adapter is created and attached, so the posted update
        // always finds adapter set.
        new Thread(loadTask).start();


    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR1)
    @Override
    protected void onDestroy() {
        super.onDestroy();

        VideoUtils.clearCache();
        System.gc();
    }

}
