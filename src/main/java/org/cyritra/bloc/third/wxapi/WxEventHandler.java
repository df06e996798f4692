package org.cyritra.bloc.third.wxapi;

import android.app.Activity;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

/**
 * Receives what WeChat hands to the entry activity: a share reply goes to
 * BlocWXEntryActivity.onWxResp (and so to ThirdWeChat), then the entry activity closes. Other
 * replies (sign-in) are the account SDK's.
 */
class WxEventHandler implements IWXAPIEventHandler {
    final Activity activity;

    WxEventHandler(Activity activity) {
        this.activity = activity;
    }

    @Override
    public void onReq(BaseReq baseReq) {
    }

    @Override
    public void onResp(BaseResp baseResp) {
        // Only share replies are handled here. Any other reply leaves the activity open.
        if (baseResp.getType() == ConstantsAPI.COMMAND_SENDMESSAGE_TO_WX) {
            BlocWXEntryActivity.onWxResp(activity, baseResp);
            // Finished after onWxResp, so the handler still gets a live activity.
            activity.finish();
        }
    }
}
