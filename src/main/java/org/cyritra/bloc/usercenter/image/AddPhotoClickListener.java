/*
 * Handles taps on the add-picture cell of PhotoGridAdapter. When the adapter already holds six
 * photos it shows a short toast and stops; otherwise it hands the current photo list to
 * BlocActivity in a Bundle under "images".
 */
package org.cyritra.bloc.usercenter.image;

import android.os.Bundle;
import android.view.View;
import android.widget.Toast;

import java.util.ArrayList;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.photo.bean.PhotoBean;

class AddPhotoClickListener implements View.OnClickListener {
    final PhotoGridAdapter adapter;

    AddPhotoClickListener(PhotoGridAdapter photoGridAdapter) {
        adapter = photoGridAdapter;
    }

    @Override
    public void onClick(View v) {
        if (adapter.photos.size() >= 6) {
            Toast.makeText(adapter.mContext, "最多选取6张图片", Toast.LENGTH_SHORT).show();
            return;
        }

        Bundle bundle = new Bundle();
        // The cast needs adapter.photos to be an ArrayList at runtime, because the Bundle stores
        // it as a Serializable.
        bundle.putSerializable("images", (ArrayList<PhotoBean>) adapter.photos);
        BlocActivity.launchWithExtras(adapter.mContext, 7, bundle);
    }
}
