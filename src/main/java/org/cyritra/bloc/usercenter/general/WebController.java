/*
 * Hosts a WebView page and connects it to the app. bindViews configures the view and exposes
 * JsBridge to page script under the name local_obj. Page script sends JSON action messages, share
 * requests, redirects and UI signals through that bridge. Share requests become a title,
 * description, URL and optional image; a worker thread first downloads the image into a local
 * cache, guarded by the downloading flag, and the share is then handed to ShareDialog2 or
 * ShareUtils on the main thread. Outcomes return through the OnShareListener methods, which toast,
 * call the page's jsCallback and broadcast on the org.cyritra.bloc action. The constructor
 * registers a receiver that destroy unregisters, and bindViews must run before any method that
 * touches the WebView.
 */
package org.cyritra.bloc.usercenter.general;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ActivityInfo;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.R;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.model.ShareConfigResponse2;
import org.cyritra.bloc.third.ShareDialog2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.usercenter.widget.CommentDialog;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.FileUtils;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.ShareUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.photo.PhotoPicker;
import org.json.JSONObject;

/**
 * Implements OnShareListener so the share dialog and ShareUtils report outcomes back here. The
 * full constructor sets most fields once. The three view fields are set only by bindViews,
 * roleToken by setRoleToken, source by setSource, and callbackName by a reportedContact message.
 */
public class WebController implements OnShareListener {
    /**
     * Compared with "spread" in handleShareNew to pick the share path; null counts as "not
     * spread".
     */
    String source;
    ProgressBar progressBar;
    WebView webView;
    private FrameLayout contentFrame;
    /**
     * Name of a page JavaScript function taken from a reportedContact message; invokeCallback
     * calls it with a status number, and it stays null until such a message arrives.
     */
    private String callbackName;
    private String roleToken;
    private String serverId;
    private String roleId;
    private String userBaseJson;
    private String userDataJson;
    private String userExtJson;
    private Map<String, Object> extras = new HashMap<>();
    private Map<String, Object> thirdParams = new HashMap<>();
    /**
     * Set true just before a download thread starts; while it is true, downloadImage and
     * shareWithDownload return at once, so a second image request is dropped rather than queued.
     */
    boolean downloading = false;
    Activity activity;
    private View customView;
    private WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Bound to the looper of the thread that builds the controller; the posts below from bridge or
     * worker threads run on that looper.
     */
    Handler handler = new Handler();
    ShareDialog2 shareHandler;
    /**
     * Last progress value reported by ChromeClient, stored even when no progress bar is bound.
     */
    int progress = 0;
    private Map<String, String> baseParams = new HashMap<>();
    ArrayList<Integer> shareTypes = new ArrayList<>();
    private boolean barEnabled = false;
    private Map<String, String> webParams = new HashMap<>();
    /**
     * Registered in init and unregistered in destroy, so its lifetime matches one controller.
     */
    private BroadcastReceiver shareReceiver = new ContactResultReceiver(this);
    private ShareConfigResponse2 navigationParams;
    private boolean timingEnabled = false;
    WebEventListener listener;

    public WebController(Activity activity) {
        // Passes null for every optional argument, so listener-guarded callbacks do nothing,
        // getBaseParam finds no values and ShareDialog2 is built with null params and types.
        this(activity, null, null, null, null, null, null, null, null, null, null, null, false);
    }

    public WebController(Activity activity, WebEventListener listener,
                         Map<String, Object> thirdParams,
                         String serverId, String roleId, String userBaseJson,
                         Map<String, String> baseParams, String userDataJson, String userExtJson,
                         ArrayList<Integer> shareTypes, Map<String, String> webParams,
                         ShareConfigResponse2 navigationParams, boolean timingEnabled) {
        this.activity = activity;
        this.listener = listener;
        this.thirdParams = thirdParams;
        this.shareTypes = shareTypes;
        this.serverId = serverId;
        this.roleId = roleId;
        this.userBaseJson = userBaseJson;
        this.userDataJson = userDataJson;
        this.userExtJson = userExtJson;
        this.baseParams = baseParams;
        this.webParams = webParams;
        this.navigationParams = navigationParams;
        this.timingEnabled = timingEnabled;
        // init must run after the assignments above, because it builds ShareDialog2 from
        // thirdParams and shareTypes.
        init();
    }

    /**
     * Broadcasts a share outcome to the app; the OnShareListener methods pass resultType 5 with
     * resultCode 0 for success, 1 for failure and 2 for cancel.
     */
    private void sendShareResult(int resultType, int resultCode, int shareType) {
        Intent intent = new Intent();
        intent.setAction("org.cyritra.bloc");
        intent.putExtra("type", resultType);
        intent.putExtra("share_result", resultCode);
        intent.putExtra("shareType", shareType);
        activity.sendBroadcast(intent);
    }

    /**
     * Asks the page for its share data. On KitKat and later it calls setShare() and then evaluates
     * an expression that yields object c, with u set to the innerHTML of #shareurl (or ''), d set
     * to that of #descinfo (or '') and t set to the page title. WebValueCallback receives that
     * value. Below KitKat, or if evaluateJavascript throws, javascript: URLs run the same code and
     * the page passes c to local_obj.shareInfo, which reaches handleShareInfo with the same t/d/u
     * keys.
     */
    private void injectShareScript(WebView webView) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            try {
                webView.evaluateJavascript("setShare();", new EmptyValueCallback(this));
                webView.evaluateJavascript("var a=document.getElementById('shareurl'),b=document.getElementById('descinfo'),c={};" +
                                "if(a)c.u=''+a.innerHTML;else c.u='';" +
                                "if(b)c.d=''+b.innerHTML;else c.d='';" +
                                "c.t=document.title;c;",
                        new WebValueCallback(this));
                // Returning here keeps the javascript: fallback from running a second time after a
                // successful evaluation.
                return;
            } catch (Exception exception) {
                exception.printStackTrace();
            }
        }
        // Fallback: the page hands the share info back through the JavaScript bridge
        SdkLogger.logDebug("share", "start ...");
        webView.loadUrl("javascript:setShare()");
        webView.loadUrl("javascript:var a=document.getElementById('shareurl'),b=document.getElementById('descinfo'),c={};" +
                "if(a)c.u=''+a.innerHTML;else c.u='';" +
                "if(b)c.d=''+b.innerHTML;else c.d='';" +
                "c.t=document.title;" +
                ";window.local_obj.shareInfo(c);");
    }

    /**
     * Wraps the share fields in a ShareContent whose image path is null without a file.
     * SharePageTask must run on the main thread, so it is posted from other threads and run inline
     * on the main thread.
     */
    void shareFile(String title, String desc, String url, File file) {
        ShareContent content = new ShareContent("", file == null ? null : file.getAbsolutePath());
        content.setText(desc);
        content.setTitle(title);
        content.setUrl(url);

        Runnable task = new SharePageTask(this, content, title, url, file);

        if (Looper.getMainLooper() != Looper.myLooper()) {
            handler.post(task);
        } else {
            task.run();
        }
    }

    /**
     * Routes a share: with a non-empty image URL, the image is fetched or read from cache first;
     * otherwise the share goes out at once without an image. It does nothing once the activity is
     * finishing or no WebView is bound.
     */
    private void shareMessage(final String title, String desc, final String url, String imgUrl) throws Exception {
        SdkLogger.debug("WebController shareMsg(...) title = [" + title + "], url = [" + url + "], desc = [" + desc + "], imgUrl = [" + imgUrl + "]");
        if (!isAvailable()) return;
        if (!StringUtils.isEmpty(imgUrl)) {
            shareWithDownload(title, desc, url, imgUrl);
        } else {
            shareFile(title, desc, url, null);
        }
    }

    /**
     * The cache name comes from FileUtils.translate(url) plus ".jpg", appended directly to
     * parentFolder, so the folder string must end with a separator. A cached file triggers the
     * callback at once on the calling thread. A missing file starts DownloadFileCallbackThread
     * unless a download is already running, in which case the callback is never called.
     */
    private void downloadImage(String parentFolder, String url, CallBack<String> callback) throws Exception {
        String fileName = FileUtils.translate(url);
        File file = new File(parentFolder + fileName + ".jpg");
        if (!file.exists()) {
            if (downloading) return;
            downloading = true;
            setProgressVisible(View.VISIBLE);
            new DownloadFileCallbackThread(this, file, url, callback).start();
        } else {
            if (callback != null) {
                callback.onCall(file.getAbsolutePath());
            }
        }
    }


    /** Saves what the URL answers into the file; false (and no file) when that fails. */
    public static boolean download(String url, File file) {
        // Returns false when AppUtils.openUrlStream gives no stream, before any file or folder is
        // created.
        InputStream in = AppUtils.openUrlStream(url);
        if (in == null) {
            return false;
        }
        // Data is written to a sibling ".part" file and renamed only when complete. The callers
        // treat an existing target file as a finished cached image, so a half-written target would
        // be shared or saved as if whole.
        File part = new File(file.getPath() + ".part");
        try {
            File dir = file.getParentFile();
            if (dir != null) {
                dir.mkdirs();
            }
            OutputStream out = new FileOutputStream(part);
            try {
                byte[] buffer = new byte[8192];
                int n;
                // Copies 8 KB at a time until read reports 0 or -1 bytes.
                while ((n = in.read(buffer)) > 0) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
            // The method's result is whether the rename of the completed part file to the target
            // name succeeded.
            return part.renameTo(file);
        } catch (IOException e) {
            e.printStackTrace();
            part.delete();
            return false;
        } finally {
            // Closes the input stream on every path once it has been opened.
            try {
                in.close();
            } catch (IOException ignored) {
            }
        }
    }

    /**
     * Uses the same image cache folder as shareWithDownload, so an image downloaded here is later
     * shared without a second download.
     */
    void downloadImageByName(String url, CallBack<String> callback) throws Exception {
        downloadImage(SdkConfig.StoragePaths.imageDir, url, callback);
    }

    /**
     * Handles a reportedContact message of the form {"data":{"callback":name}}. The callback name
     * is stored before the permission check so invokeCallback can answer the page later. With
     * contacts permission, broadcast type 6 is sent. Inside UserCenterActivity, the permission is
     * requested directly. Elsewhere, BlocActivity is launched with code 15. Any Throwable reports
     * status 1 to the stored callback.
     */
    private void handleReportedContact(JSONObject reported) {
        try {
            JSONObject data = reported.optJSONObject("data");
            if (data == null) {
                return;
            }

            callbackName = data.optString("callback");
            if (StringUtils.isEmpty(callbackName)) {
                return;
            }

            if (PermissionUtils.hasContactsPermission(activity)) {
                sendTypeBroadcast(6);
            } else if (activity instanceof UserCenterActivity) {
                PermissionUtils.requestContactsPermission(activity);
            } else {
                BlocActivity.launch(activity, 15);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
            invokeCallback(1);
        }
    }

    /**
     * Same cache rule as downloadImage, but the folder is fixed to imageDir and DownloadFileThread
     * carries the share fields. A request that arrives while another download runs is dropped
     * silently.
     */
    private void shareWithDownload(final String title, String desc, final String url, String imgUrl) throws Exception {
        String fileName = FileUtils.translate(imgUrl);
        File file = new File(SdkConfig.StoragePaths.imageDir + fileName + ".jpg");
        if (!file.exists()) {
            if (downloading) return;
            downloading = true;
            setProgressVisible(View.VISIBLE);
            new DownloadFileThread(this, file, imgUrl, title, desc, url).start();
        } else {
            shareFile(title, desc, url, file);
        }
    }


    /**
     * Type 0 expects data to be an object with image_url. Type 1 reads data through optString,
     * which also turns an embedded object into its JSON text, and parses title, desc and link from
     * it. Any other type is ignored.
     */
    private void handleShare(JSONObject message) throws Exception {
        if (message.isNull("data")) return;
        if (message.isNull("type")) return;
        int type = message.optInt("type");
        switch (type) {
            case (0):
                handleImageUrl(message.optJSONObject("data"));
                break;
            case (1):
                handleShareData(message.optString("data"));
                break;
        }
    }

    /**
     * Does nothing without a bound bar; off the main thread the change is posted, because views
     * may only be touched from their own thread.
     */
    void setProgressVisible(int visibility) {
        if (progressBar == null) return;
        if (Looper.getMainLooper() == Looper.myLooper()) {
            progressBar.setVisibility(visibility);
        } else {
            handler.post(new ProgressVisibilityTask(this, visibility));
        }
    }

    /**
     * Shares an image with null title, description and URL. A missing image_url gives "", which
     * shareMessage treats as no image and shares without a file.
     */
    private void handleImageUrl(JSONObject data) throws Exception {
        if (data == null) return;
        if (data.length() < 0) return;
        String imgUrl = data.optString("image_url");
        SdkLogger.logDebug("WebController imgUrl:", imgUrl);
        shareMessage(null, null, null, imgUrl);
    }

    /**
     * Reads share entries under keys "1" to "5"; missing keys are stored as null values, so the
     * map always has five entries. ShareParamsTask handles the map on the main thread when the
     * activity is a UserCenterActivity or source is not "spread". For example, source "spread" in
     * any other activity sends the map to ShareUtils, with this controller as the listener.
     */
    private void handleShareNew(JSONObject message) {
        JSONObject data = message.optJSONObject("data");
        if (data == null) {
            Log.d("WebController", "The share data is NULL");
            return;
        }
        Map<Integer, JSONObject> map = new HashMap<>();
        for (int i = 1; i <= 5; i++) {
            JSONObject item = data.optJSONObject("" + i);
            map.put(i, item);
        }

        if (activity instanceof UserCenterActivity || source == null || !source.equals("spread")) {
            Runnable task = new ShareParamsTask(this, map);
            if (Looper.getMainLooper() != Looper.myLooper()) {
                handler.post(task);
            } else {
                task.run();
            }
        } else {
            ShareUtils.getInstance().shareJsonContents(activity, map, this);
        }
    }

    /**
     * Handles the object built by injectShareScript, with keys t, d and u. It shares without an
     * image and without the isAvailable check, and it swallows parse errors.
     */
    final void handleShareInfo(String info) {
        try {
            SdkLogger.logWarning("share-url", info);
            if (info == null) return;
            if (info.length() <= 0) return;
            // innerHTML escapes "&" as "&amp;", so this restores URL query separators; for example
            // "p?a=1&amp;b=2" becomes "p?a=1&b=2". The replacement runs over the whole JSON text
            // before parsing.
            String uri = info.replaceAll("&amp;", "&");
            JSONObject object = new JSONObject(uri);

            String title = object.optString("t");
            String desc = object.optString("d");
            String shareUrl = object.optString("u");
            shareFile(title, desc, shareUrl, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Uses the keys title, desc and link and goes through shareMessage, so the isAvailable check
     * applies. Parse errors propagate, which lets onResponsePageShare show its retry toast.
     */
    private void handleShareData(String json) throws Exception {
        SdkLogger.logWarning("share-url", json);
        if (json == null) return;
        if (json.length() <= 0) return;
        String uri = json.replaceAll("&amp;", "&");
        JSONObject object = new JSONObject(uri);

        String title = object.optString("title");
        String desc = object.optString("desc");
        String shareUrl = object.optString("link");
        shareMessage(title, desc, shareUrl, null);
    }

    /**
     * Dispatches on the "action" field, ignoring case; for example
     * {"action":"SHARE","type":1,"data":"..."} reaches handleShare. toBuy receives the raw message
     * string rather than the parsed object. Invalid JSON throws to the bridge method, which logs
     * it.
     */
    private void handleResponseCall(String message) throws Exception {
        JSONObject object = new JSONObject(message);
        String action = object.optString("action");
        if (action != null && action.length() > 0) {
            if (action.equalsIgnoreCase("share")) {
                handleShare(object);
            } else if (action.equalsIgnoreCase("toBuy")) {
                handleRecharge(message);
            } else if (action.equalsIgnoreCase("shareNew")) {
                handleShareNew(object);
            } else if (action.equalsIgnoreCase("reportedContact")) {
                handleReportedContact(object);
            } else {
                SdkLogger.logWarning("WebController", "kit_resetCallByjavascript no support action");
            }
        } else {
            SdkLogger.logWarning("WebController", "parseByJavascriptData action is null");
        }
    }

    /**
     * API 33 adds the flag overload; RECEIVER_NOT_EXPORTED limits delivery of
     * org.cyritra.bloc.contact to broadcasts from this app.
     */
    private void init() {
        if (Build.VERSION.SDK_INT >= 33) {
            activity.registerReceiver(shareReceiver,
                    new IntentFilter("org.cyritra.bloc.contact"), Context.RECEIVER_NOT_EXPORTED);
        } else {
            activity.registerReceiver(shareReceiver,
                    new IntentFilter("org.cyritra.bloc.contact"));
        }
        activity.getResources();
        Log.e("WebController", "WebController: "+ thirdParams);
        shareHandler = new ShareDialog2(activity, thirdParams, shareTypes);
    }

    /**
     * Only acts when a listener exists: it forwards the raw message in a type 2 broadcast and then
     * asks the listener to close the page.
     */
    private void handleRecharge(String message) throws Exception {
        if (listener != null) {
            SdkLogger.logDebug("WebController", "receive recharge request and prepare publish data " + message);
            Intent intent = new Intent();
            intent.setAction("org.cyritra.bloc");
            intent.putExtra("type", 2);
            intent.putExtra("recharge", message);
            activity.sendBroadcast(intent);
            listener.onClose();
        }
    }

    @SuppressLint({"SetJavaScriptEnabled", "AddJavascriptInterface"})
    private void initWebView() {
        WebSettings webSettings = null;
        try {
            webSettings = webView.getSettings();
            webSettings.setJavaScriptEnabled(true);
            webView.addJavascriptInterface(new JsBridge(), "local_obj");
            webView.setBackgroundColor(0);
            webView.getBackground().setAlpha(0);
        } catch (Exception e) {
            e.printStackTrace();
        }

        webView.setWebViewClient(new WebClient());
        webView.setWebChromeClient(new ChromeClient());
        webView.setVerticalScrollBarEnabled(false);
        webView.setHorizontalScrollBarEnabled(false);
        webSettings.setAllowFileAccess(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NARROW_COLUMNS);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // Compatibility mode lets some HTTP subresources load on HTTPS pages.
            webSettings.setMixedContentMode(WebSettings.MIXED_CONTENT_COMPATIBILITY_MODE);
        }
    }

    /**
     * Flag 1 is Intent.URI_INTENT_SCHEME, so "intent:" URLs are parsed into their encoded intent.
     * Adding BROWSABLE and clearing component and selector lets the intent resolve only through
     * browsable activity filters instead of a named target. Parse errors and a missing handling
     * activity are swallowed.
     */
    private void openIntentUrl(String url) {
        try {
            Intent intent = Intent.parseUri(url, 1);
            intent.addCategory("android.intent.category.BROWSABLE");
            intent.setComponent(null);
            intent.setSelector(null);
            activity.startActivity(intent);
        } catch (Exception e1) {
            e1.printStackTrace();
        }
    }

    /**
     * Expects {"data":{"maxCount":n}}, where a missing or non-positive n is ignored. With n = 3 in
     * UserCenterActivity, PhotoPicker starts with request code 2 and limit 3; elsewhere
     * BlocActivity starts with code 12 and a "maxcount" extra of 3.
     */
    private void uploadLocalImages(String data) {
        if (StringUtils.isEmpty(data)) return;
        try {
            JSONObject object = new JSONObject(data);

            JSONObject dataObj = object.optJSONObject("data");
            if (dataObj == null) {
                SdkLogger.warn("data is null");
                return;
            }

            int maxCount = dataObj.optInt("maxCount", 0);
            if (maxCount <= 0) {
                SdkLogger.warn("upLoadLocalImages maxCount <= 0");
                return;
            }

            if (activity instanceof UserCenterActivity) {
                PhotoPicker.start(activity, 2, null, maxCount);
            } else {
                Bundle extras = new Bundle();
                extras.putInt("maxcount", maxCount);
                BlocActivity.launchWithExtras(activity, 12, extras);
            }
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * False until bindViews supplies a WebView and again once the activity is finishing; share,
     * navigation and load requests are skipped then.
     */
    private boolean isAvailable() {
        return activity != null && !activity.isFinishing() && webView != null;
    }

    /**
     * Expects JSON with id and type, each defaulting to "". The dialog is a shared instance per
     * activity, cleared by destroy, and JsReplyListener receives both the controller and the
     * dialog.
     */
    private void showCommentInput(String message) {
        if (StringUtils.isEmpty(message)) return;

        try {
            JSONObject object = new JSONObject(message);
            String contentId = object.optString("id", "");
            String type = object.optString("type", "");
            CommentDialog dialog = CommentDialog.getInstance(activity);
            dialog.setContextKey(contentId)
                    .setContextValue(type)
                    .setListener(new JsReplyListener(this, dialog))
                    .show();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private void handleRecordSwitch(String message) throws Exception {

    }

    private void handleShareRecord(String message) throws Exception {

    }

    private void handlePostRecordVideo(String message) throws Exception {

    }

    /**
     * WebView calls these methods on its own bridge thread, not the main thread, which is why view
     * and toast work from here is posted or passed to runOnUiThread. Only initWebView creates an
     * instance.
     */
    final class JsBridge {
        /**
         * Gives objects built with the bridge, such as SaveAlbumCallback and ReloadRequestTask, a
         * path back to the outer controller.
         */
        final WebController controller = WebController.this;

        private JsBridge() {
        }

        /**
         * Entry point for JSON action messages; every exception from parsing or dispatch is caught
         * here.
         */
        @JavascriptInterface
        public void onResponseCall(String message) {
            try {
                SdkLogger.logWarning("WebController", "onResponseCall " + message);
                handleResponseCall(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void barController(boolean visible) {
            if (listener != null) {
                listener.onBarController(visible);
            }
        }

        /**
         * Returns whatever setRoleToken last stored, or null before any call.
         */
        @JavascriptInterface
        public String getRoleToken() {
            return roleToken;
        }

        @JavascriptInterface
        public String getRecordSetting() {
            return null;
        }

        @JavascriptInterface
        public void postRecordVideo(String message) {
            SdkLogger.logDebug("WebController", "postRecordVideo msg=" + message);
            try {
                handlePostRecordVideo(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void shareRecord(String message) {
            SdkLogger.logDebug("WebController", "shareRecord msg=" + message);
            try {
                handleShareRecord(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        @JavascriptInterface
        public void recordSwitch(String message) {
            SdkLogger.logDebug("WebController", "recordSwitch msg=" + message);
            try {
                handleRecordSwitch(message);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Looks the key up in baseParams, then in userBaseJson, userDataJson and userExtJson, and
         * the first non-null value wins. For example, a key absent from baseParams but present in
         * userDataJson returns that value. A key found nowhere returns "". Each JSON string is
         * parsed again on every call, and a malformed one ends the search with "".
         */
        @JavascriptInterface
        public String getBaseParam(String key) {
            String value = baseParams != null ? baseParams.get(key) : null;
            try {
                if (value == null && userBaseJson != null) {
                    JSONObject object = new JSONObject(userBaseJson);
                    value = getStringParam(key, object);
                }
                if (value == null && userDataJson != null) {
                    JSONObject object = new JSONObject(userDataJson);
                    value = getStringParam(key, object);
                }
                if (value == null && userExtJson != null) {
                    JSONObject object = new JSONObject(userExtJson);
                    value = getStringParam(key, object);
                }

                return value == null ? "" : value;
            } catch (Throwable e) {
                e.printStackTrace();
            }
            return "";
        }

        /**
         * Downloads into saveDir rather than the share cache; an already saved file calls
         * SaveAlbumCallback at once with its path.
         */
        @JavascriptInterface
        public void savePic(String imgUrl) {
            try {
                downloadImage(SdkConfig.StoragePaths.saveDir, imgUrl, new SaveAlbumCallback(this));
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        /**
         * Skipped when AppUtils.isRapidRepeat(2) reports a repeat; data that cannot be parsed
         * shows the retry toast instead of failing silently.
         */
        @JavascriptInterface
        public void onResponsePageShare(String url) {
            SdkLogger.logWarning("WebController", "onResponse JavaScript request to onResponsePageShare and " + url);
            if (!AppUtils.isRapidRepeat(2)) {
                try {
                    handleShareData(url);
                } catch (Exception e) {
                    showRetryToast();
                }
            } else {
                SdkLogger.logWarning("WebController", "onResponse JavaScript request to onResponsePageShare but why????");
            }
        }

        @JavascriptInterface
        public void shareInfo(String json){
            handleShareInfo(json);
        }

        /**
         * Shares the image at imgUrl through shareMessage with no text fields, subject to the same
         * repeat guard.
         */
        @JavascriptInterface
        public void onResponseSavePic(String imgUrl) {
            if (!AppUtils.isRapidRepeat(2)) {
                try {
                    shareMessage(null, null, null, imgUrl);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        /**
         * Shares only a URL, with empty title and description and no image; null or empty input is
         * ignored.
         */
        @JavascriptInterface
        public void onResponseShareLink(String url) {
            SdkLogger.logWarning("WebController", "shareUrl" + url);
            if (url == null) return;
            if (url.length() <= 0) return;
            shareFile("", "", url, null);
        }

        /**
         * showToast posts itself to the handler because this runs on the bridge thread.
         */
        @JavascriptInterface
        public void onResponseCopyLink(String link) {
            if (!AppUtils.isRapidRepeat(2)) {
                AppUtils.copyToClipboard(activity, link);
                showToast(activity.getString(ResUtils.id(activity, R.string.bloc_copy_clipboard)));
            }
        }

        @JavascriptInterface
        public void showSource(String html) {
            SdkLogger.logDebug("HTML", html);
        }

        @JavascriptInterface
        public void onResponseCloseWebview() {
            try {
                listener.onClose();
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        /**
         * Broadcasts the raw data on org.cyritra.bloc.joinroom and then runs ReloadRequestTask on
         * the UI thread; it does nothing for empty data or an unavailable controller.
         */
        @JavascriptInterface
        public void enterFMRoom(String data) {
            try {
                if (StringUtils.isEmpty(data)) return;
                if (!isAvailable()) return;

                Intent intent = new Intent("org.cyritra.bloc.joinroom");
                intent.putExtra("data", data);
                activity.sendBroadcast(intent);
                activity.runOnUiThread(new ReloadRequestTask(this));
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        @JavascriptInterface
        public void upLoadLocalImages(String data) {
            uploadLocalImages(data);
        }

        /**
         * Expects {"data":{"status":n}} and passes n to the listener, defaulting to 0 when status
         * is missing.
         */
        @JavascriptInterface
        public void appJSVideoStatus(String data) {
            if (StringUtils.isEmpty(data)) return;
            try {
                JSONObject object = new JSONObject(data);
                JSONObject dataObj = object.optJSONObject("data");
                if (dataObj == null) {
                    SdkLogger.warn("data is null");
                    return;
                }

                int status = dataObj.optInt("status", 0);
                if (listener != null) {
                    listener.onPlayStatus(status);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        /**
         * On Lollipop and later it sends broadcast type 3; older versions show an
         * unsupported-version toast instead.
         */
        @JavascriptInterface
        public void onStartChushouLive() {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                Intent intent = new Intent();
                intent.setAction("org.cyritra.bloc");
                intent.putExtra("type", 3);
                activity.sendBroadcast(intent);
            } else {
                Toast.makeText(activity,
                        ResUtils.id(activity, R.string.bloc_web_live_version_unsupport),
                        Toast.LENGTH_SHORT).show();
            }
        }

        /**
         * The close request is handled before routing, so it happens even when "to" is null or
         * unknown. "game" forwards action and data in a type 1 broadcast, "sdk" passes the action
         * to CommonUtils.onFloatEvent, and other targets are ignored.
         */
        @JavascriptInterface
        public void onResponseSdkRedirect(String to, String action, String json, boolean isClose) {
            try {
                SdkLogger.debug("target = [" + to + "], action = [" + action + "], data = [" + json + "], isClose = [" + isClose + "]");
                if (isClose && listener != null) {
                    listener.onClose();
                }
                if (to == null) return;
                if (to.equals("game")) {
                    Intent intent = new Intent();
                    intent.setAction("org.cyritra.bloc");
                    intent.putExtra("type", 1);
                    intent.putExtra("action", action);
                    intent.putExtra("data", json);
                    activity.sendBroadcast(intent);
                } else if (to.equals("sdk")) {
                    CommonUtils.onFloatEvent(activity, action);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }

        @JavascriptInterface
        public void appJScommentInput(String params) {
            showCommentInput(params);
        }

        /**
         * Expects {"data":{...}}; either upload flag that is missing counts as false.
         */
        @JavascriptInterface
        public void publishPost(String data) {
            if (StringUtils.isEmpty(data)) return;
            try {
                JSONObject object = new JSONObject(data);
                JSONObject dataObj = object.optJSONObject("data");
                if (dataObj == null) {
                    SdkLogger.warn("data is null");
                    return;
                }

                //是否上传视频
                boolean isAllowUploadVideo = dataObj.optBoolean("isAllowUploadVideo", false);
                //是否上传照片
                boolean isAllowUploadPhoto = dataObj.optBoolean("isAllowUploadPhoto", false);
                if (listener != null) {
                    listener.onPublishSetting(isAllowUploadVideo, isAllowUploadPhoto);
                }
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Returns null both for a null object and for a missing key, which lets getBaseParam fall
     * through to the next source.
     */
    public String getStringParam(String key, JSONObject object) {
        if (object == null) return null;
        try {
            return object.optString(key, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * Tracks a single fullscreen custom view; oldOrientation holds the orientation to restore when
     * it hides.
     */
    private class ChromeClient extends WebChromeClient {
        int oldOrientation;

        @Override
        public boolean onJsAlert(WebView view, String url, String message, JsResult result) {
            return super.onJsAlert(view, url, message, result);
        }

        /**
         * At 100 the bar hides; below that it is re-shown only if INVISIBLE, so a bar set to GONE
         * stays GONE while progress still updates.
         */
        @Override
        public void onProgressChanged(WebView view, int newProgress) {
            super.onProgressChanged(view, newProgress);
            progress = newProgress;
            if (progressBar == null) return;
            if (newProgress == 100) {
                progressBar.setVisibility(View.INVISIBLE);
            } else {
                if (View.INVISIBLE == progressBar.getVisibility()) {
                    progressBar.setVisibility(View.VISIBLE);
                }
                progressBar.setProgress(newProgress);
            }
        }

        @Override
        public void onReceivedTitle(WebView view, String title) {
            super.onReceivedTitle(view, title);
        }

        /**
         * Saves the orientation, forces landscape and hides the page before checking for an
         * existing view. When a view is already shown, the new one is refused by calling its
         * callback at once.
         */
        @Override
        public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
            oldOrientation = activity.getRequestedOrientation();
            activity.setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            webView.setVisibility(View.GONE);
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            contentFrame.addView(view);
            contentFrame.setVisibility(View.VISIBLE);
            customView = view;
            customViewCallback = callback;
        }

        /**
         * Undoes onShowCustomView in reverse: it detaches the view, tells WebView it is hidden,
         * shows the page and restores the saved orientation.
         */
        @Override
        public void onHideCustomView() {
            if (customView == null) return;
            contentFrame.setVisibility(View.GONE);
            contentFrame.removeView(customView);
            customView.setVisibility(View.GONE);
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
            activity.setRequestedOrientation(oldOrientation);
        }

        /**
         * Returns true even without a listener, so WebView treats the chooser as handled and opens
         * no chooser of its own.
         */
        @Override
        public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams params) {
            if (listener != null) {
                listener.onFileChooser(filePathCallback, params);
            }
            return true;
        }

        public void openFileChooser(ValueCallback<Uri> uriValueCallback) {
            this.openFileChooser(uriValueCallback, "*/*");
        }

        public void openFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType) {
            if (listener != null) {
                listener.onFileChooser(uriValueCallback, acceptType);
            }
        }

        // Hidden framework callback used by older WebView versions
        public void openFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType, String capture) {
            this.openFileChooser(uriValueCallback, acceptType);
        }
    }

    public void goBack() {
        if (isAvailable()) {
            if (webView != null && webView.canGoBack()) {
                webView.goBack();
            }
        }
    }

    /**
     * Builds a javascript: call from the stored name; for example, name "onContact" and status 1
     * load "javascript:onContact(1)". It does nothing until a reportedContact message has set a
     * name.
     */
    public void invokeCallback(int indexStatus) {
        try {
            if (webView != null && !StringUtils.isEmpty(callbackName))
                webView.loadUrl("javascript:" + callbackName + "(" + indexStatus + ")");
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    private class WebClient extends WebViewClient {
        @Override
        public void onPageStarted(WebView view, String webUrl, Bitmap favicon) {
            if (listener != null) {
                listener.onPageStart(view, webUrl, favicon);
            }
        }

        @Override
        public void onPageFinished(WebView view, String webUrl) {
            super.onPageFinished(view, webUrl);
            if (listener != null) {
                listener.onPageFinish(view, webUrl, true);
            }
        }

        /**
         * Reports the failing URL as a finished load with success false, through the same listener
         * method as a normal finish.
         */
        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (listener != null) {
                listener.onPageFinish(view, failingUrl, false);
            }
        }

        /**
         * For http(s) links, a host different from the current page's host goes to openIntentUrl,
         * so the bridge and its data stay with the original host. For example, a page on a.com
         * linking to b.com opens externally. A same-host link, or any link when the view has no
         * current URL, loads here. Other schemes go out only when they contain one of two
         * app-launch markers; everything else returns false so WebView handles it.
         */
        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String loadUrl) {
            if (loadUrl.startsWith("http") || loadUrl.startsWith("https")) {
                // A page of another host opens in the browser, away from the bridge and its tokens
                String pageHost = view.getUrl() == null ? null : Uri.parse(view.getUrl()).getHost();
                if (pageHost != null && !pageHost.equalsIgnoreCase(Uri.parse(loadUrl).getHost())) {
                    openIntentUrl(loadUrl);
                    return true;
                }
                view.loadUrl(loadUrl);
            } else {
                // Only app-launch schemes are handed to other apps; anything else goes to the WebView
                if (loadUrl.toLowerCase().contains("platformapi/startapp")
                        || loadUrl.toLowerCase().contains("mqqopensdkapi")) {
                    openIntentUrl(loadUrl);
                    return true;
                }
                return false;
            }
            return true;
        }

        @Override
        public void doUpdateVisitedHistory(WebView view, String webUrl, boolean isReload) {
            super.doUpdateVisitedHistory(view, webUrl, isReload);
            if (listener != null) {
                listener.onHistoryUpdated(view, webUrl, isReload);
            }
        }
    }

    /**
     * Forwards activity results to ShareDialog2, which started the share activities.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (shareHandler != null) {
            shareHandler.handleResult(requestCode, resultCode, data);
        }
    }

    /**
     * shareType is concatenated as text; for example, a cancel calls javascript:jsCallback(0,2).
     */
    public void sendResultToJs(int type, Object shareType) {
        if (webView != null) {
            webView.loadUrl("javascript:jsCallback(" + type + "," + shareType + ")");
        }
    }

    /**
     * Forwards new intents to ShareDialog2.
     */
    public void onNewIntent(Intent intent) {
        if (shareHandler != null) {
            shareHandler.dispatchIntent(intent);
        }
    }

    /**
     * Must be called before loading or sharing; isAvailable and every WebView-touching method stay
     * inert until these views are bound.
     */
    public void bindViews(WebView view, FrameLayout frame, ProgressBar bar) {
        this.webView = view;
        this.contentFrame = frame;
        this.progressBar = bar;
        initWebView();
    }

    public void setSource(String source) {
        this.source = source;
    }

    /**
     * Parameters are inserted without quoting, so string arguments must already be JavaScript
     * literals. For example, ("refresh", "1", "'a'") loads javascript:vue.refresh(1,'a'). The load
     * is sent to the UI thread because callers may be on any thread.
     */
    public void callJavaScriptMethod(String methodName, String... params) {
        if (webView == null) return;
        if (StringUtils.isEmpty(methodName)) return;
        StringBuilder sb = new StringBuilder();
        sb.append("javascript:").append("vue.").append(methodName).append("(");
        if (params != null) {
            for (int i = 0; i < params.length; i++) {
                String param = params[i];
                sb.append(param);
                if (i < params.length - 1) {
                    sb.append(",");
                }
            }
        }
        sb.append(")");
        SdkLogger.debug("callJavaScriptMethod:" + sb.toString());
        activity.runOnUiThread(new LoadUrlTask(this, sb));
    }

    public void setBarEnabled(boolean enabled) {
        barEnabled = enabled;
    }

    public void goForward() {
        if (isAvailable()) {
            if (webView != null && webView.canGoForward()) {
                webView.goForward();
            }
        }
    }

    /**
     * Broadcasts a bare type code on org.cyritra.bloc, the same action the share and redirect
     * paths use.
     */
    public void sendTypeBroadcast(int type) {
        Intent intent = new Intent();
        intent.setAction("org.cyritra.bloc");
        intent.putExtra("type", type);
        activity.sendBroadcast(intent);
    }

    public void setRoleToken(String token) {
        this.roleToken = token;
    }

    public void reload() {
        if (isAvailable()) {
            if (webView != null) {
                webView.reload();
            }
        }
    }

    /**
     * Ignored until bindViews has run and while the activity is finishing.
     */
    public void loadUrl(String url) {
        if (isAvailable()) {
            if (webView != null) {
                webView.loadUrl(url);
                Log.d("WebController", "onStart: " + url);
            }
        }
    }

    /**
     * The receiver is unregistered first. A second call throws there, and the catch absorbs it
     * before any later step. The WebView is detached from its parent before destroy, since WebView
     * should not be destroyed while still attached.
     */
    public void destroy() {
        try {
            activity.unregisterReceiver(shareReceiver);
            if (webView != null) {
                ViewGroup parent = ((ViewGroup) webView.getParent());
                if (parent != null) {
                    parent.removeView(webView);
                }
                webView.removeAllViews();
                webView.destroy();
            }
            CommentDialog.clearInstance();
        } catch (Throwable tr) {
            tr.printStackTrace();
        }
    }

    /**
     * Toasts need a looper thread, so calls from the bridge or workers are posted to the handler.
     */
    protected void showToast(String msg) {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(new ShowToastTask(this, msg));
        } else {
            Toast.makeText(activity, msg, Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * Public entry for injectShareScript; the WebView must already be bound and loaded with the
     * page that defines setShare.
     */
    public void injectShare() {
        injectShareScript(webView);
    }

    /**
     * Also lets ShareDialog2 release its third-party resources after the view and receiver are
     * gone.
     */
    public void release() {
        destroy();
        if (shareHandler != null) {
            shareHandler.releaseThirds();
        }
    }

    protected void showRetryToast() {
        showToast(activity.getString(ResUtils.id(activity, R.string.bloc_web_retry)));
    }

    /**
     * Cancel reports code 2 both to the page (jsCallback(0,2)) and to the app (broadcast type 5),
     * then releases ShareUtils.
     */
    @Override
    public void onShareCancel(int shareType) {
        SdkLogger.debug("WebController ShareResult: onShareCancel shareType = [" + shareType + "]");
        Resources resources = activity.getResources();
        Toast.makeText(activity, activity.getString(resources.getIdentifier("bloc_share_cancel", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
        sendResultToJs(0, 2);
        sendShareResult(5, 2, shareType);
        ShareUtils.release();
    }

    /**
     * A non-empty reason is shown as given; otherwise the generic failure string is used. Code 1
     * goes to the page and the broadcast.
     */
    @Override
    public void onShareFailed(int shareType, String reason) {
        SdkLogger.debug("WebController ShareResult: onShareFailed shareType = [" + shareType + "]");
        Resources resources = activity.getResources();
        Toast toast;
        if (StringUtils.isEmpty(reason)) {
            toast = Toast.makeText(activity, activity.getString(resources.getIdentifier("bloc_share_failed", "string", activity.getPackageName())), Toast.LENGTH_SHORT);
        } else {
            toast = Toast.makeText(activity, reason, Toast.LENGTH_SHORT);
        }
        toast.show();
        sendResultToJs(0, 1);
        sendShareResult(5, 1, shareType);
        ShareUtils.release();
    }

    /**
     * Success reports code 0 to the page and to the app broadcast.
     */
    @Override
    public void onShareSucceed(int shareType) {
        SdkLogger.debug("WebController ShareResult: onShareSucceed shareType = [" + shareType + "]");
        Resources resources = activity.getResources();
        Toast.makeText(activity, activity.getString(resources.getIdentifier("bloc_share_succeed", "string", activity.getPackageName())), Toast.LENGTH_SHORT).show();
        sendResultToJs(0, 0);
        sendShareResult(5, 0, shareType);
        ShareUtils.release();
    }

    /**
     * Receives events from WebClient and ChromeClient on the main thread, and from JsBridge
     * methods, such as onBarController, onPlayStatus, onPublishSetting and onClose, on WebView's
     * bridge thread.
     */
    public static interface WebEventListener {
        void onFileChooser(ValueCallback<Uri[]> uriCallback, WebChromeClient.FileChooserParams params);

        void onFileChooser(ValueCallback<Uri> uriValueCallback, String acceptType);

        void onPageFinish(WebView view, String url, boolean success);

        void onPageStart(WebView webView, String url, Bitmap bitmap);

        void onHistoryUpdated(WebView webView, String url, boolean reload);

        void onPublishSetting(boolean uploadVideo, boolean uploadImage);

        void onBarController(boolean show);

        void onReloadRequest();

        void onPlayStatus(int status);

        void onClose();
    }

}
