package org.cyritra.bloc.interfaces;

import android.os.Bundle;

/**
 * Events of a voice dictation: recognizer set-up, speech start and end, errors and the recognized
 * text.
 */
public interface OnVoiceDictateListener {
    void onInitSuccess();

    void onInitFailed(String error);

    void onBeginOfSpeech();

    void onEndOfSpeech();

    /**
     * The code is DictateError.CANCEL when the user cancelled the dictation.
     */
    void onError(int code, String msg);

    void onEvent(int eventType, int arg1, int arg2, Bundle obj);

    void onVolumeChanged(int volume, byte[] data);

    void onResult(String result);
}
