package org.cyritra.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Handler;
import android.provider.MediaStore;
import android.widget.ImageView;

import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;

import org.cyritra.photo.bean.PhotoBean;

/**
 * Lists the device's images from the media store (off the main thread, answered through a
 * Handler message) and shows them with Picasso.
 */
public class ImageLoader {

    /**
     * Sends message what with one PhotoBean per image folder (newest photo as its path, the
     * directory name as folderName), newest folder first.
     */
    public static void loadFolders(final Context context, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                // Insertion order is kept, and the paths arrive newest first. So each folder's
                // first path is its newest photo, and the folders end up ordered by their newest
                // photo.
                LinkedHashMap<String, PhotoBean> folders = new LinkedHashMap<>();
                for (String path : queryImagePaths(context)) {
                    File dir = new File(path).getParentFile();
                    // A bare file name has no parent and is skipped. The containsKey check keeps
                    // only the first (newest) path seen for each directory.
                    if (dir == null || folders.containsKey(dir.getAbsolutePath())) continue;
                    PhotoBean bean = new PhotoBean();
                    bean.path = path;
                    bean.folderName = dir.getName();
                    folders.put(dir.getAbsolutePath(), bean);
                }
                // The list is delivered on the handler's thread, not on this worker thread.
                handler.obtainMessage(what, new ArrayList<>(folders.values())).sendToTarget();
            }
        }).start();
    }

    /**
     * Sends message what with the images directly inside the directory dirPath, newest first.
     */
    public static void loadImages(final Context context, final String dirPath, final Handler handler, final int what) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                ArrayList<PhotoBean> images = new ArrayList<>();
                for (String path : queryImagePaths(context)) {
                    File dir = new File(path).getParentFile();
                    // This is an exact string match on the absolute path, so only images directly
                    // in dirPath match and subfolders are left out. dirPath must have the same
                    // form as getAbsolutePath() returns.
                    if (dir != null && dir.getAbsolutePath().equals(dirPath)) {
                        PhotoBean bean = new PhotoBean();
                        bean.path = path;
                        bean.folderName = dir.getName();
                        images.add(bean);
                    }
                }
                handler.obtainMessage(what, images).sendToTarget();
            }
        }).start();
    }

    static List<String> queryImagePaths(Context context) {
        List<String> paths = new ArrayList<>();
        // DATA holds the file path. Both loaders depend on the DATE_ADDED DESC order to put the
        // newest images first.
        Cursor cursor = context.getContentResolver().query(MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                new String[]{MediaStore.Images.Media.DATA}, null, null,
                MediaStore.Images.Media.DATE_ADDED + " DESC");
        // The resolver can return null. Callers then get an empty list, never null.
        if (cursor == null) return paths;
        try {
            while (cursor.moveToNext()) {
                String path = cursor.getString(0);
                // Rows without a path are dropped.
                if (path != null) paths.add(path);
            }
        } finally {
            cursor.close();
        }
        return paths;
    }

    /**
     * Square thumbnail of size px, showing placeholder until it is loaded.
     */
    public static void displayThumbnail(Context context, int size, Drawable placeholder, ImageView view, Uri uri) {
        // resize to size x size followed by centerCrop fills the whole square and crops whatever
        // overhangs. The image is never letterboxed.
        Picasso.with(context).load(uri).placeholder(placeholder).resize(size, size).centerCrop().into(view);
    }

    /**
     * The image at up to width x height px (its own size for zooming).
     */
    public static void displayImage(Context context, int width, int height, ImageView view, Uri uri) {
        // onlyScaleDown leaves images smaller than the box at their own size. If either dimension
        // is 0 or negative, the image is loaded at full size.
        if (width > 0 && height > 0) {
            Picasso.with(context).load(uri).resize(width, height).onlyScaleDown().centerInside().into(view);
        } else {
            Picasso.with(context).load(uri).into(view);
        }
    }
}
