/*
 * Float views are shown and hidden through BlocManager and read back with
 * FloatService.getOrCreate(activity).getFloat(name). The tests check several behaviours: attaching
 * and detaching the float; snapping to the nearer edge after a drag and saving that position;
 * fading after a delay; a tap opening a page or FloatBrowser; and the red dot following
 * MessageModuleManager's state. The touch helpers build MotionEvents whose screen point and
 * view-local point can differ.
 */
package org.cyritra.bloc.service.floatview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.service.FloatService;
import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.usercenter.util.FloatBrowser;
import org.cyritra.bloc.utils.ResUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class KfFloatViewTest {
    private Activity activity;

    @Before
    public void setUp() {
        // Clears stored message state, so a red dot set by an earlier test is not seen.
        MessageModuleManager.reset();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        // Both floats are hidden after every test, so none stays attached into the next one.
        BlocManager.hideFloatView(activity, "kefu");
        BlocManager.hideFloatView(activity, "window");
    }

    /**
     * Shows the float, idles so that any work the show posted to the main looper runs, and returns
     * the instance FloatService now holds.
     */
    private KfFloatView shown(String name) {
        BlocManager.showFloatView(activity, name);
        shadowOf(Looper.getMainLooper()).idle();
        return (KfFloatView) FloatService.getOrCreate(activity).getFloat(name);
    }

    /**
     * The screen point and the local point are the same, as for a float sitting at the origin.
     */
    private static void touch(View view, int action, float x, float y) {
        touch(view, action, x, y, x, y);
    }

    @Test
    public void showPutsTheFloatOverTheGameAndHideRemovesIt() {
        KfFloatView kefu = shown("kefu");
        assertNotNull(kefu);
        assertTrue(kefu.view.isAttachedToWindow());
        assertNotNull(kefu.view.getParent());

        BlocManager.hideFloatView(activity, "kefu");
        shadowOf(Looper.getMainLooper()).idle();
        assertNull(FloatService.getOrCreate(activity).getFloat("kefu"));
        assertFalse(kefu.view.isAttachedToWindow());
        assertNull(kefu.view.getParent());
    }

    @Test
    public void aDraggedFloatSnapsToTheNearerEdgeAndFades() {
        KfFloatView kefu = shown("kefu");
        View view = kefu.view;
        int width = view.getWidth();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, screenWidth - width, 80);
        // The float's x follows the finger minus the grab offset: the screen x of screenWidth -
        // width minus the 10 px grabbed at down.
        assertEquals(screenWidth - width - 10, kefu.layoutParams.x);
        touch(view, MotionEvent.ACTION_UP, screenWidth - width, 80);
        // 400 ms covers the snap to the edge.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(screenWidth - width, kefu.layoutParams.x);
        // y is not snapped here: 80 minus the 10 px grab offset gives 70.
        assertEquals(70, kefu.layoutParams.y);
        FloatService.FloatPosition saved = FloatService.getOrCreate(activity).getPosition("kefu");
        assertEquals(screenWidth - width, saved.x);
        assertEquals(70, saved.y);
        // The float is fully opaque right after a drop and fades to FADED_ALPHA only after
        // FADE_DELAY.
        assertEquals(1f, view.getAlpha(), 0f);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(KfFloatView.FADE_DELAY));
        assertEquals(KfFloatView.FADED_ALPHA, view.getAlpha(), 0f);

        // dropped left of the middle: the left edge; above the top: the top
        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // The float's left is at screenWidth/2 - width/2 - 10, so its middle lies left of the
        // screen's middle and it snaps to x 0. Its y of -60 is pulled back to 0.
        touch(view, MotionEvent.ACTION_MOVE, screenWidth / 2 - width / 2, -50);
        // A new touch restores full opacity.
        assertEquals(1f, view.getAlpha(), 0f);
        touch(view, MotionEvent.ACTION_UP, screenWidth / 2 - width / 2, -50);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));
        assertEquals(0, kefu.layoutParams.x);
        assertEquals(0, kefu.layoutParams.y);
        assertNull("a drag opens no page", shadowOf(activity).getNextStartedActivity());
    }

    /** A touch at a screen point that lies at (x, y) inside the float, as when the float follows the finger. */
    private static void touch(View view, int action, float rawX, float rawY, float x, float y) {
        long now = SystemClock.uptimeMillis();
        // MotionEvent.obtain sets both the raw and the local coordinates to the screen point;
        // offsetLocation then moves only the local ones to (x, y), leaving getRawX and getRawY
        // unchanged.
        MotionEvent event = MotionEvent.obtain(now, now, action, rawX, rawY, 0);
        event.offsetLocation(x - rawX, y - rawY);
        view.dispatchTouchEvent(event);
        // Returns the event to MotionEvent's pool once it has been dispatched.
        event.recycle();
    }

    @Test
    public void aFloatFollowingTheFingerIsDraggedNotTapped() {
        KfFloatView kefu = shown("kefu");
        View view = kefu.view;
        int width = view.getWidth();
        int screenWidth = activity.getResources().getDisplayMetrics().widthPixels;

        // The local point stays at (10, 10) while the screen point moves, as a float under the
        // finger reports. The drag must follow the raw coordinates, giving y = 200 - 10 = 190.
        touch(view, MotionEvent.ACTION_DOWN, 10, 10, 10, 10);
        touch(view, MotionEvent.ACTION_MOVE, screenWidth - width, 200, 10, 10);
        touch(view, MotionEvent.ACTION_UP, screenWidth - width, 200, 10, 10);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(400));

        assertEquals(screenWidth - width, kefu.layoutParams.x);
        assertEquals(190, kefu.layoutParams.y);
        assertNull("a drag opens no page", shadowOf(activity).getNextStartedActivity());
    }

    @Test
    public void aTapOpensTheFloatsPage() throws InterruptedException {
        // A configured server lets the tap resolve which page to open.
        BlocConfig config = new BlocConfig();
        config.setGameId(31);
        config.setChannelId("hero_hmt");
        config.setServerUrl(StubServer.start().blocUrl());
        BlocManager.init(activity, config);
        View view = shown("kefu").view;

        touch(view, MotionEvent.ACTION_DOWN, 10, 10);
        // A 1 px movement between down and up still counts as a tap rather than a drag.
        touch(view, MotionEvent.ACTION_UP, 11, 10);
        Intent page = null;
        long end = System.currentTimeMillis() + 10000;
        // The page is opened asynchronously; this polls up to 10 s, idling each time.
        while (page == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            page = shadowOf(activity).getNextStartedActivity();
            Thread.sleep(20);
        }
        assertNotNull("the customer-service page opens", page);
        // The page's module and path are passed as the ".module" and ".action" extras.
        assertEquals("kf", page.getStringExtra(".module"));
        assertEquals("kf/index.html", page.getStringExtra(".action"));

        // A tap on the "window" float opens FloatBrowser over the game instead of starting an
        // activity. Releasing it keeps it from staying open into other tests.
        View window = shown("window").view;
        touch(window, MotionEvent.ACTION_DOWN, 10, 10);
        touch(window, MotionEvent.ACTION_UP, 11, 10);
        end = System.currentTimeMillis() + 10000;
        while (!FloatBrowser.isShowing() && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
        assertTrue("the float browser opens over the game", FloatBrowser.isShowing());
        FloatBrowser.release();
    }

    @Test
    public void theRedDotFollowsTheMessageState() {
        // The status is set before the float is shown, so the dot is visible on the first show.
        MessageModuleManager.getInstance(activity).putStatus("kfpot", 1);
        View dot = shown("kefu").view.findViewById(ResUtils.id(activity, R.id.dot));
        assertEquals(View.VISIBLE, dot.getVisibility());

        MessageModuleManager.getInstance(activity).putStatus("kfpot", 0);
        // Showing an already shown float refreshes its dot straight away, with no idle needed
        // before the check.
        BlocManager.showFloatView(activity, "kefu");
        assertEquals(View.GONE, dot.getVisibility());
        // With "kfpot" at 0, the "window" float's dot is also hidden.
        assertEquals(View.GONE, shown("window").view.findViewById(ResUtils.id(activity, R.id.dot)).getVisibility());
    }
}
