package org.cyritra.bloc.usercenter.general;

/**
 * Sets the progress bar visibility; meant to be posted to the UI thread.
 */
class SetViewVisibilityTask implements Runnable {

    final WebController controller;
    final int visibility;

    SetViewVisibilityTask(WebController c, int v) {
        controller = c;
        visibility = v;
    }

    @Override
    public void run() {
        controller.progressBar.setVisibility(visibility);
    }

}
