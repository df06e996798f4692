/*
 * Adapter that renders pay channels as name-only rows with a rounded border, marking one selected
 * row by changing its text and stroke colors. setSelectedPosition stores the index and asks the
 * list to redraw, and getView compares each position with it. A null list yields zero rows.
 */
package com.misaza.global.ui.paylist;

import android.content.Context;
import android.graphics.Color;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.widget.roundview.RoundLinearLayout;
import com.misaza.global.widget.roundview.RoundViewDelegate;

import java.util.List;

/**
 * 支付渠道列表适配器
 */
public class PayChannelDialogAdapter extends BaseAdapter {

    private List<PayChannel> channels;
    private Context context;
    /**
     * -1 means no selection. Any index outside the list also leaves every row unselected, because
     * no position equals it.
     */
    private int selectedIndex = -1;
    private int payStyle;

    public PayChannelDialogAdapter(Context ctx, List<PayChannel> list, int payStyle) {
        this.context = ctx;
        this.channels = list;
        this.payStyle = payStyle;
    }

    //更新选中位置并刷新列表
    public void setSelectedPosition(int index) {
        selectedIndex = index;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return channels == null ? 0 : channels.size();
    }

    @Override
    public Object getItem(int position) {
        if (channels == null || position < 0 || position >= channels.size())
            return null;
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Rows are recycled through a DialogItemHolder kept as the view tag, so findViewById runs only
     * when a view is inflated. Every call sets both colors, so a recycled view never keeps the
     * highlight from its previous position.
     */
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (channels == null) {
            // Returns the recycled view unchanged, which may be null; getCount() is 0 in this
            // case.
            return convertView;
        }
        View cv = convertView;
        DialogItemHolder holder;
        if (cv == null) {
            cv = View.inflate(context, ResourceIds.getId(context, R.layout.hg_sdk_layout_paylist_dialog_item), null);
            holder = new DialogItemHolder();
            holder.rootLayout = (RoundLinearLayout) cv.findViewById(ResourceIds.getId(context, R.id.root));
            holder.nameView = (TextView) cv.findViewById(ResourceIds.getId(context, R.id.name));
            cv.setTag(holder);
        } else {
            holder = (DialogItemHolder) cv.getTag();
        }
        // getItem returns null for an out-of-range position, so this relies on position lying
        // within getCount().
        PayChannel channel = (PayChannel) getItem(position);
        holder.nameView.setText(channel.channelName);
        RoundViewDelegate delegate = holder.rootLayout.getDelegate();
        if (position == selectedIndex) {
            holder.nameView.setTextColor(Color.parseColor("#fff33a48"));
            delegate.setStrokeColor(Color.parseColor("#fff33a48"));
        } else {
            holder.nameView.setTextColor(Color.parseColor("#ff393d40"));
            delegate.setStrokeColor(Color.parseColor("#ffe3e3e3"));
        }
        return cv;
    }

    class DialogItemHolder {
        public RoundLinearLayout rootLayout;
        public TextView nameView;
    }
}
