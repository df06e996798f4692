/*
 * Adapter that renders pay channels as rows with an icon, a name and a check mark; divider
 * visibility depends on payStyle and position. setSelectedPosition stores the selected index, and
 * getSelectedChannel maps it back to a channel or returns null when the index is not valid. When
 * payStyle is 2, items are treated as pairs with even positions first, which decides both
 * dividers.
 */
package com.misaza.global.ui.paylist;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.third.pay.PayTypeHelper;

import java.util.List;

/**
 * 支付渠道列表适配器
 */
public class PayChannelListAdapter extends BaseAdapter {

    private List<PayChannel> channels;
    private Context context;
    private int selectedIndex = -1;
    private int payStyle;

    public PayChannelListAdapter(Context ctx, List<PayChannel> list, int payStyle) {
        this.context = ctx;
        this.channels = list;
        this.payStyle = payStyle;
    }

    /**
     * Worked example: with 3 channels, index 3 or -1 both give -1, while 2 is returned unchanged.
     */
    private int getSelectedPosition() {
        if (!(selectedIndex < 0 || channels == null || selectedIndex >= channels.size())) {
            return selectedIndex;
        }
        return -1;
    }

    public PayChannel getSelectedChannel() {
        int position = getSelectedPosition();
        // setSelectedPosition accepts any index, so this range check is what keeps get() from
        // throwing.
        if (position == -1) {
            return null;
        }
        return channels.get(position);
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
        if (channels == null || position < 0 || position >= channels.size()) {
            return null;
        }
        return channels.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (channels == null) {
            return convertView;
        }
        ListItemHolder holder;
        View cv = convertView;
        if (cv == null) {
            cv = View.inflate(context, ResourceIds.getId(context, R.layout.hg_sdk_layout_paylist_item), null);
            holder = new ListItemHolder();
            holder.logoView = (ImageView) cv.findViewById(ResourceIds.getId(context, R.id.logo));
            holder.nameView = (TextView) cv.findViewById(ResourceIds.getId(context, R.id.name));
            holder.checkView = (ImageView) cv.findViewById(ResourceIds.getId(context, R.id.check));
            holder.horizontalDividerView = (TextView) cv.findViewById(ResourceIds.getId(context, R.id.horizontalDivider));
            holder.verticalDividerView = (TextView) cv.findViewById(ResourceIds.getId(context, R.id.verticalDivider));
            cv.setTag(holder);
        } else {
            holder = (ListItemHolder) cv.getTag();
        }
        // Reads the list directly rather than through getItem, so position must lie within
        // getCount().
        PayChannel channel = channels.get(position);
        holder.logoView.setBackgroundResource(ResourceIds.getId(context, PayTypeHelper.getPayTypeIcon(channel.getType())));
        // Falls back to the type's default name when channelName is null or empty.
        holder.nameView.setText(!TextUtils.isEmpty(channel.channelName) ? channel.channelName : channel.getType().getDefName());
        // Hides the horizontal divider on the last row. With payStyle 2 and 4 items, positions 0
        // and 1 show it and 2 and 3 do not; with 5 items, positions 0 to 3 show it and 4 does not.
        // With any other payStyle and 3 items, only positions 0 and 1 show it.
        if ((payStyle == 2 && getCount() % 2 == 0 && position < getCount() - 2) || (payStyle == 2 && getCount() % 2 == 1 && position < getCount() - 1) || (payStyle != 2 && position < getCount() - 1)) {
            holder.horizontalDividerView.setVisibility(View.VISIBLE);
        } else {
            holder.horizontalDividerView.setVisibility(View.GONE);
        }
        // When payStyle is 2, only the first item of each pair, at an even position, shows the
        // vertical divider.
        if (payStyle == 2 && position % 2 == 0) {
            holder.verticalDividerView.setVisibility(View.VISIBLE);
        } else {
            holder.verticalDividerView.setVisibility(View.GONE);
        }
        // Both branches set the icon, so a recycled view never keeps the previous row's check
        // state.
        if (position == selectedIndex) {
            holder.checkView.setBackgroundResource(ResourceIds.getId(context, R.drawable.hg_sdk_icon_pay_check));
        } else {
            holder.checkView.setBackgroundResource(ResourceIds.getId(context, R.drawable.hg_sdk_icon_pay_uncheck));
        }
        return cv;
    }

    class ListItemHolder {
        public ImageView logoView;
        public TextView nameView;
        public ImageView checkView;
        public TextView horizontalDividerView;
        public TextView verticalDividerView;
    }
}
