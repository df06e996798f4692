/*
 * Entry points for community features. Each network call wraps its work in an AsyncTask, records
 * it in pendingTasks and starts it; the task removes itself and calls back when done. All tasks
 * share the ApiClient from getCloudHelper. Photo upload is a chain of callbacks: uploadPhotos
 * resets the shared upload state and fetches a role token, which leads on to a Qiniu token
 * request. uploadToQiniu sends one file, and QiNiuUploadCallback sets uploadSuccess under lock and
 * notifies.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Build;

import com.qiniu.android.common.FixedZone;
import com.qiniu.android.storage.Configuration;
import com.qiniu.android.storage.UploadManager;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;
import org.cyritra.bloc.usercenter.entry.BbsUserAuthResult;
import org.cyritra.bloc.usercenter.entry.QiNiuTokenResult;
import org.cyritra.photo.bean.PhotoBean;

public class BbsNetworkUtils {
    /**
     * Entries are removed in each task's onPostExecute, on the main thread; the list itself is not
     * synchronized.
     */
    final static ArrayList<AsyncTask> pendingTasks = new ArrayList<AsyncTask>();

    private static ApiClient helper;
    /**
     * This locks VideoUploadUtil.class, not this class, and the null check is outside the lock.
     * Concurrent first calls may create more than one client.
     */
    static ApiClient getCloudHelper(Context context) {
        if (helper == null) {
            synchronized (VideoUploadUtil.class) {
                helper = new ApiClient(context.getApplicationContext());
            }
        }
        return helper;
    }

    /**
     * Monitor that QiNiuUploadCallback notifies after it sets uploadSuccess.
     */
    static Object lock = new Object();
    static boolean uploadSuccess = false;
    /**
     * uploadPhotos clears this list at the start of each batch, together with uploadSuccess.
     */
    static ArrayList<String> uploadedUrls = new ArrayList<String>();

    public static void fetchTalks(Context context, String token, int isPic, CallBack<BbsTalkResult> callback) {
        executeTask(new BbsTalkTask(context, token, isPic, callback));
    }

    public static void uploadToQiniu(Context context, String key, String localFileName, String uploadToken) {

        // Qiniu's upload log stays off, and uploads go to the community backend's upload host.
        com.qiniu.android.collect.Config.isRecord = false;
        com.qiniu.android.collect.Config.isUpload = false;
        String uploadUrl = ApiAddress.getCurrent() + "upload/qiniu";
        Configuration config = new Configuration.Builder()
                .zone(new FixedZone(new String[]{uploadUrl.replaceFirst("^https?://", "")}))
                .useHttps(uploadUrl.startsWith("https://"))
                .build();
        UploadManager uploadManager = new UploadManager(config);

        if (localFileName == null) {
            return;
        }

        uploadManager.put(localFileName, key, uploadToken, new QiNiuUploadCallback(), null);
    }

    public static void postBbs(Context context,
                               String token,
                               String subject,
                               String content,
                               String[] talks,
                               String video,
                               String videoPic,
                               String[] photos,
                               CallBack<BbsPostResult> callback) {
        executeTask(new BbsPostTask(token, subject, content, video, videoPic, talks, photos, context, callback));
    }

    public static void fetchQiNiuToken(Context context, String token, CallBack<QiNiuTokenResult> callback) {
        executeTask(new QiNiuTokenTask(context, token, callback));
    }

    /**
     * For a null or empty list the callback gets null at once; otherwise the next step is a
     * role-token fetch, which PhotoUploadCallback handles.
     */
    public static void uploadPhotos(Context context, List<PhotoBean> photos, CallBack<ArrayList<String>> callback) {
        uploadedUrls.clear();

        uploadSuccess = false;

        if (photos == null || photos.isEmpty()) {
            if (callback != null) callback.onCall(null);

            return;
        }

        CommonUtils.fetchRoleToken(context, new PhotoUploadCallback(context, photos, callback));
    }

    public static void checkUserAuth(Context applicationContext, String token, CallBack<BbsUserAuthResult> callback) {
        executeTask(new BbsAuthTask(applicationContext, token, callback));
    }

    /**
     * The task goes into pendingTasks before it starts, so its removal in onPostExecute finds it.
     * From API 11 tasks run on the thread pool executor and can run in parallel rather than one
     * after another.
     */
    public static <T> void executeTask(AsyncTask<T, ?, ?> task, T... params) {
        pendingTasks.add(task);
        if (Build.VERSION.SDK_INT >= 11) {
            task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, params);
        } else {
            task.execute(params);
        }
    }
}
