/*
 * Stands in for the device media store under Robolectric. install registers it for the media
 * authority, putImage and putVideo insert rows through the application's content resolver, and
 * query reads them back. Rows live in two in-memory lists, chosen by whether the URI path has a
 * video segment, and insert and query share them. query walks a list from last to first, so the
 * newest insert comes first, and it derives each row's ID from its list position.
 */
package org.cyritra.photo;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.Uri;
import android.provider.MediaStore;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/**
 * The device's media store for tests: rows inserted per table (images, video), answered newest
 * first with the projection asked for.
 */
public class FakeMediaStore extends ContentProvider {
    private final List<ContentValues> images = new ArrayList<>();
    private final List<ContentValues> videos = new ArrayList<>();

    static void install() {
        // Must run before putImage or putVideo, because they go through the resolver and reach
        // this provider only once it is registered for the media authority.
        Robolectric.setupContentProvider(FakeMediaStore.class, MediaStore.AUTHORITY);
    }

    static void putImage(String path) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Images.Media.DATA, path);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
    }

    static void putVideo(String path, long durationMs) {
        ContentValues values = new ContentValues();
        values.put(MediaStore.Video.Media.DATA, path);
        values.put(MediaStore.Video.Media.DURATION, durationMs);
        RuntimeEnvironment.getApplication().getContentResolver().insert(MediaStore.Video.Media.EXTERNAL_CONTENT_URI, values);
    }

    private List<ContentValues> table(Uri uri) {
        // Any URI with a "video" path segment, such as the video content URI, maps to videos;
        // every other URI, images included, maps to images.
        return uri.getPathSegments().contains("video") ? videos : images;
    }

    @Override
    public boolean onCreate() {
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sortOrder) {
        List<ContentValues> rows = table(uri);
        MatrixCursor cursor = new MatrixCursor(projection);
        // Walks backwards so the last inserted row becomes the first cursor row; e.g. after
        // inserting x, a, b, c the cursor lists c, b, a, x.
        for (int i = rows.size() - 1; i >= 0; i--) {
            Object[] row = new Object[projection.length];
            for (int c = 0; c < projection.length; c++) {
                // _ID is never stored: it is computed as position plus one, the same number insert
                // returned for that row; any other column that was not put gives null.
                row[c] = MediaStore.MediaColumns._ID.equals(projection[c]) ? i + 1 : rows.get(i).get(projection[c]);
            }
            cursor.addRow(row);
        }
        return cursor;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        table(uri).add(values);
        // The new list size is the ID, e.g. the third image gets .../3, which matches the _ID that
        // query reports for it.
        return ContentUris.withAppendedId(uri, table(uri).size());
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] args) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] args) {
        return 0;
    }
}
