package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.OnVoiceDictateListener;

/**
 * The game's listener for voice dictation results.
 */
public class VoiceDictateHolder {
    /**
     * Static and shared by all callers; null until the game sets a listener.
     */
    public static OnVoiceDictateListener listener;
}
