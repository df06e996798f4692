/*
 * Checks MarketSDK's start-up and its forwarding of events to AppsFlyer, Facebook and Firebase
 * under Robolectric. Effects are read back from two places: the AppsFlyer SDK's own
 * "appsflyer-data" preferences, and log lines that ShadowLog captures under the tags
 * "AppEventsLogger" and "FirebaseAnalytics". setUp points AppsFlyer at the local test server
 * before any test runs. AppsFlyer work is asynchronous, so those checks poll with waitFor, while
 * the log checks read synchronously. The last test reloads the SDK in a class loader that hides
 * the AppsFlyer classes, to show that the other channels keep working.
 */
package com.misaza.market;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertThrows;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.appsflyer.AppsFlyerLib;
import com.appsflyer.AppsFlyerProperties;
import com.facebook.FacebookSdk;
import com.misaza.market.core.AppState;
import com.misaza.market.third.ThirdExtraKey;
import com.renvorix.gplay.crisisactionna.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowLooper;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.lang.reflect.Method;
import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Currency;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class MarketSDKTest {
    /**
     * Dev key that initAsGame passes as the AppsFlyer key.
     */
    private static final String AF_KEY = "afDevKeyOfTheGame";
    private Application app;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // keep the real AppsFlyer SDK off the network: its URLs ("https://" + prefix + "<service>." +
        // host + ...) lead to the stand-in server on 127.0.0.1, which has no AppsFlyer endpoint
        AppsFlyerLib.getInstance().setHost(StubServer.start().baseUrl().substring("http://".length()) + "appsflyer/", "stand-in");
    }

    /** The settings a game passes: log on, the AppsFlyer dev key and the Facebook app id. */
    private MkConfig gameConfig(String afKey, String fbAppId) {
        MkConfig config = new MkConfig();
        // Turns on MkSDKConfig.LOG, which the init test asserts.
        config.setLog(true);
        config.putThirdExtra(ThirdExtraKey.AF_DEV_KEY, afKey);
        config.putThirdExtra(ThirdExtraKey.FB_APP_ID, fbAppId);
        return config;
    }

    private void initAsGame() {
        MarketSDK.init(app, gameConfig(AF_KEY, app.getString(R.string.facebook_app_id)));
    }

    private SharedPreferences appsFlyerData() {
        // Mode 0 is MODE_PRIVATE; this is the file where the AppsFlyer SDK keeps its last event
        // and referrer.
        return app.getSharedPreferences("appsflyer-data", 0);
    }

    /**
     * Returns only the message text, so the tests can check exact lines with contains.
     */
    private static List<String> logs(String tag) {
        List<String> out = new ArrayList<>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            out.add(item.msg);
        }
        return out;
    }

    /**
     * Up to 100 rounds of idling the main looper plus a 100 ms sleep, about 10 s in total; the
     * final assert fails the test if the condition never held.
     */
    private static void waitFor(java.util.concurrent.Callable<Boolean> done) throws Exception {
        for (int i = 0; i < 100 && !done.call(); i++) {
            ShadowLooper.idleMainLooper();
            Thread.sleep(100);
        }
        assertTrue(done.call());
    }

    @Test
    public void initKeepsACopyOfTheConfigAndSetsUpEachChannelWithItsKey() {
        // A null Application or a null config is rejected with IllegalStateException before any
        // setup happens.
        assertThrows(IllegalStateException.class, () -> MarketSDK.init(null, new MkConfig()));
        assertThrows(IllegalStateException.class, () -> MarketSDK.init(app, null));

        MkConfig config = gameConfig("afKeySetAtInit", app.getString(R.string.facebook_app_id));
        MarketSDK.init(app, config);

        // getConfig is a different object from the one passed in, yet it still holds the same
        // AppsFlyer key.
        assertNotSame(config, MarketSDK.getConfig());
        assertEquals("afKeySetAtInit", MarketSDK.getConfig().getThirdExtra(ThirdExtraKey.AF_DEV_KEY));
        assertTrue(MkSDKConfig.LOG);
        assertEquals("100000000000001", FacebookSdk.getApplicationId());
        assertTrue(FacebookSdk.isInitialized());
        // The key given at init reaches AppsFlyer's own properties, which shows that its channel
        // was set up.
        assertEquals("afKeySetAtInit", AppsFlyerProperties.getInstance().getString(AppsFlyerProperties.AF_KEY));
        assertEquals("v1.0.0-1-20190731", MarketSDK.getVersionDesc());
        assertEquals(1, MarketSDK.getVersionCode());
    }

    @Test
    public void appsflyerEventReachesTheAppsFlyerSdk() throws Exception {
        initAsGame();
        Bundle values = new Bundle();
        values.putString("af_level", "5");
        MarketSDK.sendAppsflyerEvent("af_level_achieved", values);

        // Polls, because AppsFlyer records the event name and value in its preferences only after
        // its background work runs.
        waitFor(() -> "af_level_achieved".equals(appsFlyerData().getString("prev_event_name", null)));
        // The Bundle of values is stored as a JSON object of its string entries.
        assertEquals("{\"af_level\":\"5\"}", appsFlyerData().getString("prev_event_value", null));
    }

    @Test
    public void facebookEventsAndPurchasesGoToAppEvents() {
        initAsGame();
        Bundle values = new Bundle();
        values.putString("role", "r1");
        // Each overload gives its own log line: valueToSum appears only in the forms that take a
        // double, and params is null when no Bundle is passed.
        MarketSDK.sendFacebookEvent("e1");
        MarketSDK.sendFacebookEvent("e2", 2.5);
        MarketSDK.sendFacebookEvent("e3", values);
        MarketSDK.sendFacebookEvent("e4", 3.0, values);
        // Purchases log the amount and the currency code, plus params only when a Bundle is given.
        MarketSDK.logPurchase(new BigDecimal("0.99"), Currency.getInstance("USD"));
        MarketSDK.logPurchase(new BigDecimal("4.99"), Currency.getInstance("EUR"), values);

        List<String> fb = logs("AppEventsLogger");
        assertTrue(fb.toString(), fb.contains("logEvent e1 params=null"));
        assertTrue(fb.toString(), fb.contains("logEvent e2 valueToSum=2.5 params=null"));
        assertTrue(fb.toString(), fb.contains("logEvent e3 params=Bundle[{role=r1}]"));
        assertTrue(fb.toString(), fb.contains("logEvent e4 valueToSum=3.0 params=Bundle[{role=r1}]"));
        assertTrue(fb.toString(), fb.contains("logPurchase 0.99 USD"));
        assertTrue(fb.toString(), fb.contains("logPurchase 4.99 EUR params=Bundle[{role=r1}]"));
    }

    @Test
    public void firebaseEventGoesToFirebaseAnalytics() {
        initAsGame();
        Bundle values = new Bundle();
        values.putString("stage", "2");
        MarketSDK.sendFirebaseEvent("stage_clear", values);

        // The first line logged under the Firebase tag is this event.
        assertEquals("logEvent stage_clear params=Bundle[{stage=2}]", logs("FirebaseAnalytics").get(0));
    }

    @Test
    public void installReferrerBroadcastIsHandedToAppsFlyer() throws Exception {
        // The broadcast is addressed to the app's own package; its referrer extra is expected to
        // end up, unchanged, under the "referrer" preference.
        Intent referrer = new Intent("com.android.vending.INSTALL_REFERRER");
        referrer.setPackage(app.getPackageName());
        referrer.putExtra("referrer", "utm_source=store_test&utm_medium=cpc");
        app.sendBroadcast(referrer);

        waitFor(() -> "utm_source=store_test&utm_medium=cpc".equals(appsFlyerData().getString("referrer", null)));
    }

    @Test
    public void callsBeforeInitDoNothing() {
        // With the shared context cleared, none of these calls reaches Facebook or Firebase, so
        // neither tag logs anything.
        AppState.getInstance().setContext(null); // as in a process where init has not run yet
        MarketSDK.sendFacebookEvent("early", 1.0);
        MarketSDK.sendFirebaseEvent("early", null);
        MarketSDK.logPurchase(BigDecimal.ONE, Currency.getInstance("USD"));

        assertTrue(logs("AppEventsLogger").isEmpty());
        assertTrue(logs("FirebaseAnalytics").isEmpty());
    }

    /**
     * Loads the marketing SDK and the Facebook/Firebase stand-ins afresh in an app whose build
     * leaves out the AppsFlyer SDK, with an empty Facebook app id: both channels are skipped and
     * Firebase still gets its events.
     */
    @Test
    public void missingSdkAndEmptyKeyAreSkippedWithoutStoppingTheOthers() throws Exception {
        // Any com.appsflyer class fails to load, as in a build without that SDK. Market, Facebook
        // and Firebase classes are defined again from the parent's bytes, so they get fresh static
        // state and resolve their own references through this loader, which makes their AppsFlyer
        // references fail. All other classes are delegated to the parent.
        ClassLoader noAppsFlyer = new ClassLoader(getClass().getClassLoader()) {
            @Override
            protected Class<?> loadClass(String name, boolean resolve) throws ClassNotFoundException {
                // The per-name lock keeps two threads from defining the same class twice.
                synchronized (getClassLoadingLock(name)) {
                    if (name.startsWith("com.appsflyer.")) {
                        throw new ClassNotFoundException(name);
                    }
                    if (!name.startsWith("com.misaza.market.") && !name.startsWith("com.facebook.")
                            && !name.startsWith("com.google.firebase.")) {
                        return super.loadClass(name, resolve);
                    }
                    // Reuses a class this loader has already defined, since defining a name twice
                    // throws LinkageError.
                    Class<?> c = findLoadedClass(name);
                    if (c == null) {
                        try (InputStream in = getParent().getResourceAsStream(name.replace('.', '/') + ".class")) {
                            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                            in.transferTo(bytes);
                            c = defineClass(name, bytes.toByteArray(), 0, bytes.size());
                        } catch (java.io.IOException e) {
                            throw new ClassNotFoundException(name, e);
                        }
                    }
                    return c;
                }
            }
        };
        // These Class objects differ from the MarketSDK and MkConfig compiled into the test, so
        // they can only be used through reflection.
        Class<?> sdk = noAppsFlyer.loadClass(MarketSDK.class.getName());
        Class<?> configClass = noAppsFlyer.loadClass(MkConfig.class.getName());
        Object config = configClass.getConstructor().newInstance();
        Method put = configClass.getMethod("putThirdExtra", String.class, Object.class);
        put.invoke(config, ThirdExtraKey.AF_DEV_KEY, AF_KEY);
        // An empty Facebook app id makes init skip the Facebook channel.
        put.invoke(config, ThirdExtraKey.FB_APP_ID, "");

        // init is static, so the receiver passed to invoke is null.
        sdk.getMethod("init", Application.class, configClass).invoke(null, app, config);
        sdk.getMethod("sendAppsflyerEvent", String.class, Bundle.class).invoke(null, "af_skip", null);
        sdk.getMethod("sendFacebookEvent", String.class).invoke(null, "fb_skip");
        sdk.getMethod("sendFirebaseEvent", String.class, Bundle.class).invoke(null, "fa_kept", null);

        // Facebook logged nothing, while Firebase still logged its event, so the skipped channels
        // did not stop the others.
        assertTrue(logs("AppEventsLogger").isEmpty());
        assertEquals("logEvent fa_kept params=null", logs("FirebaseAnalytics").get(0));
    }
}
