/*
 * Reports Tencent UI outcomes to the listener stored on the ThirdTencent instance. Both that
 * listener and the share type are read when each callback fires, so whichever listener is current
 * then receives the result.
 */
package org.cyritra.bloc.third;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.UiError;

class TencentDefaultUiListener implements IUiListener {
    final ThirdTencent tencent;

    TencentDefaultUiListener(ThirdTencent thirdTencent) {
        this.tencent = thirdTencent;
    }

    @Override // com.tencent.tauth.IUiListener
    public void onCancel() {
        if (tencent.shareListener != null) {
            tencent.shareListener.onShareCancel(tencent.shareType);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onComplete(Object obj) {
        if (tencent.shareListener != null) {
            tencent.shareListener.onShareSucceed(tencent.shareType);
        }
    }

    @Override // com.tencent.tauth.IUiListener
    public void onError(UiError uiError) {
        if (tencent.shareListener != null) {
            // The UiError's errorMessage becomes the failure reason; cancel and success carry no
            // message.
            tencent.shareListener.onShareFailed(tencent.shareType, uiError.errorMessage);
        }
    }
}
