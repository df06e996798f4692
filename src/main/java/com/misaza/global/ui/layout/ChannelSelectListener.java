/*
 * Handles a pick in the sub-channel dialog that PayListLayout opens for a channel group: the
 * chosen child becomes the selected channel, and its price is shown.
 */
package com.misaza.global.ui.layout;

import com.misaza.global.third.pay.PayChannel;
import com.misaza.global.ui.dialog.PayChannelDialog;

import java.util.List;

class ChannelSelectListener implements PayChannelDialog.OnChannelSelectedListener
{
  final List channels;
  final PayListLayout layout;

  ChannelSelectListener(PayListLayout payListLayout, List list)
  {
    layout = payListLayout;
    channels = list;
  }

  public void onChannelSelected(int position)
  {
    // The position indexes the same children list the dialog was built from.
    layout.selectedChannel = ((PayChannel)channels.get(position));
    layout.showChannel((PayChannel)channels.get(position));
  }
}
