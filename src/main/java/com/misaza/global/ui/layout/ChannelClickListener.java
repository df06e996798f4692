/*
 * Forwards each tap on the payment channel grid to PayListLayout.selectChannel, passing the tapped
 * position unchanged.
 */
package com.misaza.global.ui.layout;

import android.view.View;
import android.widget.AdapterView;

class ChannelClickListener implements AdapterView.OnItemClickListener {

    final PayListLayout layout;

    ChannelClickListener(PayListLayout layout) {
        this.layout = layout;
    }

    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        this.layout.selectChannel(position);
    }
}
