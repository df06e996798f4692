package org.cyritra.photo.activity;

/**
 * The selected video is within the limits: hand it to the caller.
 */
class VideoAcceptedRunnable implements Runnable {
    final DurationCheckRunnable check;

    VideoAcceptedRunnable(DurationCheckRunnable durationCheck) {
        check = durationCheck;
    }

    @Override
    public void run() {
        // Hands the selection back to the caller of ThumbSelectActivity.
        check.activity.returnResult();
    }
}
