package org.cyritra.bloc.utils;

import android.content.Context;

import org.cyritra.bloc.R;

import java.lang.reflect.Field;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Map;
import java.util.Set;

/**
 * Maps a value of org.cyritra.bloc.R to its type and name and returns the id the app's resources
 * give that name (the app's R is generated apart from the given bloc R). Values shared by two
 * fields are left out and returned as they stand.
 */
public class ResUtils {
    private static Map<Integer, String[]> entries;
    private static final Map<Integer, Integer> resolved = new HashMap<Integer, Integer>();

    /**
     * Each id is looked up once and cached; the first call scans R by reflection. Synchronized
     * because both maps are shared static state.
     */
    public static synchronized int id(Context context, int id) {
        Integer known = resolved.get(id);
        if (known != null) {
            return known;
        }
        if (entries == null) {
            entries = scan();
        }
        String[] entry = entries.get(id);
        if (entry == null) {
            // Ids not found in bloc R, or shared by two fields, pass through unchanged.
            return id;
        }
        int real = context.getResources().getIdentifier(entry[1], entry[0], context.getPackageName());
        // getIdentifier gives 0 when the app has no resource of that type and name; that throws
        // here.
        if (real <= 0) {
            throw new RuntimeException("resource not found: " + entry[0] + "/" + entry[1]);
        }
        resolved.put(id, real);
        return real;
    }

    private static Map<Integer, String[]> scan() {
        Map<Integer, String[]> map = new HashMap<Integer, String[]>();
        Set<Integer> shared = new HashSet<Integer>();
        // Each nested class of R gives the type name; only int fields are read, so int[] fields
        // are skipped.
        for (Class<?> type : R.class.getClasses()) {
            for (Field field : type.getDeclaredFields()) {
                if (field.getType() != int.class) {
                    continue;
                }
                try {
                    field.setAccessible(true);
                    int value = field.getInt(null);
                    // A value seen twice can't map back to a single name, so it is marked here and
                    // removed below.
                    if (map.put(value, new String[]{type.getSimpleName(), field.getName()}) != null) {
                        shared.add(value);
                    }
                } catch (IllegalAccessException e) {
                    e.printStackTrace();
                }
            }
        }
        for (Integer value : shared) {
            map.remove(value);
        }
        return map;
    }
}
