/*
 * Builds a channel object reflectively through its constructor that takes one Activity, then
 * configures it with params. Any exception is logged, including one caused by a null class from
 * getThirdClass. The method then returns null, or the already constructed but unconfigured object
 * if only configure threw.
 */
package org.cyritra.bloc.third;

import android.app.Activity;

import java.util.ArrayList;
import java.util.Map;

import org.cyritra.bloc.usercenter.util.SdkLogger;

public class ThirdFactory {

    public static ThirdChannelGroup createThird(Activity activity, ShareChannel channel, Map<String, Object> params, String value, Map<String, String> valueMap, String extraValue, String otherValue, Map<String, String> extraMap, ArrayList<Integer> arrayList) {
        BaseThird baseThird = null;
        try {
            baseThird = channel.getThirdClass().getConstructor(Activity.class).newInstance(activity);
            baseThird.configure(params);
        } catch (Exception ex) {
            SdkLogger.debug("ThirdFactory createThird exception " + ex.toString());
        }
        return baseThird;
    }

}
