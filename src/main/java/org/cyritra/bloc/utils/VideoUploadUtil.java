/*
 * Coordinates video uploads. upload registers the video by file path and notifies start; with
 * network available, it then fetches a role token that leads to CoverAndVideoUploadTask and
 * finally to the shared VOD upload client, whose events return through UploadCallbackAdapter. All
 * per-video state lives in static maps keyed by file path: callbacks, videos in progress, upload
 * tickets and keyed tasks. That path is the identity used by addUploadCallback, cancelUpload,
 * getVideoId and the notify methods, so it must be the same string everywhere. Success and failure
 * remove the video from the in-progress map but keep its callbacks.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.VODUploadClient;
import com.alibaba.sdk.android.vod.upload.VODUploadClientImpl;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.VideoUploadCallback;
import org.cyritra.bloc.usercenter.entry.RecordUpCoverResult;
import org.cyritra.bloc.usercenter.entry.RecordUpVideoResult;
import org.cyritra.mvchelper.utils.NetworkUtils;
import org.cyritra.photo.bean.EntityVideo;

public class VideoUploadUtil {
    /**
     * Created in the constructor on the calling thread's looper, so the first getInstance call
     * must come from a thread that has a looper.
     */
    Handler handler;
    Context context;
    private static VideoUploadUtil instance;
    private static ApiClient apiClient;

    /**
     * Callbacks are removed only by cancelUpload, not on success or failure, so listeners for a
     * path stay registered for a later upload of that same path.
     */
    private static final HashMap<String, ArrayList<VideoUploadCallback>> uploadCallbacks;
    static final HashMap<String, EntityVideo> uploadingVideos;   // 正在上传视频列表，Key is video file path
    static final HashMap<String, RecordUpVideoResult> uploadAuthResults;
    private static final HashMap<String, AsyncTask> taskMap;

    private static final ArrayList<AsyncTask> pendingTasks;

    private VODUploadCallback uploadCallback = new UploadCallbackAdapter(this);
    static final HashMap<String, RecordUpCoverResult> coverResults;
    /**
     * A single VOD client for the whole process, created once per constructed instance.
     */
    static VODUploadClient uploadClient;

    static {
        taskMap = new HashMap<String, AsyncTask>();
        uploadCallbacks = new HashMap<String, ArrayList<VideoUploadCallback>>();
        uploadingVideos = new HashMap<String, EntityVideo>();
        uploadAuthResults = new HashMap<String, RecordUpVideoResult>();
        coverResults = new HashMap<String, RecordUpCoverResult>();
        pendingTasks = new ArrayList<AsyncTask>();
    }

    /**
     * Keeps only the application context, so the singleton does not hold an Activity alive.
     */
    public static VideoUploadUtil getInstance(Context context) {
        if (instance == null) {
            synchronized (VideoUploadUtil.class) {
                instance = new VideoUploadUtil(context.getApplicationContext());
            }
        }
        return instance;
    }

    private VideoUploadUtil(Context context) {
        handler = new Handler();
        this.context = context;
        initUploadClient(context);
    }

    /**
     * 开始上传时，执行回调
     */
    private void notifyUploadStart(String videoName, EntityVideo video) {
        ArrayList<VideoUploadCallback> callbacks = uploadCallbacks.get(videoName);
        if (callbacks != null) {
            for (VideoUploadCallback cb: callbacks) {
                cb.onUploadStart(video);
            }
        }
    }

    /**
     * 上传进度
     */
    void notifyUploadProgress(String videoName, EntityVideo video, long transfered, long total) {
        ArrayList<VideoUploadCallback> callbacks = uploadCallbacks.get(videoName);
        if (callbacks != null) {
            for (VideoUploadCallback cb: callbacks) {
                cb.onUploadProgress(video, transfered, total);
            }
        }
    }

    /**
     * Callbacks run before the removal, so while they execute the video is still in
     * uploadingVideos.
     */
    void notifyUploadFailed(String videoName, EntityVideo video, String msg) {
        ArrayList<VideoUploadCallback> callbacks = uploadCallbacks.get(videoName);
        if (callbacks != null) {
            for (VideoUploadCallback cb: callbacks) {
                cb.onUploadFailed(video, msg);
            }
        }

        uploadingVideos.remove(videoName);
    }

    final void notifyUploadSuccess(String videoName, EntityVideo video) {
        ArrayList<VideoUploadCallback> callbacks = uploadCallbacks.get(videoName);
        if (callbacks != null) {
            for (VideoUploadCallback cb: callbacks) {
                cb.onUploadSuccess(video);
            }
        }

        uploadingVideos.remove(videoName);
    }

    /**
     * 组装视频规格信息
     */
    static VodInfo buildVodInfo(EntityVideo video) {
        // None of these values depends on the video argument. Each timestamp field reads the clock
        // separately, so the three timestamps may differ slightly.
        VodInfo info = new VodInfo();
        info.setTitle("" + System.currentTimeMillis());
        info.setCateId(0);
        info.setUserData("" + System.currentTimeMillis());
        info.setIsProcess(true);
        info.setCoverUrl("" + System.currentTimeMillis());
        info.setIsShowWaterMark(false);                     // 不加水印:false， 加水印:true
        info.setPriority(7);

        return info;
    }

    /**
     * Built once from the application context and shared by both background tasks.
     */
    static ApiClient getApiClient(Context context) {
        if (apiClient == null) {
            synchronized (VideoUploadUtil.class) {
                apiClient = new ApiClient(context.getApplicationContext());
            }
        }

        return apiClient;
    }

    /**
     * 初始化阿里云上传客户端
     */
    private void initUploadClient(Context context) {
        // 创建上传文件客户端
        uploadClient = new VODUploadClientImpl(context);
        uploadClient.init(uploadCallback);
    }

    /**
     * Reads the single fixed-key entry, so this returns the cover of the most recent
     * CoverAndVideoUploadTask run.
     */
    public String getCoverUrl() {
        RecordUpCoverResult coverResult = coverResults.get("coverResults");
        if (coverResult != null) {
            return coverResult.getImageURL() + "";
        }

        return null;
    }

    /**
     * 执行异步任务，并缓存到任务列表中。
     */
    public <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        // From API 11 on, tasks use the thread pool executor, so tasks from several uploads run in
        // parallel rather than one after another.
        pendingTasks.add(task);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * 执行异步任务，并按key缓存，以便取消上传时一并取消。
     */
    public <T> void executeKeyedTask(String key, AsyncTask<T, ?, ?> task, T... params) {
        // A new task under an existing key replaces the old entry, so only the newest task for a
        // path can still be cancelled.
        taskMap.put(key, task);

        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }

    /**
     * 刷新视频上传凭证
     */
    public void refreshUploadAuth(String videoId, CallBack<String> callback) {
        // Works in two stages: fetchRoleToken gives an access token to AuthRefreshCallback, which
        // then runs RefreshAuthTask. The auth string, or null on any failure, finally reaches
        // callback.
        CommonUtils.fetchRoleToken(context, new AuthRefreshCallback(this, callback, videoId));
    }

    public void addUploadCallback(String videoName, VideoUploadCallback callback) {
        // Duplicates are not checked, so adding the same callback twice makes it fire twice.
        ArrayList<VideoUploadCallback> callbacks = uploadCallbacks.get(videoName);
        if (callbacks == null) {
            callbacks = new ArrayList<VideoUploadCallback>();
            callbacks.add(callback);
            uploadCallbacks.put(videoName, callbacks);
        } else {
            callbacks.add(callback);
        }
    }

    /**
     * 上传视频
     */
    public void upload(EntityVideo video) {

        // The video is registered before the network check, so even the no-network failure finds
        // it and then removes it.
        uploadingVideos.put(video.getFilePath(), video);

        notifyUploadStart(video.getFilePath(), video);

        if (!NetworkUtils.hasNetwork(context)) {
            String msg = context.getResources().getString(ResUtils.id(context, R.string.bloc_record_check_netword));
            notifyUploadFailed(video.getFilePath(), video, msg);
        } else {
            CommonUtils.fetchRoleToken(context, new UploadStartCallback(this, video));
        }
    }

    /**
     * 取消视频上传
     */
    public boolean cancelUpload(String videoName) {
        // 1. remove callback
        try {
            // Callbacks are dropped first, so anything the cancelled work still reports reaches no
            // listener.
            uploadCallbacks.remove(videoName);

            // 2. remove uploadingVideos
            uploadingVideos.remove(videoName);

            // 3. cancel task
            synchronized (taskMap) {
                AsyncTask task = taskMap.get(videoName);
                if (task != null) {
                    // cancel(true) interrupts the background thread. If the task has not finished,
                    // onPostExecute is skipped, so the file is never added to the VOD client.
                    task.cancel(true);
                    taskMap.remove(videoName);
                }
            }

            cancelUploadFile(videoName);

            // Returns true even when nothing was found to cancel; it returns false only if an
            // exception was thrown.
            return true;
        } catch (Throwable t) {
            t.printStackTrace();
            return false;
        }
    }

    public void cancelUploadFile(String videoName) {
        List<UploadFileInfo> allList = uploadClient.listFiles();
        int deletePosition = -1;
        // The client's files are matched by exact path. Only the first match is cancelled and
        // removed, and nothing happens if the path is not in the list.
        for (int i = 0; i < allList.size(); i++) {
            if (allList.get(i).getFilePath().equals(videoName)) {
                deletePosition = i;
                break;
            }
        }

        if (deletePosition != -1) {
            uploadClient.cancelFile(deletePosition);
            uploadClient.deleteFile(deletePosition);
        }
    }

    public String getVideoId(String key) {

        // A null or empty key returns null without touching the map. Otherwise the result is the
        // video id from the stored video ticket, converted to a string.
        if (StringUtils.isEmpty(key)) {
            return null;
        }

        RecordUpVideoResult videoResult = uploadAuthResults.get(key);

        if (videoResult != null) {
            return videoResult.getVideoId() + "";
        } else {
            return null;
        }
    }
}
