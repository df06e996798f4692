/*
 * Runnable that hides the RelationDialog's loading indicator when run.
 */
package com.misaza.global.ui.dialog;

class RelationDialogTask implements Runnable {
    final RelationDialog dialog;

    RelationDialogTask(RelationDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        dialog.hideLoading();
    }
}
