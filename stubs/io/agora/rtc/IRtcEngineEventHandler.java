// Stand-in for the Agora RTC SDK's IRtcEngineEventHandler (no registry here serves it): the
// engine's event callbacks as empty methods for a subclass to override, and the speaker volume
// record; only the members the project uses. Nothing in the project starts an engine.
package io.agora.rtc;

public abstract class IRtcEngineEventHandler {

    /** One speaker's volume in a volume indication; uid 0 is the local user. */
    public static class AudioVolumeInfo {
        public int uid;
        public int volume;
    }

    public void onAudioVolumeIndication(AudioVolumeInfo[] speakers, int totalVolume) {
    }

    public void onError(int err) {
    }

    public void onJoinChannelSuccess(String channel, int uid, int elapsed) {
    }

    public void onWarning(int warn) {
    }
}
