/*
 * Runs a WeChat share with no app id given or stored, against a local stub server. The test checks
 * that a wait dialog shows while the id is fetched, that the fetched id is stored and also set on
 * ThirdWeChat, and that the share then reaches the missing-client failure. BlocManager.init must
 * run first, with the stub server's URL and a game that the stub backend knows under the same id
 * and app key; for game 31 the test expects the id wx-app-31.
 */
package org.cyritra.bloc.third;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Looper;
import android.provider.Settings;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.storage.GlobalDataManager;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import stubserver.BlocBackend;
import stubserver.StubServer;

/** A channel without its app id fetches the share config (CommonUtils.fetchShareConfig), keeps it, and shares. */
@RunWith(RobolectricTestRunner.class)
public class ShareConfigTest {

    @Test
    public void weChatFetchesItsAppIdFromTheServerThenShares() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID is set before BlocManager.init, so the device id read from it is
        // known.
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "5a6b7c8d9e0f1a2b");
        // The stub backend must hold game 31 under the same app key that the config below carries.
        BlocBackend.registerGame(31, "shareAppKey");
        BlocConfig config = new BlocConfig();
        config.setAppKey("shareAppKey");
        config.setGameId(31);
        config.setChannelId("hero_hmt");
        config.setServerUrl(StubServer.start().blocUrl());
        BlocManager.init(activity, config);

        final List<String> heard = new ArrayList<>();
        // no WeChat app id yet, neither given nor stored
        ThirdWeChat.weChatAppId = null;
        GlobalDataManager.getInstance(activity).remove("WE_CHAT_APP_ID");
        ThirdWeChat wechat = new ThirdWeChat(activity);
        // An empty parameter map gives configure no WE_CHAT_APP_ID either.
        wechat.configure(new HashMap<String, Object>());
        wechat.setShareType(1);
        wechat.share(new ShareContent("the text", null), new OnShareListener() {
            @Override
            public void onShareSucceed(int shareType) {
                heard.add("succeed");
            }

            @Override
            public void onShareCancel(int shareType) {
                heard.add("cancel");
            }

            @Override
            public void onShareFailed(int shareType, String reason) {
                heard.add("failed " + shareType + " " + reason);
            }
        });
        // The dialog is taken right after share returns, while the fetch is still pending; it is
        // the latest dialog Robolectric has recorded.
        Dialog wait = ShadowDialog.getLatestDialog();
        assertTrue("a wait dialog shows during the fetch", wait.isShowing());
        // The reply may come off the main thread, so the main looper is drained every 20 ms until
        // a listener call arrives or 10 seconds pass. Without the idling, work posted to the main
        // thread would never run.
        long end = System.currentTimeMillis() + 10000;
        while (heard.isEmpty() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        // After a listener call, the dialog must be dismissed and the id both stored under
        // WE_CHAT_APP_ID and set on the static field.
        assertFalse(wait.isShowing());
        assertEquals("wx-app-31", GlobalDataManager.getInstance(activity).getString("WE_CHAT_APP_ID", ""));
        assertEquals("wx-app-31", ThirdWeChat.weChatAppId);
        // the share went on with the fetched id, up to WeChat, which this device lacks
        assertEquals("[failed 1 WeChat is not installed]", heard.toString());
    }
}
