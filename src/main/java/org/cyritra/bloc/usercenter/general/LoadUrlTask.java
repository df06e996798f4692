package org.cyritra.bloc.usercenter.general;

/**
 * Loads the URL built in the builder, reading it only when the task runs.
 */
class LoadUrlTask implements Runnable {

    final WebController controller;
    final StringBuilder builder;

    LoadUrlTask(WebController c, StringBuilder b) {
        controller = c;
        builder = b;
    }

    @Override
    public void run() {
        controller.webView.loadUrl(builder.toString());
    }
}
