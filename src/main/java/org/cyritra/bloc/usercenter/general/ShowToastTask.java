package org.cyritra.bloc.usercenter.general;

import android.widget.Toast;

/**
 * Shows a short toast in the controller's activity; it must run on the UI thread.
 */
class ShowToastTask implements Runnable {

    final WebController controller;
    final String text;

    ShowToastTask(WebController c, String t) {
        controller = c;
        text = t;
    }

    @Override
    public void run() {
        Toast.makeText(controller.activity, text, Toast.LENGTH_SHORT).show();
    }
}
