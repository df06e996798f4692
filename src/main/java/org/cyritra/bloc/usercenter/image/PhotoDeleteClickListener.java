package org.cyritra.bloc.usercenter.image;

import android.view.View;

import org.cyritra.photo.bean.PhotoBean;

/**
 * Removes the photo from the editor's list and redraws the strip.
 */
class PhotoDeleteClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final PhotoBean item;

    PhotoDeleteClickListener(PhotoGridAdapter adapter, PhotoBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        // remove matches by equals and drops only the first equal entry.
        adapter.photos.remove(item);
        // Setting the same list again makes the adapter redraw.
        adapter.setPhotos(adapter.photos);
    }
}
