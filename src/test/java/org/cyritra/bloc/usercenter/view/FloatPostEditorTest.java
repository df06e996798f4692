/*
 * Checks the post editor that BrowserView shows with a video attached. The video tile carries the
 * given file and cover paths, the upload prompt is answered no, and leaving a non-empty draft asks
 * for confirmation. Dialogs are read through ShadowAlertDialog's latest dialog, and the main
 * looper is idled by hand after each click so the editor's posted work runs.
 */
package org.cyritra.bloc.usercenter.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.EditText;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;

/** The post editor over the game, in the float browser's BrowserView. */
@RunWith(RobolectricTestRunner.class)
public class FloatPostEditorTest {

    @Test
    public void editorOpensWithTheVideoAndAsksBeforeDiscardingIt() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        BrowserView browser = new BrowserView(activity);
        activity.setContentView(browser);
        // The second and third arguments are the video path and cover path that the tile is
        // expected to report back.
        browser.showPostLand(2, "/sdcard/DCIM/clip.mp4", "/sdcard/DCIM/clip.jpg");
        ShadowLooper.idleMainLooper();

        PostShowVideoView tile = browser.findViewById(ResUtils.id(activity, R.id.post_video_play));
        assertEquals(View.VISIBLE, tile.getVisibility());
        assertEquals("/sdcard/DCIM/clip.mp4", tile.video.getFilePath());
        assertEquals("/sdcard/DCIM/clip.jpg", tile.video.getCoverPath());

        // the tile asks before uploading off Wi-Fi; "no" leaves it waiting for a retry
        for (int i = 0; i < 500 && !showing(); i++) {
            ShadowLooper.idleMainLooper();
            sleep();
        }
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, tile.getVideoState());

        // a draft with content: back asks first, and "cancel" keeps the editor
        ((EditText) browser.findViewById(ResUtils.id(activity, R.id.post_content))).setText("draft");
        // goBack on a non-empty draft shows a confirmation dialog with this exact message text
        // instead of leaving.
        browser.goBack();
        assertTrue(showing());
        AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("是否要放弃编辑？", shadowOf(ask).getMessage().toString());
        // The negative button keeps the editor and its tile, while the positive button below
        // removes the editor, so the tile id can no longer be found.
        ask.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNotNull(browser.findViewById(ResUtils.id(activity, R.id.post_video_play)));
        browser.goBack();
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertNull(browser.findViewById(ResUtils.id(activity, R.id.post_video_play)));
    }

    /**
     * The latest dialog can be an earlier one that was already dismissed, so both a null check and
     * isShowing are needed.
     */
    private static boolean showing() {
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing();
    }

    /**
     * Restores the thread's interrupt flag instead of throwing, so callers need no throws clause.
     */
    private static void sleep() {
        try {
            Thread.sleep(20);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
