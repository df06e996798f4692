/*
 * Opens the shared SQLite database through DbOpenHelper when constructed, and keeps it, the
 * context and a second-resolution date formatter in protected fields that subclasses use for their
 * queries.
 */
package org.cyritra.bloc.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import java.text.SimpleDateFormat;

/**
 * Storage基类
 *
 */
class BaseStorage {

    protected Context context;
    protected SQLiteDatabase database;
    protected DbOpenHelper helper;
    protected boolean initialized;
    protected SimpleDateFormat dateFormat;

    public BaseStorage(Context context){
        this.context = context;
        this.dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");

        this.helper = new DbOpenHelper(context, "Bloc.db", null, 2);
        // If opening fails, the exception is only printed and database stays null.
        try {
            //拿到sqlite实例
            database = helper.getWritableDatabase();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isInitialized() {
        return initialized;
    }
}
