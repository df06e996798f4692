/*
 * Stores values in the private HGSDK SharedPreferences file and, for g-prefixed entries, in
 * mirrored files on external storage; both are encrypted with DesCrypto using the entry key as the
 * key. putValue writes both copies, and getValue reads the preference first and falls back to the
 * file. putEncrypted and getEncrypted handle the preference side, and writeFile and readFile the
 * file side. getAllWithPrefix and removePref work on raw keys, as the order cache uses them.
 */
package com.misaza.global.support;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;

import com.misaza.global.api.storage.StoragePaths;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.util.HashMap;
import java.util.Map;

public class SpUtil {
    /**
     * Relative to the external storage root, since writeFile and readFile resolve dir against it.
     */
    private final static String sharedPrefDir = "/" + StoragePaths.rootDir + "/data/sharedpref";

    public static SharedPreferences getPrefs(Context context) {
        return context.getSharedPreferences("HGSDK", Context.MODE_PRIVATE);
    }

    /**
     * Uses the file copy when AgreementText.isBlankString rejects the preference value, which
     * getEncrypted leaves null if it is missing or undecryptable.
     */
    public static String getValue(Context context, String key){
        String gKey = "g" + key;
        String value = getEncrypted(context, gKey);
        if(!AgreementText.isBlankString(value)) {
            return value;
        }
        return readFileStore(context,gKey);
    }

    /**
     * Both stores get the same g-prefixed key that getValue rebuilds; both write results are
     * ignored.
     */
    public static void putValue(Context context, String key, String value) {
        String gKey = "g" + key;
        putEncrypted(context, gKey, value);
        saveToFileStore(context, gKey, value);
    }

    /**
     * Writes content, encrypted with fileName as key, into dir under external storage, in a file
     * named by DesCrypto.md5 of fileName. Returns false when storage is unmounted, the directory
     * cannot be made or writing fails.
     */
    public static synchronized boolean writeFile(Context context, String dir, String fileName, String content){
        boolean success = false;
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            File cacheFile = new File(Environment.getExternalStorageDirectory(), dir);

            // Fails when a plain file on the directory path cannot be deleted or a missing
            // directory cannot be created; the empty branch leaves success false.
            if ((cacheFile.isFile() && !cacheFile.delete()) || ((!cacheFile.exists() || cacheFile.isFile()) && !cacheFile.mkdirs())) {
            }else {
                File cacheFile2 = new File(cacheFile, DesCrypto.md5(fileName.getBytes()));

                // The old file is removed before writing, so null content acts as a delete and
                // returns true.
                if (cacheFile2.exists()) {
                    cacheFile2.delete();
                }

                if(content == null){
                    return true;
                }

                try {
                    FileOutputStream fout = new FileOutputStream(cacheFile2);
                    byte[] bytes = DesCrypto.encrypt(content, fileName).getBytes();

                    fout.write(bytes);
                    fout.close();
                    success = true;
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }

        return success;
    }

    /**
     * commit writes synchronously and returns its result; exceptions give false.
     */
    public static synchronized boolean putInt(Context context, String key, int value){
        try {
            return getPrefs(context)
                    .edit()
                    .putInt(key, value)
                    .commit();
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Returns defVal on any exception, including one thrown because the key holds a value of
     * another type.
     */
    public static synchronized int getInt(Context context, String key, int defVal){
        try{
            return getPrefs(context).getInt(key, defVal);
        }catch (Exception e){
            e.printStackTrace();
        }
        return defVal;
    }

    /**
     * Stores an encrypted empty string rather than removing the entry, so both copies still exist
     * afterwards; also sets the ispay and isPoint int entries to 0.
     */
    public static void clearKeys(Context context, String key) {
        String gKey = "g" + key;
        putEncrypted(context, gKey, "");
        saveToFileStore(context, gKey, "");
        putInt(context, "ispay", 0);
        putInt(context, "isPoint", 0);
    }

    /**
     * A null value removes the key if present and returns false if it was absent; otherwise the
     * value is encrypted with the key itself as the cipher key.
     */
    public static synchronized boolean putEncrypted(Context context, String key, String value){
        try {
            SharedPreferences prefs = getPrefs(context);
            boolean result = false;
            if( value != null){
                result = prefs.edit()
                        .putString(key, DesCrypto.encrypt(value, key))
                        .commit();
            }else if(prefs.contains(key)){
                result = prefs.edit()
                        .remove(key)
                        .commit();
            }
            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    /**
     * Null when the key is absent, the checksum fails or an exception occurs.
     */
    public static synchronized String getEncrypted(Context context, String key){
        try{
            SharedPreferences prefs = getPrefs(context);
            String src = prefs.getString(key,null);
            return src == null ? null : DesCrypto.decrypt(src, key);
        }catch (Exception e){
            e.printStackTrace();
        }
        return null;
    }

    public static boolean saveToFileStore(Context context, String key, String value){
        return writeFile(context, sharedPrefDir, key, value);
    }

    /**
     * Reads only readable files under 2 * 1024 * 1024 = 2097152 bytes; a short read is trimmed to
     * the bytes actually read.
     */
    public static synchronized String readFile(Context context, String dir, String fileName){
        String json = null;

        File dirF = new File(Environment.getExternalStorageDirectory(), dir);
        File sharedPref = new File(dirF, DesCrypto.md5(fileName.getBytes()));
        if(sharedPref.exists() && sharedPref.isFile() && sharedPref.canRead() && sharedPref.length() < 2*1024*1024){
            try {
                byte[] rawBytes = new byte[(int) sharedPref.length()];
                FileInputStream fin = new FileInputStream(sharedPref);

                int f = fin.read(rawBytes, 0, rawBytes.length);

                if(f != rawBytes.length){
                    byte[] d = new byte[f];

                    System.arraycopy(rawBytes, 0, d, 0, f);
                    rawBytes = d;
                }

                String jsonEncrypted = new String(rawBytes);

                // decrypt returns null on a checksum mismatch, which makes new String throw; the
                // catch then leaves json null.
                json = new String(DesCrypto.decrypt(jsonEncrypted, fileName));
                fin.close();
            }catch(Exception e){
                e.printStackTrace();
            }
        }

        return json;
    }

    /**
     * Removes the raw key without the g prefix, unlike putValue and clearKeys; returns false on
     * failure.
     */
    public static synchronized boolean removePref(Context context, String key){
        try {
            SharedPreferences prefs = getPrefs(context);
            boolean result = prefs.edit()
                    .remove(key)
                    .commit();

            return result;
        }catch(Exception e){
            e.printStackTrace();
        }
        return false;
    }

    public static String readFileStore(Context context, String key){
        return readFile(context, sharedPrefDir, key);
    }

    /**
     * A null or empty prefix returns every preference unfiltered; otherwise a new map holds only
     * the keys that start with prefix.
     */
    public static Map<String, ?> getAllWithPrefix(Context context, String prefix) {
        SharedPreferences sp = getPrefs(context);
        Map<String,?> map = sp.getAll();
        if(prefix != null && prefix.length() >= 1) {
            HashMap<String, Object> map2 = new HashMap<String, Object>();
            for(String key: map.keySet()){
                if(key.startsWith(prefix)){
                    map2.put(key, map.get(key));
                }
            }
            map = map2;
        }
        return map;
    }
}
