package org.cyritra.bloc.service.floatview;

import android.os.CountDownTimer;

/**
 * The dictation's recording countdown: each tick moves the progress bar one step and shows the
 * seconds left; when it runs out the recording ends as if "finish" was tapped.
 */
class DictateCountDownTimer extends CountDownTimer {

    final VoiceDictateFloatView floatView;

    DictateCountDownTimer(VoiceDictateFloatView floatView, long millisInFuture, long countDownInterval) {
        super(millisInFuture, countDownInterval);
        this.floatView = floatView;
    }

    @Override
    public void onTick(long millisUntilFinished) {
        floatView.progressValue++;
        if (floatView.progressBar != null) {
            floatView.progressBar.setProgress(floatView.progressValue);
        }
        if (floatView.timeText != null) {
            // Rounds the seconds left up, so 2001 ms shows 3". The label never reads 0 while time
            // remains.
            floatView.timeText.setText((millisUntilFinished + 999) / 1000 + "\"");
        }
    }

    @Override
    public void onFinish() {
        // The float may have closed while the timer ran; in that case nothing is touched.
        if (!floatView.isVisible()) {
            return;
        }
        floatView.resetTimer();
        floatView.setConvertingState();
    }
}
