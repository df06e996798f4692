/*
 * Forwards every global layout pass of the observed view tree to the keyboard listener, which
 * resizes the content only when the visible height changes.
 */
package org.cyritra.bloc.usercenter.general;

import android.view.ViewTreeObserver;

class KeyBoardLayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {

    final KeyBoardListener keyBoardListener;

    KeyBoardLayoutListener(KeyBoardListener keyBoardListener) {
        this.keyBoardListener = keyBoardListener;
    }

    @Override
    public void onGlobalLayout() {
        keyBoardListener.adjustLayout();
    }
}
