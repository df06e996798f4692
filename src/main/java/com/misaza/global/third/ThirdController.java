/*
 * Routes login and pay requests to per-channel BaseThird objects and fans activity lifecycle
 * events out to them. A static map keyed by Activity holds one controller per activity. loginThird
 * and payThird create that controller on demand, the lifecycle entry points reach only one that
 * already exists, and onDestroy removes it. Each controller builds a channel object on first use,
 * initializes it with LoginManager2's third-party config and caches it, so later calls and
 * activity callbacks reach the same instance.
 */
package com.misaza.global.third;

import android.app.Activity;
import android.content.Intent;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.PayOrderRequest;
import com.misaza.global.third.interfaces.IThirdController;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.misaza.global.third.interfaces.OnPayListener;
import com.misaza.global.third.interfaces.OnShareListener;

import java.util.EnumMap;
import java.util.Map;
import java.util.WeakHashMap;

/**
 * Runs the login and pay channels for an activity. The static calls find the activity's controller
 * (one per activity, made on first use) and it keeps one channel object per channel, set up from
 * the Config's third-party extras.
 */
public class ThirdController implements IThirdController {

    /**
     * WeakHashMap is not thread-safe, so every access goes through the class lock: the
     * synchronized helpers and the synchronized block in onDestroy.
     */
    private static final Map<Activity, ThirdController> controllers = new WeakHashMap<>();

    private final Activity activity;
    /**
     * EnumMap iterates in the enum's declaration order, so lifecycle events reach the channels
     * built so far in the order FB, GOOGLE, WE_CHAT, TWITTER, TOURIST.
     */
    private final Map<ThirdChannel, BaseThird> thirds = new EnumMap<>(ThirdChannel.class);

    ThirdController(Activity activity) {
        this.activity = activity;
    }

    /**
     * Get-or-create under the class lock, so two threads asking for the same activity share one
     * controller.
     */
    private static synchronized ThirdController of(Activity activity) {
        ThirdController controller = controllers.get(activity);
        if (controller == null) {
            controller = new ThirdController(activity);
            controllers.put(activity, controller);
        }
        return controller;
    }

    /**
     * Lookup without creating, so lifecycle events for an activity that never logged in or paid
     * through here do nothing.
     */
    private static synchronized ThirdController existing(Activity activity) {
        return controllers.get(activity);
    }

    public static void loginThird(Activity activity, ThirdChannel channel, OnLoginListener listener) {
        of(activity).login(channel, listener);
    }

    public static void payThird(Activity activity, ThirdChannel channel, PayOrderRequest payInfo, OnPayListener listener) {
        of(activity).pay(channel, payInfo, listener);
    }

    public static void onActivityResult(Activity activity, int requestCode, int resultCode, Intent data) {
        ThirdController controller = existing(activity);
        if (controller != null) {
            controller.onActivityResult(requestCode, resultCode, data);
        }
    }

    public static void onResume(Activity activity) {
        ThirdController controller = existing(activity);
        if (controller != null) {
            controller.onResume();
        }
    }

    public static void onPause(Activity activity) {
        ThirdController controller = existing(activity);
        if (controller != null) {
            controller.onPause();
        }
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        ThirdController controller = existing(activity);
        if (controller != null) {
            controller.onNewIntent(intent);
        }
    }

    /**
     * The controller is removed under the lock, but its channels are torn down after the lock is
     * released, so channel onDestroy code never runs while holding the class lock.
     */
    public static void onDestroy(Activity activity) {
        ThirdController controller;
        synchronized (ThirdController.class) {
            controller = controllers.remove(activity);
        }
        if (controller != null) {
            controller.onDestroy();
        }
    }

    /**
     * Returns the cached channel object or builds one. init runs once per channel per controller,
     * before its first login or pay, and reads the third-party config as it is at that moment. A
     * channel added to the enum but not to this switch gives null, which login and pay report as
     * unsupported.
     */
    private BaseThird getThird(ThirdChannel channel) {
        BaseThird third = thirds.get(channel);
        if (third != null) {
            return third;
        }
        switch (channel) {
            case TOURIST:
                third = new ThirdTourist(activity);
                break;
            case FB:
                third = new ThirdFacebook(activity);
                break;
            case GOOGLE:
                third = new ThirdGoogle(activity);
                break;
            case TWITTER:
                third = new ThirdTwitter(activity);
                break;
            case WE_CHAT:
                third = new ThirdWeChat(activity);
                break;
            default:
                return null;
        }
        third.init(LoginManager2.getInstance().getThirdConfig());
        thirds.put(channel, third);
        return third;
    }

    /**
     * Sharing fails for every channel. With a null listener nothing happens.
     */
    @Override
    public void share(ThirdChannel name, OnShareListener listener) {
        if (listener != null) {
            listener.onShareFailed(name, "share is not supported by " + name);
        }
    }

    @Override
    public void login(ThirdChannel name, OnLoginListener listener) {
        // A null or unsupported channel is reported through the listener, which is called without
        // a null check, so it must be non-null here, unlike in share.
        BaseThird third = name == null ? null : getThird(name);
        if (third == null) {
            listener.onLoginFailed(name, "channel is not supported: " + name);
            return;
        }
        third.login(listener);
    }

    @Override
    public void pay(ThirdChannel name, PayOrderRequest payInfo, OnPayListener payListener) {
        // Failure goes to payListener without a null check. For a known channel the channel object
        // decides the rest, and BaseThird's default pay reports that paying is unsupported.
        BaseThird third = name == null ? null : getThird(name);
        if (third == null) {
            payListener.onPayFailed(name, "channel is not supported: " + name);
            return;
        }
        third.pay(payInfo, payListener);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        for (BaseThird third : thirds.values()) {
            third.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onResume() {
        for (BaseThird third : thirds.values()) {
            third.onResume();
        }
    }

    @Override
    public void onPause() {
        for (BaseThird third : thirds.values()) {
            third.onPause();
        }
    }

    /**
     * Each channel gets onDestroy, then the cache is emptied, so any later getThird on this
     * controller builds and initializes fresh channel objects.
     */
    @Override
    public void onDestroy() {
        for (BaseThird third : thirds.values()) {
            third.onDestroy();
        }
        thirds.clear();
    }

    @Override
    public void onNewIntent(Intent intent) {
        for (BaseThird third : thirds.values()) {
            third.onNewIntent(intent);
        }
    }
}
