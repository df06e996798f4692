/*
 * Binds photo thumbnails into grid cells and handles selection from each cell's check mark. In
 * multi mode a selected cell also shows the photo's 1-based selection number and a foreground
 * overlay. Check-mark taps edit the list from SelectionManager.getSelected(), keep selectIndex in
 * list order, redraw the affected cells and notify SelectionManager's observers. Taps elsewhere on
 * the cell go to the OnItemClickListener. Selection is capped at maxCount.
 */
package org.cyritra.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.selection.SelectionManager;
import org.cyritra.photo.util.ImageLoader;
import android.support.v7.widget.RecyclerView;

public class PhotoGridAdapter extends PhotoBaseAdapter<PhotoBean, RecyclerView.ViewHolder> {
    /**
     * maxCount
     */
    int maxCount;
    /**
     * is single mode
     */
    boolean singleMode;
    /**
     * selected items
     */
    List<PhotoBean> selectedItems;

    public PhotoGridAdapter(Context context, List<PhotoBean> items, boolean singleMode, int maxCount) {
        super(context, items);
        this.singleMode = singleMode;
        this.maxCount = maxCount;
        // Taken once here, so every later tap edits this same list object.
        this.selectedItems = SelectionManager.getInstance().getSelected();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View rootView = inflater.inflate(ResUtils.id(context, R.layout.bloc_photo_grid_item), parent, false);
        return new PhotoViewHolder(rootView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

        PhotoViewHolder viewHolder = (PhotoViewHolder) holder;
        PhotoBean photoBean = items.get(position);
        // Stored so refreshSelectIndex can later redraw this photo's cell by its position.
        photoBean.adapterPosition = viewHolder.getAdapterPosition();
        loadThumbnail(viewHolder.picture, photoBean);
        updateSelectState(viewHolder, photoBean);
        // Both click listeners capture the position at bind time; a rebind replaces them.
        bindSelectClick(viewHolder.selectMark, photoBean, viewHolder.getAdapterPosition());
        bindItemClick(viewHolder.cardView, viewHolder.getAdapterPosition());
    }

    private void bindItemClick(View cardView, final int adapterPosition) {
        cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, adapterPosition);
                }
            }
        });
    }

    private void bindSelectClick(View selectMark, final PhotoBean photoBean, final int adapterPosition) {
        selectMark.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A positive selectIndex means selected: the photo is removed, reset to 0 and the
                // rest renumbered. Below the limit it is appended with the next number; at the
                // limit, for example 9 of 9, only a toast appears.
                if (photoBean.selectIndex > 0) {
                    selectedItems.remove(photoBean);
                    photoBean.selectIndex = 0;
                    refreshSelectIndex();
                } else if (selectedItems.size() < maxCount) {
                    selectedItems.add(photoBean);
                    photoBean.selectIndex = selectedItems.size();
                    photoBean.adapterPosition = adapterPosition;
                } else {
                    Toast.makeText(context, context.getResources().getString(ResUtils.id(context, R.string.publish_select_photo_max), maxCount), Toast.LENGTH_SHORT).show();
                }
                // The tapped cell is redrawn in every branch; observers such as
                // ImageSelectActivity then refresh the whole grid and the ok count.
                notifyItemChanged(adapterPosition);
                SelectionManager.getInstance().notifyObservers();
            }
        });
    }

    /**
     * load thumbnail
     *
     * @param picture   imageView
     * @param photoBean data
     */
    private void loadThumbnail(ImageView picture, PhotoBean photoBean) {
        // 256 is the thumbnail size passed to ImageLoader, along with a default picture drawable.
        ImageLoader.displayThumbnail(context,
                256,
                context.getResources().getDrawable(ResUtils.id(context, R.drawable.bloc_photo_defaultpic)),
                picture, Uri.fromFile(new File(photoBean.path)));
    }

    /**
     * update select state
     *
     * @param viewHolder viewholder
     * @param photoBean  data
     */
    private void updateSelectState(PhotoViewHolder viewHolder, PhotoBean photoBean) {
        // Single mode hides the number with INVISIBLE, which keeps its layout space.
        if (singleMode) {
            viewHolder.selectText.setVisibility(View.INVISIBLE);
        } else if (selectedItems.contains(photoBean)) {
            viewHolder.selectText.setEnabled(true);
            viewHolder.selectText.setText(String.valueOf(photoBean.selectIndex));
            viewHolder.foreground.setVisibility(View.VISIBLE);
        } else {
            viewHolder.selectText.setEnabled(false);
            viewHolder.selectText.setText("");
            viewHolder.foreground.setVisibility(View.GONE);
        }
    }

    /**
     * update the other item's select position
     */
    final void refreshSelectIndex() {
        // Renumbers 1..n in list order and redraws each selected cell; after removing the first of
        // A, B, C, B becomes 1 and C becomes 2.
        int selectedSize = selectedItems.size();
        for (int i = 0; i < selectedSize; i++) {
            PhotoBean photo = selectedItems.get(i);
            photo.selectIndex = i + 1;
            notifyItemChanged(photo.adapterPosition);
        }
    }

    /**
     * Returns the live selection list, which ImageSelectActivity reads for counts and adds to in
     * single mode.
     */
    public List<PhotoBean> getSelectedItems() {
        return selectedItems;
    }

    private class PhotoViewHolder extends RecyclerView.ViewHolder {
        /**
         * main view
         */
        public View itemFrame;
        /**
         * image view
         */
        public ImageView picture;
        /**
         * select index
         */
        public TextView selectText;
        /**
         * foreground
         */
        public ImageView foreground;
        /**
         * selection layer
         */
        public FrameLayout cardView;
        /**
         * select click mark
         */
        public TextView selectMark;

        /**
         * Looks up all cell views once per holder so each bind reuses them.
         */
        public PhotoViewHolder(View itemView) {
            super(itemView);
            itemFrame = itemView.findViewById(ResUtils.id(context, R.id.main_frame_layout));
            picture = (ImageView) itemView.findViewById(ResUtils.id(context, R.id.iv_pic));
            selectText = (TextView) itemView.findViewById(ResUtils.id(context, R.id.tv_select));
            foreground = (ImageView) itemView.findViewById(ResUtils.id(context, R.id.iv_forgound));
            cardView = (FrameLayout) itemView.findViewById(ResUtils.id(context, R.id.card_view));
            selectMark = (TextView) itemView.findViewById(ResUtils.id(context, R.id.tv_select_v));
        }
    }
}
