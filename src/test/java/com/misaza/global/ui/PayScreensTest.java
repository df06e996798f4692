/*
 * Drives the pay flow the way a game would: each test first logs in through the launched
 * HgActivity, then calls SDKManager.startPay with an order, and taps through the channel list, the
 * channel dialog, the web page or the bind dialog. Results that reach the pay listener are
 * collected in arrival order, and tests wait on them by their 1-based index. The asserted state
 * codes are -2 for a failure, 1 for paid but not yet confirmed, 0 for confirmed, and -1 for a
 * cancel. GlobalPayBackend's notify-failure switch is static, so it is turned off after every
 * test.
 */
package com.misaza.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;

import com.misaza.global.OrderInfo;
import com.misaza.global.SDKManager;
import com.misaza.global.feedback.OrderFeedback;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.BindDialog;
import com.misaza.global.ui.dialog.PayChannelDialog;
import com.misaza.global.ui.dialog.PayTipDialog;
import com.misaza.global.ui.layout.PayEmptyLayout;
import com.misaza.global.ui.layout.PayListLayout;
import com.misaza.global.ui.layout.PayWebLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;
import com.store.billing.util.BillingHelper;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import stubserver.GlobalPayBackend;

/** The pay screens, tapped through from SDKManager.startPay, and the retry of unconfirmed orders. */
@RunWith(RobolectricTestRunner.class)
public class PayScreensTest extends ScreenDriver {
    /**
     * Filled by the startPay listener; awaitPay(2) returns the second intent added here.
     */
    private final List<Intent> pays = new ArrayList<>();

    /**
     * Runs even when a test fails midway, so a failing-notify backend never carries over into the
     * next test.
     */
    @After
    public void serverBack() {
        GlobalPayBackend.failNotifies(false);
    }

    /**
     * Pay needs a logged-in account, so the login screen is run and finished first; its result is
     * results[0] with state 0.
     */
    private void startPay(String goodsId) {
        ProtocolStore.saveTime(game, "1");
        SDKManager.startLogin(game, 5, listener);
        runHgActivity(game);
        assertEquals(0, awaitResult(1).getIntExtra("state", -9));
        // Takes the login activity down so that the next runHgActivity picks up the activity that
        // startPay launches and rebinds hg to it.
        destroyHgActivity();
        OrderInfo order = new OrderInfo();
        order.setGoodsId(goodsId);
        order.setCpOrder("cp-7");
        order.setRoleId("r7");
        order.setRoleName("Hero");
        order.setServerId("s1");
        order.setServerName("One");
        order.setCustomMsg("m");
        // An empty goodsId makes the channel-list load fail (see channelListErrorFailsThePay);
        // "gem60" yields a list.
        SDKManager.startPay(game, order, pays::add);
        runHgActivity(game);
    }

    private PayListLayout openChannelList() {
        startPay("gem60");
        // The list arrives from a background request, so the looper is idled until the layout is
        // on top.
        await("channel list", () -> LayoutManager.topLayout(hg.get()) instanceof PayListLayout);
        return (PayListLayout) LayoutManager.topLayout(hg.get());
    }

    private Intent awaitPay(final int n) {
        await(n + " pay results", () -> pays.size() >= n);
        return pays.get(n - 1);
    }

    /**
     * Builds the item view with no convertView, because performItemClick needs one; the position
     * doubles as the row id.
     */
    private void pickChannel(GridView grid, int position) {
        grid.performItemClick(grid.getAdapter().getView(position, null, grid), position, position);
        // The extra 100 ms of looper time runs delayed posts, such as the channel dialog closing
        // after a pick.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    /** MyCard: its sub-channel is picked in the channel dialog, then the web page opens. */
    private WebView openMyCardPage() {
        PayListLayout list = openChannelList();
        // Grid position 1 of the channel list opens the channel dialog; position 0 there is the
        // sub-channel.
        pickChannel((GridView) list.findViewById(id("gridview")), 1);
        Dialog choose = ShadowDialog.getLatestDialog();
        assertTrue(choose instanceof PayChannelDialog);
        pickChannel((GridView) choose.findViewById(id("gridview")), 0);
        assertFalse(choose.isShowing());
        tap(list, "commit");
        await("pay page", () -> LayoutManager.topLayout(hg.get()) instanceof PayWebLayout);
        WebView web = ((View) LayoutManager.topLayout(hg.get())).findViewById(id("webview"));
        // The Robolectric WebView does not fetch anything; the URL it was asked to load is what
        // followPage requests.
        assertNotNull(shadowOf(web).getLastLoadedUrl());
        return web;
    }

    /** What a browser does with the page: follows its redirect into the web view's client. */
    private void followPage(WebView web) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(shadowOf(web).getLastLoadedUrl()).openConnection();
        // Redirects are kept off so that the 302's Location can be handed to the client itself,
        // the way a page redirect would reach it.
        c.setInstanceFollowRedirects(false);
        assertEquals(302, c.getResponseCode());
        String to = c.getHeaderField("Location");
        c.disconnect();
        // The client has to claim the redirect URL (true); the idle then runs the result handling
        // it posts.
        assertTrue(shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, to));
        shadowOf(Looper.getMainLooper()).idle();
    }

    private boolean recordKept(String order) {
        // The cache entry stays while an order's confirmation has not been taken by the server.
        return SpUtil.getPrefs(game).contains(OrderFeedback.buildCacheKey(order));
    }

    @Test
    public void payWithoutLoginNeedsLogin() {
        // With no login the result is delivered at once, so there is no await and no screen is
        // started.
        SDKManager.startPay(game, new OrderInfo(), pays::add);
        assertEquals(-2, pays.get(0).getIntExtra("state", -9));
        assertEquals("need login", pays.get(0).getStringExtra("msg"));
        assertNull(shadowOf(game).getNextStartedActivity());
    }

    @Test
    public void channelListErrorFailsThePay() {
        startPay("");
        assertEquals(-2, awaitPay(1).getIntExtra("state", -9));
        assertTrue(hg.get().isFinishing());
    }

    @Test
    public void googlePlayUnpaidFails() {
        // No purchase was queued with payNextForTest, so commit yields a failure.
        tap(openChannelList(), "commit");
        assertEquals(-2, awaitPay(1).getIntExtra("state", -9));
        assertTrue(hg.get().isFinishing());
    }

    @Test
    public void googlePlayPaidIsConfirmedAndOffersBind() {
        // Queues a purchase token, so the next billing flow comes back paid.
        BillingHelper.payNextForTest("GPA.0001");
        tap(openChannelList(), "commit");
        Intent paid = awaitPay(1);
        assertEquals(1, paid.getIntExtra("state", -9));
        String order = paid.getStringExtra("order");
        // The order is reported twice: first as paid (1), then as confirmed (0) once the server
        // notify succeeds.
        Intent confirmed = awaitPay(2);
        assertEquals(0, confirmed.getIntExtra("state", -9));
        assertEquals(order, confirmed.getStringExtra("order"));
        assertFalse(GlobalPayBackend.isOpen(order));
        assertFalse(recordKept(order));
        Dialog bind = awaitDialog(BindDialog.class);
        // The left button of the bind dialog ends the screen and stores isPoint as 1.
        tap(bind, "txt_left");
        assertTrue(hg.get().isFinishing());
        assertEquals(1, SpUtil.getInt(game, "isPoint", 0));
    }

    @Test
    public void unconfirmedGoogleOrderIsResentUntilTaken() throws Exception {
        // the feedback singleton of an earlier test holds that test's app; this test's login makes it anew
        Field instance = OrderFeedback.class.getDeclaredField("mInstance");
        instance.setAccessible(true);
        instance.set(null, null);
        // Notifies now fail, so the second result is -2 and the order record stays cached.
        GlobalPayBackend.failNotifies(true);
        BillingHelper.payNextForTest("GPA.0002");
        tap(openChannelList(), "commit");
        String order = awaitPay(1).getStringExtra("order");
        assertEquals(-2, awaitPay(2).getIntExtra("state", -9));
        assertTrue(recordKept(order));
        // the half-hourly feedback run, once the server is back
        GlobalPayBackend.failNotifies(false);
        // retryFeedback is private; calling it directly stands in for waiting for the scheduled
        // run.
        Method retry = OrderFeedback.class.getDeclaredMethod("retryFeedback");
        retry.setAccessible(true);
        retry.invoke(OrderFeedback.getInstance(game));
        await("record dropped", () -> !recordKept(order));
        assertFalse(GlobalPayBackend.isOpen(order));
    }

    @Test
    public void myCardPaidSucceedsAndOffersBind() throws Exception {
        WebView web = openMyCardPage();
        // Marks paid the order whose id is the "order" query parameter of the loaded page, before
        // the redirect is followed.
        GlobalPayBackend.markPaid(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("order"));
        followPage(web);
        Intent result = awaitPay(1);
        assertEquals(0, result.getIntExtra("state", -9));
        assertEquals(Uri.parse(shadowOf(web).getLastLoadedUrl()).getQueryParameter("order"), result.getStringExtra("order"));
        // A paid MyCard order leaves a PayEmptyLayout on top and shows the bind dialog instead of
        // finishing.
        assertTrue(LayoutManager.topLayout(hg.get()) instanceof PayEmptyLayout);
        awaitDialog(BindDialog.class);
    }

    @Test
    public void myCardUnpaidFails() throws Exception {
        // The order was never marked paid, so the result message is "unpaid".
        followPage(openMyCardPage());
        Intent result = awaitPay(1);
        assertEquals(-2, result.getIntExtra("state", -9));
        assertEquals("unpaid", result.getStringExtra("msg"));
        assertTrue(hg.get().isFinishing());
    }

    @Test
    public void backOnChannelListAsksBeforeLeaving() {
        openChannelList();
        // The first back press only asks; btnSure closes the tip and keeps the screen open.
        hg.get().onBackPressed();
        Dialog tip = ShadowDialog.getLatestDialog();
        assertTrue(tip instanceof PayTipDialog);
        tap(tip, "btnSure");
        assertFalse(tip.isShowing());
        assertFalse(hg.get().isFinishing());
        hg.get().onBackPressed();
        // The second ask is cancelled with btnCancle, which ends the pay with -1 and finishes the
        // screen.
        tap(ShadowDialog.getLatestDialog(), "btnCancle");
        assertEquals(-1, awaitPay(1).getIntExtra("state", -9));
        assertTrue(hg.get().isFinishing());
    }
}
