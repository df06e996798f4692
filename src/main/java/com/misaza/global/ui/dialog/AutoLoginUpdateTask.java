/*
 * Repeating task that keeps the banner attached above the topmost SDK dialog. Every 500 ms it
 * reads DialogManager's current window for the activity. When that window differs from the last
 * one seen, it moves the banner onto that window's token.
 */
package com.misaza.global.ui.dialog;

import android.view.View;

import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.dialog.manger.DialogWindow;

class AutoLoginUpdateTask implements Runnable {
    final AutoLoginFloat window;

    AutoLoginUpdateTask(AutoLoginFloat window) {
        this.window = window;
    }

    @Override
    public void run() {
        try {
            DialogWindow dialog = DialogManager.getCurrentWindow(window.activity);
            try {
                if (window.currentDialog != dialog) {
                    window.currentDialog = dialog;
                    View token = null;
                    if (window.currentDialog != null) {
                        token = window.currentDialog.getRootView();
                    }
                    // With no dialog, or a dialog with no root view, the activity's decor view
                    // supplies the token.
                    if (token == null) {
                        token = window.activity.getWindow().getDecorView();
                    }
                    if (token != null) {
                        window.layoutParams.token = token.getWindowToken();
                    }
                    window.windowManager.updateViewLayout(window.rootView, window.layoutParams);
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
            // Rescheduled even when the layout update throws; the loop ends when hideWindow
            // removes this callback.
            window.handler.postDelayed(window.updateTask, 500);
        } catch (Exception e) {
        }
    }
}
