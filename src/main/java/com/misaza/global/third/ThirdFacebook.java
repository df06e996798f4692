/*
 * init takes the Facebook app id from the FB_APP_ID extra when it is given, initializes the
 * Facebook SDK and creates the CallbackManager. login then registers a callback on the SDK's
 * LoginManager and starts the read-permission login. The reply arrives only if the activity's
 * onActivityResult is forwarded here through ThirdController. This class passes it to the
 * CallbackManager, which dispatches it to the registered callback. That callback maps success,
 * cancel and error onto the OnLoginListener.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.login.LoginManager;
import com.misaza.global.support.SdkLog;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;

import java.util.Arrays;
import java.util.Map;

/**
 * Facebook login: the Facebook SDK's LoginManager with read permission public_profile. The reply
 * comes back through the host activity's onActivityResult; the access token and the Facebook user
 * id go on as cToken and cUid.
 */
public class ThirdFacebook extends BaseThird {
    static final String TAG = ThirdFacebook.class.getName();

    private CallbackManager mCallbackManager;

    public ThirdFacebook(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.FB;
    }

    @Override
    void init(Map<String, Object> objectMap) {
        // Without a usable FB_APP_ID the SDK keeps whatever app id it already has from elsewhere.
        // login checks below whether one exists.
        Object appId = objectMap == null ? null : objectMap.get("FB_APP_ID");
        if (appId != null && !TextUtils.isEmpty(appId.toString())) {
            FacebookSdk.setApplicationId(appId.toString());
        }
        // The CallbackManager must exist before login registers against it. getThird calls init as
        // it builds this object, so init always runs before the first login.
        FacebookSdk.sdkInitialize(mActivity.getApplicationContext());
        mCallbackManager = CallbackManager.Factory.create();
    }

    @Override
    public boolean isSessionValid() {
        // Always false, so no earlier Facebook session counts as valid.
        return false;
    }

    @Override
    public void login(final OnLoginListener listener) {
        // An empty app id fails at once through the listener instead of starting the Facebook
        // flow.
        if (TextUtils.isEmpty(FacebookSdk.getApplicationId())) {
            listener.onLoginFailed(getChannel(), "No config FB_APP_ID");
            return;
        }
        LoginManager manager = LoginManager.getInstance();
        // A callback is registered on every login and holds this call's listener. On success the
        // token string becomes the access token and the Facebook user id becomes the open id.
        manager.registerCallback(mCallbackManager, new FacebookCallback<com.facebook.login.LoginResult>() {
            @Override
            public void onSuccess(com.facebook.login.LoginResult loginResult) {
                SdkLog.info(TAG, "login success");
                LoginResult result = new LoginResult(getChannel());
                result.setAccessToken(loginResult.getAccessToken().getToken());
                result.setOpenId(loginResult.getAccessToken().getUserId());
                listener.onLoginSucceed(getChannel(), result);
            }

            @Override
            public void onCancel() {
                listener.onLoginCancel(getChannel());
            }

            @Override
            public void onError(FacebookException e) {
                SdkLog.info(TAG, "login error:" + e.getMessage());
                listener.onLoginFailed(getChannel(), e.getMessage());
            }
        });
        manager.logInWithReadPermissions(mActivity, Arrays.asList("public_profile"));
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Null only if init has not run, in which case the result is ignored.
        if (mCallbackManager != null) {
            mCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }
}
