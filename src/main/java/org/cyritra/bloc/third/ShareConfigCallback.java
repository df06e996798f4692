/*
 * Turns a share configuration reply into a WeChat share: onCall casts the object to the config
 * bean, then the app id and secret are stored, and the share of the held content is posted to
 * ThirdWeChat's handler.
 */
package org.cyritra.bloc.third;

import android.text.TextUtils;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.domain.ShareContent;

class ShareConfigCallback implements CallBack {
    final ThirdWeChat wechat;
    final ShareContent content;

    ShareConfigCallback(ThirdWeChat wechat, ShareContent cc) {
        this.wechat = wechat;
        this.content = cc;
    }

    public void handleConfig(org.cyritra.bloc.usercenter.entry.ShareConfigResponse.RConfBean conf) {
        // A null config ends the flow here, so no share is sent at all.
        if (conf == null) {
            return;
        }
        String appId = conf.getAppId();
        String appSecret = conf.getAppSecret();
        // An empty appId leaves the previous weChatAppId in place; preferences keep only
        // non-empty values.
        if (!TextUtils.isEmpty(appId)) {
            ThirdWeChat.weChatAppId = appId;
        }
        this.wechat.preferences.saveString("WE_CHAT_APP_ID", appId);
        this.wechat.preferences.saveString("WE_CHAT_APP_SECRET", appSecret);
        // The API is built on the calling thread from the static id just updated, while sendShare
        // runs later on the handler's thread.
        this.wechat.handler.post(new WeChatShareDispatch(this, wechat.createApi(ThirdWeChat.weChatAppId)));
    }

    public void onCall(Object object) {
        handleConfig((org.cyritra.bloc.usercenter.entry.ShareConfigResponse.RConfBean) object);
    }
}
