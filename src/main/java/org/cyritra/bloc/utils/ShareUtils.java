/*
 * Holds share state in a process-wide singleton. This state includes the pending ShareContent or
 * JSON contents and the OnShareListener, all set before BlocActivity is launched, plus the current
 * share dialog and a download flag. Dialog and toast work is forced onto the main thread through a
 * main-looper Handler, and activity results are forwarded to the dialog. release resets all of
 * this, calls any dismiss listener with true and drops the instance, so the next getInstance
 * builds a fresh object.
 */
package org.cyritra.bloc.utils;

import android.app.Activity;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

import java.io.File;
import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.ShareDialog2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.json.JSONObject;

public class ShareUtils {
    /**
     * Allows only one share-image download at a time; reset clears it.
     */
    boolean downloading = false;
    private static ShareUtils instance;
    ShareDialog2 shareDialog;
    ShareContent shareContent;
    private DismissListener dismissListener;
    OnShareListener shareListener;

    Map<Integer, JSONObject> jsonContents;
    /**
     * Bound to the main looper so that posted toasts and dialog tasks run on the UI thread,
     * whichever thread posts them.
     */
    Handler handler = new Handler(Looper.getMainLooper());

    private ShareUtils() {
    }

    /**
     * Creates the singleton lazily, checking again under the class lock so that two racing threads
     * build only one instance.
     */
    public static ShareUtils getInstance() {
        if (instance == null) {
            synchronized (ShareUtils.class) {
                if (instance == null) {
                    instance = new ShareUtils();
                }
            }
        }

        return instance;
    }

    /**
     * 下载分享图片
     *
     * @param presumeSaveDir 预期存放图片的地址
     */
    private void downloadShareImage(Activity activity, String presumeSaveDir,
            String sharePicUrl, final CallBack<String> callback) throws Exception {
        // The cached file name is derived from the URL, so a repeated URL is answered from disk
        // without downloading again.
        final String fileNameKey = FileUtils.translate(sharePicUrl);
        File file = new File(presumeSaveDir + fileNameKey + ".jpg");
        if (file.exists()) {
            if (callback != null) {
                callback.onCall(file.getAbsolutePath());
            }
            return;
        }
        // While a download is running, further requests return without ever calling their
        // callback.
        if (downloading) {
            return;
        }
        downloading = true;
        FileLoadThread loadThread = new FileLoadThread(this, file, sharePicUrl, callback, activity);
        loadThread.start();
    }

    /**
     * 预取分享图片到本地存储目录
     */
    void downloadShareImageByUrl(Activity activity, String imageUrl,
            final CallBack<String> callback) throws Exception {
        String presumeSaveDir = SdkConfig.StoragePaths.imageDir;
        downloadShareImage(activity, presumeSaveDir, imageUrl, callback);
    }

    /**
     * Does nothing when there is no instance, that is, before getInstance or after release.
     */
    public static void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (instance != null) {
            instance.onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * reset runs first, so the dismiss listener and the dialog are handled before the reference is
     * dropped.
     */
    public static void release() {
        if (instance != null) {
            instance.reset();
        }
        instance = null;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareDialog != null) {
            shareDialog.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * 分享过程中出现异常的提示语
     */
    protected void showRetryToast(Activity activity) {
        showToast(activity, activity.getString(ResUtils.id(activity, R.string.bloc_web_retry)));
    }

    protected void showToast(Activity activity, String msg) {
        // Toasts must be shown on the main thread, so calls from other threads post a
        // ToastRunnable to the main handler.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        } else {
            handler.post(new ToastRunnable(this, activity, msg));
        }
    }

    /**
     * Only stores the contents and listener on the singleton and then launches BlocActivity, with
     * launch code 14 here and 13 in shareContent.
     */
    public void shareJsonContents(Activity activity, Map<Integer, JSONObject> contents, OnShareListener listener) {
        this.jsonContents = contents;
        this.shareListener = listener;

        BlocActivity.launch(activity, 14);
    }

    public void shareContent(Activity curActivity, ShareContent shareContent, OnShareListener listener) {
        this.shareContent = shareContent;
        this.shareListener = listener;
        BlocActivity.launch(curActivity, 13);
    }

    /**
     * @param activity      当前Activity
     * @param contents      分享内容
     * @param mPlatformList 分享渠道
     */
    public void showShareDialog(Activity activity, DismissListener dismissListener,
            final Map<String, Object> contents, ArrayList<Integer> mPlatformList) {
        // Identical to showShareDialogOnUi: it stores the dismiss listener, then runs
        // ShareDialogTask directly on the main thread or posts it there from any other thread.
        this.dismissListener = dismissListener;
        final Runnable intent = new ShareDialogTask(this, activity, contents, mPlatformList, dismissListener);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            intent.run();
        } else {
            handler.post(intent);
        }
    }

    /**
     * The dismiss listener is called with true and then cleared, so a second reset does not fire
     * it again. It also releases the dialog's third-party handles and clears the contents and the
     * download flag.
     */
    public void reset() {
        if(dismissListener != null){
            dismissListener.onDismiss(true);
            dismissListener = null;
        }
        shareListener = null;

        if (shareDialog != null) {
            shareDialog.releaseThirds();
            shareDialog = null;
        }

        this.shareContent = null;
        jsonContents = null;

        downloading = false;
    }

    public void showShareDialogOnUi(Activity activity, DismissListener listener,
            final Map<String, Object> contents, ArrayList<Integer> mPlatformList) {
        this.dismissListener = listener;
        final Runnable intent = new ShareDialogTask(this, activity, contents, mPlatformList, listener);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            intent.run();
        } else {
            handler.post(intent);
        }
    }

    /**
     * reset calls onDismiss with true.
     */
    public interface DismissListener {
        void onDismiss(boolean result);
    }
}
