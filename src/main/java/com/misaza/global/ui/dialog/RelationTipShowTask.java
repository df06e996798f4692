package com.misaza.global.ui.dialog;

import com.misaza.global.ui.dialog.manger.DialogManager;

/**
 * Posted by the delay task once the wait ends; closes the current dialog of the tip's activity,
 * unless the user already closed the tip.
 */
class RelationTipShowTask implements Runnable {
    final RelationTipDelayTask parentTask;

    RelationTipShowTask(RelationTipDelayTask parentTask) {
        this.parentTask = parentTask;
    }

    @Override
    public void run() {
        if (!parentTask.dialog.closedByUser) {
            DialogManager.dismiss(parentTask.dialog.activity);
        }
    }
}
