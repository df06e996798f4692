/*
 * Custom view that draws a progress ring. Both paints share one stroke width: the grey full circle
 * goes down first and the coloured arc over it, on one oval fitted to the view's smaller side.
 * setProgress clamps the value and redraws, and onDraw recomputes the geometry on each pass, so a
 * change of view size needs no extra handling.
 */
package org.cyritra.bloc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * Circular progress: a grey ring with a coloured arc for the share done and the percentage in the
 * middle.
 */
public class TasksCompletedView extends View {
    private final Paint ringPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint arcPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public TasksCompletedView(Context context) {
        this(context, null);
    }

    public TasksCompletedView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // Sizes are given in dp and scaled to px: at density 2 the strokes are 8 px and the text
        // 24 px.
        float density = context.getResources().getDisplayMetrics().density;
        ringPaint.setStyle(Paint.Style.STROKE);
        ringPaint.setStrokeWidth(4 * density);
        ringPaint.setColor(Color.parseColor("#80FFFFFF"));
        arcPaint.setStyle(Paint.Style.STROKE);
        arcPaint.setStrokeWidth(4 * density);
        arcPaint.setColor(Color.parseColor("#FF29B6F6"));
        textPaint.setColor(Color.WHITE);
        textPaint.setTextAlign(Paint.Align.CENTER);
        textPaint.setTextSize(12 * density);
    }

    /** Progress in percent, kept within 0..100. */
    public void setProgress(int progress) {
        // Clamped, so 150 becomes 100 and -5 becomes 0, and the sweep below stays within one full
        // circle; invalidate schedules onDraw.
        this.progress = Math.max(0, Math.min(100, progress));
        invalidate();
    }

    public int getProgress() {
        return progress;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float stroke = ringPaint.getStrokeWidth();
        // The stroke straddles the oval's edge, so shrinking the oval by one full stroke keeps it
        // inside the view: a 100x80 view with an 8 px stroke gives size 72, left 14 and top 4.
        float size = Math.min(getWidth(), getHeight()) - stroke;
        float left = (getWidth() - size) / 2f;
        float top = (getHeight() - size) / 2f;
        oval.set(left, top, left + size, top + size);
        canvas.drawArc(oval, 0, 360, false, ringPaint);
        // Starts at 12 o'clock (-90 degrees) and sweeps clockwise; 25 percent sweeps 90 degrees.
        canvas.drawArc(oval, -90, 360f * progress / 100f, false, arcPaint);
        // Ascent is negative and descent positive, so subtracting half their sum moves the
        // baseline down far enough to centre the glyphs vertically.
        float y = getHeight() / 2f - (textPaint.descent() + textPaint.ascent()) / 2f;
        canvas.drawText(progress + "%", getWidth() / 2f, y, textPaint);
    }
}
