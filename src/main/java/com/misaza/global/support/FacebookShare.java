/*
 * Process-wide singleton that shares photos, videos and links to Facebook. Each public share call
 * first builds a ShareLinkCallback through createCallback, which lazily initialises the Facebook
 * SDK from the FB_APP_ID entry in LoginManager2's third-party config and creates the shared
 * callbackManager. Photo and video shares run in a SharePhotoTask or ShareVideoTask, either at
 * once when the native share dialog is available or after a Facebook login through LoginCallback.
 * The host Activity must forward its onActivityResult here, since dialog and login results reach
 * their callbacks only through callbackManager.
 */
package com.misaza.global.support;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;

import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.facebook.share.ShareApi;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.model.ShareVideoContent;
import com.facebook.share.widget.ShareDialog;
import com.misaza.global.FBShareListener;
import com.misaza.global.login.LoginManager2;

import java.util.ArrayList;
import java.util.concurrent.BlockingQueue;
import java.util.concurrent.Executor;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class FacebookShare {
    static FacebookShare instance = null;

    /**
     * The pool sizes follow the CPU count: with 4 processors, core 5 and maximum 9 threads. Extra
     * threads beyond the core are only created once the 128-slot queue is full, and idle extras
     * exit after 1 second.
     */
    private static final int cpuCount = Runtime.getRuntime().availableProcessors();
    private static final int corePoolSize = cpuCount + 1;
    private static final int maxPoolSize = cpuCount * 2 + 1;

    private static final BlockingQueue<Runnable> taskQueue = new LinkedBlockingQueue<Runnable>(128);
    public static final Executor executor = new ThreadPoolExecutor(corePoolSize, maxPoolSize, 1L, TimeUnit.SECONDS, taskQueue);

    /**
     * Set only at the end of a successful init, so a missing app id makes every later share call
     * retry initialisation.
     */
    private boolean initialized = false;

    /**
     * Created in init and shared by every dialog and login callback registration; it stays null
     * until init succeeds.
     */
    CallbackManager callbackManager;

    /**
     * Exceptions are printed and swallowed, which also covers the case where init never ran and
     * callbackManager is still null.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        try {
            callbackManager.onActivityResult(requestCode, resultCode, data);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sharePhoto(final Activity context, final Bitmap bitmap, final FBShareListener listener) {
        final FacebookCallback<Sharer.Result> callback = createCallback(context, listener);
        final Runnable sharePhotoTask = new SharePhotoTask(this, bitmap, context, callback);

        // When the native dialog can show, the task runs right away with no login; otherwise a
        // login is needed so the task can post through ShareApi.
        if (ShareDialog.canShow(SharePhotoContent.class)) {
            sharePhotoTask.run();
        } else {
            loginThenRun(context, sharePhotoTask, listener);
        }
    }

    public void shareVideo(final Activity context, Uri localUri, final FBShareListener listener) {
        final FacebookCallback<Sharer.Result> callback = createCallback(context, listener);
        final Runnable shareTask = new ShareVideoTask(this, localUri, context, callback);

        if (ShareDialog.canShow(ShareVideoContent.class)) {
            shareTask.run();
        } else {
            loginThenRun(context, shareTask, listener);
        }
    }

    public void shareLink(final Activity context, String contentUrl, String contentTile, String imageUrl, String contentDescription, final FBShareListener listener) {
        final FacebookCallback<Sharer.Result> callback = createCallback(context, listener);

        final ShareLinkContent content = new ShareLinkContent.Builder()
                .setContentTitle(contentTile)
                .setContentDescription(contentDescription)
                .setContentUrl(Uri.parse(contentUrl))
                .setImageUrl(Uri.parse(imageUrl))
                .build();

        // Links skip the login step: without a native dialog they go straight to ShareApi with
        // whatever token is current.
        final boolean nativeSupport = ShareDialog.canShow(ShareLinkContent.class);
        if (nativeSupport) {
            final ShareDialog dialog = new ShareDialog(context);
            dialog.registerCallback(callbackManager, callback);
            dialog.show(content);
        } else {
            ShareApi.share(content, callback);
        }
    }


    /**
     * Initialisation happens here, so every share method is ready to use callbackManager once this
     * returns.
     */
    private FacebookCallback<Sharer.Result> createCallback(final Context context, final FBShareListener listener) {
        ensureInitialized(context);

        FacebookCallback<Sharer.Result> callback = new ShareLinkCallback(this, listener);

        return callback;
    }

    /**
     * The context argument is ignored; all SDK setup is deferred to init.
     */
    private FacebookShare(Context context) {
    }

    public static synchronized FacebookShare getInstance(Context context) {
        if (instance == null) {
            instance = new FacebookShare(context);
        }

        return instance;
    }

    private void loginThenRun(final Activity context, final Runnable afterLogin, FBShareListener listener) {
        // A current access token means a session already exists and the task runs immediately;
        // otherwise it waits for LoginCallback.onSuccess.
        if (AccessToken.getCurrentAccessToken() == null) {
            final LoginManager manager = LoginManager.getInstance();
            manager.registerCallback(callbackManager, new LoginCallback(this, afterLogin, listener));
            // The permission list is empty; the login result still arrives through callbackManager
            // and the LoginCallback registered above.
            manager.logInWithPublishPermissions(context, new ArrayList<String>());

        } else {
            afterLogin.run();
        }
    }


    private void init(Context context, Bundle savedInstanceState) {
        if (initialized) {
            return;
        }
        // The app id comes from the third-party config map; a missing entry leaves the SDK
        // uninitialised and initialized false.
        String fbappId = (String)LoginManager2.getInstance().getThirdConfig().get("FB_APP_ID");
        if (!isConfigured()){
            return;
        }
        if (fbappId == null){
            return;
        }
        // The executor and application id must be set before sdkInitialize so the SDK starts with
        // them.
        FacebookSdk.setExecutor(executor);
        FacebookSdk.setApplicationId(fbappId);

        FacebookSdk.sdkInitialize(context.getApplicationContext());

        SdkLog.print("appId :"+ FacebookSdk.getApplicationId());

        callbackManager = CallbackManager.Factory.create();

        // Any Facebook session left from earlier is ended here, so the first photo or video share
        // without a native dialog goes through a fresh login.
        LoginManager.getInstance().logOut();

        initialized = true;

    }

    /**
     * Reports only whether FB_APP_ID is present in the config, not whether init has run.
     */
    public static boolean isConfigured() {
        boolean configured = LoginManager2.getInstance().getThirdConfig().get("FB_APP_ID") != null;
        return configured;
    }

    /**
     * Guard that makes init a no-op after its first success.
     */
    private void ensureInitialized(final Context context) {
        if (initialized) {
            return;
        }

        init(context, null);
    }
}
