/*
 * Base activity for WeChat callbacks: onCreate builds an API from ThirdWeChat.weChatAppId and
 * hands the launching intent, with a new WxEventHandler, to it; onNewIntent does the same for
 * later intents while the API is held, and onDestroy drops it. onWxResp forwards a response to
 * ThirdWeChat.onResponse.
 */
package org.cyritra.bloc.third.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.cyritra.bloc.third.ThirdWeChat;

public abstract class BlocWXEntryActivity extends Activity {
    public static final String WECAHT_SHARE = "wechat_share";
    /**
     * Static, so one API is shared by all instances; the destroy of any instance clears it for the
     * others as well.
     */
    private static Object wxApi;

    private static Object createEventHandler(Activity activity) {
        return new WxEventHandler(activity);
    }

    public static void onCreate(Activity activity) {
        try {
            // The id is read at creation time, so a later change of weChatAppId does not reach an
            // API already created.
            wxApi = WXAPIFactory.createWXAPI(activity, ThirdWeChat.weChatAppId);
            ((IWXAPI) wxApi).handleIntent(activity.getIntent(), (IWXAPIEventHandler) createEventHandler(activity));
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        }
    }

    public static void onDestroy(Activity activity) {
        wxApi = null;
    }

    public static void onNewIntent(Activity activity, Intent intent) {
        if (wxApi != null) {
            try {
                ((IWXAPI) wxApi).handleIntent(intent, (IWXAPIEventHandler) createEventHandler(activity));
            } catch (Throwable throwable) {
                throwable.printStackTrace();
            }
        }
    }

    public static void onWxResp(Activity activity, BaseResp baseResp) {
        ThirdWeChat.onResponse(activity, baseResp);
    }

    public void onCreate(Bundle bundle) {
        super.onCreate(bundle);
        onCreate(this);
    }

    protected void onDestroy() {
        super.onDestroy();
        onDestroy(this);
    }

    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        onNewIntent(this, intent);
    }
}
