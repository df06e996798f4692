package com.misaza.global.ui.dialog.manger;

import android.view.View;

/**
 * A dialog window as DialogManager hands it out: the float over the dialogs takes its window token
 * from the root view.
 */
public interface DialogWindow {
    /**
     * The view must be attached while the float is shown, or it has no window token to lend.
     */
    View getRootView();
}
