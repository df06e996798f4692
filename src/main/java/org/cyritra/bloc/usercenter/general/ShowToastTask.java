/*
 * Shows a short toast with the given text in the controller's activity. Wrapping it as a Runnable
 * lets it be posted to the main thread.
 */
package org.cyritra.bloc.usercenter.general;

import android.widget.Toast;

class ShowToastTask implements Runnable {

    final WebController controller;
    final String text;

    ShowToastTask(WebController controller, String text) {
        this.controller = controller;
        this.text = text;
    }

    @Override
    public void run() {
        Toast.makeText(controller.activity, text, Toast.LENGTH_SHORT).show();
    }
}
