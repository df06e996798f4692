/*
 * Loads the builder's text into the controller's WebView as a URL. The text is read when the task
 * runs, not when the task is created.
 */
package org.cyritra.bloc.usercenter.general;

class LoadUrlTask implements Runnable {

    final WebController controller;
    final StringBuilder builder;

    LoadUrlTask(WebController controller, StringBuilder builder) {
        this.controller = controller;
        this.builder = builder;
    }

    @Override
    public void run() {
        controller.webView.loadUrl(builder.toString());
    }
}
