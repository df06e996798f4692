/*
 * Small working replacement for the FancyButton library's button (a LinearLayout holding a
 * label), which no registry serves: it shows android:text from its XML in a centred TextView and
 * otherwise behaves as a clickable LinearLayout.
 */
package com.misaza.global.widget.fancybuttons;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.TextView;

public class FancyButton extends LinearLayout {
    private final TextView label;

    public FancyButton(Context context) {
        this(context, null);
    }

    public FancyButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setGravity(Gravity.CENTER);
        setClickable(true);
        label = new TextView(context);
        label.setGravity(Gravity.CENTER);
        if (attrs != null) {
            // Only android:textColor and android:text are read; the library's own fb_ attributes
            // do nothing here.
            TypedArray a = context.obtainStyledAttributes(attrs,
                    new int[]{android.R.attr.textColor, android.R.attr.text});
            label.setText(a.getText(1));
            if (a.hasValue(0)) {
                label.setTextColor(a.getColorStateList(0));
            }
            a.recycle();
        }
        addView(label, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
    }

    public void setText(CharSequence text) {
        label.setText(text);
    }

    public CharSequence getText() {
        return label.getText();
    }
}
