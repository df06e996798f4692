/*
 * A non-cancelable, title-less dialog that shows pay channels in a grid. Tapping an item
 * highlights it through the adapter. ChannelItemClickListener and ChannelDismissTask then close
 * the dialog and report the index to the registered OnChannelSelectedListener.
 */
package com.misaza.global.ui.dialog;

import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.Window;
import android.widget.GridView;

import com.misaza.global.R;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.ui.dialog.manger.BaseDialog2;
import com.misaza.global.ui.paylist.PayChannelDialogAdapter;

import java.util.List;

public class PayChannelDialog extends BaseDialog2 {
    private List<PayChannel> channels;
    GridView channelGrid;
    PayChannelDialogAdapter adapter;
    OnChannelSelectedListener listener;

    public PayChannelDialog(Context context, List<PayChannel> channels) {
        super(context);
        this.channels = channels;
        initView();
    }

    private void initView() {
        getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        getWindow().setBackgroundDrawable(new ColorDrawable(0));
        int layout = ResourceIds.getId(context, R.layout.hg_sdk_layout_paylist_dialog);
        setContentView(layout);
        // Back and outside taps are ignored, so a channel tap is how this dialog closes.
        setCancelable(false);
        setCanceledOnTouchOutside(false);
        initGrid();
    }

    private void initGrid() {
        channelGrid = findViewById(ResourceIds.getId(context, R.id.gridview));
        adapter = new PayChannelDialogAdapter(context, channels, 0);
        channelGrid.setAdapter(adapter);
        channelGrid.setOnItemClickListener(new ChannelItemClickListener(this));
    }

    /**
     * Set this before the user taps. If no listener is set, the dialog still closes, but no index
     * is reported.
     */
    public void setOnChannelSelectedListener(OnChannelSelectedListener listener) {
        this.listener = listener;
    }

    public interface OnChannelSelectedListener {
        /**
         * index is the grid position of the tapped item.
         */
        void onChannelSelected(int index);
    }
}
