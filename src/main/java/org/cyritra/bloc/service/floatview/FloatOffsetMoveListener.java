/*
 * Drag callback for a child handle of the float: it shifts offsets measured for the dragged child
 * so that they position the float's root view instead.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

class FloatOffsetMoveListener implements FloatTouchListener.DragCallback {

    final BaseFloat floatView;

    FloatOffsetMoveListener(BaseFloat floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onMove(View dragView, int offsetX, int offsetY) {
        floatView.onDragStart(dragView, offsetX, offsetY);
        if (!floatView.visible) {
            return;
        }
        int[] dragPos = new int[2];
        dragView.getLocationOnScreen(dragPos);
        int[] floatPos = new int[2];
        floatView.view.getLocationOnScreen(floatPos);
        // Adds the on-screen gap between root and child; for example, child at (100,300), root at
        // (80,250) and offset (200,400) give (180,350).
        int x = offsetX + (floatPos[0] - dragPos[0]);
        int y = offsetY + (floatPos[1] - dragPos[1]);
        floatView.updatePosition(floatView.view, x, y);
    }

    @Override
    public void onRelease(View releaseView, int x, int y) {
        floatView.onDragEnd(releaseView, x, y);
    }
}
