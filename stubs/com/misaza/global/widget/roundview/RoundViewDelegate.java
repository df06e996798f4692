/*
 * Small working replacement for the FlycoRoundView library's RoundViewDelegate, which no registry
 * serves: it draws its view's background as a rounded rectangle with a stroke in the set colour.
 */
package com.misaza.global.widget.roundview;

import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.View;

public class RoundViewDelegate {
    private final View view;
    private final GradientDrawable background = new GradientDrawable();

    public RoundViewDelegate(View view) {
        this.view = view;
        float density = view.getResources().getDisplayMetrics().density;
        // Fixed white, 4dp corners; the library reads these from XML.
        background.setColor(Color.WHITE);
        background.setCornerRadius(4 * density);
        background.setStroke(Math.max(1, (int) density), Color.LTGRAY);
        view.setBackground(background);
    }

    public void setStrokeColor(int color) {
        float density = view.getResources().getDisplayMetrics().density;
        background.setStroke(Math.max(1, (int) density), color);
        view.invalidate();
    }
}
