package org.cyritra.bloc.usercenter.general;

/**
 * Asks the controller's listener to reload; does nothing if no listener is set.
 */
class WebDismissTask implements Runnable {

    final WebController.JsBridge bridge;

    WebDismissTask(WebController.JsBridge b) {
        bridge = b;
    }

    @Override
    public void run() {
        if (bridge.controller.listener != null) {
            bridge.controller.listener.onReloadRequest();
        }
    }
}
