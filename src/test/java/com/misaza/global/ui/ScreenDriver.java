package com.misaza.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.pm.Signature;
import android.os.Looper;
import android.view.View;

import com.misaza.global.Config;
import com.misaza.global.HgActivity;
import com.misaza.global.OnResultListener;
import com.misaza.global.SDKManager;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.ui.dialog.manger.DialogManager;

import org.junit.Before;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/**
 * Drives the account SDK's screens as a user does: the game calls SDKManager, the started
 * HgActivity runs, and views of the shown dialogs and layouts are tapped.
 */
abstract class ScreenDriver {
    Activity game;
    ActivityController<HgActivity> hg;
    /**
     * Login results from listener, in order of arrival.
     */
    final List<Intent> results = new ArrayList<>();
    final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            results.add(intent);
        }
    };

    @Before
    public void startGame() {
        // A bare Activity plays the game that calls the SDK.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's signing certificate, which the init request carries as its MD5
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // The account singleton outlives a test, so it is cleared to start each test logged out.
        LoginManager2.getInstance().setAccountInfo(null);
        init(StubServer.start().globalUrl());
    }

    void init(String url) {
        Config config = new Config().setGameId("41").setProductCode("p41").setProductKey("k41")
                .setUrlServer(new String[]{url});
        // a Facebook and a Twitter user of its own for each test, new to the server
        long run = System.nanoTime() % 1000000000L;
        config.putThirdExtra("FB_APP_ID", String.valueOf(1234567890L + run));
        config.putThirdExtra("TWITTER_KEY", "tkey" + run);
        config.putThirdExtra("TWITTER_SECRET", "tsecret");
        SDKManager.init(game, config);
    }

    /** Runs the HgActivity that {@code from} started, as Android would. */
    HgActivity runHgActivity(Activity from) {
        // Reading the started intent consumes it; null means nothing was started.
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(HgActivity.class.getName(), intent.getComponent().getClassName());
        hg = Robolectric.buildActivity(HgActivity.class, intent).setup();
        return hg.get();
    }

    /** Leaves the finished HgActivity, as Android does after finish(). */
    void destroyHgActivity() {
        hg.pause().stop().destroy();
    }

    /** Idles the main looper until the condition holds (network runs on background threads). */
    static void await(String what, Callable<Boolean> condition) {
        // Ten-second deadline; the failure names the condition and the latest toast.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what + "; last toast: "
                            + org.robolectric.shadows.ShadowToast.getTextOfLatestToast());
                }
                // Idling runs what background threads have posted; the 10 ms sleep gives them time
                // to post.
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            // Exceptions from the condition or an interrupted sleep surface as a test failure; the
            // AssertionError from fail is not an Exception and passes through unwrapped.
            throw new AssertionError(e);
        }
    }

    Intent awaitResult(final int n) {
        await(n + " results", () -> results.size() >= n);
        return results.get(n - 1);
    }

    /** Waits until the top dialog of the screen is of this class, and returns it. */
    <T extends Dialog> T awaitDialog(final Class<T> type) {
        await(type.getSimpleName(), () -> type.isInstance(DialogManager.getCurrentWindow(hg.get())));
        return type.cast(DialogManager.getCurrentWindow(hg.get()));
    }

    int id(String name) {
        // getIdentifier gives 0 for an unknown name, so findViewById returns null and the callers'
        // assert names the view.
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    View view(Dialog dialog, String name) {
        View v = dialog.findViewById(id(name));
        assertNotNull(name, v);
        return v;
    }

    void tap(Dialog dialog, String name) {
        view(dialog, name).performClick();
        // Idling runs the work the click posts before the caller checks the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    void tap(View root, String name) {
        View v = root.findViewById(id(name));
        assertNotNull(name, v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }
}
