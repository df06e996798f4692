/*
 * Asks the controller's listener, reached through the bridge, to reload. Nothing happens when no
 * listener is set.
 */
package org.cyritra.bloc.usercenter.general;

class ReloadRequestTask implements Runnable {

    final WebController.JsBridge bridge;

    ReloadRequestTask(WebController.JsBridge bridge) {
        this.bridge = bridge;
    }

    @Override
    public void run() {
        if (bridge.controller.listener != null) {
            bridge.controller.listener.onReloadRequest();
        }
    }
}
