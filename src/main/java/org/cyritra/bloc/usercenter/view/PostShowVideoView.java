/*
 * Shows the single video attached to a post and drives its upload. bind stores the video, shows a
 * default thumbnail and starts a CoverLoader thread. The cover path comes back through onCall, and
 * onVideoPathChanged posts a VideoPathUpdateTask that records it and starts the upload, asking
 * first when not on Wi-Fi. VideoUploadListener turns upload events into tasks that move state and
 * swap the progress, retry and play views. Play opens a player, delete cancels and hides the view,
 * and retry restarts the upload.
 */
package org.cyritra.bloc.usercenter.view;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.media.MediaMetadataRetriever;
import android.os.Environment;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.PostVideoUploadCallBack;
import org.cyritra.bloc.interfaces.VideoUploadCallback;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.LocationUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.VideoUploadUtil;
import org.cyritra.bloc.widget.TasksCompletedView;
import org.cyritra.photo.activity.VideoPlayActivity;
import org.cyritra.photo.bean.EntityVideo;

public class PostShowVideoView extends FrameLayout implements View.OnClickListener, CallBack {
   
    /**
     * Set by bind and cleared by delete; VideoPathUpdateTask returns early when this is null, so a
     * cover that arrives after delete starts no upload.
     */
    EntityVideo video;
    
    // 0 = no video, 1 = uploading, 2 = uploaded, 3 = upload failed or cancelled
    int state = 0;
    
    /**
     * Outer listener told of upload success or failure; it is cleared on delete, so later upload
     * events update only this view.
     */
    PostVideoUploadCallBack uploadCallback;
    
    Context context;
    /**
     * Bound to the Looper of the thread that constructs the view; worker-thread results are posted
     * through it before they touch child views.
     */
    Handler handler = new Handler();
    
    ImageView thumbView;
    ImageView playButton;
    private ImageView deleteButton;
    TasksCompletedView progressView;
    TextView retryText;

    /**
     * One listener instance, registered with VideoUploadUtil each time an upload starts, whether
     * from bind, retry or a dialog confirmation.
     */
    VideoUploadCallback uploadListener = new VideoUploadListener(this);
    
    public PostShowVideoView(Context context) {
        this(context, null);
    }
    
    public PostShowVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        
        initViews();
    }
    
    /**
     * Returns a representative frame from MediaMetadataRetriever. getFrameAtTime may return null,
     * which CoverLoader replaces with the default drawable. Any failure is rethrown unchanged
     * through rethrow.
     */
    public static Bitmap extractVideoFrame(String videoPath) {
        Bitmap thumbnail;
        try {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            retriever.setDataSource(videoPath);
            thumbnail = retriever.getFrameAtTime();
            retriever.release();
        } catch (Throwable throwable) {
            throw rethrow(throwable);
        }
        return thumbnail;
    }

    public static String saveThumbnail(Bitmap thumbnail) {
        // Writes the bitmap as a quality-100 JPEG to one fixed file in a fixed folder under
        // external storage, overwriting the previous thumbnail each time. Write errors are only
        // printed, and the path is returned either way, so it can name an old or absent file.
        File thumbDir = new File(Environment.getExternalStorageDirectory(), "Boohee");
        if (!thumbDir.exists()) {
            thumbDir.mkdir();
        }
        File file = new File(thumbDir, "video_thumb.jpg");
        try {
            FileOutputStream fos = new FileOutputStream(file);
            thumbnail.compress(Bitmap.CompressFormat.JPEG, 100, fos);
            fos.flush();
            fos.close();
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e) {
            e.printStackTrace();
        }
        return thumbDir.getAbsolutePath()+"/"+"video_thumb.jpg";
    }

    private void initViews() {
        // The layout is inflated with attachToRoot false and then added by hand, so it becomes
        // this FrameLayout's only child.
        View layout = LayoutInflater.from(context).inflate(ResUtils.id(context, R.layout.bloc_post_video_show), this, false);
        addView(layout);
        
        thumbView = (ImageView) layout.findViewById(ResUtils.id(context, R.id.post_video_thumb));
        playButton = (ImageView) layout.findViewById(ResUtils.id(context, R.id.post_video_play));
        playButton.setOnClickListener(this);
        deleteButton = (ImageView) layout.findViewById(ResUtils.id(context, R.id.post_video_del));
        deleteButton.setOnClickListener(this);
        progressView = (TasksCompletedView) layout.findViewById(ResUtils.id(context, R.id.post_video_progress));
        retryText = (TextView) layout.findViewById(ResUtils.id(context, R.id.post_video_retry));
        retryText.setOnClickListener(this);
    }
    
    private void generateCover(CallBack cb) {
        // The cover work runs on a fresh thread, so frame extraction and file writing stay off the
        // caller's thread.
        new Thread(new CoverLoader(this, cb)).start();
    }

    /**
     * Resets the view for a new video. State becomes 1 before any transfer starts, because the
     * upload only begins once the cover path arrives. Progress starts at 0, and the play button
     * stays hidden until UploadSuccessTask shows it.
     */
    public void bind(EntityVideo video, PostVideoUploadCallBack uploadCallback) {
        thumbView.setImageResource(ResUtils.id(context, R.drawable.bloc_video_default_img));
        state = 1;
        this.uploadCallback = uploadCallback;
        this.video = video;
        setVisibility(View.VISIBLE);
        // Passes this view as the callback, so the cover path returns through onCall.
        generateCover(this);
        playButton.setVisibility(View.GONE);
        progressView.setVisibility(View.VISIBLE);
        progressView.setProgress(0);
    }
    
    public void onVideoPathChanged(String path) {
        // Called on the CoverLoader thread, so the work is posted to the handler.
        handler.post(new VideoPathUpdateTask(this, path));
    }
    
    /**
     * Null with no bound video; otherwise the cover URL held by the VideoUploadUtil singleton,
     * which takes no video argument.
     */
    public String getCoverUrl() {
        if (video != null) {
            return VideoUploadUtil.getInstance(context).getCoverUrl();
        }
        return null;
    }

    /**
     * Null with no bound video; otherwise the id that VideoUploadUtil holds for this video's file
     * path.
     */
    public String getVideoId() {
        if (video != null) {
            return VideoUploadUtil.getInstance(context).getVideoId(video.getFilePath());
        }
        return null;
    }
    
    public int getVideoState() {
        return state;
    }
    
    @Override
    public void onCall(Object obj) {
      onVideoPathChanged((String) obj);
  }
    
    @Override
    public void onClick(View v) {
        int id = v.getId();
        if (id == ResUtils.id(context, R.id.post_video_play)) {
            // Only an existing file is played; otherwise a short toast is shown. Errors while
            // starting the player are printed.
            if(FileUtils.isFile(video.getFilePath())){
                try {
                    Intent intent = new Intent(context, VideoPlayActivity.class);
                    // The whole EntityVideo goes in as an extra, which putExtra only accepts for
                    // Parcelable or Serializable types.
                    intent.putExtra("videoResult", video);
                    intent.putExtra("btn_dismiss", true);
                    context.startActivity(intent);
                }catch (Exception ex){
                    ex.printStackTrace();
                }
            }else {
                Toast.makeText(context, context.getResources().getString(ResUtils.id(context, R.string.bloc_file_is_break)), Toast.LENGTH_SHORT).show();
            }
        } else if (id == ResUtils.id(context, R.id.post_video_del)) {
            // Only an in-progress upload (state 1) is cancelled. In every case the view then
            // forgets the video and outer callback, returns to state 0 and hides itself.
            if (state == 1 && video != null) {
                VideoUploadUtil.getInstance(context).cancelUpload(video.getFilePath());
            }
            state = 0;
            video = null;
            uploadCallback = null;
            this.setVisibility(View.GONE);
        } else if (id == ResUtils.id(context, R.id.post_video_retry)) {
            // Retry moves back to state 1 and shows progress before checking the network;
            // declining the dialog lets UploadCancelListener restore retry and state 3.
            state = 1;
            retryText.setVisibility(View.GONE);
            progressView.setVisibility(View.VISIBLE);

            if (LocationUtils.isWifiConnected(context)) {
                // The listener is registered under the file path before the upload starts, so the
                // first events are received.
                VideoUploadUtil.getInstance(context).addUploadCallback(video.getFilePath(), uploadListener);
                VideoUploadUtil.getInstance(context).upload(video);
            } else {
                AlertDialog.Builder builder = new AlertDialog.Builder(context);
                builder.setTitle("提示");
                builder.setMessage("当前未处于无线网络状态,上传视频可能会消耗较多流量，是否继续上传？");
                builder.setPositiveButton("是", new UploadConfirmListener(this));
                builder.setNegativeButton("否", new UploadCancelListener(this));
                // The dialog is not cancelable, so one of the two buttons always runs and state
                // cannot remain 1 with no upload started.
                builder.setCancelable(false);
                builder.create().show();
            }
        }
    }

    // Rethrows a throwable without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The cast to T is erased, so the original throwable is thrown as is; the RuntimeException
        // return type only lets callers write throw rethrow(...).
        throw (T) thrown;
    }
}
