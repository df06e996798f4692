/*
 * Bridges voice-engine callbacks to the rest of the SDK through the shared SwSdkUtil. Volume
 * updates and a successful channel join are handed to small Runnable tasks, which are posted to
 * `sdkUtil.handler` only when a room listener is set. Errors are shown as a toast, and warnings
 * are passed to the base class only.
 */
package org.cyritra.bloc.utils;

import android.widget.Toast;

import io.agora.rtc.IRtcEngineEventHandler;

class AgoraEventHandler extends IRtcEngineEventHandler {

    final SwSdkUtil sdkUtil;

    AgoraEventHandler(SwSdkUtil util) {
        this.sdkUtil = util;
    }

    @Override
    public void onAudioVolumeIndication(IRtcEngineEventHandler.AudioVolumeInfo[] speakers, int totalVolume) {
        if (sdkUtil.roomListener != null) {
            sdkUtil.handler.post(new VolumeIndicationTask(AgoraEventHandler.this, speakers));
        }
    }

    @Override
    public void onError(final int err) {
        super.onError(err);
        // The toast is made on the main thread; the engine's callback thread has no looper.
        sdkUtil.handler.post(new Runnable() {
            @Override
            public void run() {
                Toast.makeText(SwSdkUtil.appContext, "onError："+err, Toast.LENGTH_SHORT).show();
            }
        });
    }

    @Override
    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
        super.onJoinChannelSuccess(channel, uid, elapsed);
        // The room and login flags are set before the listener check, so they are updated even
        // when no listener is registered.
        sdkUtil.roomId = channel;
        sdkUtil.isLogin = true;
        sdkUtil.playing = true;
        if (sdkUtil.roomListener != null) {
            sdkUtil.handler.post(new LoginSuccessTask(AgoraEventHandler.this));
        }
    }

    @Override
    public void onWarning(int warn) {
        super.onWarning(warn);
    }
}
