/*
 * Gives the screen width and height in pixels, taken from the activity's display metrics.
 */
package org.cyritra.bloc.usercenter.util;

import android.app.Activity;
import android.util.DisplayMetrics;

public class ScreenUtils {

    public static int getScreenWidth(Activity activity) {
        return metrics(activity).widthPixels;
    }

    public static int getScreenHeight(Activity activity) {
        return metrics(activity).heightPixels;
    }

    /**
     * The metrics are read again on each call; none are cached here.
     */
    private static DisplayMetrics metrics(Activity activity) {
        return activity.getResources().getDisplayMetrics();
    }
}
