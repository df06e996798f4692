/*
 * Handles a tap on a grid item. It closes the dialog and records the tapped item's channel and
 * share type on the dialog. It then reports the selection to the dialog's callback, or shares the
 * dialog's content directly if no callback is set.
 */
package org.cyritra.bloc.third;

import android.view.View;
import android.widget.AdapterView;

import org.cyritra.bloc.third.domain.ShareItem;

class ShareItemClickListener implements AdapterView.OnItemClickListener {
    final ShareDialog2 dialog;

    ShareItemClickListener(ShareDialog2 shareDialog) {
        dialog = shareDialog;
    }

    @Override // android.widget.AdapterView.OnItemClickListener
    public void onItemClick(AdapterView<?> adapterView, View view, int i, long j) {
        // Dismissing does not clear selectedThird, which must survive for a later handleResult or
        // dispatchIntent.
        dialog.dismiss();
        ShareItem item = dialog.adapter.getItemAt(i);
        dialog.selectedThird = (BaseThird) item.getThird();
        dialog.selectedThird.setShareType(item.getType());
        if (dialog.callback != null) {
            dialog.callback.onChannelSelected(dialog.selectedThird, i);
        } else if (dialog.content != null) {
            dialog.selectedThird.share(dialog.content, dialog.listener);
        }
    }
}
