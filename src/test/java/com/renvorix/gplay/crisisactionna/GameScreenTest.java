/*
 * Exercises every button of GameActivity under Robolectric, following each job through SdkHero,
 * the account, community and marketing SDKs and StubServer, back to the result text. startGame
 * builds a fresh GameActivity per test and adds the device data the SDKs send. press clicks and
 * idles the main looper, while await polls for up to ten seconds because network calls finish on
 * background threads. Screens the SDKs start are created by hand from the started intents:
 * runHgActivity, openCustomerService and runFacebookDialogs. guestLogin chains init, accepted
 * protocols and a guest tap, and most tests begin with it.
 */
package com.renvorix.gplay.crisisactionna;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.Signature;
import android.net.Uri;
import android.os.Looper;
import android.provider.Settings;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.facebook.FacebookActivity;
import com.facebook.FacebookSdk;
import com.misaza.global.HgActivity;
import com.misaza.global.SDKManager;
import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.PayListLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.general.UserCenterActivity;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLog;

import java.io.File;
import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;

import stubserver.StubServer;

/** Each job of SdkHero from its button on the game screen, through the SDKs and the stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class GameScreenTest {
    private GameActivity game;
    /**
     * This holds the controller of the last HgActivity the game started; runHgActivity replaces
     * it, and the tests use it to wait for finishing and to destroy the screen.
     */
    private ActivityController<HgActivity> hg;

    @Before
    public void startGame() {
        // setup() runs create, start and resume, so onCreate has already configured SdkHero before
        // any test presses a button.
        game = Robolectric.buildActivity(GameActivity.class).setup().get();
        // a device has an Android id (Robolectric's has none); the community SDK's requests send it
        Settings.Secure.putString(game.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        // the app's signing certificate, which the account SDK's init sends
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        // LoginManager2 is reached through getInstance across tests, so any account a previous
        // test left behind is cleared here.
        LoginManager2.getInstance().setAccountInfo(null);
    }

    private void press(int id) {
        game.findViewById(id).performClick();
        // idle runs everything already posted to the main looper; answers that come from
        // background network threads still need await.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String shown() {
        return ((TextView) game.findViewById(R.id.game_result)).getText().toString();
    }

    /** Idles the main looper until the condition holds (network runs on background threads). */
    private static void await(String what, Callable<Boolean> condition) {
        // The condition is polled every 10 ms for up to 10000 ms, with the main looper idled
        // between checks. fail throws an AssertionError, which passes through the catch unchanged,
        // while exceptions from the condition are wrapped in one.
        long end = System.currentTimeMillis() + 10000;
        try {
            while (!condition.call()) {
                if (System.currentTimeMillis() > end) {
                    fail("timed out waiting for " + what);
                }
                shadowOf(Looper.getMainLooper()).idle();
                Thread.sleep(10);
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private void awaitShown(String prefix) {
        // The description captures shown() when the wait starts, so a timeout message names the
        // text that was on screen at the beginning.
        await("'" + prefix + "' shown, not '" + shown() + "'", () -> shown().startsWith(prefix));
    }

    private HgActivity runHgActivity() {
        // getNextStartedActivity consumes the intent, so each started screen can be run only once,
        // and it must be an HgActivity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertNotNull("no screen started", intent);
        assertEquals(HgActivity.class.getName(), intent.getComponent().getClassName());
        hg = Robolectric.buildActivity(HgActivity.class, intent).setup();
        return hg.get();
    }

    private <T extends Dialog> T awaitDialog(Class<T> type) {
        // The wait ends only when the current window is of the requested type; dialogs of other
        // types that appear first are passed over.
        await(type.getSimpleName(), () -> type.isInstance(DialogManager.getCurrentWindow(hg.get())));
        return type.cast(DialogManager.getCurrentWindow(hg.get()));
    }

    private int id(String name) {
        return game.getResources().getIdentifier(name, "id", game.getPackageName());
    }

    private void init() {
        press(R.id.game_init);
        // init answers on the main looper, so the text can be checked right after press without
        // await.
        assertEquals("finishInit 0", shown());
    }

    /** Init, then a guest login through the account SDK's login dialog. */
    private void guestLogin() {
        init();
        ProtocolStore.saveTime(game, "1");
        press(R.id.game_login);
        runHgActivity();
        awaitDialog(LoginDialog.class).findViewById(id("txt_tourist")).performClick();
        await("login screen closed", () -> hg.get().isFinishing());
        // The finished HgActivity is destroyed first, and loginDone is awaited only after that.
        hg.pause().stop().destroy();
        awaitShown("loginDone 0");
    }

    @Test
    public void initFillsBothSdksFromThePropsAndFinishes() {
        init();
        // The StubServer URLs set as props in onCreate must reach ApiConfig and ApiAddress, and
        // KF_GAME_ID must arrive as the int 3072.
        assertEquals(StubServer.start().globalUrl(), ApiConfig.getBaseUrl());
        assertEquals(GameActivity.APP_ID, SDKManager.getConfig().getGameId());
        assertEquals(game.getString(R.string.facebook_app_id), SDKManager.getConfig().getThirdConfig().get("FB_APP_ID"));
        assertEquals(StubServer.start().blocUrl(), ApiAddress.getCurrent());
        assertEquals(3072, BlocManager.getBlocConfig().getGameId());
        // hero_hmt is the channel SdkHero reports; versionsShowThePluginVersions sees the same
        // name.
        assertEquals("hero_hmt", BlocManager.getBlocConfig().getChannelId());
        assertTrue(FacebookSdk.getAutoLogAppEventsEnabled());
        // the community module switches come from the stand-in server
        await("module switches", () -> BlocManager.isShowEntrance(game, "kf"));
    }

    @Test
    public void loginGivesUinAndSessionToTheGame() {
        init();
        press(R.id.game_session);
        assertEquals("session not_login, uid ", shown());
        guestLogin();
        String uid = LoginManager2.getInstance().getAccountInfo().getSuid();
        assertEquals("loginDone 0, uid " + uid, shown());
        press(R.id.game_session);
        // After login the session shown to the game is the account's access token, and the uid is
        // its suid.
        assertEquals("session " + LoginManager2.getInstance().getAccountInfo().getAccessToken() + ", uid " + uid, shown());
    }

    @Test
    public void loginLeftAtTheProtocolsIsACancel() {
        init();
        press(R.id.game_login);
        runHgActivity();
        awaitDialog(ProtocolsDialog.class).onBackPressed();
        awaitShown("loginDone");
        // The game sees code 1 here, where LoginScreensTest reads state -1 from the account SDK's
        // own result for the same back press.
        assertEquals("loginDone 1", shown());
        press(R.id.game_session);
        assertEquals("session not_login, uid ", shown());
    }

    @Test
    public void versionsShowThePluginVersions() {
        press(R.id.game_versions);
        // The plugin's own version and the framework version it was built for are both 1.2.4.
        assertEquals("hero_hmt 1.2.4, built for framework 1.2.4", shown());
    }
    @Test
    public void guestBindOpensTheBindScreen() {
        guestLogin();
        press(R.id.game_guest_bind);
        runHgActivity();
        Dialog bind = awaitDialog(AlreadyRelatedDialog.class);
        // The bind states fill in asynchronously, so the test waits until the Twitter state text
        // is non-empty.
        await("bind states", () -> ((TextView) bind.findViewById(id("txt_isRelation_twitter"))).getText().length() > 0);
    }

    @Test
    public void logoutEndsTheLogin() {
        guestLogin();
        press(R.id.game_logout);
        assertEquals("logoutDone 0", shown());
        // Logout clears the stored account, so the session returns to not_login with an empty uid.
        assertFalse(LoginManager2.getInstance().hasAccountInfo());
        press(R.id.game_session);
        assertEquals("session not_login, uid ", shown());
    }

    @Test
    public void checkOrderEndsUnpaidWithStatus3() {
        guestLogin();
        press(R.id.game_check_order);
        HgActivity pay = runHgActivity();
        // The pay screen shows its channel list as a layout through LayoutManager; pressing commit
        // there without paying ends the order.
        await("channel list", () -> LayoutManager.topLayout(pay) instanceof PayListLayout);
        ((View) LayoutManager.topLayout(pay)).findViewById(id("commit")).performClick();
        awaitShown("checkOrderDone");
        // The id keeps GameActivity's "crisis-" prefix and time digits, and an order ended unpaid
        // reports status 3.
        assertTrue(shown(), shown().matches("checkOrderDone crisis-\\d+, status 3"));
        assertTrue(pay.isFinishing());
    }

    @Test
    public void roleUploadReachesTheCommunityServer() {
        guestLogin();
        press(R.id.game_upload_user_info);
        // the server answers a role whose data arrived with a customer-service red dot, which
        // SdkHero's message callback reads
        await("red dot read", () -> logged("SdkHero", "\u8c03\u7528\u5ba2\u670d\u6210\u529f"));
        // Role id, server id and level come from the USERINFO values GameActivity set, with HOSTID
        // "1" and GRADE "12" turned into ints.
        assertEquals(GameActivity.ROLE_ID, ((UserBase) BlocManager.userBase(game)).getRoleId());
        assertEquals(1, ((UserBase) BlocManager.userBase(game)).getServerId());
        assertEquals(12, ((UserData) BlocManager.userData(game)).getLevel());
    }

    @Test
    public void cleanAccountDropsTheStoredGuest() {
        guestLogin();
        // A guest login stores the guest under the SpUtil key equal to APP_ID, and cleanAccount
        // empties it.
        assertFalse(SpUtil.getValue(game, GameActivity.APP_ID).isEmpty());
        press(R.id.game_clean_account);
        String left = SpUtil.getValue(game, GameActivity.APP_ID);
        assertTrue(left, left == null || left.isEmpty());
    }

    /** Login, role upload, then Customer service: the page the game opens, shown. */
    private UserCenterActivity openCustomerService() {
        guestLogin();
        press(R.id.game_upload_user_info);
        press(R.id.game_adviser);
        // the role token is fetched first, then the page opens
        Intent[] page = new Intent[1];
        // The page opens asynchronously because the role token is fetched first; the one-element
        // array lets the lambda keep the intent it consumed.
        await("page opened", () -> (page[0] = shadowOf(game).getNextStartedActivity()) != null);
        assertEquals(UserCenterActivity.class.getName(), page[0].getComponent().getClassName());
        // The page's web parameters travel as a serializable map under ".webparam", and the token
        // must be non-empty.
        assertFalse("role token", ((Map<String, String>) page[0].getSerializableExtra(".webparam")).get("token").isEmpty());
        return Robolectric.buildActivity(UserCenterActivity.class, page[0]).setup().get();
    }

    private static WebView webView(Activity page) {
        // The WebView is the first child of the uc_sdk_webview_root frame.
        return (WebView) ((FrameLayout) page.findViewById(page.getResources().getIdentifier(
                "uc_sdk_webview_root", "id", page.getPackageName()))).getChildAt(0);
    }

    @Test
    public void adviserOpensTheCustomerServicePage() {
        UserCenterActivity page = openCustomerService();
        WebView web = webView(page);
        String url = shadowOf(web).getLastLoadedUrl();
        assertTrue(url, url.startsWith(StubServer.start().blocUrl() + "pages/kf/index.html?"));
        // a link to the page's own host opens in the page, one to another host in the browser
        WebViewClient client = shadowOf(web).getWebViewClient();
        String faq = StubServer.start().blocUrl() + "pages/kf/faq.html";
        // shouldOverrideUrlLoading returns true for both links. The same-host link is loaded in
        // the WebView, while the other host leaves the last loaded URL unchanged and starts a view
        // intent for the browser.
        assertTrue(client.shouldOverrideUrlLoading(web, faq));
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());
        assertTrue(client.shouldOverrideUrlLoading(web, "https://elsewhere.example/page"));
        assertEquals(faq, shadowOf(web).getLastLoadedUrl());
        assertEquals(Uri.parse("https://elsewhere.example/page"), shadowOf(page).getNextStartedActivity().getData());
    }

    /** The page's script calls local_obj.onResponseCall; returns what the system share was handed. */
    private Intent pageShares(UserCenterActivity page, JSONObject call) throws Exception {
        // Reflection calls onResponseCall on the object the page registered as local_obj, passing
        // the JSON text as the page's script would.
        Object bridge = shadowOf(webView(page)).getJavascriptInterface("local_obj");
        Method onResponseCall = bridge.getClass().getMethod("onResponseCall", String.class);
        onResponseCall.setAccessible(true);
        onResponseCall.invoke(bridge, call.toString());
        Intent[] chooser = new Intent[1];
        await("system share", () -> (chooser[0] = shadowOf(page).getNextStartedActivity()) != null);
        assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
        // The share arrives as a chooser, and the actual send intent is its EXTRA_INTENT.
        return chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
    }

    @Test
    public void shareNewAfterTheSettingsSharesItsOwnContent() throws Exception {
        UserCenterActivity page = openCustomerService();
        // the community settings come with their share types; every share channel is off
        Field shareTypes = UserCenterActivity.class.getDeclaredField("shareTypes");
        shareTypes.setAccessible(true);
        await("settings", () -> !((List<?>) shareTypes.get(page)).isEmpty());
        JSONObject help = new JSONObject().put("title", "Help").put("desc", "Ask us").put("link", "http://127.0.0.1/kf");
        Intent send = pageShares(page, new JSONObject().put("action", "share").put("type", 1).put("data", help.toString()));
        // EXTRA_TEXT joins desc and link with a single space.
        assertEquals("Ask us http://127.0.0.1/kf", send.getStringExtra(Intent.EXTRA_TEXT));

        JSONObject squad = new JSONObject().put("type", 1).put("title", "Squad").put("desc", "Join my squad")
                .put("link", "http://127.0.0.1/squad").put("image_url", StubServer.start().blocUrl() + "pages/img/squad.png");
        // shareNew carries its content keyed by the type "1". The title becomes the subject, and
        // the image from image_url arrives as a non-empty local file in EXTRA_STREAM.
        send = pageShares(page, new JSONObject().put("action", "shareNew").put("data", new JSONObject().put("1", squad)));
        assertEquals("Squad", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Join my squad http://127.0.0.1/squad", send.getStringExtra(Intent.EXTRA_TEXT));
        assertTrue(new File(((Uri) send.getParcelableExtra(Intent.EXTRA_STREAM)).getPath()).length() > 0);
    }

    @Test
    public void floatViewIsShownAndHidden() {
        init();
        // The float depends on the module switches from the server, so they are awaited before
        // showing it.
        await("module switches", () -> BlocManager.isShowEntrance(game, "kf"));
        press(R.id.game_show_float);
        // The float exists under the name kefu while shown and is gone after hide.
        assertNotNull(FloatService.getOrCreate(game).getFloat("kefu"));
        press(R.id.game_hide_float);
        assertNull(FloatService.getOrCreate(game).getFloat("kefu"));
    }

    @Test
    public void marketingEventsReachTheirSdks() {
        press(R.id.game_appsflyer_event);
        press(R.id.game_firebase_event);
        press(R.id.game_facebook_event);
        press(R.id.game_log_purchase);
        press(R.id.game_log_purchase_ext);
        SharedPreferences af = game.getSharedPreferences("appsflyer-data", 0);
        // AppsFlyer records the last event in its shared preferences in the background, so it is
        // awaited; the number 12 comes back as a string.
        await("AppsFlyer event", () -> "af_level_achieved".equals(af.getString("prev_event_name", null)));
        assertEquals("{\"af_level\":\"12\"}", af.getString("prev_event_value", null));
        // Firebase and Facebook events are checked by their exact log lines, including the Bundle
        // contents.
        assertTrue(logged("FirebaseAnalytics", "logEvent stage_clear params=Bundle[{stage=2}]"));
        assertTrue(logged("AppEventsLogger", "logEvent tutorial_done params=Bundle[{role=" + GameActivity.ROLE_ID + "}]"));
        assertTrue(logged("AppEventsLogger", "logPurchase 0.99 USD"));
        assertTrue(logged("AppEventsLogger", "logPurchase 4.99 EUR params=Bundle[{item=gem60}]"));
    }

    /** Runs the Facebook dialogs the game started; their results come back through onActivityResult. */
    private void runFacebookDialogs() {
        ShadowActivity.IntentForResult request;
        // The loop drains every pending result request, and each one must be for FacebookActivity.
        while ((request = shadowOf(game).getNextStartedActivityForResult()) != null) {
            assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());
            ShadowActivity fb = shadowOf(Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get());
            shadowOf(game).receiveResult(request.intent, fb.getResultCode(), fb.getResultIntent());
        }
    }

    private String share(int button) {
        press(button);
        await("share result", () -> {
            // The pending Facebook dialogs are run on every poll because a share may start its
            // dialog only after background work.
            runFacebookDialogs();
            return shown().startsWith("shareFinished");
        });
        return shown();
    }

    @Test
    public void facebookSharesEndInShareFinished() {
        init();
        assertEquals("shareFinished true", share(R.id.game_share_photo));
        assertEquals("shareFinished true", share(R.id.game_share_video));
        assertEquals("shareFinished true", share(R.id.game_share_link));
        // cancelNext makes the next FacebookActivity cancel, so the fourth share reports false.
        FacebookActivity.cancelNext();
        assertEquals("shareFinished false", share(R.id.game_share_link));
    }

    private static boolean logged(String tag, String msg) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // A log item counts only when its message matches exactly under the given tag.
            if (msg.equals(item.msg)) {
                return true;
            }
        }
        return false;
    }
}
