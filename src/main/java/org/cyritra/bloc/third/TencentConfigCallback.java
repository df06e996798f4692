package org.cyritra.bloc.third;

import android.text.TextUtils;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

/**
 * Stores the fetched QQ app id and secret, then retries the share. A null config ends silently.
 */
class TencentConfigCallback implements CallBack<ShareConfigResponse.RConfBean> {
    final ThirdTencent tencent;
    final OnShareListener listener;
    final ShareContent content;

    TencentConfigCallback(ThirdTencent thirdTencent, OnShareListener onShareListener, ShareContent shareContent) {
        this.tencent = thirdTencent;
        this.listener = onShareListener;
        this.content = shareContent;
    }

    @Override
    public void onCall(ShareConfigResponse.RConfBean rConfBean) {
        if (rConfBean == null) {
            return;
        }
        ThirdTencent.appId = rConfBean.getAppId();
        String appSecret = rConfBean.getAppSecret();
        tencent.preferences.saveString("QQ_APP_ID", ThirdTencent.appId);
        tencent.preferences.saveString("QQ_APP_KEY", appSecret);
        // Without a listener, the credentials are saved but no share is retried. Without an app id
        // the share fails, as a retry would only fetch the config again.
        if (this.listener != null && TextUtils.isEmpty(ThirdTencent.appId)) {
            this.listener.onShareFailed(tencent.getShareType(), null);
        } else if (this.listener != null) {
            tencent.share(content, this.listener);
        }
    }
}
