/*
 * Exercises BlocManager and UserCenterHelper against StubServer, with BlocBackend setting the
 * registered game, its clock offset and its module switches. setUp clears every singleton and the
 * stored time difference, so no state carries over between tests. init mirrors the game's setup,
 * and its callbacks append string tags to events. waitFor polls those events, or other conditions,
 * while idling the main looper, because replies come back from network threads.
 */
package org.cyritra.bloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.provider.Settings;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.interfaces.OnEntranceListener;
import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.usercenter.ModuleControlManager;
import org.cyritra.bloc.usercenter.UserCenterHelper;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.info.UserExt;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.utils.CommonUtils;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

import stubserver.BlocBackend;
import stubserver.StubServer;

/** The community SDK's jobs, called as SdkHero calls them, against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class BlocManagerTest {
    /**
     * These values are registered with BlocBackend and also placed in the config, so the server
     * accepts the requests as coming from that game.
     */
    private static final int GAME_ID = 3071;
    private static final String APP_KEY = "kfAppKeyOfTheGame";

    private Activity activity;
    /**
     * Tags are written as "kind:value". A copy-on-write list lets waitFor read the list while
     * callbacks add to it.
     */
    private final List<String> events = new CopyOnWriteArrayList<>();

    @Before
    public void setUp() {
        UserBase.clearInstance();
        UserData.clearInstance();
        UserExt.clearInstance();
        ModuleControlManager.reset();
        MessageModuleManager.reset();
        // A zero time difference means requests start with the device clock, which the clock-skew
        // test depends on.
        AppUtils.setTimeDiff(false, 0);
        BlocBackend.registerGame(GAME_ID, APP_KEY);
        BlocBackend.setClockOffset(0);
        // "kf" is switched on by default; one test turns it off.
        BlocBackend.setModule("kf", 1);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // a device has one; Robolectric's has none
        Settings.Secure.putString(activity.getContentResolver(), Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
    }

    /** SdkHero.init: the settings, then the two listeners. */
    private void init() {
        BlocConfig config = new BlocConfig();
        config.setAppKey(APP_KEY);
        config.setGameId(GAME_ID);
        config.setChannelId("hero_hmt");
        config.setLog(true);
        config.setDebugUrlSwitch(false);
        config.setRefreshSwitch(false);
        config.putThirdExtra("FB_APP_ID", "1234");
        // Requests go to StubServer's bloc endpoint instead of a configured host.
        config.setServerUrl(StubServer.start().blocUrl());
        BlocManager.init(activity, config);
        BlocManager.setOnEntranceListener(new OnEntranceListener() {
            @Override
            public void onEntranceStatus(int status) {
                events.add("entrance:" + status);
            }
        });
        BlocManager.setSDKEventCallback(new ISDKCallBack() {
            @Override
            public void onMessageRecharge(JSONObject customRecharge) {
                events.add("recharge:" + customRecharge.optString("amount"));
            }

            @Override
            public void onEntranceChange() {
                events.add("entranceChange");
            }

            @Override
            public void onReceiveMessage(String message) {
                events.add("message:" + message);
            }

            @Override
            public void onSdkRedirectMessage(String msg, String data) {
                events.add("redirect:" + msg);
            }
        });
    }

    /** SdkHero.upLoadUserInfo: role data, then the upload. */
    private void uploadRole(String roleId) {
        IUserData data = BlocManager.userData(activity);
        // The setters return the same object, so calls can be chained.
        data.setSumPay(70007).setLevel(11).setLevelExp(22).setVipLevel(3).setVipScore(44);
        data.setKillData(2222, 3333, 4444, 5555, 6666);
        IUserExt ext = BlocManager.userExt(activity);
        ext.setRoleAvatar("avatar1");
        ext.setExtend("guild", "north");
        // The same roleId is used as the channel user id, the role id and the game user id, so
        // BlocBackend can find the role by any of them.
        BlocManager.userBase(activity).setChannelUserId(roleId).setServer(7, "Server 7")
                .setRole(roleId, "Hero " + roleId).setGameUserId(roleId);
        BlocManager.uploadGameRoleAttr(activity);
    }

    /**
     * Polls every 20 ms for up to 10 s, idling the main looper each time. It returns silently on
     * timeout or interruption, so callers assert the condition again afterwards.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 10000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
    }

    @Test
    public void initFetchesModuleSwitchesAndTellsTheGame() {
        init();
        waitFor(() -> events.contains("entranceChange"));
        assertTrue(events.contains("entranceChange"));
        assertTrue(BlocManager.isShowEntrance(activity, "kf"));
        assertEquals(GAME_ID, BlocManager.getBlocConfig().getGameId());
        assertEquals("hero_hmt", BlocManager.getBlocConfig().getChannelId());
        // The version description embeds the version date.
        assertTrue(BlocManager.getVersionDesc().contains(BlocManager.getVersionDate()));
    }

    @Test
    public void userCenterHelperSeesASwitchedOffModuleAsClosed() {
        // The switch is turned off before the helper starts, so the first module reply already
        // marks "kf" closed.
        BlocBackend.setModule("kf", 0);
        BlocManager.getBlocConfig().setServerUrl(StubServer.start().blocUrl());
        UserCenterHelper.setAppKey(APP_KEY);
        UserCenterHelper.setGameId(GAME_ID);
        UserCenterHelper.setChannelId("hero_hmt");
        AtomicReference<Boolean> changed = new AtomicReference<>(false);
        UserCenterHelper.setEventObserver(new ISDKCallBack() {
            public void onMessageRecharge(JSONObject customRecharge) {
            }

            public void onEntranceChange() {
                changed.set(true);
            }

            public void onReceiveMessage(String message) {
            }

            public void onSdkRedirectMessage(String msg, String data) {
            }
        });
        UserCenterHelper.onInit(activity);
        waitFor(changed::get);
        assertTrue(changed.get());
        assertTrue(UserCenterHelper.isCloseStatus("kf"));
        // "tactic" is never sent, so it counts as open rather than closed.
        assertFalse(UserCenterHelper.isCloseStatus("tactic"));
        // BlocManager reads the same module state that the helper filled in.
        assertFalse(BlocManager.isShowEntrance(activity, "kf"));
    }

    @Test
    public void roleUploadBringsTheRedDotMessage() {
        init();
        BlocManager.loginSucceed(activity);
        uploadRole("r100");
        waitFor(() -> events.contains("message:kfpot"));
        assertTrue(events.contains("message:kfpot"));
        assertTrue(BlocManager.isShowRedPot(activity, "kfpot"));
        // A key that was never received reads as not shown.
        assertFalse(BlocManager.isShowRedPot(activity, "matchspot"));
        assertFalse(BlocManager.isShowRedPot(activity, "neverSent"));
    }

    @Test
    public void clockSkewIsCorrectedFromTheReply() {
        // The backend's clock runs 3600 s ahead of the device.
        BlocBackend.setClockOffset(3600);
        init();
        // the module switch request gets -5: the server time is taken over, the switches are lost
        waitFor(() -> Math.abs(Long.parseLong(AppUtils.currentTimestamp()) - System.currentTimeMillis() / 1000 - 3600) < 5);
        assertTrue(Math.abs(Long.parseLong(AppUtils.currentTimestamp()) - System.currentTimeMillis() / 1000 - 3600) < 5);
        ShadowLooper.idleMainLooper();
        // The rejected switch request does not report an entrance change.
        assertFalse(events.contains("entranceChange"));
        // With the corrected clock, a later upload is accepted and brings the message back.
        uploadRole("r200");
        waitFor(() -> events.contains("message:kfpot"));
        assertTrue(events.contains("message:kfpot"));
    }

    @Test
    public void roleTokenNeedsALoggedInRole() {
        init();
        // "unset" tells a callback that has not fired yet apart from one that delivered null.
        AtomicReference<String> token = new AtomicReference<>("unset");
        CommonUtils.fetchRoleToken(activity, new CallBack<String>() {
            public void onCall(String t) {
                token.set(t);
            }
        });
        waitFor(() -> !"unset".equals(token.get()));
        assertNull(token.get()); // -3: no role yet
        // Giving the role a server and an id is what makes the second request return a token.
        BlocManager.userBase(activity).setServer(7, "Server 7").setRole("r300", "Hero");
        token.set("unset");
        CommonUtils.fetchRoleToken(activity, new CallBack<String>() {
            public void onCall(String t) {
                token.set(t);
            }
        });
        waitFor(() -> !"unset".equals(token.get()));
        assertNotNull(token.get());
    }

    @Test
    public void roleMatchIsUploaded() {
        init();
        BlocManager.userBase(activity).setServer(7, "Server 7").setRole("r400", "Hero");
        BlocManager.userData(activity).setKillData(10, 4, 2.5f, 3.5f, 2);
        BlocManager.uploadGameRoleMatch(activity);
        // BlocBackend counts the matches stored for each game and role.
        waitFor(() -> BlocBackend.fights(GAME_ID, "r400") == 1);
        assertEquals(1, BlocBackend.fights(GAME_ID, "r400"));
    }

    @Test
    public void pageBroadcastsReachTheGame() throws Exception {
        init();
        // Type 2 carries the recharge as a JSON string, which reaches onMessageRecharge and is
        // tagged by its amount. Type 1 carries an action, which reaches onSdkRedirectMessage.
        Intent recharge = new Intent("org.cyritra.bloc").putExtra("type", 2)
                .putExtra("recharge", new JSONObject().put("amount", "60").toString());
        activity.sendBroadcast(recharge);
        activity.sendBroadcast(new Intent("org.cyritra.bloc").putExtra("type", 1).putExtra("action", "openShop"));
        // Idling delivers both broadcasts to the receiver that init registered.
        ShadowLooper.idleMainLooper();
        assertTrue(events.contains("recharge:60"));
        assertTrue(events.contains("redirect:openShop"));
    }
}
