package org.cyritra.photo.listener;

import android.view.View;

/**
 * Tap on one item of a picker list.
 */
public interface OnItemClickListener {
    /**
     * position is the adapter position captured at bind time.
     */
    void onItemClick(View view, int position);
}
