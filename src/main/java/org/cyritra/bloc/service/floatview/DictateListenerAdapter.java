/*
 * Turns dictation engine callbacks into state changes on a VoiceDictateFloatView, and forwards
 * most of them to the static VoiceDictateHolder.listener, which is checked for null on each call.
 * Speech start shows the recording layout, and speech end stops the timer and moves to converting.
 * An error either closes the panel, for a cancel, or shows retry. A result fills the text and
 * offers send, or closes the panel when it is empty.
 */
package org.cyritra.bloc.service.floatview;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;

import org.cyritra.bloc.interfaces.OnVoiceDictateListener;
import org.cyritra.bloc.speech.error.DictateError;
import org.cyritra.bloc.utils.VoiceDictateHolder;

class DictateListenerAdapter implements OnVoiceDictateListener {

    final VoiceDictateFloatView floatView;

    DictateListenerAdapter(VoiceDictateFloatView floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onInitSuccess() {
        Log.d("Bloc.VoiceFloatView", "onInitSuccess");
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onInitSuccess();
        }
    }

    @Override
    public void onInitFailed(String error) {
        Log.d("Bloc.VoiceFloatView", "onInitFailed:" + error);
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onInitFailed(error);
        }
    }

    @Override
    public void onBeginOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onBeginOfSpeech");
        floatView.setLayoutVisibility(View.VISIBLE, View.GONE, View.GONE);
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onBeginOfSpeech();
        }
    }

    @Override
    public void onEndOfSpeech() {
        Log.d("Bloc.VoiceFloatView", "onEndOfSpeech");
        // setConvertingState does nothing when the right button already reads the retry label, so
        // an earlier error stays on screen.
        floatView.resetTimer();// 在秒转时停止
        floatView.setConvertingState();
        if (VoiceDictateHolder.listener != null) {
            VoiceDictateHolder.listener.onEndOfSpeech();
        }
    }

    @Override
    public void onError(int code, String msg) {
        Log.d("Bloc.VoiceFloatView", "onError errorCode:" + code + ",errorMsg:" + msg);
        // A cancel closes the panel and is not forwarded to the holder listener.
        if (code == DictateError.CANCEL) {
            floatView.removeFromWindow();
        } else {
            // The engine message is shown for this retry only. The default is restored afterwards,
            // so a retry started from the send button shows the default text. If retry is already
            // showing, setRetryState returns early and this message is not displayed.
            floatView.errorMessage = msg;
            floatView.setRetryState();
            floatView.errorMessage = "转换失败，请重试";

            if (VoiceDictateHolder.listener != null) {
                VoiceDictateHolder.listener.onError(code, msg);
            }
        }
    }

    @Override
    public void onEvent(int eventType, int arg1, int arg2, Bundle obj) {

    }

    @Override
    public void onVolumeChanged(int volume, byte[] data) {
    }

    @Override
    public void onResult(String result) {
        Log.d("Bloc.VoiceFloatView", "onResult:" + result);
        floatView.progressValue = 0;// 重置进度 0
        // The result is not forwarded here; it reaches the holder listener only when the user
        // presses send.
        if (!TextUtils.isEmpty(result)) {
            floatView.contentText.setText(result);// 自动识别到的文本
            floatView.setSendState();
        } else {
            floatView.removeFromWindow();
        }
    }
}
