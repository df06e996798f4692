/*
 * Defines the app's SQLite schema. A fresh database gets the key-value table t_global_data and
 * then runs the same upgrade steps an older install would, so both paths end with the same tables.
 * Each upgrade step is keyed by the version it starts from.
 */
package org.cyritra.bloc.storage;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import org.cyritra.bloc.usercenter.util.SdkLogger;

public class DbOpenHelper extends SQLiteOpenHelper {

    public DbOpenHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
        super(context, name, factory, version);
    }

    private void createTables(SQLiteDatabase database){
        //视频记录表
        database.execSQL("CREATE TABLE IF NOT EXISTS t_record_data(id integer primary key autoincrement,record_key varchar,file_name varchar,file_path varchar,duration integer," +
                "file_size integer,date datetime,cover_path varchar,md5 varchar,title varchar, video_id varchar" +
                ", cover_url varchar,video_url varchar,bbs_url varchar,description varchar,tags varchar,upload_state integer,share_state integer,fail_count integer,comments integer)");

    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        SdkLogger.logDebug("LocalSqLiteHelper", "开始创建数据库 -- ");

        //创建全局存储表
        db.execSQL("CREATE TABLE IF NOT EXISTS t_global_data(id integer primary key autoincrement,key varchar,m_str varchar,m_boolean integer(1),m_date datetime,m_int integer,m_long int8, m_float float,data_type integer)");

        SdkLogger.logDebug("LocalSqLiteHelper", "创建数据库结束 -- ");

        SdkLogger.logDebug("LocalSqLiteHelper", "数据库升级开始 -- ");
        // Running the upgrade from version 1 adds t_record_data on first install too; the target 2
        // matches the version BaseStorage passes to the constructor.
        onUpgrade(db, 1, 2);
        SdkLogger.logDebug("LocalSqLiteHelper", "数据库升级结束 -- ");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        int upgradeTo = oldVersion;
        // Steps one version at a time and runs the step for each version it passes: from 1 to 2
        // only case 1 runs and creates t_record_data, while from 2 to 2 nothing runs.
        while (upgradeTo < newVersion) {
            switch (upgradeTo) {
                case 1://从第一版升级：创建视频记录表
                    createTables(db);
                    break;
            }
            upgradeTo++;
        }
    }
}
