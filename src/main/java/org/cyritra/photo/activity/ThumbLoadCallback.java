/*
 * Receives an asynchronously produced thumbnail path for one grid cell and shows it, unless the
 * cell's image view has since been tagged with a different video. A non-null path is loaded into
 * the view and remembered on the video, and null falls back to the default image.
 */
package org.cyritra.photo.activity;

import android.widget.ImageView;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.PicassoLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.EntityVideo;

class ThumbLoadCallback implements CallBack {
    final ThumbSelectActivity.ThumbAdapter adapter;
    final BaseViewHolder holder;
    final EntityVideo video;

    ThumbLoadCallback(ThumbSelectActivity.ThumbAdapter thumbAdapter, BaseViewHolder viewHolder, EntityVideo entity) {
        adapter = thumbAdapter;
        holder = viewHolder;
        video = entity;
    }

    public void showThumb(String thumb) {
        // A holder recycled for another item keeps that item's image.
        if (holder.getView(ResUtils.id(adapter.mContext, R.id.img_fm)).getTag() != video) {
            return;
        }
        // Storing the path on the entity lets later binds of the same video reuse it.
        if (null != thumb) {
            PicassoLoader.loadImage(thumb, (ImageView) holder.getView(ResUtils.id(adapter.mContext, R.id.img_fm)));
            video.setThumbPath(thumb);
        } else {
            holder.setImageResource(ResUtils.id(adapter.mContext, R.id.img_fm), ResUtils.id(adapter.mContext, R.drawable.bloc_video_default_img));
        }
    }

    @Override
    public void onCall(Object result) {
        // The result is cast to String, so the producer must pass a path or null.
        showThumb((String) result);
    }
}
