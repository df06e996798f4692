/*
 * Base RecyclerView adapter that holds the item list, a LayoutInflater made from the context, and
 * an optional click listener for subclasses such as PhotoGridAdapter. Its bind and create methods
 * do nothing themselves, so subclasses override them.
 */
package org.cyritra.photo.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import java.util.List;

import org.cyritra.photo.listener.OnItemClickListener;
import android.support.v7.widget.RecyclerView;

public class PhotoBaseAdapter<T, VH extends RecyclerView.ViewHolder> extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * inflater for inflate the views
     */
    protected LayoutInflater inflater;
    /**
     * data
     */
    protected List<T> items;
    /**
     * context
     */
    protected Context context;
    /**
     * on item click listener
     */
    protected OnItemClickListener listener;

    protected PhotoBaseAdapter(Context context, List<T> items) {
        this.context = context;
        this.items = items;
        // Created once so subclasses can inflate item layouts without looking it up for each row.
        this.inflater = LayoutInflater.from(this.context);
    }

    public void setListener(OnItemClickListener listener) {
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty rather than throwing.
        if (items == null) return 0;
        return items.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {

    }

    @Override
    public VH onCreateViewHolder(ViewGroup parent, int viewType) {
        return null;
    }
}
