package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;

import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.utils.FileUtils;

/**
 * Intents for the web page's file chooser (camera or album) and the local path of what they
 * returned. The camera hands back its picture in the result's "data" extra, which is saved under
 * the image directory; a picked item is read from its content URI and copied there when it has no
 * file path of its own.
 */
public class FileResolver {

    /**
     * With no output URI set, the camera returns only its picture in the "data" extra of the
     * result.
     */
    public static Intent getCameraIntent() {
        return new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
    }

    public static Intent getPickIntent() {
        Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
        intent.setType("image/*");
        return intent;
    }

    /** The local path of the chooser's result, or null. */
    public static String getPath(Activity activity, Intent request, Intent data) throws Exception {
        // The request intent, not the result, tells camera from album, because the result may
        // carry no action.
        if (request != null && MediaStore.ACTION_IMAGE_CAPTURE.equals(request.getAction())) {
            Bundle extras = data == null ? null : data.getExtras();
            Object picture = extras == null ? null : extras.get("data");
            // A missing or non-Bitmap "data" extra means no picture was taken, so null is
            // returned.
            if (!(picture instanceof Bitmap)) {
                return null;
            }
            String path = newFile("camera_").getAbsolutePath();
            // Returns null when the bitmap could not be saved.
            return FileUtils.saveBitmap(path, (Bitmap) picture) ? path : null;
        }

        Uri uri = data == null ? null : data.getData();
        if (uri == null) {
            return null;
        }
        // A file URI already names its path.
        if ("file".equals(uri.getScheme())) {
            return uri.getPath();
        }
        // The DATA column may be null or may name a missing file; both cases fall through to
        // copying the content.
        Cursor cursor = activity.getContentResolver().query(uri,
                new String[]{MediaStore.Images.Media.DATA}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst()) {
                    String path = cursor.getString(0);
                    if (path != null && new File(path).exists()) {
                        return path;
                    }
                }
            } finally {
                cursor.close();
            }
        }
        // openInputStream throws if the URI cannot be opened, hence "throws Exception".
        InputStream in = activity.getContentResolver().openInputStream(uri);
        if (in == null) {
            return null;
        }
        File file = newFile("pick_");
        OutputStream out = new FileOutputStream(file);
        try {
            byte[] buffer = new byte[8192];
            int n;
            // read returns -1 at the end of the stream; the > 0 test also stops on a zero-length
            // read.
            while ((n = in.read(buffer)) > 0) {
                out.write(buffer, 0, n);
            }
        } finally {
            in.close();
            out.close();
        }
        return file.getAbsolutePath();
    }

    /**
     * Names use the current millisecond, e.g. "pick_" + 1700000000000 + ".jpg".
     */
    private static File newFile(String prefix) {
        File dir = new File(SdkConfig.StoragePaths.imageDir);
        dir.mkdirs();
        return new File(dir, prefix + System.currentTimeMillis() + ".jpg");
    }
}
