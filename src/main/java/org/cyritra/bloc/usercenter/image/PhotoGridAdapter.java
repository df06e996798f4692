/*
 * Backs a photo-picking grid. setPhotos copies the caller's list into a display list and appends
 * one empty PhotoBean as an add cell when there are one to five photos; convert then binds each
 * cell. A cell with a path loads that image, shows its delete button and gets a
 * PhotoClickListener. The empty cell loads the add drawable, hides delete and gets an
 * AddPhotoClickListener. The caller's list itself stays in photos, which the listeners read, so
 * the placeholder is not counted toward the six-photo cap.
 */
package org.cyritra.bloc.usercenter.image;

import android.view.View;
import android.widget.ImageView;

import java.util.ArrayList;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.PicassoLoader;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.StringUtils;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseQuickAdapter;
import org.cyritra.bloc.widget.baserecyclerviewadapterhelper.BaseViewHolder;
import org.cyritra.photo.bean.PhotoBean;

public class PhotoGridAdapter extends BaseQuickAdapter {
    /**
     * Package-visible so the click listeners can read it; it holds the caller's list reference,
     * not the padded display list.
     */
    List<PhotoBean> photos;
    private List<PhotoBean> displayPhotos = new ArrayList<>();

    public PhotoGridAdapter(int layoutResId) {
        super(layoutResId);
    }

    public void setPhotos(List<PhotoBean> value) {
        // A null argument is ignored and the previous data stays shown.
        if (value != null) {
            photos = value;
            displayPhotos.clear();
            displayPhotos.addAll(value);
            int len = displayPhotos.size();
            // an empty trailing item is shown as the "add picture" button
            if (len < 6 && len > 0) {
                // Example: 3 photos give 4 cells, 6 photos give 6 cells with no add cell, and an
                // empty list gives no cells at all.
                displayPhotos.add(new PhotoBean());
            }
            setNewData(displayPhotos);
        }
    }

    protected void convertPhoto(BaseViewHolder baseViewHolder, PhotoBean item) {
        View imageView = null;
        View.OnClickListener onClickListener;
        if (!StringUtils.isEmpty(item.path)) {
            baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_del)).setVisibility(View.VISIBLE);
            PicassoLoader.loadImage(item.path, (ImageView) baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_img)));
            imageView = baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_img));
            onClickListener = new PhotoClickListener(this, item);
        } else {
            baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_del)).setVisibility(View.GONE);
            ImageView icon = baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_img));
            PicassoLoader.loadImage(ResUtils.id(mContext, R.drawable.post_add_pic), icon);
            imageView = baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_img));
            onClickListener = new AddPhotoClickListener(this);
        }
        imageView.setOnClickListener(onClickListener);
        // The delete listener is attached on every cell, including the add cell where the button
        // is hidden.
        baseViewHolder.getView(ResUtils.id(mContext, R.id.post_image_item_del)).setOnClickListener(new PhotoDeleteClickListener(this, item));
    }

    @Override
    protected void convert(BaseViewHolder baseViewHolder, Object o) {
        convertPhoto(baseViewHolder, (PhotoBean)o);
    }
}
