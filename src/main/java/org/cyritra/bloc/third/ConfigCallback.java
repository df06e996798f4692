package org.cyritra.bloc.third;

import android.app.Dialog;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

/**
 * Answer of a channel's share-config fetch: closes the wait dialog, then hands the reply's first
 * config entry (null when the fetch failed or the reply has none) to the channel's callback.
 */
class ConfigCallback implements CallBack<ShareConfigResponse> {
    final BaseThird third;
    final Dialog dialog;
    final CallBack<ShareConfigResponse.RConfBean> callBack;

    ConfigCallback(BaseThird third, Dialog dialog, CallBack<ShareConfigResponse.RConfBean> callBack) {
        this.third = third;
        this.dialog = dialog;
        this.callBack = callBack;
    }

    @Override
    public void onCall(ShareConfigResponse response) {
        // The wait dialog closes before the callback runs, whether or not the fetch succeeded. The
        // dialog may already be gone.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        if (callBack != null) {
            // A null response stands for a failed fetch, so the channel's callback must accept
            // null.
            callBack.onCall(response == null ? null : response.getRConfBean());
        }
    }
}
