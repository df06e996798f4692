package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

/**
 * State of the game's voice room, kept by AgoraEventHandler: the room joined, and the listener told
 * of the login and of who is talking (on the main thread).
 */
public class SwSdkUtil {
    public static Context appContext;

    /**
     * Bound to the main looper, so listener calls posted through it run on the UI thread.
     */
    final Handler handler = new Handler(Looper.getMainLooper());
    RoomListener roomListener;
    String roomId;
    boolean isLogin;
    boolean playing;

    public interface RoomListener {
        /** status 1: the user (uid, or "self") is talking */
        void talkStatus(int status, String uid);

        void loginVoiceSuccess();
    }
}
