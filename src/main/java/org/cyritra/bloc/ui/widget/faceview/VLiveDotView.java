package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.View;

/**
 * A page dot under the face pager.
 */
public class VLiveDotView extends View {
    public VLiveDotView(Context context) {
        super(context);
    }

    /**
     * resId is a background resource; it replaces the current background.
     */
    public void setDotBackground(int resId) {
        setBackgroundResource(resId);
    }
}
