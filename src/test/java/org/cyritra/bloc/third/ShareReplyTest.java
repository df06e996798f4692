/*
 * Drives a share through WeChat, Weibo and QQ inside a Robolectric app. Each test fakes the
 * installed client, checks the request intent the channel starts, then feeds back a reply the way
 * that client would. WeChat's reply goes through the opensdk's own send path to the app's
 * WXEntryActivity, Weibo's through BlocWBShareResponseActivity, and QQ's through
 * ThirdTencent.onActivityResult. The shared listener writes kind-and-shareType strings into heard,
 * so each test asserts the exact sequence of callbacks.
 */
package org.cyritra.bloc.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.content.pm.Signature;
import android.os.Bundle;
import android.os.Looper;

import com.sina.weibo.sdk.api.share.WeiboShareSDK;
import com.renvorix.gplay.crisisactionna.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.tauth.Tencent;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.third.sina.BlocWBShareResponseActivity;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/** The channels' replies (WeChat entry, Weibo entry, QQ activity result) reach the share listener. */
@RunWith(RobolectricTestRunner.class)
public class ShareReplyTest {
    private Application app;
    private Activity activity;
    /**
     * Callbacks in arrival order; JUnit makes a new instance for each test, so each test starts
     * with an empty list.
     */
    private final List<String> heard = new ArrayList<>();
    private final OnShareListener listener = new OnShareListener() {
        @Override
        public void onShareSucceed(int shareType) {
            heard.add("succeed " + shareType);
        }

        @Override
        public void onShareCancel(int shareType) {
            heard.add("cancel " + shareType);
        }

        @Override
        public void onShareFailed(int shareType, String reason) {
            heard.add("failed " + shareType + " " + reason);
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    /**
     * Registers a package with Robolectric's package manager so the channel sees the client as
     * installed; the signatures may be none.
     */
    private void installApp(String pkg, Signature... signatures) {
        PackageInfo info = new PackageInfo();
        info.packageName = pkg;
        info.signatures = signatures;
        shadowOf(app.getPackageManager()).installPackage(info);
    }

    /** WeChat as the opensdk recognises it: its package, signed with the certificate the SDK checks. */
    private void installWeChat() throws Exception {
        // The certificate is read by reflection from the opensdk's private WX_APP_SIGNATURE field,
        // so the fake WeChat is signed with exactly what the SDK compares against. get(null) reads
        // it as a static field.
        Field certificate = Class.forName("com.tencent.mm.opensdk.openapi.WXApiImplComm").getDeclaredField("WX_APP_SIGNATURE");
        certificate.setAccessible(true);
        installApp("com.tencent.mm", new Signature((String) certificate.get(null)));
    }

    /**
     * The Weibo test expects the text and the URL joined by one space; the QQ test expects the URL
     * in targetUrl.
     */
    private static ShareContent content() {
        ShareContent content = new ShareContent("the text", null);
        content.setTitle("the title");
        content.setUrl("http://127.0.0.1/page");
        return content;
    }

    /** WeChat's reply, as WeChat sends it to the app's .wxapi.WXEntryActivity. */
    private Intent weChatReply(int errCode, String transaction) {
        SendMessageToWX.Resp resp = new SendMessageToWX.Resp();
        resp.errCode = errCode;
        resp.transaction = transaction;
        Bundle bundle = new Bundle();
        // The response fields go into the bundle, and the token key is added next to them before
        // sending.
        resp.toBundle(bundle);
        bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.content = "weixin://sendresp";
        args.bundle = bundle;
        // MMessageActV2.send starts an activity in this app's package. Robolectric records the
        // intent instead of running it, so the intent is returned for the test to deliver.
        MMessageActV2.send(app, args);
        return shadowOf(app).getNextStartedActivity();
    }

    @Test
    public void weChatReplyThroughTheAppEntryReachesTheListener() throws Exception {
        installWeChat();
        ThirdWeChat wechat = new ThirdWeChat(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("WE_CHAT_APP_ID", "wxTestAppId");
        wechat.configure(params);
        wechat.setShareType(2);
        wechat.share(content(), listener);
        // Idling lets anything share posted to the main thread run before the started activity is
        // read.
        shadowOf(Looper.getMainLooper()).idle();
        Intent request = shadowOf(app).getNextStartedActivity();
        assertNotNull("the request went to WeChat", request);
        assertEquals("com.tencent.mm", request.getComponent().getPackageName());
        // Nothing is heard until a reply is delivered.
        assertEquals(new ArrayList<String>(), heard);

        // A cancel reply must surface as cancel with share type 2, the type set above.
        Intent reply = weChatReply(BaseResp.ErrCode.ERR_USER_CANCEL, "text1");
        assertEquals(WXEntryActivity.class.getName(), reply.getComponent().getClassName());
        // Building and setting up the entry activity with the reply intent is what carries the
        // reply to the listener.
        Robolectric.buildActivity(WXEntryActivity.class, reply).setup();
        assertEquals("[cancel 2]", heard.toString());
        // the listener was used up: a repeated reply reports nothing
        Robolectric.buildActivity(WXEntryActivity.class, weChatReply(BaseResp.ErrCode.ERR_OK, "text1")).setup();
        assertEquals(1, heard.size());
    }

    @Test
    public void weiboReplyThroughItsEntryReachesTheListener() {
        // Weibo is installed with no signatures, unlike WeChat.
        installApp(WeiboShareSDK.WEIBO_PACKAGE);
        // appKey is static on ThirdSina and is set directly rather than through configure.
        ThirdSina.appKey = "weiboKey";
        ThirdSina sina = new ThirdSina(activity);
        // getShareItemList runs before share and its result is unused; setShareType is never
        // called here, yet the reply is heard with type 5.
        sina.getShareItemList();
        sina.share(content(), listener);
        Intent request = shadowOf(app).getNextStartedActivity();
        assertEquals(WeiboShareSDK.WEIBO_PACKAGE, request.getPackage());
        assertEquals("the text http://127.0.0.1/page", request.getStringExtra(Intent.EXTRA_TEXT));

        // The reply carries only an error code of 0, which must reach the listener as a success.
        Intent reply = new Intent(app, BlocWBShareResponseActivity.class)
                .putExtra(WeiboShareSDK.EXTRA_ERR_CODE, 0);
        Activity entry = Robolectric.buildActivity(BlocWBShareResponseActivity.class, reply).setup().get();
        assertEquals("[succeed 5]", heard.toString());
        // The entry activity finishes itself after passing the reply on.
        assertEquals(true, entry.isFinishing());
    }

    @Test
    public void qqResultReachesTheListener() {
        installApp(Tencent.QQ_PACKAGE);
        ThirdTencent tencent = new ThirdTencent(activity);
        Map<String, Object> params = new HashMap<>();
        params.put("QQ_APP_ID", "1100");
        tencent.configure(params);
        tencent.setShareType(3);
        tencent.share(content(), listener);
        // QQ is started for a result from the activity, so the request is read from the activity's
        // for-result queue, not from the application's.
        Intent request = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(Tencent.QQ_PACKAGE, request.getPackage());
        assertEquals("http://127.0.0.1/page", request.getStringExtra("targetUrl"));

        // The result is handed to ThirdTencent directly under Tencent.REQUEST_SHARE;
        // RESULT_CANCELED with no data must give cancel.
        tencent.onActivityResult(Tencent.REQUEST_SHARE, Activity.RESULT_CANCELED, null);
        assertEquals("[cancel 3]", heard.toString());
        // A second share registers the listener again before RESULT_OK, which gives succeed; both
        // results report type 3.
        tencent.share(content(), listener);
        tencent.onActivityResult(Tencent.REQUEST_SHARE, Activity.RESULT_OK, new Intent());
        assertEquals("[cancel 3, succeed 3]", heard.toString());
    }
}
