/*
 * Builds a test game screen that starts the StubServer backends and registers this game's product
 * and keys with them. It then initialises MarketSDK and configures an SdkHero instance through
 * string props and user info, all before any button can be pressed. Each button, wired through
 * on(), first shows its own label followed by ": asked" and then calls one SdkHero method, often
 * extendFunc with a JSON command. Answers arrive later through the init listener and the
 * GameListener callbacks, which all write into the single result TextView. onActivityResult
 * forwards activity results to SdkHero, so the screens it starts can report back.
 */
package com.renvorix.gplay.crisisactionna;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.TextView;

import com.appsflyer.AppsFlyerLib;
import com.misaza.market.MarketSDK;
import com.misaza.market.MkConfig;
import com.misaza.market.third.ThirdExtraKey;
import com.netease.ntunisdk.SdkHero;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

import stubserver.BlocBackend;
import stubserver.GlobalBackend;
import stubserver.StubServer;

/**
 * The game screen that Launcher opens: the host's part in short. It starts MarketSDK as a game
 * does, runs the channel plug-in SdkHero through the host framework (SdkMgr, SdkBase) with the
 * game's props and role, and has one button per job; what comes back is shown under the title.
 */
public class GameActivity extends Activity implements SdkBase.GameListener {
    /**
     * These constants are package-visible because GameScreenTest compares SDK state against them;
     * the test also reads the stored guest under an SpUtil key equal to APP_ID.
     */
    static final String APP_ID = "1071";
    static final String PRODUCT_CODE = "crisis_action";
    static final String APP_KEY = "crisisAppKey";
    /**
     * KF_GAME_ID must stay parseable as an int, because onCreate passes Integer.parseInt of it to
     * BlocBackend; the tests expect 3072 back from BlocManager's config.
     */
    static final String KF_GAME_ID = "3072";
    static final String KF_APP_KEY = "crisisKfAppKey";
    static final String ROLE_ID = "r1071";

    private SdkBase sdk;
    private TextView result;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.game_main);
        result = findViewById(R.id.game_result);
        // the backends of this machine (the stand-in server), which know this game and its keys
        StubServer server = StubServer.start();
        // Registration happens in onCreate, before any button can run init, so the backends
        // already know the keys that the props below carry.
        GlobalBackend.addProduct(PRODUCT_CODE, APP_KEY);
        BlocBackend.registerGame(Integer.parseInt(KF_GAME_ID), KF_APP_KEY);
        startMarketSdk(server);

        // SdkMgr.setInst makes this instance the framework's current SDK. The listener has to be
        // set before login, logout, checkOrder or share run, because their answers come back only
        // through the GameListener methods at the end of the class.
        sdk = new SdkHero(this);
        SdkMgr.setInst(sdk);
        sdk.setGameListener(this);
        // The props are only stored here, and the init button reads them later; the test checks
        // that the two server URLs and the ids reach both the account SDK and the community SDK.
        sdk.setPropStr("APPID", APP_ID);
        sdk.setPropStr("PRODUCT_CODE", PRODUCT_CODE);
        sdk.setPropStr("APP_KEY", APP_KEY);
        sdk.setPropStr("PROJECT_ID", "crisis-toc");
        sdk.setPropStr("SDK_SERVER_URL", server.globalUrl());
        sdk.setPropStr("KF_GAME_ID", KF_GAME_ID);
        sdk.setPropStr("KF_APP_KEY", KF_APP_KEY);
        sdk.setPropStr("KF_SERVER_URL", server.blocUrl());
        // the role the player plays
        sdk.setUserInfo("USERINFO_UID", ROLE_ID);
        // Role upload reads these values: the test reads back HOSTID "1" as server id 1 and GRADE
        // "12" as level 12.
        sdk.setUserInfo("USERINFO_NAME", "Hero");
        sdk.setUserInfo("USERINFO_HOSTID", "1");
        sdk.setUserInfo("USERINFO_HOSTNAME", "Server 1");
        sdk.setUserInfo("USERINFO_GRADE", "12");

        // init answers through its own listener rather than through GameListener; the tests treat
        // "finishInit 0" as success.
        on(R.id.game_init, () -> sdk.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                show("finishInit " + code);
            }
        }));
        on(R.id.game_login, () -> sdk.login());
        // Before login this shows "session not_login, uid " with an empty uid, and the tests
        // assert exactly that text.
        on(R.id.game_session, () -> show("session " + sdk.getLoginSession() + ", uid " + sdk.getLoginUid()));
        on(R.id.game_guest_bind, () -> sdk.guestBind());
        on(R.id.game_logout, () -> sdk.logout());
        on(R.id.game_check_order, () -> {
            // The order id appends the current millisecond time, so every press creates a new id
            // of the form "crisis-" followed by digits.
            OrderInfo order = new OrderInfo("crisis-" + System.currentTimeMillis());
            // The product id is keyed by the channel name that getChannel returns, so the mapping
            // always matches the channel SdkHero reports.
            order.getSdkPids().put(sdk.getChannel(), "gem60");
            order.setServerId("1");
            sdk.checkOrder(order);
        });
        on(R.id.game_upload_user_info, () -> sdk.upLoadUserInfo());
        // extendFunc takes one JSON string in which methodId selects the function; any further
        // fields, as in the event buttons below, carry that function's arguments.
        on(R.id.game_clean_account, () -> sdk.extendFunc("{\"methodId\":\"cleanAccount\"}"));
        on(R.id.game_adviser, () -> sdk.extendFunc("{\"methodId\":\"adviser\"}"));
        on(R.id.game_show_float, () -> sdk.extendFunc("{\"methodId\":\"showFloatView\"}"));
        on(R.id.game_hide_float, () -> sdk.extendFunc("{\"methodId\":\"hideFloatView\"}"));
        // af_level is sent as the JSON number 12, but the test finds AppsFlyer storing it as the
        // string "12".
        on(R.id.game_appsflyer_event, () -> sdk.extendFunc(
                "{\"methodId\":\"sendAppsflyerEvent\",\"event\":\"af_level_achieved\",\"values\":{\"af_level\":12}}"));
        on(R.id.game_firebase_event, () -> sdk.extendFunc(
                "{\"methodId\":\"sendFirebaseEvent\",\"event\":\"stage_clear\",\"values\":{\"stage\":2}}"));
        on(R.id.game_facebook_event, () -> sdk.extendFunc(
                "{\"methodId\":\"sendFacebookEvent\",\"event\":\"tutorial_done\",\"values\":{\"role\":\"" + ROLE_ID + "\"}}"));
        on(R.id.game_log_purchase, () -> sdk.extendFunc(
                "{\"methodId\":\"logPurchase\",\"purchaseAmount\":\"0.99\",\"currency\":\"USD\"}"));
        on(R.id.game_log_purchase_ext, () -> sdk.extendFunc(
                "{\"methodId\":\"logPurchaseExt\",\"purchaseAmount\":\"4.99\",\"currency\":\"EUR\",\"values\":{\"item\":\"gem60\"}}"));
        on(R.id.game_share_photo, () -> {
            // A filled 64 by 64 bitmap gives the photo share real pixel data without needing a
            // camera or a file.
            Bitmap shot = Bitmap.createBitmap(64, 64, Bitmap.Config.ARGB_8888);
            shot.eraseColor(Color.rgb(200, 60, 40));
            ShareInfo info = facebookShare("TYPE_IMAGE");
            info.setShareBitmap(shot);
            sdk.share(info);
        });
        on(R.id.game_share_video, () -> {
            ShareInfo info = facebookShare("TYPE_VIDEO");
            // The video share takes a file path, so recordedClip writes the file into the cache
            // directory first.
            info.setVideoUrl(recordedClip().getPath());
            sdk.share(info);
        });
        on(R.id.game_share_link, () -> {
            ShareInfo info = facebookShare("TYPE_LINK");
            info.setTitle("Our game");
            info.setText("Join my squad");
            info.setLink("https://example.com/game");
            info.setImage("https://example.com/game.png");
            sdk.share(info);
        });
        on(R.id.game_versions, () -> show(sdk.getChannel() + " " + sdk.getSDKVersion()
                + ", built for framework " + sdk.getPluginUniSDKVersion()));
    }

    /** MarketSDK with the AppsFlyer dev key and the Facebook app id; AppsFlyer kept on this machine. */
    private void startMarketSdk(StubServer server) {
        // AppsFlyer builds its URLs as "https://" + prefix + "<service>." + host + "/api/...": this
        // prefix makes the host 127.0.0.1 at the stand-in server's port.
        AppsFlyerLib.getInstance().setHost(server.baseUrl().substring("http://".length()) + "appsflyer/", "stand-in");
        MkConfig config = new MkConfig();
        config.setLog(true);
        // The test reads FB_APP_ID back from SDKManager's third-party config after init, so this
        // key and the string resource must stay in step.
        config.putThirdExtra(ThirdExtraKey.AF_DEV_KEY, "crisisAfDevKey");
        config.putThirdExtra(ThirdExtraKey.FB_APP_ID, getString(R.string.facebook_app_id));
        MarketSDK.init(getApplication(), config);
    }

    /**
     * Every share button starts from this ShareInfo, which has share channel 108 and the given
     * type string; the caller then adds the content.
     */
    private static ShareInfo facebookShare(String type) {
        ShareInfo info = new ShareInfo();
        info.setShareChannel(108);
        info.setType(type);
        return info;
    }

    /** A short clip the game recorded, as a local file. */
    private File recordedClip() {
        // The file is rewritten on every press. If writing fails, the error is shown but the File
        // is still returned, so the share continues with whatever is on disk.
        File clip = new File(getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(clip)) {
            out.write(new byte[]{0, 0, 0, 24, 'f', 't', 'y', 'p', 'm', 'p', '4', '2'});
        } catch (IOException e) {
            show("clip not written: " + e);
        }
        return clip;
    }

    /** The button runs its job; until something comes back the screen shows the job asked. */
    private void on(int id, Runnable job) {
        // The cast requires every wired view to be a TextView, such as a Button. Its label plus ":
        // asked" stays visible until an answer overwrites it, so a job that never answers still
        // leaves a trace.
        findViewById(id).setOnClickListener(v -> {
            show(((TextView) v).getText() + ": asked");
            job.run();
        });
    }

    private void show(String text) {
        // There is one result view for all jobs, so only the latest message stays visible.
        result.setText(text);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // SdkHero must see these results because its login and share screens answer through
        // onActivityResult; GameScreenTest delivers Facebook results this way.
        sdk.sdkOnActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void loginDone(int code) {
        // The uid is appended only for code 0; other codes, such as 1 when login is left at the
        // protocols, show just the code.
        show("loginDone " + code + (code == 0 ? ", uid " + sdk.getLoginUid() : ""));
    }

    @Override
    public void logoutDone(int code) {
        show("logoutDone " + code);
    }

    @Override
    public void checkOrderDone(OrderInfo order) {
        // An order closed without paying arrives here with status 3, as GameScreenTest expects.
        show("checkOrderDone " + order.getOrderId() + ", status " + order.getOrderStatus());
    }

    @Override
    public void shareFinished(boolean success) {
        show("shareFinished " + success);
    }
}
