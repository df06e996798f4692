/*
 * Robolectric tests that drive the account SDK through SDKManager's static calls, as a game would.
 * setUp builds a bare activity as the game, gives it a signing certificate and inits the SDK
 * against the stub server. Each test then starts logins, binds or shares, runs by hand the
 * HgActivity or Facebook dialog the SDK launched, and reads the result Intents the shared listener
 * collects. awaitResult idles the main looper, where the results arrive, until the expected count
 * is reached.
 */
package com.misaza.global;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.Signature;
import android.graphics.Bitmap;
import android.net.ConnectivityManager;
import android.net.Uri;
import android.os.Looper;

import com.facebook.FacebookActivity;
import com.misaza.global.api.ApiConfig;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.third.ThirdChannel;
import com.misaza.global.third.ThirdWeChat;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;
import com.renvorix.gplay.crisisactionna.wxapi.WXEntryActivity;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.List;

import stubserver.GlobalBackend;
import stubserver.StubServer;

/**
 * Each job of the account SDK through SDKManager, as a game calls it, against the stand-in backend.
 */
@RunWith(RobolectricTestRunner.class)
public class SDKManagerTest {
    /**
     * The game's activity, which every SDK call receives; it is rebuilt for each test.
     */
    private Activity game;
    /** This test's game: the stand-in server keeps accounts per game. */
    private final String run = Long.toString(System.nanoTime(), 36);
    /**
     * Every Intent the listener got during this test, in arrival order. awaitResult(n) counts from
     * the start, so n is the running total, not a per-call count.
     */
    private final List<Intent> results = new ArrayList<>();
    private final OnResultListener listener = new OnResultListener() {
        @Override
        public void onResult(Intent intent) {
            results.add(intent);
        }
    };

    /**
     * Runs before each test; the three resets clear singleton and static state that an earlier
     * test in the same run may have left behind.
     */
    @Before
    public void setUp() {
        // setup() drives the activity through create, start and resume, so the SDK gets a running
        // activity.
        game = Robolectric.buildActivity(Activity.class).setup().get();
        // the app's signing certificate, which init sends
        shadowOf(game.getPackageManager()).getInternalMutablePackageInfo(game.getPackageName()).signatures =
                new Signature[]{new Signature("3082010a0282010100c0ffee")};
        LoginManager2.getInstance().setAccountInfo(null);
        LoginManager2.getInstance().setRuleUrl(null);
        ThirdWeChat.onLoginListener = null;
        // the server checks each request's sign with the product's key
        GlobalBackend.addProduct("p7", "k7");
        // StubServer.start() is called again in initCopiesSettingsAndSendsInit and has to give the
        // same globalUrl there.
        init(StubServer.start().globalUrl(), run);
    }

    /**
     * Re-inits the SDK; withoutNetworkTheLoginFails calls it a second time to point the SDK at
     * another URL.
     */
    private void init(String url, String gameId) {
        Config config = new Config().setGameId(gameId).setProductCode("p7").setProductKey("k7")
                .setUrlServer(new String[]{url});
        // Read from the app's string resource; initCopiesSettingsAndSendsInit checks that this
        // value reaches the SDK's third-party config.
        config.putThirdExtra("FB_APP_ID", game.getString(com.renvorix.gplay.crisisactionna.R.string.facebook_app_id));
        config.putThirdExtra("TWITTER_KEY", "tkey");
        config.putThirdExtra("TWITTER_SECRET", "tsecret");
        config.putThirdExtra("WE_CHAT_APP_ID", "wx0123456789abcdef");
        SDKManager.init(game, config);
    }

    /** Idles the main looper until the listener has n results (network on background threads). */
    private Intent awaitResult(int n) {
        // Ten-second budget: when it runs out, the loop stops and the assertion below fails with
        // the count that was reached.
        long end = System.currentTimeMillis() + 10000;
        while (results.size() < n && System.currentTimeMillis() < end) {
            // Results are posted to the main looper, which this loop idles by hand, while the
            // network work goes on in other threads during the sleep.
            shadowOf(Looper.getMainLooper()).idle();
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                throw new AssertionError(e);
            }
        }
        // The count must be exact, so an extra result also fails; with n = 2 the second result,
        // results.get(1), is returned.
        assertEquals("results", n, results.size());
        return results.get(n - 1);
    }

    /** Runs the HgActivity the SDK started from the game, as Android would. */
    private Activity runHgActivity() {
        // Takes the intent the SDK started from the game and launches HgActivity with it, so its
        // extras reach the activity.
        Intent intent = shadowOf(game).getNextStartedActivity();
        assertEquals(HgActivity.class.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(HgActivity.class, intent).setup().get();
    }

    /** Runs the Facebook dialog the SDK started from {@code from} and hands its result back. */
    private void runFacebookDialog(Activity from) {
        // The shadow records the startActivityForResult call; its request code is passed back so
        // the SDK can match the result.
        ShadowActivity.IntentForResult request = shadowOf(from).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());
        // The dialog's own setResult values are read from its shadow after setup.
        ShadowActivity fb = shadowOf(Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get());
        // From the game, the result goes through SDKManager.onFBActivityResult, as the game's
        // onActivityResult would forward it; from HgActivity, the shadow delivers it to that
        // activity's onActivityResult.
        if (from == game) {
            SDKManager.onFBActivityResult(game, request.requestCode, fb.getResultCode(), fb.getResultIntent());
        } else {
            shadowOf(from).receiveResult(request.intent, fb.getResultCode(), fb.getResultIntent());
        }
    }

    private Intent touristLogin(int n) {
        // Every login in these tests saves this value before calling startLogin.
        ProtocolStore.saveTime(game, "1");
        // Login type 5 is the tourist login; its result must be the n-th one overall.
        SDKManager.startLogin(game, 5, listener);
        runHgActivity();
        return awaitResult(n);
    }

    /** Facebook login through the SDK: the dialog runs unless a token of the channel is cached. */
    private Intent facebookLogin(int n, boolean dialog) {
        ProtocolStore.saveTime(game, "1");
        // Login type 1 is Facebook.
        SDKManager.startLogin(game, 1, listener);
        Activity hg = runHgActivity();
        if (dialog) {
            runFacebookDialog(hg);
        }
        return awaitResult(n);
    }

    @Test
    public void initCopiesSettingsAndSendsInit() {
        assertEquals(StubServer.start().globalUrl(), ApiConfig.getBaseUrl());
        assertEquals("100000000000001", SDKManager.getConfig().getThirdConfig().get("FB_APP_ID"));
        // The init answer arrives asynchronously, so this polls for the rules link for up to ten
        // seconds, yielding instead of sleeping.
        long end = System.currentTimeMillis() + 10000;
        while (LoginManager2.getInstance().getRuleUrl() == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.yield();
        }
        // the rules link of the init answer, made by the server for this product and game
        assertTrue(LoginManager2.getInstance().getRuleUrl(),
                LoginManager2.getInstance().getRuleUrl().endsWith("pcode=p7&gid=" + run));
    }

    @Test
    public void touristLoginKeepsItsAccount() {
        // -9 is the fallback for a missing extra, so an absent state or userType fails the check.
        Intent first = touristLogin(1);
        assertEquals(0, first.getIntExtra("state", -9));
        assertEquals(5, first.getIntExtra("userType", -9));
        assertNotNull(first.getStringExtra("token"));
        // A second tourist login on the same device gets the same uid.
        Intent again = touristLogin(2);
        assertEquals(first.getStringExtra("uid"), again.getStringExtra("uid"));
    }

    @Test
    public void facebookLoginAsksToRegisterThenRegistersAndUsesTheCache() {
        // State 2 means the Facebook account has no player yet; no account info is stored until
        // registerAccount runs.
        assertEquals(2, facebookLogin(1, true).getIntExtra("state", -9));
        assertFalse(LoginManager2.getInstance().hasAccountInfo());

        // registerAccount uses the pending Facebook login and answers state 0 with userType 1.
        SDKManager.registerAccount(game, listener);
        Intent registered = awaitResult(2);
        assertEquals(0, registered.getIntExtra("state", -9));
        assertEquals(1, registered.getIntExtra("userType", -9));

        // the channel's token is cached now: no Facebook dialog, same account
        Intent cached = facebookLogin(3, false);
        assertEquals(0, cached.getIntExtra("state", -9));
        assertEquals(registered.getStringExtra("uid"), cached.getStringExtra("uid"));

        // logging out drops the cached token, so the next login asks Facebook again
        SDKManager.loginOut(game);
        assertFalse(LoginManager2.getInstance().hasAccountInfo());
        assertEquals(0, facebookLogin(4, true).getIntExtra("state", -9));
    }

    @Test
    public void googleAndTwitterLoginReachTheRegistrationCheck() {
        // Puts a Google account on the device so that login type 2 has one to use.
        shadowOf(AccountManager.get(game)).addAccount(new Account("player@example.com", "com.google"));
        ProtocolStore.saveTime(game, "1");
        SDKManager.startLogin(game, 2, listener);
        runHgActivity();
        assertEquals(2, awaitResult(1).getIntExtra("state", -9));

        // Type 4 also answers state 2; the register below uses this last login, so its userType is
        // 4.
        SDKManager.startLogin(game, 4, listener);
        runHgActivity();
        assertEquals(2, awaitResult(2).getIntExtra("state", -9));
        SDKManager.registerAccount(game, listener);
        assertEquals(4, awaitResult(3).getIntExtra("userType", -9));
    }

    @Test
    public void weChatLoginNeedsTheAppAndItsReplyComesThroughTheEntryActivity() {
        // this device has no WeChat app (the opensdk checks the app's certificate)
        ProtocolStore.saveTime(game, "1");
        // Type 3 fails at once, with state -2 and a fixed message, because the app is not
        // installed.
        SDKManager.startLogin(game, 3, listener);
        runHgActivity();
        Intent failed = awaitResult(1);
        assertEquals(-2, failed.getIntExtra("state", -9));
        assertEquals("WeChat is not installed", failed.getStringExtra("msg"));

        // WeChat answers a waiting login through the app's entry activity
        final List<LoginResult> logins = new ArrayList<>();
        // The static listener the entry activity reports to.
        ThirdWeChat.onLoginListener = new OnLoginListener() {
            @Override
            public void onLoginCancel(ThirdChannel channel) {
            }

            @Override
            public void onLoginFailed(ThirdChannel channel, String msg) {
            }

            @Override
            public void onLoginSucceed(ThirdChannel channel, LoginResult result) {
                logins.add(result);
            }
        };
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class).setup().get();
        SendAuth.Resp reply = new SendAuth.Resp();
        reply.errCode = BaseResp.ErrCode.ERR_OK;
        reply.code = "authcode-1";
        // A successful reply: the entry activity finishes itself, passes the code on as the access
        // token and clears the static listener, as the asserts below check.
        entry.onResp(reply);
        assertTrue(entry.isFinishing());
        assertEquals("authcode-1", logins.get(0).getAccessToken());
        assertNull(ThirdWeChat.onLoginListener);
    }

    @Test
    public void switchAccountLogsInWithTheChannelAgain() {
        // Registers a Facebook player first, so that the switch has an account to come back to.
        facebookLogin(1, true);
        SDKManager.registerAccount(game, listener);
        String uid = awaitResult(2).getStringExtra("uid");

        // Switching with type 1 runs the Facebook dialog again and lands on the same uid.
        SDKManager.switchAccount(game, 1, listener);
        runFacebookDialog(runHgActivity());
        Intent switched = awaitResult(3);
        assertEquals(0, switched.getIntExtra("state", -9));
        assertEquals(uid, switched.getStringExtra("uid"));
    }

    @Test
    public void bindAChannelAndQueryTheBindState() {
        touristLogin(1);
        // Binding Facebook to the tourist player changes its userType to 1.
        SDKManager.startBind(game, 1, listener);
        runFacebookDialog(runHgActivity());
        Intent bound = awaitResult(2);
        assertEquals(0, bound.getIntExtra("state", -9));
        assertEquals(1, bound.getIntExtra("userType", -9));

        SDKManager.getBindState(game, listener);
        Intent state = awaitResult(3);
        assertEquals(0, state.getIntExtra("state", -9));
        // bindState is a JSON string; the check only looks for the fbBind entry.
        assertTrue(state.getStringExtra("bindState"), state.getStringExtra("bindState").contains("\"fbBind\":1"));

        // the same Facebook account cannot be bound to a second player (server code 6)
        SDKManager.loginOut(game);
        // clearData makes the next tourist login create a new player, whose uid differs from the
        // first one.
        SDKManager.clearData(game);
        // n is 4 because the bind and bind-state results came second and third.
        assertNotEquals(results.get(0).getStringExtra("uid"), touristLogin(4).getStringExtra("uid"));
        SDKManager.startBind(game, 1, listener);
        runFacebookDialog(runHgActivity());
        Intent refused = awaitResult(5);
        assertEquals(-2, refused.getIntExtra("state", -9));
        assertTrue(refused.getStringExtra("msg"), refused.getStringExtra("msg").contains("another player"));
    }

    @Test
    public void passwordThenLoginWithTheStoredSuid() {
        touristLogin(1);
        // Setting a password needs the tourist login above.
        SDKManager.setAccountPassword(game, "secret1", listener);
        assertEquals(0, awaitResult(2).getIntExtra("state", -9));
        SDKManager.loginOut(game);

        // Logs in with the stored suid and this password: the answer carries the same uid and
        // pwdStatus 1.
        SDKManager.startLoginWithSuid(game, "secret1", listener);
        Intent login = awaitResult(3);
        assertEquals(0, login.getIntExtra("state", -9));
        assertEquals(results.get(0).getStringExtra("uid"), login.getStringExtra("uid"));
        assertEquals(1, login.getIntExtra("pwdStatus", -9));

        // server code 4: wrong password
        SDKManager.startLoginWithSuid(game, "wrong", listener);
        assertEquals(-2, awaitResult(4).getIntExtra("state", -9));

        // clearData forgets the device's suid: the server finds no account
        SDKManager.clearData(game);
        SDKManager.startLoginWithSuid(game, "secret1", listener);
        assertEquals("account not found", awaitResult(5).getStringExtra("msg"));
    }

    @Test
    public void callsThatNeedALoginSayLoginFirst() {
        // None of these calls follows a login; awaitResult(3) waits for all three answers, and
        // each is checked for state -2 and this text.
        String loginFirst = game.getString(R.string.hg_str_login_before);
        SDKManager.setAccountPassword(game, "secret1", listener);
        SDKManager.getBindState(game, listener);
        SDKManager.startBind(game, 2, listener);
        runHgActivity();
        awaitResult(3);
        for (Intent result : results) {
            assertEquals(-2, result.getIntExtra("state", -9));
            assertEquals(loginFirst, result.getStringExtra("msg"));
        }
    }

    @Test
    public void withoutNetworkTheLoginFails() throws Exception {
        int closedPort;
        // Binding port 0 gets a free port, which is closed again at once, so nothing listens on
        // it.
        try (ServerSocket socket = new ServerSocket(0)) {
            closedPort = socket.getLocalPort();
        }
        ConnectivityManager cm = (ConnectivityManager) game.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network and an unreachable URL, the tourist login must fail and store no
        // account.
        shadowOf(cm).setActiveNetworkInfo(null);
        init("http://127.0.0.1:" + closedPort + "/global/", run);
        Intent result = touristLogin(1);
        assertEquals(-2, result.getIntExtra("state", -9));
        assertFalse(LoginManager2.getInstance().hasAccountInfo());
    }

    @Test
    public void facebookShareEndsInTheShareListener() throws Exception {
        // Each share callback appends here, so the final string checks both the outcomes and their
        // order.
        final List<Boolean> shared = new ArrayList<>();
        FBShareListener shareListener = new FBShareListener() {
            @Override
            public void onShareCallBack(boolean success) {
                shared.add(success);
            }
        };
        // a link goes through the share dialog, whose result the game forwards
        SDKManager.openFBShareLink(game, "https://example.com/p", "Title", "https://example.com/i.png", "Text", shareListener);
        runFacebookDialog(game);
        // a photo needs a login first, then it is posted
        SDKManager.openFBSharePhoto(game, Bitmap.createBitmap(4, 4, Bitmap.Config.ARGB_8888), shareListener);
        runFacebookDialog(game);
        // A 16-byte file, only so that the Uri names an existing file; this share runs no dialog
        // here.
        File video = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        try (FileOutputStream out = new FileOutputStream(video)) {
            out.write(new byte[16]);
        }
        SDKManager.openFBShareVideo(game, Uri.fromFile(video), shareListener);
        // the user cancels the share dialog
        FacebookActivity.cancelNext();
        SDKManager.openFBShareLink(game, "https://example.com/p", "Title", "https://example.com/i.png", "Text", shareListener);
        runFacebookDialog(game);
        // The link, photo and video shares succeed, and the cancelled link gives false.
        assertEquals("[true, true, true, false]", shared.toString());
    }

    @Test
    public void versionAndDeviceCalls() {
        // The description joins name, code and date as v<name>-<code>-<date>.
        assertEquals("v" + SDKManager.getVersionName() + "-" + SDKManager.getVersionCode() + "-"
                + SDKManager.getVersionDate(), SDKManager.getVersionDesc());
        // The id must be non-null, non-empty and the same on a second call.
        String id = SDKManager.getDeviceID(game);
        assertNotNull(id);
        assertEquals(id, SDKManager.getDeviceID(game));
        assertNotEquals("", id);
    }
}
