package org.cyritra.photo.util;

import android.content.Context;
import android.database.Cursor;
import android.provider.MediaStore;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import org.cyritra.photo.bean.EntityVideo;

/**
 * The device's videos from the media store and their duration labels.
 */
public class VideoUtils {
    /** the videos listed while the video list is open */
    private static List<EntityVideo> cache;

    /**
     * The media store's videos, newest first (call off the main thread); null if the store
     * cannot be read.
     */
    public static synchronized List<EntityVideo> loadVideos(Context context) {
        // The media store is queried once until clearCache runs. Being synchronized makes
        // concurrent first callers share that one query.
        if (cache == null) {
            Cursor cursor = context.getContentResolver().query(MediaStore.Video.Media.EXTERNAL_CONTENT_URI,
                    new String[]{MediaStore.Video.Media._ID, MediaStore.Video.Media.DATA, MediaStore.Video.Media.DURATION},
                    null, null, MediaStore.Video.Media.DATE_ADDED + " DESC");
            // The cache stays null, so the next call queries again.
            if (cursor == null) return null;
            List<EntityVideo> videos = new ArrayList<>();
            try {
                while (cursor.moveToNext()) {
                    videos.add(new EntityVideo(cursor.getLong(0), cursor.getString(1), cursor.getLong(2)));
                }
            } finally {
                cursor.close();
            }
            cache = videos;
        }
        // Callers get a copy, so changing their list never alters the cached one.
        return new ArrayList<>(cache);
    }

    /**
     * Milliseconds as m:ss (h:mm:ss from one hour on).
     */
    public static String formatDuration(long millis) {
        // Leftover milliseconds are truncated. For example, 59999 becomes 0:59 and 3661000 becomes
        // 1:01:01.
        long seconds = millis / 1000;
        if (seconds >= 3600) {
            // Locale.US keeps ASCII digits whatever the device's locale is.
            return String.format(Locale.US, "%d:%02d:%02d", seconds / 3600, seconds / 60 % 60, seconds % 60);
        }
        return String.format(Locale.US, "%d:%02d", seconds / 60, seconds % 60);
    }

    /**
     * Drops the listed videos when the video list closes.
     */
    public static synchronized void clearCache() {
        cache = null;
    }
}
