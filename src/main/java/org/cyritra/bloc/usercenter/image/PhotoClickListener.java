package org.cyritra.bloc.usercenter.image;

import android.os.Bundle;
import android.view.View;

import java.util.ArrayList;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.photo.bean.PhotoBean;

/**
 * A tap on a picked photo reopens the picker on the current selection, so it can be changed.
 */
class PhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;
    final PhotoBean item;

    PhotoClickListener(PhotoGridAdapter adapter, PhotoBean item) {
        this.adapter = adapter;
        this.item = item;
    }

    @Override
    public void onClick(View v) {
        Bundle bundle = new Bundle();
        // The cast requires adapter.photos to be an ArrayList; any other List type throws
        // ClassCastException here.
        bundle.putSerializable("images", (ArrayList<PhotoBean>) adapter.photos);
        // The whole list is passed on, not just the tapped item.
        BlocActivity.launchWithExtras(adapter.mContext, 7, bundle);
    }
}
