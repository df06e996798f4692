// Replacement for the vendored EasyRecyclerView widget (no registry serves it): its callers assign
// it to RecyclerView and use only RecyclerView members, so it is a plain RecyclerView usable from
// layout XML.
package org.cyritra.bloc.widget.easyrecyclerview;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;

public class EasyRecyclerView extends RecyclerView {
    public EasyRecyclerView(Context context) {
        super(context);
    }

    public EasyRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
