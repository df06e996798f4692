/*
 * Makes the tapped item's video the activity's selection and rebinds the whole list, so bindItem
 * redraws every selection icon and only the cell with a matching id shows as selected.
 */
package org.cyritra.photo.activity;

import android.view.View;

import org.cyritra.photo.bean.EntityVideo;

class SelectClickListener implements android.view.View.OnClickListener {
    final ThumbSelectActivity.ThumbAdapter adapter;
    final EntityVideo video;

    SelectClickListener(ThumbSelectActivity.ThumbAdapter thumbAdapter, EntityVideo entity) {
        adapter = thumbAdapter;
        video = entity;
    }

    @Override
    public void onClick(View view) {
        adapter.activity.selectedVideo = video;
        adapter.setNewData(adapter.activity.videos);
    }
}
