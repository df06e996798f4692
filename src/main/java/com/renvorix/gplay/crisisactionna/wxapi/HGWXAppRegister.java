/*
 * A broadcast receiver that, for any intent, creates a WeChat API object and registers
 * ThirdWeChat.APP_ID with it, doing nothing when that id is null or empty.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.misaza.global.third.ThirdWeChat;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 收到广播时，若已配置微信 APP_ID，则把应用注册到微信客户端。
 */

public class HGWXAppRegister extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {

        String APP_ID = ThirdWeChat.APP_ID;
        if (TextUtils.isEmpty(APP_ID)) {
            return;
        }
        // regist it to weichat

        IWXAPI api = WXAPIFactory.createWXAPI(context, null);
        api.registerApp(APP_ID);
    }
}
