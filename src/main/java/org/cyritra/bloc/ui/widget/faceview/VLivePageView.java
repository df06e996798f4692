/*
 * Builds one face-picker page. The constructor takes the channel's face list, sets five columns,
 * installs an inner adapter that draws each face code as a centred text cell of size 24, and
 * listens for taps. A tap looks up the face at the tapped position in the same list the adapter
 * reads, and passes it to the listener if one was given.
 */
package org.cyritra.bloc.ui.widget.faceview;

import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.TextView;

import java.util.List;

/**
 * One page of the face picker: its faces in a grid of five columns; a tap hands the face to the
 * listener.
 */
public class VLivePageView extends GridView implements AdapterView.OnItemClickListener {
    private final List<VLiveFaceInfo> faces;
    private final OnFaceItemListener listener;

    public VLivePageView(Context context, VLiveFaceChannel channel, OnFaceItemListener listener) {
        super(context);
        // The channel's list is kept by reference, and the adapter's getCount calls size() on it,
        // so the channel must carry a non-null list.
        this.faces = channel.getFaceInfoList();
        this.listener = listener;
        setNumColumns(5);
        setAdapter(new FaceAdapter());
        setOnItemClickListener(this);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        if (listener != null) {
            listener.onFaceItemClick(faces.get(position));
        }
    }

    /** Told of the face tapped. */
    public interface OnFaceItemListener {
        default void onFaceItemClick(VLiveFaceInfo info) {
        }
    }

    private class FaceAdapter extends BaseAdapter {
        @Override
        public int getCount() {
            return faces.size();
        }

        @Override
        public Object getItem(int position) {
            return faces.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Reuses the recycled cell when the grid hands back a TextView and creates one
            // otherwise. Every setting is reapplied, so a reused cell shows the new face.
            TextView text = convertView instanceof TextView ? (TextView) convertView : new TextView(getContext());
            text.setGravity(Gravity.CENTER);
            text.setTextSize(24);
            text.setText(faces.get(position).getCode());
            return text;
        }
    }
}
