/*
 * Covers Launcher's three start paths and how its m_obbHelper reacts to the downloader's
 * callbacks. With the main expansion file present, the file is unpacked into the data folder. With
 * the file damaged, a toast is shown. With the file absent, the download service is started. In
 * each path the game screen is then opened. The remaining tests drive m_obbHelper's state and
 * progress callbacks by hand against a service binder that only records requests. The static
 * helpers are shared with AppStartTest and UnzipTest.
 */
package com.netease.frxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Environment;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.os.Message;
import android.os.Messenger;

import com.google.android.vending.expansion.downloader.DownloadProgressInfo;
import com.google.android.vending.expansion.downloader.DownloaderServiceMarshaller;
import com.google.android.vending.expansion.downloader.Helpers;
import com.google.android.vending.expansion.downloader.IDownloaderClient;
import com.renvorix.gplay.crisisactionna.GameActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class LauncherTest {

    /**
     * Builds the path Android/obb/<package>/<name> under external storage. The file name comes
     * from Helpers.getExpansionAPKFileName with main set to true and version 1, which is where
     * Launcher looks for its main expansion file.
     */
    static File mainObb() {
        Application app = RuntimeEnvironment.getApplication();
        return new File(Environment.getExternalStorageDirectory(), "Android/obb/" + app.getPackageName()
                + "/" + Helpers.getExpansionAPKFileName(app, true, 1));
    }

    /** Lets bindService to SampleDownloaderService reach this binder. */
    static void downloadServiceIs(IBinder binder) {
        Application app = RuntimeEnvironment.getApplication();
        // The binding is registered on the application's shadow, so a bindService call from any
        // context of the app to this component gets the given binder.
        shadowOf(app).setComponentNameAndServiceForBindService(
                new ComponentName(app, SampleDownloaderService.class), binder);
    }

    /**
     * Returns the class name of the next started activity, or null if there is none. The call
     * consumes the intent, so a second call returns null unless another activity was started;
     * tests use this to prove the game opens only once.
     */
    static String gameScreenOpened(Launcher launcher) {
        Intent next = shadowOf(launcher).getNextStartedActivity();
        return next == null ? null : next.getComponent().getClassName();
    }

    @Test
    public void expansionFilePresent_isUnpackedThenOpensGameScreen() throws Exception {
        File obb = mainObb();
        obb.getParentFile().mkdirs();
        // Each entry's content is its own name, so extracted files can be checked byte for byte.
        // Two entries are under res/ and one is under docs/, to show that only res/ is extracted.
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            for (String name : new String[] {"res/script/boot.lua", "res/ui/atlas/hud.json", "docs/readme.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes(StandardCharsets.UTF_8));
                zip.closeEntry();
            }
        }

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertEquals("Unpacking game data", shadowOf(dialog).getTitle().toString());
        // No started service proves that a file already in place skips the download path.
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService());
        String opened = null;
        // Unpacking runs off the main thread, so this polls up to 100 times 50 ms, about 5 s. Each
        // idle delivers whatever the unpacking posted back to the main looper.
        for (int i = 0; i < 100 && opened == null; i++) {
            Thread.sleep(50);
            ShadowLooper.idleMainLooper();
            opened = gameScreenOpened(launcher);
        }

        assertEquals(GameActivity.class.getName(), opened);
        assertFalse(dialog.isShowing());
        File data = launcher.dataFolder();
        assertEquals("res/ui/atlas/hud.json", new String(Files.readAllBytes(new File(data, "res/ui/atlas/hud.json").toPath()),
                StandardCharsets.UTF_8));
        assertTrue(new File(data, "res/script/boot.lua").isFile());
        assertFalse(new File(data, "docs").exists());

        // Unpacked once: the next start opens the game screen without unpacking again.
        Launcher again = Robolectric.buildActivity(Launcher.class).setup().get();
        // No newer dialog means the second Launcher showed no unpacking progress, because the
        // earlier unpack is remembered.
        assertSame(dialog, ShadowDialog.getLatestDialog());
        assertEquals(GameActivity.class.getName(), gameScreenOpened(again));
    }

    @Test
    public void damagedExpansionFile_saysSoThenOpensGameScreen() throws Exception {
        File obb = mainObb();
        obb.getParentFile().mkdirs();
        // The file exists, so Launcher tries to unpack it rather than download it, but its bytes
        // are not a zip archive.
        Files.write(obb.toPath(), "this is not a zip".getBytes(StandardCharsets.UTF_8));

        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();

        assertEquals("The game data could not be unpacked", ShadowToast.getTextOfLatestToast());
        assertEquals(GameActivity.class.getName(), gameScreenOpened(launcher));
    }

    @Test
    public void expansionFileAbsent_downloadsThroughTheServiceThenOpensGameScreen() {
        // A real SampleDownloaderService's own binder is used, so the service's messages reach
        // Launcher.
        downloadServiceIs(Robolectric.setupService(SampleDownloaderService.class).onBind(null));

        // create() alone is enough to start the downloader service and show the download dialog.
        Launcher launcher = Robolectric.buildActivity(Launcher.class).create().get();
        Intent service = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(SampleDownloaderService.class.getName(), service.getComponent().getClassName());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertEquals("Downloading game data", shadowOf(dialog).getTitle().toString());

        // The stand-in store service cannot fetch a URL: the failed download still opens the game.
        ShadowLooper.idleMainLooper();
        // The dialog closes, and the game screen opens exactly once: the second read finds no
        // further start.
        assertFalse(dialog.isShowing());
        assertEquals(GameActivity.class.getName(), gameScreenOpened(launcher));
        assertNull(gameScreenOpened(launcher));
    }

    /** A Launcher waiting on a download service that only records what it is asked. */
    static Launcher waitingOnDownload(List<Integer> asked) {
        // Any message sent to the service lands in this handler, which records only its what code.
        downloadServiceIs(new Messenger(new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                asked.add(msg.what);
            }
        }).getBinder());
        // Running the full setup completes the binding, so Launcher has already sent its first
        // request when this returns.
        return Robolectric.buildActivity(Launcher.class).setup().get();
    }

    @Test
    public void completedThenFailed_launchesOnce() {
        List<Integer> asked = new ArrayList<>();
        Launcher launcher = waitingOnDownload(asked);
        // After binding, the client's only request is the one for progress updates, and no game
        // screen is open yet.
        assertEquals(List.of(DownloaderServiceMarshaller.MSG_REQUEST_CLIENT_UPDATE), asked);
        assertNull(gameScreenOpened(launcher));

        // Completed followed by failed must not open the game twice; the second read below shows
        // that only one start happened.
        launcher.m_obbHelper.onDownloadStateChanged(IDownloaderClient.STATE_COMPLETED);
        launcher.m_obbHelper.onDownloadStateChanged(IDownloaderClient.STATE_FAILED);

        assertEquals(GameActivity.class.getName(), gameScreenOpened(launcher));
        assertNull(gameScreenOpened(launcher));
    }

    @Test
    public void pausedDownload_retryAsksTheServiceToContinue_abortCloses() {
        List<Integer> asked = new ArrayList<>();
        Launcher launcher = waitingOnDownload(asked);

        launcher.m_obbHelper.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NETWORK_UNAVAILABLE);
        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        // A pause for lack of network offers a retry. Clicking the positive button sends
        // MSG_REQUEST_CONTINUE_DOWNLOAD, which is checked as the last recorded request because
        // earlier requests are also in the list.
        assertEquals("Download paused because no network is available", shadowOf(alert).getMessage().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(DownloaderServiceMarshaller.MSG_REQUEST_CONTINUE_DOWNLOAD, (int) asked.get(asked.size() - 1));

        launcher.m_obbHelper.onDownloadStateChanged(IDownloaderClient.STATE_PAUSED_NEED_CELLULAR_PERMISSION);
        alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Download over the cellular network?", shadowOf(alert).getMessage().toString());
        // Refusing cellular download finishes Launcher without opening the game.
        alert.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertTrue(launcher.isFinishing());
        assertNull(gameScreenOpened(launcher));
    }

    @Test
    public void downloadProgress_showsSpeedAndTimeRemaining() {
        Launcher launcher = waitingOnDownload(new ArrayList<>());
        ProgressDialog dialog = (ProgressDialog) ShadowDialog.getLatestDialog();

        // The arguments are total 250,000,000 bytes, progress 100,000,000, 90,000 ms remaining and
        // speed 512. The dialog shows max 250 and progress 100, the speed as "512 KB/s", and
        // 90,000 ms, which is 90 s, as "1:30".
        launcher.m_obbHelper.onDownloadProgress(new DownloadProgressInfo(250_000_000L, 100_000_000L, 90_000L, 512f));

        assertEquals(250, dialog.getMax());
        assertEquals(100, dialog.getProgress());
        assertEquals("512 KB/s Time remaining: 1:30", shadowOf(dialog).getMessage().toString());
    }
}
