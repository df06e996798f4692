/*
 * Runs on the handler thread after a channel join and tells the room listener that the voice login
 * succeeded.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.usercenter.util.FloatBrowser;

class LoginSuccessTask implements Runnable {

    final AgoraEventHandler handler;

    LoginSuccessTask(AgoraEventHandler handler) {
        this.handler = handler;
    }

    @Override
    public void run() {
        FloatBrowser.isShowing();
        handler.sdkUtil.roomListener.loginVoiceSuccess();
    }

}
