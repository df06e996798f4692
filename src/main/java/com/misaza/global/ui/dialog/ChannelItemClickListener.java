/*
 * Marks the tapped grid item as selected in the adapter, then posts the dismiss task 50 ms later.
 * That task closes the dialog and reports the index.
 */
package com.misaza.global.ui.dialog;

import android.view.View;
import android.widget.AdapterView;

class ChannelItemClickListener implements AdapterView.OnItemClickListener {
    final PayChannelDialog dialog;

    ChannelItemClickListener(PayChannelDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int index, long id) {
        dialog.adapter.setSelectedPosition(index);
        dialog.channelGrid.postDelayed(new ChannelDismissTask(this, index), 50);
    }
}
