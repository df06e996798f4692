/*
 * Runs on the handler thread. For each speaker whose volume is above 50 it reports `talkStatus(1,
 * id)`, using "self" for uid 0 and the decimal uid otherwise. Quieter speakers and a null array
 * produce no call.
 */
package org.cyritra.bloc.utils;

import io.agora.rtc.IRtcEngineEventHandler;

class VolumeIndicationTask implements Runnable {

    final AgoraEventHandler handler;
    final IRtcEngineEventHandler.AudioVolumeInfo[] infos;

    VolumeIndicationTask(AgoraEventHandler handler, IRtcEngineEventHandler.AudioVolumeInfo[] infos) {
        this.handler = handler;
        this.infos = infos;
    }

    @Override
    public void run() {
        if (infos == null)
            return;

        for (IRtcEngineEventHandler.AudioVolumeInfo ai : infos) {
            if (ai.volume > 50) {
                if (ai.uid == 0) {
                    handler.sdkUtil.roomListener.talkStatus(1, "self");
                } else {
                    String peerId = String.valueOf(ai.uid);
                    handler.sdkUtil.roomListener.talkStatus(1, peerId);
                }
            }
        }

    }

}
