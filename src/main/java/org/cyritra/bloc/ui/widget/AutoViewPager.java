/*
 * ViewPager whose height follows its first child: after the normal measure pass it measures child
 * 0 with the same specs and replaces the pager's height with the one measureHeight picks.
 */
package org.cyritra.bloc.ui.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import android.support.v4.view.ViewPager;

public class AutoViewPager extends ViewPager {
    public AutoViewPager(Context context) {
        super(context);
    }

    public AutoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    private int measureHeight(int measureSpec, View view) {
        int mode = MeasureSpec.getMode(measureSpec);
        int size = MeasureSpec.getSize(measureSpec);
        // In this first mode the spec size wins; with Integer.MIN_VALUE the child height is capped
        // at the spec size, e.g. child 300 and spec 200 give 200; any other mode uses the child
        // height, which is 0 with no child.
        if (mode == 1073741824) {
            return size;
        }
        int height = 0;
        if (view != null) {
            height = view.getMeasuredHeight();
        }
        if (mode == Integer.MIN_VALUE) {
            return Math.min(height, size);
        }
        return height;
    }

    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        View child = getChildAt(0);
        if (child != null) {
            child.measure(widthMeasureSpec, heightMeasureSpec);
        }
        setMeasuredDimension(getMeasuredWidth(), measureHeight(heightMeasureSpec, child));
    }
}
