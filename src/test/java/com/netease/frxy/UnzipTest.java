/*
 * Calls m_obbHelper.unzipXAPKFile directly, with a target folder reached through a symbolic link
 * to a temporary directory. It checks four things: the callback gets a single UNZIP_SUCCESS; only
 * res/ entries appear in the real directory; contents are intact; and the unzipped mark file
 * exists.
 */
package com.netease.frxy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;


import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.io.File;
import java.io.FileOutputStream;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.zip.ZipEntry;
import java.util.zip.ZipOutputStream;

@RunWith(RobolectricTestRunner.class)
public class UnzipTest {

    @Test
    public void unzipXAPKFile_extractsResIntoTheFolder() throws Exception {
        File obb = LauncherTest.mainObb();
        obb.getParentFile().mkdirs();
        try (ZipOutputStream zip = new ZipOutputStream(new FileOutputStream(obb))) {
            // The lib/ entry must not be extracted, which the assertion on lib/c.txt confirms.
            for (String name : new String[] {"res/a.txt", "res/sub/b.txt", "lib/c.txt"}) {
                zip.putNextEntry(new ZipEntry(name));
                zip.write(name.getBytes("UTF-8"));
                zip.closeEntry();
            }
        }
        Launcher launcher = Robolectric.buildActivity(Launcher.class).setup().get();
        // The game folder is reached through a link, as /sdcard is on a device.
        File real = Files.createTempDirectory("neox").toFile();
        File root = new File(Files.createTempDirectory("sdcard").toFile(), "neox");
        // root does not exist before this call; createSymbolicLink creates it as a link pointing
        // at real.
        Files.createSymbolicLink(root.toPath(), real.toPath());

        List<Integer> results = new ArrayList<>();
        // The callback records each message's what code and returns true to report the message
        // handled; add already returns true here.
        launcher.m_obbHelper.unzipXAPKFile(msg -> results.add(msg.what) || true, root.getPath());
        // Unzipping runs on another thread. This polls up to 100 times 100 ms, about 10 s, idling
        // the main looper so the result message is delivered.
        for (int i = 0; i < 100 && results.isEmpty(); i++) {
            Thread.sleep(100);
            ShadowLooper.idleMainLooper();
        }

        assertEquals(List.of(ZipHelperThread.UNZIP_SUCCESS), results);
        assertEquals("res/sub/b.txt", new String(Files.readAllBytes(new File(real, "res/sub/b.txt").toPath()), "UTF-8"));
        assertTrue(new File(real, "res/a.txt").isFile());
        assertFalse(new File(real, "lib/c.txt").exists());
        assertTrue(new File(launcher.m_obbHelper.getXAPKUnzippedMark()).isFile());
    }
}
