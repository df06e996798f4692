/*
 * Bridges a grid tap to the face layout: the tapped position indexes the shared faces list, and
 * that element, which must be a FaceItem for the cast to succeed, is inserted.
 */
package org.cyritra.bloc.ui.widget;

import android.view.View;
import android.widget.AdapterView;

import java.util.List;

class FaceGridItemClickListener implements AdapterView.OnItemClickListener {
    final FaceLayout layout;
    final List faces;

    FaceGridItemClickListener(FaceLayout layout, List faces) {
        this.layout = layout;
        this.faces = faces;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
        layout.insertFace((FaceItem) faces.get(position));
    }
}
