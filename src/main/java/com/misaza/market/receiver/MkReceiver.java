/*
 * Hands each received broadcast, with its context and intent unchanged, to AppsFlyer's
 * MultipleInstallBroadcastReceiver.
 */
package com.misaza.market.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appsflyer.MultipleInstallBroadcastReceiver;

public class MkReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        // A new delegate is created per broadcast, so no state carries between calls.
        MultipleInstallBroadcastReceiver  networkReceiver = new MultipleInstallBroadcastReceiver ();
        networkReceiver.onReceive(context, intent);
    }
}
