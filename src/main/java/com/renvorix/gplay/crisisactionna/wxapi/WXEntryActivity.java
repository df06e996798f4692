package com.renvorix.gplay.crisisactionna.wxapi;

import android.content.Intent;
import android.os.Bundle;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cyritra.bloc.third.wxapi.BlocWXEntryActivity;

/**
 * The app's WeChat entry (declared in the manifest): WeChat opens it with its reply. Login replies
 * go to the account SDK's ThirdWeChat; then the entry closes.
 * Share replies go to the community SDK (BlocWXEntryActivity, then bloc's ThirdWeChat).
 */
public class WXEntryActivity extends HGWXEntryActivity implements IWXAPIEventHandler {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Each lifecycle call goes to the superclass first and then to BlocWXEntryActivity, so
        // both see the same intent.
        BlocWXEntryActivity.onCreate(this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        BlocWXEntryActivity.onNewIntent(this, intent);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        BlocWXEntryActivity.onDestroy(this);
    }

    @Override
    public void onReq(BaseReq req) {
        // Requests from WeChat are not served; the entry just closes.
        finish();
    }

    @Override
    public void onResp(BaseResp resp) {
        // The reply is handed on before finish(), while the activity is still alive.
        onWxResponse(this, resp);
        finish();
    }
}
