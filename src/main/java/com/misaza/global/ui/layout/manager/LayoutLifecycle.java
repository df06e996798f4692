/*
 * Callbacks that LayoutManager drives on each stacked layout: finish state, activity events, back
 * handling, suspension, and saving and restoring the progress dialog.
 */
package com.misaza.global.ui.layout.manager;

import android.content.Intent;

public interface LayoutLifecycle {
    void finish();

    boolean isFinished();

    void onActivityResult(int i, int i2, Intent intent);

    boolean onBackPressed();

    void onNewIntent(Intent intent);

    void onPrepare();

    void onSuspend();

    void restoreProgress();

    void saveProgressState();
}
