/*
 * Tests the floating browser that FloatBrowser shows over the game activity instead of in a
 * separate page. setUp reuses UserCenterPagesTest.initCommunity for the same SDK set-up and
 * callback lists, then opens the match page with a web map holding gameId 7 and token tok-9, and
 * later checks read these values back. tearDown releases the FloatBrowser instance so each test
 * opens its own. Tests reach the page bridge by reflection through call and the navigation bar
 * through naviView. Picture and contact requests that need an activity result are expected to go
 * through a BlocActivity trampoline started on the game.
 */
package org.cyritra.bloc.usercenter.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.SeekBar;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.usercenter.general.UserCenterPagesTest;
import org.cyritra.photo.bean.PhotoBean;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import stubserver.StubServer;

/** The floating browser over the game (FloatBrowser, BrowserView, WindowNaviView) and its bridge. */
@RunWith(RobolectricTestRunner.class)
public class FloatBrowserTest {
    private StubServer server;
    private Activity game;
    private final List<String> toGame = new ArrayList<>();
    private final List<Integer> entrance = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        UserCenterPagesTest.initCommunity(game, server, toGame, entrance);
        HashMap<String, String> web = new HashMap<>();
        web.put("gameId", "7");
        web.put("token", "tok-9");
        // Apart from the game, the only argument the assertions depend on is the web map; the
        // other maps are empty and the rest are null or false.
        FloatBrowser.getInstance(game).openMatch(game, false, new HashMap<String, Object>(), null,
                new HashMap<String, String>(), null, null, web, new ArrayList<Integer>(), null, false);
        // Idling lets the browser finish its posted set-up and page load before any test reads the
        // WebView.
        idle();
    }

    @After
    public void tearDown() {
        FloatBrowser.release();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private WebView webView() {
        // The WebView is found by the resource name browser_webview inside the static
        // FloatBrowser.browser view.
        return (WebView) FloatBrowser.browser.findViewById(
                game.getResources().getIdentifier("browser_webview", "id", game.getPackageName()));
    }

    /** The page's call of local_obj.name(arg), as the WebView makes it. */
    private Object call(String name, Object... args) throws Exception {
        // Searches the bridge's public methods for the first one with the given name and argument
        // count, so an overload with the same count could be picked instead. setAccessible lets
        // invoke succeed even when the bridge class itself is not public.
        Object bridge = shadowOf(webView()).getJavascriptInterface("local_obj");
        for (Method m : bridge.getClass().getMethods()) {
            if (m.getName().equals(name) && m.getParameterCount() == args.length) {
                m.setAccessible(true);
                return m.invoke(bridge, args);
            }
        }
        // A misspelled or missing bridge method fails loudly here instead of silently returning
        // null.
        throw new NoSuchMethodException(name);
    }

    private View navi(String name) {
        return FloatBrowser.getInstance(game).naviView.findViewById(
                game.getResources().getIdentifier(name, "id", game.getPackageName()));
    }

    @Test
    public void openMatchLoadsTheSignedPageOverTheGame() throws Exception {
        String url = shadowOf(webView()).getLastLoadedUrl();
        // The expected prefix includes the "?&" sequence exactly as the URL is built.
        assertTrue(url, url.startsWith(server.blocUrl() + "pages/match.html?&gameid=7&data="));
        assertTrue(url.contains("&sign=") && url.contains("&timestamp="));
        assertEquals("tok-9", call("getRoleToken"));
        assertTrue(FloatBrowser.isShowing());
        assertEquals(0, (int) entrance.get(entrance.size() - 1));
    }

    @Test
    public void naviBarDrivesThePageAndCloseReachesTheGame() {
        WebView web = webView();
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");
        navi("back").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        navi("forward").performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        // In this bar the "small" view triggers a reload.
        navi("small").performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());

        // Closing hides the browser and reports entrance status 1, and the game activity is left
        // running.
        navi("close").performClick();
        assertFalse(FloatBrowser.isShowing());
        assertEquals(1, (int) entrance.get(entrance.size() - 1));
        assertFalse(game.isFinishing());
    }

    @Test
    public void lowAlphaLetsTouchesThroughToTheGame() {
        FloatBrowser floatBrowser = FloatBrowser.getInstance(game);
        SeekBar seekBar = (SeekBar) navi("seekbar");
        // At progress 50 the container's alpha becomes 0.5 and FLAG_NOT_TOUCHABLE is set, so
        // touches reach the game. At 90 the flag is cleared. The threshold lies somewhere between
        // those two values and is not pinned down here.
        floatBrowser.onProgressChanged(seekBar, 50, true);
        WindowManager.LayoutParams params = (WindowManager.LayoutParams) floatBrowser.container.getLayoutParams();
        assertEquals(0.5f, floatBrowser.container.getAlpha(), 0.001f);
        assertTrue((params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE) != 0);
        floatBrowser.onProgressChanged(seekBar, 90, true);
        params = (WindowManager.LayoutParams) floatBrowser.container.getLayoutParams();
        assertEquals(0, params.flags & WindowManager.LayoutParams.FLAG_NOT_TOUCHABLE);
    }

    @Test
    public void playingVideoMutesTheGame() throws Exception {
        // Status 1 sends the closeGameVoice redirect with "true" and status 0 sends it with
        // "false".
        call("appJSVideoStatus", "{\"data\":{\"status\":1}}");
        idle();
        assertEquals("closeGameVoice true", toGame.get(toGame.size() - 1));
        call("appJSVideoStatus", "{\"data\":{\"status\":0}}");
        idle();
        assertEquals("closeGameVoice false", toGame.get(toGame.size() - 1));
    }

    @Test
    public void toBuyReachesTheGameAndClosesOnlyTheBrowser() throws Exception {
        // Unlike the page activity, toBuy here closes only the floating browser, and the game
        // activity keeps running.
        call("onResponseCall", "{\"action\":\"toBuy\",\"data\":{\"goods\":\"gem_60\"}}");
        idle();
        String recharge = toGame.get(toGame.size() - 1);
        assertTrue(recharge, recharge.startsWith("recharge ") && recharge.contains("gem_60"));
        assertFalse(FloatBrowser.isShowing());
        assertFalse(game.isFinishing());
    }

    @Test
    public void picturesComeBackToThePageThroughBlocActivity() throws Exception {
        call("upLoadLocalImages", "{\"data\":{\"maxCount\":2}}");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        // The request goes through a BlocActivity started on the game with request code 20005.
        // That activity then starts the picker with max_num taken from maxCount.
        assertEquals(20005, started.requestCode);
        BlocActivity trampoline = Robolectric.buildActivity(BlocActivity.class, started.intent).setup().get();
        ShadowActivity.IntentForResult picker = shadowOf(trampoline).getNextStartedActivityForResult();
        assertEquals(2, picker.intent.getIntExtra("max_num", 0));

        ArrayList<PhotoBean> list = new ArrayList<>();
        PhotoBean photo = new PhotoBean();
        // The path does not exist; the test only checks that the picker result reaches the page as
        // a vue.upLoadLocalImages call with a photos array.
        photo.path = "/no/such/picture.jpg";
        list.add(photo);
        shadowOf(trampoline).receiveResult(picker.intent, Activity.RESULT_OK, new Intent().putExtra("list", list));
        idle();
        assertTrue(shadowOf(webView()).getLastLoadedUrl().startsWith("javascript:vue.upLoadLocalImages({\"photos\":["));
    }

    @Test
    public void contactsWithoutPermissionGoThroughBlocActivity() throws Exception {
        call("onResponseCall", "{\"action\":\"reportedContact\",\"data\":{\"callback\":\"onContacts\"}}");
        ShadowActivity.IntentForResult started = shadowOf(game).getNextStartedActivityForResult();
        assertEquals(BlocActivity.class.getName(), started.intent.getComponent().getClassName());
        // Without READ_CONTACTS, the contact request goes through BlocActivity with request code
        // 15 instead of being asked directly.
        assertEquals(15, started.requestCode);
    }
}
