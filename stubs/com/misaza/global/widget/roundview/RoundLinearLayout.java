/*
 * Small working replacement for the FlycoRoundView library's RoundLinearLayout, which no registry
 * serves: a LinearLayout whose rounded, stroked background its RoundViewDelegate sets.
 */
package com.misaza.global.widget.roundview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RoundLinearLayout extends LinearLayout {
    private final RoundViewDelegate delegate;

    public RoundLinearLayout(Context context) {
        this(context, null);
    }

    /**
     * The library's round-view XML attributes are ignored here.
     */
    public RoundLinearLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        delegate = new RoundViewDelegate(this);
    }

    public RoundViewDelegate getDelegate() {
        return delegate;
    }
}
