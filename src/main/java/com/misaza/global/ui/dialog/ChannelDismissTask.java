/*
 * Runnable that closes the pay channel dialog and then, if a listener is set, reports the chosen
 * grid position to it.
 */
package com.misaza.global.ui.dialog;

class ChannelDismissTask implements Runnable {
    final ChannelItemClickListener parent;
    final int position;

    ChannelDismissTask(ChannelItemClickListener parent, int position) {
        this.parent = parent;
        this.position = position;
    }

    @Override
    public void run() {
        parent.dialog.dismiss();
        if (parent.dialog.listener != null)
            parent.dialog.listener.onChannelSelected(position);
    }
}
