package org.cyritra.bloc.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the floating views shown over the game ("kefu", "window") and their last positions. A
 * plain per-process object, not an Android service: FloatBrowser asks it where the "window" float
 * sat so that the browser unfolds from there.
 */
public class FloatService {
    private static final String PREFS = "bloc.float.position";
    private static FloatService instance;

    private final Context context;
    private final Map<String, Object> floats = new HashMap<>();

    private FloatService(Activity activity) {
        context = activity.getApplicationContext();
    }

    public static synchronized FloatService getOrCreate(Activity activity) {
        if (instance == null) {
            instance = new FloatService(activity);
        }
        return instance;
    }

    /** The saved position of the named float, or null if it was never placed. */
    public FloatPosition getPosition(String name) {
        SharedPreferences prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        if (!prefs.contains(name + ".y")) {
            return null;
        }
        FloatPosition position = new FloatPosition();
        position.x = prefs.getInt(name + ".x", 0);
        position.y = prefs.getInt(name + ".y", 0);
        return position;
    }

    /** The named float if it is shown, else null. */
    public Object getFloat(String name) {
        return floats.get(name);
    }

    public static class FloatPosition {
        public int x;
        public int y;
    }
}
