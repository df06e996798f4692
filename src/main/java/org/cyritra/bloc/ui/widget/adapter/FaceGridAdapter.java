/*
 * Binds FaceItem objects to grid cells and shows each item's name in a text view. A cell is
 * inflated only when no view is given for reuse. A ViewHolder stored as the view's tag keeps its
 * name view, so reused cells skip the findViewById lookup.
 */
package org.cyritra.bloc.ui.widget.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import org.cyritra.bloc.R;
import org.cyritra.bloc.ui.widget.FaceItem;
import org.cyritra.bloc.utils.ResUtils;

/**
 * 分类: Bloc
 */
public class FaceGridAdapter extends ArrayAdapter<FaceItem> {
    private Context context;
    private LayoutInflater inflater;

    public FaceGridAdapter(Context context, List<FaceItem> objects) {
        // Resource id 0 is passed because getView inflates its own layout and never uses
        // ArrayAdapter's default view creation.
        super(context, 0, objects);
        inflater = LayoutInflater.from(context);

        this.context = context;
    }

    @Override
    public View getView(int position, View contentView, ViewGroup parent) {
        ViewHolder holder;
        if (contentView == null) {
            // Inflated with a null parent, so the root's layout_ attributes are not resolved
            // against the grid.
            contentView = inflater.inflate(ResUtils.id(context, R.layout.bloc_post_face_grid_item), null);

            holder = new ViewHolder();

            holder.nameView = (TextView) contentView.findViewById(ResUtils.id(context, R.id.txtName));

            contentView.setTag(holder);
        } else {
            // A reused view always carries the holder set when it was first inflated.
            holder = (ViewHolder) contentView.getTag();
        }

        FaceItem face = getItem(position);

        holder.nameView.setText(face.getName());

        return contentView;
    }

    static class ViewHolder{
        TextView nameView;
    }

}
