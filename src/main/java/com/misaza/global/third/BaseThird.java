package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;

import java.util.Map;

/**
 * One login/pay channel bound to the activity that runs it; ThirdController creates and drives it.
 */
public abstract class BaseThird {

    /**
     * Set once at creation; a channel object serves only this activity.
     */
    protected Activity mActivity;

    public BaseThird(Activity activity) {
        this.mActivity = activity;
    }

    public Activity getActivity() {
        return mActivity;
    }

    public abstract ThirdChannel getChannel();

    /**
     * Reads the channel's settings from the Config's third-party extras.
     */
    abstract void init(Map<String, Object> objectMap);

    /**
     * Channels that answer false run a full login every time.
     */
    public abstract boolean isSessionValid();

    public abstract void login(OnLoginListener listener);

    /**
     * Channels that take payments override this; the others answer that they cannot.
     */
    public void pay(PayOrderRequest payInfo, OnPayListener listener) {
        if (listener != null) {
            listener.onPayFailed(getChannel(), "pay is not supported by " + getChannel());
        }
    }

    /**
     * Lifecycle hooks do nothing by default. ThirdController forwards the host activity's
     * callbacks to every channel object it has created.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onNewIntent(Intent intent) {
    }

    public void onDestroy() {
    }
}
