/*
 * Blocks its thread for 3 seconds, then posts RelationTipShowTask to the tip dialog's
 * timerHandler. It has to run off the UI thread, and if it is interrupted nothing is posted.
 */
package com.misaza.global.ui.dialog;

class RelationTipDelayTask implements Runnable {
    final RelationTipDialog dialog;

    RelationTipDelayTask(RelationTipDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        try {
            Thread.sleep(3000);
            dialog.timerHandler.post(new RelationTipShowTask(this));
        } catch (InterruptedException e) {
            e.printStackTrace();
        }
    }
}
