/*
 * Widens a view's touch target once it runs: reads the view's hit rect, grows each side by the
 * given pixels and installs a TouchDelegate on the parent.
 */
package org.cyritra.bloc.usercenter.util;

import android.graphics.Rect;
import android.view.TouchDelegate;
import android.view.View;

/** 扩大一个指定的View的touch区域，需要注意的是，parentView应当准确的设置touch延伸区域 */
final class TouchAreaRunnable implements Runnable{
	
	final View view;
	final int top;
	final int bottom;
	final int left;
	final int right;
	
	TouchAreaRunnable(View view, int top, int bottom, int left, int right){
		this.view = view;
		this.top = top;
		this.bottom = bottom;
		this.left = left;
		this.right = right;
	}

	@Override
	public void run() {
		Rect bounds = new Rect();
		// Enables the view before widening it.
		view.setEnabled(true);
		view.getHitRect(bounds);
		
		// Top and left shrink the coordinates while bottom and right grow them, so positive values
		// always enlarge the rect.
		bounds.top -= top;
		bounds.bottom += bottom;
		bounds.left -= left;
		bounds.right += right;
		
		TouchDelegate touchDelegate = new TouchDelegate(bounds, view);
		// If the parent is not a View, no delegate is set.
		if (View.class.isInstance(view.getParent())) {
			final View hostView = ((View) view.getParent());
			hostView.setTouchDelegate(touchDelegate);
		}
	}
}
