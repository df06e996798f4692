/*
 * Listens for the contact broadcast action and passes its integer result to the controller's
 * callback. Broadcasts with any other action are ignored.
 */
package org.cyritra.bloc.usercenter.general;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

class ContactResultReceiver extends BroadcastReceiver {

    final WebController controller;

    ContactResultReceiver(WebController controller) {
        this.controller = controller;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        String action = intent.getAction();
        if (action.equals("org.cyritra.bloc.contact")) {
            // When the broadcast carries no result extra, the result is read as 1.
            int result = intent.getIntExtra("result", 1);
            controller.invokeCallback(result);
        }
    }

}
