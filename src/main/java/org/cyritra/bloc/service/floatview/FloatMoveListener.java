/*
 * Drag callback that positions the float by the dragged view itself. Every move first reports
 * onDragStart, then updates the position only while the float is visible, and release reports
 * onDragEnd.
 */
package org.cyritra.bloc.service.floatview;

import android.view.View;

/**
 * 浮动会话框移动监听
 */
class FloatMoveListener implements FloatTouchListener.DragCallback {

    final BaseFloat floatView;

    FloatMoveListener(BaseFloat floatView) {
        this.floatView = floatView;
    }

    @Override
    public void onMove(View dragView, final int x, final int y) {
        floatView.onDragStart(dragView, x, y);
        if (!floatView.visible) {
            return;
        }
        floatView.updatePosition(dragView, x, y);
    }

    @Override
    public void onRelease(View releaseView, final int x, final int y) {
        floatView.onDragEnd(releaseView, x, y);
    }
}
