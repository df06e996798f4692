/*
 * Facebook share channel built on the Facebook SDK. share first checks that the Facebook app
 * package is installed, then shares either a decoded local image as a photo or a link with title,
 * description and optional image URL. Both paths wrap the share in a Runnable task plus a
 * FacebookShareCallback, and creating that callback is what lazily initializes the SDK and the
 * CallbackManager, so it comes before any login or activity-result handling. When the share dialog
 * cannot show the content, loginAndRun logs the user in first and runs the task afterwards.
 * configure sets the SDK application id from the given data or from app metadata.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.appevents.AppEventsLogger;
import com.facebook.login.LoginManager;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.util.PrefsHelper;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.bloc.utils.BitmapUtils;

public class ThirdFaceBook extends BaseThird {

    /**
     * Set once initFacebookSdk finishes, so the SDK is initialized only once per instance rather
     * than on every share.
     */
    private boolean initialized = false;

    /**
     * 获取CPU核数
     */
    private static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();
    /**
     * 核心线程数
     */
    private static final int CORE_POOL_SIZE = CPU_COUNT + 1;
    /**
     * 线程池最大容量
     */
    private static final int MAX_POOL_SIZE = CPU_COUNT * 2 + 1;
    /**
     * 线程池队列的容量
     */
    private static final BlockingQueue<Runnable> poolQueue = new LinkedBlockingQueue<>(128);
    /**
     * 线程池
     */
    private static final Executor executor = new ThreadPoolExecutor(CORE_POOL_SIZE,
            MAX_POOL_SIZE, 1, TimeUnit.SECONDS, poolQueue);

    /**
     * Created in initFacebookSdk; it stays null until the first share, and onActivityResult skips
     * forwarding while it is null.
     */
    CallbackManager callbackManager;

    private FacebookCallback<Sharer.Result> createCallback(final Context context, final ResultHolder<Runnable> holder,
                                                    final OnShareListener listener) {
        // Initializing here ensures callbackManager exists before loginAndRun registers a login
        // callback on it.
        initSdk(context);
        return new FacebookShareCallback(this,
                listener, holder);
    }

    private void loginAndRun(Activity activity, final Runnable runnable, OnShareListener listener) {
        AccessToken accessToken = AccessToken.getCurrentAccessToken();
        LoginManager loginManager = LoginManager.getInstance();
        // No current token means the user must log in first; publish permissions are requested
        // with an empty list.
        if (accessToken == null) {
            // Delay the execution after login is successful.
            loginManager.registerCallback(callbackManager, new FacebookLoginCallback(this, runnable, listener));
            loginManager.logInWithPublishPermissions(activity,
                    new ArrayList());
        } else {
            // Directly execute if user has authorized.
            runnable.run();
        }
    }

    public ThirdFaceBook(Activity activity) {
        super(activity);
    }

    private void initSdk(Context context) {
        if (initialized) return;
        initFacebookSdk(context);
    }

    private void initFacebookSdk(Context context) {
        // The shared static pool is handed to the SDK before initialization; with 4 cores it keeps
        // 5 threads, grows toward 9 only once its 128-slot queue is full, and lets extra idle
        // threads end after 1 second.
        FacebookSdk.setExecutor(executor);
        FacebookSdk.sdkInitialize(context.getApplicationContext());
        String appId = FacebookSdk.getApplicationId();
        SdkLogger.debug("appId :" + appId);
        callbackManager = CallbackManager.Factory.create();
        AppEventsLogger.activateApp(context, appId);
        initialized = true;
    }

    private boolean isFacebookInstalled() {
        try {
            PackageManager pm = activity.getPackageManager();
            if (pm == null)
                return false;
            else {
                // Looks up the Facebook app package; a missing package throws, and the catch turns
                // that into false.
                PackageInfo pi = pm.getPackageInfo("com.facebook.katana", 0);
                if (pi != null) {
                    return true;
                }
            }
        } catch (Exception e) {
            return false;
        }
        return false;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (callbackManager != null) {
            // Login and share dialogs deliver their results here, so the host Activity must
            // forward its onActivityResult for these callbacks to fire.
            callbackManager.onActivityResult(requestCode, resultCode,
                    data);
        }
    }

    public void shareBitmap(final Activity activity, Bitmap bitmap, OnShareListener listener) {
        // The holder is filled only after the callback is built, because the callback takes the
        // holder while the task takes the callback; setValue happens before the task can run.
        ResultHolder<Runnable> holder = new ResultHolder<>();
        FacebookCallback<Sharer.Result> callback = createCallback(activity, holder,
                listener);
        Runnable runnable = new FacebookPhotoTask(this,
                bitmap, activity, callback);
        holder.setValue(runnable);
        // When the share dialog can show photos the task runs now; otherwise login comes first.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            runnable.run();
        } else {
            loginAndRun(activity, runnable, listener);
        }
    }

    public void shareLink(final Activity activity, String url, String name,
                          String imgUrl, String description,
                          final OnShareListener listener) {
        ResultHolder<Runnable> holder = new ResultHolder<>();
        FacebookCallback<Sharer.Result> callback = createCallback(activity, holder,
                listener);
        // imgUrl may be null, in which case no image URL is set on the link.
        ShareLinkContent shareLink = new ShareLinkContent.Builder()
                .setContentTitle(name).setContentDescription(description)
                .setContentUrl(Uri.parse(url)).setImageUrl(imgUrl == null ? null : Uri.parse(imgUrl)).build();
        Runnable runnable = new FacebookLinkTask(this,
                activity, callback, shareLink);
        holder.setValue(runnable);
        if (ShareDialog.canShow(ShareLinkContent.class)) {
            runnable.run();
        } else {
            loginAndRun(activity, runnable, listener);
        }
    }

    @Override
    void configure(Map<String, Object> data) {
        String fbAppId = null;
        if (data != null) {
            Object obj = data.get("FB_APP_ID");
            // Any non-null value is turned into text, so a numeric id in the map also works: 12345
            // becomes "12345".
            if (obj != null)
                fbAppId = obj + "";
        }
        if (fbAppId == null) {
            // Falls back to the value stored under the SDK's application-id meta-data key when the
            // data gives none.
            fbAppId = PrefsHelper.getMetaData(activity, "com.facebook.sdk.ApplicationId"
            );
        }
        SdkLogger.logDebug("ThirdFaceBook fbAppId:", fbAppId);
        FacebookSdk.setApplicationId(fbAppId);
    }

    @Override
    public void share(ShareContent content, OnShareListener shareListener) {
        try {
            if (!isFacebookInstalled()) {
                if (shareListener != null) {
                    shareListener.onShareFailed(shareType, activity.getString(activity.getResources()
                            .getIdentifier("bloc_share_facebook_not_install", "string", activity.getPackageName())));
                }
                return;
            }
            // An empty URL means a photo share, where the image at imagePath is decoded and
            // posted; otherwise a link share uses imagePath as the link's image URL.
            String imagePath = content.getImagePath();
            if (TextUtils.isEmpty(content.getUrl())) {
                SdkLogger.logDebug("ThirdFaceBook imagePath:", imagePath);
                Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(activity, imagePath);
                shareBitmap(activity, imageBitmap, shareListener);
            } else {
                shareLink(activity, content.getUrl(), content.getTitle(), imagePath, content.getText(), shareListener);
            }
        } catch (Throwable t) {
            // Any Throwable, including decoding errors, is reported as a failure carrying its
            // toString text.
            if (shareListener != null) {
                shareListener.onShareFailed(getShareType(), t.toString());
            }
        }
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        ArrayList<ShareItem> items = super.getShareItems();
        // Returns the empty base list, so this channel adds no share item of its own.
        activity.getResources();
        return items;
    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    /**
     * Mutable box handed to the share callback before the task it is meant to refer to exists.
     */
    class ResultHolder<T> {

        private T value;

        public T getValue() {
            return value;
        }

        public void setValue(T value) {
            this.value = value;
        }

    }
}
