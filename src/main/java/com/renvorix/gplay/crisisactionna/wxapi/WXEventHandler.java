package com.renvorix.gplay.crisisactionna.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives what WeChat hands the entry activity. An entry activity that handles replies itself (it
 * implements IWXAPIEventHandler) gets them; otherwise a reply goes to the account SDK and the entry
 * activity closes.
 */
final class WXEventHandler implements IWXAPIEventHandler {
    final Activity activity;

    WXEventHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReq(BaseReq req) {
        if (activity instanceof IWXAPIEventHandler) {
            ((IWXAPIEventHandler) activity).onReq(req);
            return;
        }
        // A request the entry activity does not handle itself is dropped, and the activity just
        // closes.
        activity.finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        if (activity instanceof IWXAPIEventHandler) {
            ((IWXAPIEventHandler) activity).onResp(resp);
            return;
        }
        // The reply is passed on before finish(), so the entry activity closes only after the
        // account SDK has it.
        HGWXEntryActivity.onWxResponse(activity, resp);
        activity.finish();
    }
}
