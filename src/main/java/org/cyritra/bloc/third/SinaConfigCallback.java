/*
 * Continues a Sina share once its config arrives. A null config ends the attempt without any
 * report. Otherwise a non-empty fetched app id replaces ThirdSina.appKey, and the content is sent
 * through an API built from the fetched id.
 */
package org.cyritra.bloc.third;

import android.text.TextUtils;

import com.sina.weibo.sdk.api.share.IWeiboShareAPI;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;

class SinaConfigCallback implements CallBack<ShareConfigResponse.RConfBean> {
    final ThirdSina sina;
    final ShareContent content;

    SinaConfigCallback(ThirdSina thirdSina, ShareContent shareContent) {
        this.sina = thirdSina;
        this.content = shareContent;
    }

    @Override
    public void onCall(ShareConfigResponse.RConfBean rConfBean) {
        if (rConfBean == null) {
            return;
        }
        String tmpKey = rConfBean.getAppId();
        if (!TextUtils.isEmpty(tmpKey)) {
            ThirdSina.appKey = tmpKey;
        }
        // createApi receives the fetched id even when it is empty, in which case the stored appKey
        // was left unchanged.
        IWeiboShareAPI api = sina.createApi(tmpKey);
        sina.shareContent(api, content);
    }
}
