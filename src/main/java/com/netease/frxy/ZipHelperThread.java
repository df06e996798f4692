/*
 * Extracts each entry whose name starts with "res/" from a main archive, and from a patch archive
 * when enabled, into an output folder, and reports progress to a Handler. run makes two passes.
 * The first only counts matching entries in both archives and sends that total as SET_MAX. The
 * second extracts the main archive's entries, then the patch's, sending UPDATE_PROGRESS with a
 * running count after each one. It ends by sending FINISH, or ERROR if an exception was caught.
 * The message kind travels in arg1, not in what, and the number in arg2.
 */
package com.netease.frxy;

import android.os.Handler;
import android.os.Message;
import android.util.Log;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.Enumeration;
import java.util.zip.ZipEntry;
import java.util.zip.ZipFile;

public class ZipHelperThread implements Runnable {
    /**
     * Message kinds put in arg1 of each message sent to the handler; arg2 carries the total or the
     * running count.
     */
    public static final int SET_MAX = 0;
    public static final int UPDATE_PROGRESS = 1;
    public static final int FINISH = 2;
    public static final int ERROR = 3;

    public static final int UNZIP_SUCCESS = 0;
    public static final int UNZIP_ERROR = 1;
    public static final int UNZIP_ERROR_SPACE_INSUFFICIENT = 2;

    private Handler m_handler;
    private String m_archive;
    private String m_patchArchive;
    /**
     * When false, m_patchArchive is never opened or read.
     */
    private boolean m_useObbPatch;
    private File m_outputDir;

    public ZipHelperThread(Handler handler, String archive, File outputDir, String patchArchive, boolean useObbPatch) {
        m_handler = handler;
        m_archive = archive;
        m_patchArchive = patchArchive;
        m_useObbPatch = useObbPatch;
        m_outputDir = outputDir;
    }

    @SuppressWarnings("unchecked")
    @Override
    public void run() {
        boolean zip_error = false;
        try {

            Log.d("control", "ZipHelper.unzip() - File: " + m_archive);
            ZipFile zipfile = new ZipFile(m_archive);
            ZipFile patchZipfile = null;
            if (m_useObbPatch) {
                Log.d("control", "ZipHelper.unzip() - PatchFile: " + m_patchArchive);
                patchZipfile = new ZipFile(m_patchArchive);
            }

            Enumeration e;
            int res_file_count = 0;
            // Counting comes before extraction so the handler knows the maximum before the first
            // progress message arrives.
            for (e = zipfile.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.getName().startsWith("res/")) {
                    Log.d("control", "ZipHelper.res path name" + entry.getName());
                    res_file_count++;
                }
            }
            if (m_useObbPatch) {
                for (e = patchZipfile.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if (entry.getName().startsWith("res/")) {
                        Log.d("control", "ZipHelper.res path name" + entry.getName());
                        res_file_count++;
                    }
                }
            }
            // For example, 3 matching entries in the main archive and 2 in the patch give arg2 =
            // 5, and later progress messages carry 1 through 5.
            Message max_msg = new Message();
            max_msg.arg1 = SET_MAX;
            max_msg.arg2 = res_file_count;
            m_handler.sendMessage(max_msg);

            int per = 0;
            Log.d("ziphelper", "set max now" + max_msg.arg2);
            for (e = zipfile.entries(); e.hasMoreElements();) {
                ZipEntry entry = (ZipEntry) e.nextElement();
                if (entry.getName().startsWith("res/")) {
                    unzipEntry(zipfile, entry, m_outputDir);
                    // The count grows even when unzipEntry skips an entry that resolves outside
                    // the folder, so the last progress value still equals the total.
                    per++;
                    Message msg = new Message();
                    msg.arg1 = UPDATE_PROGRESS;
                    msg.arg2 = per;
                    m_handler.sendMessage(msg);
                    Log.d("ziphelper", "send update now obb -- " + msg.arg2);
                }
            }
            // Patch entries are written after the main ones, so a patch entry with the same name
            // overwrites the main archive's file.
            if (m_useObbPatch) {
                for (e = patchZipfile.entries(); e.hasMoreElements();) {
                    ZipEntry entry = (ZipEntry) e.nextElement();
                    if (entry.getName().startsWith("res/")) {
                        unzipEntry(patchZipfile, entry, m_outputDir);
                        per++;
                        Message msg = new Message();
                        msg.arg1 = UPDATE_PROGRESS;
                        msg.arg2 = per;
                        m_handler.sendMessage(msg);
                        Log.d("ziphelper", "send update now obbPatch -- " + msg.arg2);
                    }
                }
            }

        } catch (Exception e) {
            // Any exception, such as an unreadable archive or a failed write, stops extraction
            // midway; files already written stay on disk.
            Log.d("control", "ZipHelper.unzip() - Error extracting file " + m_archive + ": " + e);
            zip_error = true;
        }
        // Sent on both paths, so the handler always learns the result unless sending itself fails.
        Message msg = new Message();
        if (zip_error)
            msg.arg1 = ERROR;
        else
            msg.arg1 = FINISH;
        Log.d("ziphelper", "send result now" + msg.arg1);
        m_handler.sendMessage(msg);
    }

    /**
     * Maps the entry name to a path under outputDir, makes any needed folders and copies the
     * entry's bytes there.
     */
    private void unzipEntry(ZipFile zipfile, ZipEntry entry, File outputDir) throws IOException {
        // The separator added before the prefix test stops a sibling folder such as "out2" from
        // passing as inside "out".
        File outputFile = new File(outputDir, entry.getName());
        // Entries that resolve outside the output folder are skipped.
        if (!outputFile.getCanonicalPath().startsWith(outputDir.getCanonicalPath() + File.separator)) {
            Log.e("control", "ZipHelper.unzipEntry() - canonical path check failed, abs: " + outputFile.getAbsolutePath() + " v.s. canon: " + outputFile.getCanonicalPath());
            return;
        }
        Log.d("control", "ZipHelper.unzipEntry() canonical path check passed, abs: " + outputFile.getAbsolutePath() + " v.s. canon: " + outputFile.getCanonicalPath());

        // Directory entries only create the folder; no stream is opened.
        if (entry.isDirectory()) {
            if (!outputFile.exists())
                outputFile.mkdirs();
            return;
        }

        // Archives may list a file without a separate entry for its folder, so the parent is
        // created here.
        if (!outputFile.getParentFile().exists()) {
            outputFile.getParentFile().mkdirs();
        }

        Log.d("control", "ZipHelper.unzipEntry() - Extracting: " + entry);

        BufferedInputStream inputStream = new BufferedInputStream(zipfile.getInputStream(entry));
        BufferedOutputStream outputStream = new BufferedOutputStream(new FileOutputStream(outputFile));

        byte[] buf = new byte[1024];
        int len;
        // Copies 1 KB at a time until read returns -1 at the end of the entry.
        while ((len = inputStream.read(buf)) > 0) {
            outputStream.write(buf, 0, len);
        }
        // Closing the buffered output stream flushes its last bytes to the file.
        outputStream.close();
        inputStream.close();
    }

}
