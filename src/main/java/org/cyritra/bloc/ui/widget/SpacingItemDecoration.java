/*
 * Adds spacing around RecyclerView items and, when a non-zero colour is given, paints it.
 * getItemOffsets gives each item a top gap of the full spacing and side gaps chosen by whether its
 * adapter position is even or odd. onDraw then fills a strip of that width below and a strip to
 * the right of every visible child.
 */
package org.cyritra.bloc.ui.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.view.View;

import android.support.v7.widget.RecyclerView;

/**
 * 分类: Bloc
 * 功能: RecyclerView间隔
 */
public class SpacingItemDecoration extends RecyclerView.ItemDecoration {
    /**
     * Gap size in pixels, used for the offsets and for the width of each painted strip.
     */
    private int spacing = 0;
    private Paint paint;
    /**
     * Scratch value that only holds the position from the latest getItemOffsets call.
     */
    private int position;

    private Drawable divider;

    public SpacingItemDecoration(int spacing,int color) {
        this.spacing = spacing;
        // A colour of 0 leaves paint null, so onDraw paints nothing and only the offsets take
        // effect.
        if(color ==0){
            return;
        }
        paint = new Paint(Paint.ANTI_ALIAS_FLAG);
        paint.setColor(color);
        paint.setStyle(Paint.Style.FILL);
    }

    private void drawVertical(Canvas parent, RecyclerView child) {
        final int left = child.getPaddingLeft();
        final int right = child.getMeasuredWidth() - child.getPaddingRight();
        final int childCount = child.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = child.getChildAt(i);
            final RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) view.getLayoutParams();
            // The strip starts just below the child's bottom margin, is spacing pixels tall and
            // spans the parent's width inside its padding.
            final int top = view.getBottom() + params.bottomMargin;
            final int bottom = top + spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(parent);
            }
            if(paint !=null){
                 parent.drawRect(left,top,right,bottom,paint);
            }
        }
    }

    private void drawHorizontal(Canvas parent, RecyclerView child) {
        final int top = child.getPaddingTop();
        final int bottom = child.getMeasuredHeight() - child.getPaddingBottom();

        final int childCount = child.getChildCount();
        for (int i = 0; i < childCount; i++) {
            final View view = child.getChildAt(i);
            final RecyclerView.LayoutParams param = (RecyclerView.LayoutParams) view.getLayoutParams();
            // Same idea turned sideways: the strip starts past the child's right margin, is
            // spacing pixels wide and spans the padded height.
            final int left = view.getRight() + param.rightMargin;
            final int right = left + spacing;
            if (divider != null) {
                divider.setBounds(left, top, right, bottom);
                divider.draw(parent);
            }
            if(paint !=null){
                parent.drawRect(left,top,right,bottom,paint);
            }
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        outRect.top = spacing;

        position = parent.getChildAdapterPosition(view);
        // With spacing 10, an even position gets left 10 and right 5, and an odd one gets left 5
        // and right 5. NO_POSITION (-1) gives -1 % 2 == -1 in Java, so neither branch runs and
        // only top is set.
        if(position%2 == 0){

            outRect.left = spacing;
            outRect.right = spacing/2;

        }
        if(position%2 == 1){
            outRect.left = spacing/2;
            outRect.right = spacing/2;
        }
    }

    @Override
    public void onDraw(Canvas c, RecyclerView parent, RecyclerView.State state) {
        super.onDraw(c, parent, state);
        // Both passes run for every child, so each item gets one strip below it and one to its
        // right.
        drawVertical(c, parent);
        drawHorizontal(c, parent);
    }


}
