/*
 * Runnable posted on the banner's handler that starts the slide-out by calling hideWindow.
 */
package com.misaza.global.ui.dialog;

class AutoLoginHideTask implements Runnable {
    final AutoLoginFloat window;

    AutoLoginHideTask(AutoLoginFloat window) {
        this.window = window;
    }

    @Override
    public void run() {
        window.hideWindow();
    }
}
