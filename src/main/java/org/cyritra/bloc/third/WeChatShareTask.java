/*
 * Runnable that, when run, passes its stored content and API to ThirdWeChat.sendShare; unlike
 * WeChatShareDispatch it holds the content and ThirdWeChat directly rather than through a
 * callback.
 */
package org.cyritra.bloc.third;

import com.tencent.mm.opensdk.openapi.IWXAPI;

import org.cyritra.bloc.third.domain.ShareContent;

class WeChatShareTask implements Runnable {
    final ThirdWeChat wechat;
    final ShareContent content;
    final IWXAPI api;

    WeChatShareTask(ThirdWeChat wechat, ShareContent cc, IWXAPI api) {
        this.wechat = wechat;
        this.content = cc;
        this.api = api;
    }

    public void run() {
        this.wechat.sendShare(this.content, this.api);
    }
}
