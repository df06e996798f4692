/*
 * Runs off the main thread to test the activity's selected video against a size and duration
 * limit. It then posts an accept or reject runnable through the activity's handler, so the outcome
 * runs on that handler's thread.
 */
package org.cyritra.photo.activity;

import android.os.Handler;

import java.io.File;

import org.cyritra.bloc.usercenter.util.AppUtils;

class DurationCheckRunnable implements Runnable {
    final ThumbSelectActivity activity;

    DurationCheckRunnable(ThumbSelectActivity selectActivity) {
        activity = selectActivity;
    }

    @Override
    public void run() {
        Handler handler;
        Runnable runnable;
        // accept only a file size value of at most 100 and a duration of at most 600000
        if (!(AppUtils.fileSizeMb(new File(activity.selectedVideo.getFilePath())).intValue() > 100.0)
                && activity.selectedVideo.getDuration() <= 600000) {
            // intValue truncates the size before the comparison, so a file of 100.9 becomes 100
            // and still passes.
            handler = activity.handler;
            runnable = new VideoAcceptedRunnable(this);
        } else {
            handler = activity.handler;
            runnable = new VideoRejectedRunnable(this);
        }
        handler.post(runnable);
    }
}
