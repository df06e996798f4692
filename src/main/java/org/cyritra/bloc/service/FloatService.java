package org.cyritra.bloc.service;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;

import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.service.floatview.KfFloatView;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps the floating views shown over the game ("kefu", "window") and their last positions. A
 * plain per-process object, not an Android service: FloatBrowser asks it where the "window" float
 * sat so that the browser unfolds from there.
 */
public class FloatService {
    /**
     * The SharedPreferences file holds "<name>.x" and "<name>.y" for each float.
     */
    private static final String PREFS = "bloc.float.position";
    /**
     * There is one instance per process. The first activity passed in supplies the context.
     */
    private static FloatService instance;

    private final Context context;
    private final Map<String, Object> floats = new HashMap<>();

    private FloatService(Activity activity) {
        // Uses the application context so the singleton holds no activity.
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
        // A float counts as placed once its y is saved. savePosition always writes x and y
        // together.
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

    /**
     * Shows the named float ("kefu", "window") over the activity, unless the game forbids floats;
     * one already shown only reads its red dot again. A float shown on another activity moves to
     * this one. Unknown names are ignored.
     */
    public void showFloat(Activity activity, String name) {
        if (SdkConfig.forbidFloat || KfFloatView.moduleOf(name) == null) {
            return;
        }
        KfFloatView view = (KfFloatView) floats.get(name);
        // A view is added through its own activity's window manager, so a float on another
        // activity is rebuilt for this one.
        if (view != null && view.getActivity() != activity) {
            hideFloat(name);
            view = null;
        }
        if (view == null) {
            view = new KfFloatView(activity, name);
            floats.put(name, view);
            view.addToWindow();
        } else {
            // The float is already on screen, so only its message state can have changed.
            view.refreshRedDot();
        }
    }

    /** Removes the named float from the screen, if it is shown. */
    public void hideFloat(String name) {
        // The float is removed from the map first, so it counts as hidden even if the window
        // removal throws.
        KfFloatView view = (KfFloatView) floats.remove(name);
        if (view != null) {
            try {
                view.removeFromWindow();
            } catch (Exception e) {
                // its activity's window is already gone
                e.printStackTrace();
            }
        }
    }

    /** Keeps where the named float came to rest, for its next showing and FloatBrowser. */
    public void savePosition(String name, int x, int y) {
        // apply updates the in-memory values at once, so getPosition sees the new place right
        // away.
        context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).edit()
                .putInt(name + ".x", x).putInt(name + ".y", y).apply();
    }

    public static class FloatPosition {
        public int x;
        public int y;
    }
}
