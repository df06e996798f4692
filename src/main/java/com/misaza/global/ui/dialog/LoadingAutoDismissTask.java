package com.misaza.global.ui.dialog;

import android.widget.RadioButton;

/**
 * The loading dialog's dots: every 500 ms the next RadioButton of its group is checked, in a loop,
 * while the dialog shows. dismiss() removes the task.
 */
class LoadingAutoDismissTask implements Runnable {
    final LoadingDialog dialog;

    LoadingAutoDismissTask(LoadingDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void run() {
        // The loop ends here: no repost once the dialog hides or has no options.
        if (!dialog.isShowing() || dialog.optionCount == 0) {
            return;
        }
        // Wraps around: with 3 options, index 2 steps to 0.
        dialog.selectedIndex = (dialog.selectedIndex + 1) % dialog.optionCount;
        if (dialog.optionGroup.getChildAt(dialog.selectedIndex) instanceof RadioButton) {
            ((RadioButton) dialog.optionGroup.getChildAt(dialog.selectedIndex)).setChecked(true);
        }
        dialog.handler.postDelayed(this, 500);
    }
}
