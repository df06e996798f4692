/*
 * Applies a View visibility constant to the controller's progress bar. As a Runnable it can be
 * posted to the thread that owns the view.
 */
package org.cyritra.bloc.usercenter.general;

class ProgressVisibilityTask implements Runnable {

    final WebController controller;
    final int visibility;

    ProgressVisibilityTask(WebController controller, int visibility) {
        this.controller = controller;
        this.visibility = visibility;
    }

    @Override
    public void run() {
        controller.progressBar.setVisibility(visibility);
    }

}
