/*
 * Records acceptance of the protocols in the private "protocols" preferences file under key
 * "protocolsTime". saveTime writes the value synchronously with commit; hasAccepted reports true
 * once any non-null value has been stored, whatever its content.
 */
package com.misaza.global.support;

import android.content.Context;
import android.content.SharedPreferences;

public class ProtocolStore {

    public static void saveTime(Context context, String time) {
        SharedPreferences preferences = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);

        SharedPreferences.Editor edit = preferences.edit();
        edit.putString("protocolsTime", time);
        edit.commit();
    }

    public static boolean hasAccepted(Context context) {
        SharedPreferences preferences = context.getSharedPreferences("protocols", Context.MODE_PRIVATE);
        String protocolsTime = preferences.getString("protocolsTime", null);
        // The stored time is never compared; only its presence counts.
        return protocolsTime != null;
    }
}
