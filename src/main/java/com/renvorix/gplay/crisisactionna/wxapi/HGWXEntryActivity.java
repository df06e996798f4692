/*
 * Base activity for WeChat callbacks; one static API object is shared by every instance. onCreate
 * sets it up and handles the launch intent, onNewIntent handles later intents with it, and
 * onDestroy clears it. Any destroyed instance clears it for all of them.
 */
package com.renvorix.gplay.crisisactionna.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.misaza.global.third.ThirdWeChat;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 微信回调入口 Activity 的基类：
 * 在 onCreate 和 onNewIntent 中把 Intent 交给 IWXAPI 的 handleIntent 处理，
 * 回应通过 ThirdWeChat.onWxResp 转发。
 */

public abstract class HGWXEntryActivity extends Activity {


    /**
     * Set by initApi and cleared by releaseApi; while it is null, handleNewIntent does nothing.
     */
    private static Object wxApi;

    public static void initApi(Activity activity) {
        try {
            // Cleared first, so a skipped or failed setup leaves no old API behind for later
            // intents.
            wxApi = null;
            // With no login listener, the intent is not handled at all.
            if (ThirdWeChat.onLoginListener == null) return;
            IWXAPI api = WXAPIFactory.createWXAPI(activity, ThirdWeChat.APP_ID);
            wxApi = api;
            api.handleIntent(activity.getIntent(), (IWXAPIEventHandler) createEventHandler(activity));
        } catch (Throwable e) {
            e.printStackTrace();
            // Any failure during setup closes this activity.
            activity.finish();
        }
    }

    public static void handleNewIntent(Activity activity, Intent intent) {
        if (wxApi != null) {
            try {
                ((IWXAPI) wxApi).handleIntent(intent, (IWXAPIEventHandler) createEventHandler(activity));
            } catch (Throwable e) {
                e.printStackTrace();
            }
        }
    }

    public static void onWxResponse(Activity activity, BaseResp resp) {
        ThirdWeChat.onWxResp(activity, resp);
    }

    public static void releaseApi(Activity activity) {
        wxApi = null;
    }

    /**
     * Each call makes a new handler bound to the given activity.
     */
    private static Object createEventHandler(Activity activity) {
        return new WXEventHandler(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initApi(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        releaseApi(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleNewIntent(this, intent);
    }


}
