/*
 * Initializes the activity's web view once the message queue it is added to goes idle. Returning
 * false removes the handler after this single run.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.MessageQueue;
import android.util.Log;

class UserCenterIdleHandler implements MessageQueue.IdleHandler {

    final UserCenterActivity activity;

    UserCenterIdleHandler(UserCenterActivity activity) {
        this.activity = activity;
    }

    @Override
    public boolean queueIdle() {
        Log.d("bloc", "UserCenterActivity queueIdle");
        activity.initWebView();
        return false;
    }

}
