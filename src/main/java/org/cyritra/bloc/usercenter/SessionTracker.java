/*
 * Adds up shown time in duration. resumedAt holds the start time of the stretch now running, or 0
 * while paused, and pause folds that stretch into duration. Timing starts in the constructor. stop
 * pauses, then sends the total in whole seconds from a new thread.
 */
package org.cyritra.bloc.usercenter;

import android.app.Activity;
import android.content.Context;

import org.cyritra.bloc.utils.ApiClient;

/**
 * Times how long a page module is shown (paused time left out) and reports it on stop
 * (RECORD_MODEL_DURATION).
 */
public class SessionTracker {
    private final Context context;
    private final int type;
    private final String token;
    private final String module;
    private long duration;
    private long resumedAt;

    private SessionTracker(Activity activity, int type, String token, String module) {
        this.context = activity.getApplicationContext();
        this.type = type;
        this.token = token;
        this.module = module;
        this.resumedAt = System.currentTimeMillis();
    }

    public static SessionTracker start(Activity activity, int type, String token, String module) {
        return new SessionTracker(activity, type, token, module);
    }

    public synchronized void pause() {
        // Zero marks the paused state, so a second pause in a row adds nothing.
        if (resumedAt > 0) {
            duration += System.currentTimeMillis() - resumedAt;
            resumedAt = 0;
        }
    }

    public synchronized void resume() {
        if (resumedAt == 0) {
            resumedAt = System.currentTimeMillis();
        }
    }

    /** Reports the shown time in seconds on a background thread. */
    public void stop() {
        pause();
        // Integer division drops the remainder: 2,999 ms is reported as 2 seconds.
        final long seconds = duration / 1000;
        new Thread(new Runnable() {
            @Override
            public void run() {
                new ApiClient(context).recordModelDuration(token, type, seconds, module);
            }
        }).start();
    }
}
