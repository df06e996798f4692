/*
 * Handler bound to the Looper of the thread that constructs it; a message with what 0 makes the
 * KfFloatView fade to its edge, and other codes do nothing.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Handler;
import android.os.Message;

class FloatMessageHandler extends Handler {

    final KfFloatView floatView;

    FloatMessageHandler(KfFloatView floatView) {
        super();
        this.floatView = floatView;
    }

    @Override
    public void handleMessage(Message msg) {
        super.handleMessage(msg);
        switch (msg.what) {
            case 0:
                floatView.fadeToEdge();
            default:
        }
    }
}
