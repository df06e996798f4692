/*
 * Drives a full cold start under Robolectric, from Launcher to the game screen, and prints each
 * stage to standard output. It starts StubServer, gives the device an Android id and routes the
 * download service binding. It then resumes Launcher and runs the main looper one task at a time,
 * so every change to the progress dialog's text is logged. Next it follows the intent Launcher
 * started into GameActivity, checks the status label and presses the init button. It waits for the
 * "kf" module switch to turn on and finally presses the versions button.
 */
package com.netease.frxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renvorix.gplay.crisisactionna.GameActivity;
import com.renvorix.gplay.crisisactionna.R;

import org.cyritra.bloc.BlocManager;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import stubserver.StubServer;

/** The app's start (README: mvn -B test -Dtest=AppStartTest): Launcher to the game screen. */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherReachesGameScreen() throws InterruptedException {
        // The server is started before Launcher or the game screen exists, so it is already
        // listening when their first requests go out.
        StubServer server = StubServer.start();
        System.out.println("[start] stand-in server at " + server.baseUrl());
        // Robolectric's device has no Android id, which every real device has and the SDKs send.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(),
                Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // A fresh install: no expansion file yet, so Launcher asks the (stand-in) store service.
        LauncherTest.downloadServiceIs(Robolectric.setupService(SampleDownloaderService.class).onBind(null));

        // Only create, start and resume run here, not visible. The dialog Launcher shows during
        // these steps is read just below.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().start().resume().get();
        System.out.println("[Launcher] expansion file " + launcher.m_obbHelper.getXAPKFilename()
                + (launcher.m_obbHelper.XAPKFilesDelivered() ? " present" : " missing"));
        // This captures the dialog shown at this moment, and only this dialog is watched in the
        // loop. If no dialog was shown it is null, and the instanceof check is then simply false.
        Dialog dialog = ShadowDialog.getLatestDialog();
        String shown = null;
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        // Running one task per pass, rather than idling the looper in one go, lets each
        // intermediate title and message be seen. The loop ends as soon as the looper reports
        // nothing due.
        while (true) {
            if (dialog instanceof ProgressDialog) {
                String now = shadowOf(dialog).getTitle() + ": " + shadowOf((ProgressDialog) dialog).getMessage()
                        + (dialog.isShowing() ? "" : " (closed)");
                // Because shown starts as null, the first text is always printed; after that, only
                // changes are printed.
                if (!now.equals(shown)) {
                    System.out.println("[Launcher] dialog " + now);
                    shown = now;
                }
            }
            if (looper.isIdle()) {
                break;
            }
            looper.runOneTask();
        }

        // getNextStartedActivity removes the intent it returns, so this reads the first screen
        // Launcher opened.
        Intent next = shadowOf(launcher).getNextStartedActivity();
        System.out.println("[Launcher] opens " + next.getComponent().getClassName());
        assertEquals(GameActivity.class.getName(), next.getComponent().getClassName());

        // Building GameActivity from Launcher's own intent keeps any extras Launcher put on it.
        // setup() runs the whole lifecycle up to a visible activity.
        GameActivity game = Robolectric.buildActivity(GameActivity.class, next).setup().get();
        TextView status = game.findViewById(R.id.game_status);
        ViewGroup buttons = game.findViewById(R.id.game_buttons);
        System.out.println("[GameActivity] " + status.getText() + " (" + buttons.getChildCount() + " buttons)");
        // Only children that are TextViews, which includes Buttons, have a label to print.
        for (int i = 0; i < buttons.getChildCount(); i++) {
            if (buttons.getChildAt(i) instanceof TextView) {
                System.out.println("[GameActivity]   button: " + ((TextView) buttons.getChildAt(i)).getText());
            }
        }
        assertEquals("Game screen", status.getText().toString());

        // the host's first calls: init of the channel plug-in, then its versions
        TextView result = game.findViewById(R.id.game_result);
        System.out.println("[GameActivity] shows: " + result.getText());
        // Java evaluates the concatenation from left to right, so press runs before
        // result.getText() is read and the printed result is the text after the click.
        System.out.println("[GameActivity] pressed " + press(game, R.id.game_init) + ": " + result.getText());
        assertEquals("finishInit 0", result.getText().toString());
        // the stand-in server knows the game: its community module switches arrive
        for (int i = 0; i < 100 && !BlocManager.isShowEntrance(game, "kf"); i++) {
            Thread.sleep(50);
            shadowOf(Looper.getMainLooper()).idle();
        }
        System.out.println("[GameActivity] community customer service (kf) " + (BlocManager.isShowEntrance(game, "kf") ? "on" : "off"));
        assertTrue(BlocManager.isShowEntrance(game, "kf"));
        System.out.println("[GameActivity] pressed " + press(game, R.id.game_versions) + ": " + result.getText());
    }

    /**
     * Clicks the button, then idles the main looper so that main-thread work queued by the click
     * finishes before the caller reads the result label. Returns the button's label for logging.
     */
    private static CharSequence press(GameActivity game, int id) {
        TextView button = game.findViewById(id);
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
        return button.getText();
    }
}
