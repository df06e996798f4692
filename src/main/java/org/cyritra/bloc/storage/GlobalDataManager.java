package org.cyritra.bloc.storage;

import android.content.Context;
import android.text.TextUtils;

import java.util.HashMap;

/*
* 全局数据存储管理类
*
*/
public class GlobalDataManager {

    private static GlobalDataManager instance;

    private GlobalDataStore store;

    private Editor editor;

    private GlobalDataManager(Context context){
        // store is always null in the constructor, so a store is always created.
        if (store == null || store.isInitialized()) {
            store = new GlobalDataStore(context);
        }
    }

    /**
     * Holds the application context, not the caller's, so the singleton doesn't pin an Activity.
     * Not synchronized: concurrent first calls may build two instances.
     */
    public static GlobalDataManager getInstance(Context app) {
        if(app == null){
            return null;
        }

        if (instance == null) {
            instance = new GlobalDataManager(app.getApplicationContext());
        }
        return instance;
    }

    /**
     * The -1 and null defaults mark fields unused by the entry's type; callers must set dataType,
     * or saveItem rejects the entry.
     */
    private DataEntry createEmptyItem(){
        DataEntry empty = new DataEntry();
        empty.setStringValue(null);
        empty.setBooleanValue(false);
        empty.setDateValue(null);
        empty.setIntValue(-1);
        empty.setLongValue(-1L);
        empty.setFloatValue((float)-1);
        empty.setDataType(null);
        return empty;
    }


    public long getLong(String key, long defValue){
        if(TextUtils.isEmpty(key)){
            return defValue;
        }
        DataEntry item = store.findByKey(key);
        if(item!=null){
            // A value saved under another type is treated as absent, so defValue is returned.
            if(item.getDataType()!=DataType.LONG){
                return defValue;
            }
            return item.getLongValue();
        }
        return defValue;
    }

    /**
     * Returns the Editor for these values, with any pending changes cleared.
     * <p>
     * <p>Note that you <em>must</em> call {@link Editor#commit} to have any
     * changes you perform in the Editor actually written to storage.
     *
     * @return Returns the shared {@link Editor} instance.
     */
    public Editor edit() {
        if (null == editor) {
            editor = new Editor();
        }
        // One Editor is shared, so edit() drops changes another caller left uncommitted.
        editor.clear();
        return editor;
    }

    /**
     * Remove the pair for the specified key(id) from the t_global_data table.
     */
    public boolean remove(String id) {
        return !TextUtils.isEmpty(id) && store.removeByKey(id);
    }

    public boolean saveString(String key,String value){
        if(TextUtils.isEmpty(key)){
            return false;
        }
        // Empty strings are refused, so a key cannot be set to "" this way; remove it instead.
        if(TextUtils.isEmpty(value)){
            return false;
        }
        DataEntry item = createEmptyItem();
        item.setKey(key);
        item.setStringValue(value);
        item.setDataType(DataType.STRING);
        return store.saveItem(item) > 0;
    }

    public String getString(String key, String defValue){
        if(TextUtils.isEmpty(key)){
            return defValue;
        }
        DataEntry item = store.findByKey(key);
        if(item!=null){
            if(item.getDataType()!=DataType.STRING){
                return defValue;
            }
            return item.getStringValue();
        }
        return defValue;
    }

    public class Editor {

        private HashMap<String,DataEntry> pending;

        public Editor(){
            if(pending==null){
                pending = new HashMap<>();
            }else{
                pending.clear();
            }
        }

        /**
         * Set a long value in the editor, to be written back once
         * {@link #commit} is called.
         *
         * @param key   The name of the value to modify.
         * @param value The new value.
         * @return Returns a reference to the same Editor object, so you can
         * chain put calls together.
         * @see #commit
         */
        public Editor putLong(String key, long value) {

            if(TextUtils.isEmpty(key)){
                return this;
            }

            DataEntry item = createEmptyItem();
            item.setKey(key);
            item.setLongValue(value);
            item.setDataType(DataType.LONG);
            // A later put for the same key replaces the earlier pending entry.
            pending.put(key,item);
            return this;
        }

        public Editor putString(String key, String value){
            if(TextUtils.isEmpty(key)){
                return this;
            }

            // Empty values are silently ignored, matching saveString.
            if(TextUtils.isEmpty(value)){
                return this;
            }

            DataEntry item = createEmptyItem();
            item.setKey(key);
            item.setStringValue(value);
            item.setDataType(DataType.STRING);
            pending.put(key,item);

            return this;
        }

        /**
         * Entries are saved one by one with no transaction, so a failure leaves earlier saves in
         * place; HashMap order decides which entry sets the result.
         */
        public boolean commit(){
            boolean flag = false;
            GlobalDataStore _store = GlobalDataManager.this.store;
            for(DataEntry entry:pending.values()){
                if(entry!=null){
                    // the result reflects the last saved entry: a failure resets it, a later success sets it again
                    long ret = _store.saveItem(entry);
                    flag = ret > 0;
                }
            }
            // Pending changes are dropped even when saves failed.
            pending.clear();
            return flag;
        }

        public void clear(){
            if(pending!=null){
                pending.clear();
            }
        }
    }

}
