/*
 * Checks the video picker screen under Robolectric against its size and duration limits. Before
 * each test, three files are written to DCIM and registered with FakeMediaStore: one over 100 MB,
 * one over ten minutes and one exactly at both limits. ThumbSelectActivity is then started and
 * kept in a controller that is destroyed after the test. Tests either select an item and confirm,
 * or tap it to open VideoPlayActivity, then read the EntityVideo returned under "entity_video".
 */
package org.cyritra.photo;

import static org.cyritra.photo.PhotoPickerTest.find;
import static org.cyritra.photo.PhotoPickerTest.item;
import static org.cyritra.photo.PhotoPickerTest.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Environment;

import org.cyritra.bloc.R;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.activity.VideoPlayActivity;
import org.cyritra.photo.bean.EntityVideo;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.RandomAccessFile;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class ThumbSelectTest {
    /**
     * 1 MiB, so 100 * MB is the size limit and 101 * MB is just over it.
     */
    static final long MB = 1024 * 1024;
    String large, tooLong, ok;
    ActivityController<ThumbSelectActivity> controller;
    ThumbSelectActivity thumbs;

    @Before
    public void putVideos() throws Exception {
        FakeMediaStore.install();
        // By insert order, the grid shows ok at 0, tooLong at 1 and large at 2.
        large = video("large.mp4", 101 * MB, 60000);
        // 600001 ms is one millisecond over ten minutes.
        tooLong = video("long.mp4", MB, 600001);
        ok = video("ok.mp4", 100 * MB, 600000); // newest, listed first: at both limits
        controller = Robolectric.buildActivity(ThumbSelectActivity.class).setup();
        thumbs = controller.get();
    }

    @After
    public void closeList() {
        // Destroys the activity started in putVideos, so each test begins with a fresh one.
        controller.destroy();
    }

    static String video(String name, long bytes, long durationMs) throws Exception {
        File file = new File(Environment.getExternalStorageDirectory(), "DCIM/" + name);
        file.getParentFile().mkdirs();
        RandomAccessFile out = new RandomAccessFile(file, "rw");
        // setLength gives the file its byte count without writing contents, so the size check
        // sees, for example, 101 MB.
        out.setLength(bytes);
        out.close();
        FakeMediaStore.putVideo(file.getAbsolutePath(), durationMs);
        return file.getAbsolutePath();
    }

    void selectAndConfirm(int position) throws Exception {
        // Selects through the item's img_select view, then confirms; the limits are checked on
        // confirm.
        item(thumbs, R.id.gridView_thumb, position, R.id.img_select).performClick();
        find(thumbs, R.id.txt_confirm).performClick();
    }

    String returnedPath() {
        assertEquals(Activity.RESULT_OK, shadowOf(thumbs).getResultCode());
        EntityVideo video = shadowOf(thumbs).getResultIntent().getParcelableExtra("entity_video");
        return video.getFilePath();
    }

    void waitForToast(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return text.equals(ShadowToast.getTextOfLatestToast());
            }
        });
    }

    @Test
    public void confirmReturnsTheSelectedVideoWithinTheLimits() throws Exception {
        // The 600000 ms duration shows as 10:00.
        assertEquals("10:00", ((android.widget.TextView) item(thumbs, R.id.gridView_thumb, 0, R.id.txt_time)).getText().toString());
        selectAndConfirm(0);
        // Finishing may happen only after looper work, so wait for it.
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return thumbs.isFinishing();
            }
        });
        assertEquals(ok, returnedPath());
    }

    @Test
    public void confirmRefusesTooLongOrTooLargeVideos() throws Exception {
        selectAndConfirm(1);
        waitForToast("Choose a video of at most 100 MB and 10 minutes");
        // Clears the toast so the second wait needs a new toast, not the one from the first try.
        ShadowToast.reset();
        // Position 2 is large, at 101 MB.
        selectAndConfirm(2);
        waitForToast("Choose a video of at most 100 MB and 10 minutes");
        assertFalse(thumbs.isFinishing());
    }

    @Test
    public void tapPlaysTheVideoAndItsConfirmReturnsIt() throws Exception {
        // Tapping the item itself rather than img_select starts the player; position 1 is tooLong.
        item(thumbs, R.id.gridView_thumb, 1, 0).performClick();
        Intent play = shadowOf(thumbs).getNextStartedActivityForResult().intent;
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        VideoPlayActivity player = Robolectric.buildActivity(VideoPlayActivity.class, play).setup().get();
        find(player, R.id.txt_confirm).performClick();
        // Handing the player's result back makes the list return tooLong with RESULT_OK, though it
        // is over ten minutes, so this path returns the video without the limit toast.
        shadowOf(thumbs).receiveResult(play, shadowOf(player).getResultCode(), shadowOf(player).getResultIntent());
        assertEquals(tooLong, returnedPath());
    }
}
