/*
 * Reports Tencent UI outcomes to the listener captured when this object was built. Each report is
 * tagged with the share type read from the tencent instance when the callback fires. A later share
 * that sets a new listener on the instance does not redirect these results.
 */
package org.cyritra.bloc.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

import org.cyritra.bloc.third.interfaces.OnShareListener;

class TencentShareUiListener implements IUiListener {
    final ThirdTencent tencent;
    final OnShareListener listener;

    TencentShareUiListener(ThirdTencent thirdTencent, OnShareListener onShareListener) {
        this.tencent = thirdTencent;
        this.listener = onShareListener;
    }

    @Override // com.tencent.tauth.IUiListener
    public void onCancel() {
        if (listener != null) {
            listener.onShareCancel(tencent.shareType);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onComplete(Object obj) {
        if (listener != null) {
            listener.onShareSucceed(tencent.shareType);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onError(UiError uiError) {
        if (listener != null) {
            // The UiError's errorMessage is passed on as the failure reason.
            listener.onShareFailed(tencent.shareType, uiError.errorMessage);
        }
    }
}
