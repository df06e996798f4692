package org.cyritra.photo.activity;

import android.widget.Toast;

/**
 * The selected video is too large or too long: say so and stay on the list.
 */
class VideoRejectedRunnable implements Runnable {
    final DurationCheckRunnable check;

    VideoRejectedRunnable(DurationCheckRunnable durationCheck) {
        check = durationCheck;
    }

    @Override
    public void run() {
        ThumbSelectActivity activity = check.activity;
        // Looked up by name in the app's resources, not through bloc R; a missing name gives 0 and
        // getString then throws.
        int tip = activity.getResources().getIdentifier("bloc_photo_video_limit", "string", activity.getPackageName());
        Toast.makeText(activity, activity.getString(tip), Toast.LENGTH_SHORT).show();
    }
}
