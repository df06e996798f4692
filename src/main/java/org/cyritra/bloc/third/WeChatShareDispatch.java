/*
 * Runnable posted by ShareConfigCallback; when run, it shares the callback's content through the
 * API it was given, via ThirdWeChat.sendShare.
 */
package org.cyritra.bloc.third;

import com.tencent.mm.opensdk.openapi.IWXAPI;

class WeChatShareDispatch implements Runnable {
    final ShareConfigCallback callback;
    final IWXAPI api;

    WeChatShareDispatch(ShareConfigCallback shareConfigCallback, IWXAPI api) {
        this.callback = shareConfigCallback;
        this.api = api;
    }

    public void run() {
        this.callback.wechat.sendShare(this.callback.content, this.api);
    }
}
