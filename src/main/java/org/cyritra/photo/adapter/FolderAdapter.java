/*
 * RecyclerView adapter for the folder list. It inflates the rows, binds each PhotoBean's
 * folderName and a thumbnail of its path, and forwards taps, with the row position, to the
 * listener the base class keeps.
 */
package org.cyritra.photo.adapter;

import android.content.Context;
import android.net.Uri;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import java.io.File;
import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.photo.bean.PhotoBean;
import org.cyritra.photo.util.ImageLoader;

/**
 * The image folders: each row shows the folder's newest photo and its name; a tap goes to the
 * listener.
 */
public class FolderAdapter extends PhotoBaseAdapter<PhotoBean, RecyclerView.ViewHolder> {

    public FolderAdapter(Context context, List<PhotoBean> items) {
        super(context, items);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // Inflated with the parent but not attached, so the row gets RecyclerView layout params
        // and RecyclerView adds it itself.
        return new FolderViewHolder(inflater.inflate(ResUtils.id(context, R.layout.bloc_photo_folder_item), parent, false));
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, final int position) {
        FolderViewHolder viewHolder = (FolderViewHolder) holder;
        PhotoBean folder = items.get(position);
        viewHolder.name.setText(folder.folderName);
        // A 128 px square, centre-cropped thumbnail of the folder's cover photo, with the default
        // picture shown until Picasso loads it.
        ImageLoader.displayThumbnail(context, 128,
                context.getResources().getDrawable(ResUtils.id(context, R.drawable.bloc_photo_defaultpic)),
                viewHolder.cover, Uri.fromFile(new File(folder.path)));
        // The listener is read at click time, so a listener set after binding still gets the tap.
        holder.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener != null) {
                    listener.onItemClick(v, position);
                }
            }
        });
    }

    /**
     * Inner, not static, so it can use the adapter's context to look up the view ids.
     */
    private class FolderViewHolder extends RecyclerView.ViewHolder {
        final ImageView cover;
        final TextView name;

        FolderViewHolder(View itemView) {
            super(itemView);
            cover = (ImageView) itemView.findViewById(ResUtils.id(context, R.id.iv_pic));
            name = (TextView) itemView.findViewById(ResUtils.id(context, R.id.txt_name));
        }
    }
}
