/*
 * Runnable that, when run, hides the loading indicator of the AlreadyRelatedDialog it was built
 * with.
 */
package com.misaza.global.ui.dialog;

class AlreadyRelatedDismissTask implements Runnable {
    final AlreadyRelatedDialog dialog;

    AlreadyRelatedDismissTask(AlreadyRelatedDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideLoading();
    }
}
