/*
 * Persists typed key-value entries in the t_global_data table, one logical value per key. saveItem
 * looks up an existing row id by key and then either inserts a new row or updates that row, so
 * callers never choose between the two. Strings are stored Base64-encoded and dates as yyyy-MM-dd
 * HH:mm:ss text, and findByKey reverses both when it rebuilds a DataEntry. Failures are printed
 * and reported as -1, 0, false or null instead of being thrown.
 */
package org.cyritra.bloc.storage;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;
import android.util.Base64;

import java.text.ParseException;
import java.util.Date;

public class GlobalDataStore extends BaseStorage {

    public GlobalDataStore(Context context) {
        super(context);
    }

    /**
     * Returns the new row id from SQLiteDatabase.insert, or -1 when the entry lacks a key or type
     * or when the insert throws.
     */
    private long insertItem(DataEntry item){
        if(item == null||TextUtils.isEmpty(item.getKey())||item.getDataType()==null){
            return -1;
        }

        ContentValues cv = new ContentValues();
        cv.put("key", item.getKey());
        // Strings are Base64-encoded from the platform default charset; null or empty strings are
        // stored as an empty string, which findByKey leaves undecoded.
        cv.put("m_str", TextUtils.isEmpty(item.getStringValue())?"":
                Base64.encodeToString(item.getStringValue().getBytes(),Base64.DEFAULT));
        // ContentValues stores the boolean as integer 1 or 0, and findByKey reads back true only
        // for 1.
        cv.put("m_boolean", item.getBooleanValue());
        cv.put("m_int", item.getIntValue());
        cv.put("m_long",item.getLongValue());
        cv.put("m_float",item.getFloatValue());
        cv.put("data_type",item.getDataType().getCode());
        cv.put("m_date", item.getDateValue() != null ? dateFormat.format(item.getDateValue()) : null);

        try {
            return database.insert("t_global_data", null, cv);
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        }

    }

    /**
     * Overwrites every column of the row whose id the entry carries, and returns the number of
     * rows changed, 0 if the update throws, or -1 if id, key or type is missing.
     */
    private int updateItem(DataEntry item){
        if(item == null || TextUtils.isEmpty(item.getKey()) || item.getId() <= 0 ||item.getDataType()==null){
            return -1;
        }

        ContentValues cv = new ContentValues();
        cv.put("key", item.getKey());
        cv.put("m_str", TextUtils.isEmpty(item.getStringValue())?"":
                Base64.encodeToString(item.getStringValue().getBytes(),Base64.DEFAULT));
        cv.put("m_boolean", item.getBooleanValue());
        cv.put("m_int", item.getIntValue());
        cv.put("m_long",item.getLongValue());
        cv.put("m_float",item.getFloatValue());
        cv.put("data_type",item.getDataType().getCode() );
        cv.put("m_date", item.getDateValue() != null ? dateFormat.format(item.getDateValue()) : null);

        int updated = 0;
        try {
            updated = database.update("t_global_data", cv, "id= ? ", new String[]{String.valueOf(item.getId())});
        } catch (Exception e) {
            e.printStackTrace();
        }

        return updated;
    }

    /**
     * Returns the id of the first row the query yields for the key, or -1 when there is no row,
     * the id is not positive, or the query throws; this query has no ordering.
     */
    private long findIdByKey(DataEntry item){
        if(item == null||TextUtils.isEmpty(item.getKey())){
            return -1;
        }

        String sql = "select * from t_global_data where key=?";
        Cursor c = null;
        try {
            c = database.rawQuery(sql, new String[]{item.getKey()});
            if (c.moveToFirst()) {
                long index = c.getLong(c.getColumnIndex("id"));
                if (index > 0) {
                    return index;
                } else {
                    return -1;
                }
            }else{
                return -1;
            }
        } catch (Exception e) {
            e.printStackTrace();
            return -1;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }
    }

    /**
     * Upserts by key and returns the row id, or -1 on failure. Example: key "a" already stored at
     * id 7 makes findIdByKey return 7, the entry takes id 7, updateItem changes one row, and 7 is
     * returned; a new key goes straight to insertItem.
     */
    public long saveItem(DataEntry item){
        if(item == null||TextUtils.isEmpty(item.getKey())||item.getDataType()==null){
            return -1;
        }

        long id = findIdByKey(item);
        if(id <= 0){
            return insertItem(item);
        }else{
            // updateItem needs the id, so it is copied onto the caller's entry here.
            item.setId(id);
            if(updateItem(item) > 0){
                return id;
            }else{
                return -1;
            }
        }
    }

    /**
     * Deletes every row with the key and returns true only when at least one row was removed; a
     * delete that throws leaves number at -1, which gives false.
     */
    public boolean removeByKey(String key){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        long number = -1;
        try {
            number =  database.delete("t_global_data", "key = ?", new String[]{key});
        } catch (Exception e) {
            e.printStackTrace();
        }
        return number > 0;
    }

    public DataEntry findByKey(String key){

        if(TextUtils.isEmpty(key)){
            return null;
        }

        // Descending id order makes the newest row win if several rows share a key.
        String sql = "select * from t_global_data where key=? order by id desc";

        DataEntry item = null;
        Cursor c = null;
        try {
            c = database.rawQuery(sql, new String[]{key});
            if (c.moveToFirst()) {
                long id = c.getLong(c.getColumnIndex("id"));
                String db_key = c.getString(c.getColumnIndex("key"));
                String db_str = c.getString(c.getColumnIndex("m_str"));
                // Decodes the Base64 text with the platform default charset; null or empty values
                // pass through unchanged.
                db_str = TextUtils.isEmpty(db_str)?db_str:new String(Base64.decode(db_str.getBytes(),Base64.DEFAULT));
                int db_boolean = c.getInt(c.getColumnIndex("m_boolean"));
                int db_int = c.getInt(c.getColumnIndex("m_int"));
                String db_date = c.getString(c.getColumnIndex("m_date"));
                boolean _boolean = (db_boolean == 1);
                long db_long = c.getLong(c.getColumnIndex("m_long"));
                float db_float = c.getFloat(c.getColumnIndex("m_float"));
                int data_type = c.getInt(c.getColumnIndex("data_type"));
                DataType dataType = DataType.fromCode(data_type);
                Date _date = null;
                // A date that fails to parse stays null, and the other fields are still returned.
                try {
                    _date = (!TextUtils.isEmpty(db_date)) ? dateFormat.parse(db_date) : null;
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                item = new DataEntry();
                item.setId(id);
                item.setKey(db_key);
                item.setStringValue(db_str);
                item.setBooleanValue(_boolean);
                item.setIntValue(db_int);
                item.setDateValue(_date);
                item.setLongValue(db_long);
                item.setFloatValue(db_float);
                item.setDataType(dataType);

            }

            return item;
        } catch (Exception e) {
            e.printStackTrace();
            return item;
        } finally {
            if (c != null && !c.isClosed()) {
                c.close();
            }
        }

    }
}
