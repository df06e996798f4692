package org.cyritra.bloc.utils;

import android.app.Activity;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.util.AppUtils;

/**
 * Downloads a share image into its cache file, then hands the file's path to the callback; a
 * failed download shows the retry toast. Either way ShareUtils may start the next download.
 */
class FileLoadThread extends Thread {
    final ShareUtils shareUtils;
    final File file;
    final String url;
    final CallBack callback;
    final Activity activity;

    FileLoadThread(ShareUtils shareUtils, File file, String url, CallBack callback, Activity activity) {
        this.shareUtils = shareUtils;
        this.file = file;
        this.url = url;
        this.callback = callback;
        this.activity = activity;
    }

    @Override
    public void run() {
        boolean isSucc = download();
        shareUtils.downloading = false;
        if (isSucc) {
            if (callback != null) {
                callback.onCall(file.getAbsolutePath());
            }
        } else {
            shareUtils.showRetryToast(activity);
        }
    }

    private boolean download() {
        InputStream in = AppUtils.openUrlStream(url);
        if (in == null) {
            return false;
        }
        File tmp = new File(file.getPath() + ".tmp");
        OutputStream out = null;
        try {
            if (file.getParentFile() != null) {
                file.getParentFile().mkdirs();
            }
            out = new FileOutputStream(tmp);
            byte[] buf = new byte[8192];
            int n;
            while ((n = in.read(buf)) > 0) {
                out.write(buf, 0, n);
            }
            out.close();
            out = null;
            return tmp.renameTo(file);
        } catch (Exception e) {
            e.printStackTrace();
            return false;
        } finally {
            try {
                in.close();
                if (out != null) {
                    out.close();
                }
            } catch (Exception ignored) {
            }
            tmp.delete();
        }
    }
}
