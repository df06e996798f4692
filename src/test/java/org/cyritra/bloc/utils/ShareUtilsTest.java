/*
 * Builds a WebController with source "spread" on a bare WebView and calls its local_obj bridge by
 * reflection, as the page script would. The test then follows the launched activities: nextStarted
 * polls the application's started-activity queue, runBlocActivity checks and builds the
 * BlocActivity trampoline in the expected mode, and systemShare checks that a chooser was started
 * and the trampoline has finished. Image URLs point at a newly started stub server so downloads
 * can succeed, and tearDown releases ShareUtils' shared state between tests.
 */
package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Looper;
import android.webkit.WebView;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.usercenter.general.WebController;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.lang.reflect.Method;

import stubserver.StubServer;

/**
 * A floating page's share ("spread" source): the page bridge hands it to ShareUtils, BlocActivity
 * (mode 13 content, 14 the page's JSON) opens ShareDialog2, which offers no channel in this build
 * and gives title, text and image to the system share sheet; an image URL is downloaded first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Application app;
    private Activity game;
    private Object page;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        // Storage paths are initialised before anything downloads, and imageDir is where the
        // cached share image is checked.
        SdkConfig.StoragePaths.init(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
        WebController controller = new WebController(game);
        controller.setSource("spread");
        WebView webView = new WebView(game);
        webView.setBackground(new ColorDrawable(0xffffffff));
        // Binding the views registers the local_obj bridge on the WebView, so it can only be
        // fetched after this call.
        controller.bindViews(webView, new FrameLayout(game), new ProgressBar(game));
        page = shadowOf(webView).getJavascriptInterface("local_obj");
    }

    @After
    public void tearDown() {
        ShareUtils.release();
    }

    /** What the page's script calls on window.local_obj. */
    private void pageCalls(String method, String argument) throws Exception {
        // getMethod finds only a public method taking one String; setAccessible lets invoke work
        // even if the bridge class itself is not public.
        Method m = page.getClass().getMethod(method, String.class);
        m.setAccessible(true);
        m.invoke(page, argument);
    }

    private Intent nextStarted() throws InterruptedException {
        Intent intent = null;
        // Polls for up to ten seconds of wall time, idling the main looper on each pass and
        // sleeping 20 ms only when nothing has started yet. It returns null on timeout, which
        // callers assert against.
        long end = System.currentTimeMillis() + 10000;
        while (intent == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            intent = shadowOf(app).getNextStartedActivity();
            Thread.sleep(intent == null ? 20 : 0);
        }
        return intent;
    }

    /** Runs the BlocActivity that ShareUtils launched; returns it. */
    private Activity runBlocActivity(int mode) throws InterruptedException {
        Intent launch = nextStarted();
        assertEquals(BlocActivity.class.getName(), launch.getComponent().getClassName());
        // The default of -1 makes a missing mode extra fail the comparison instead of matching.
        assertEquals(mode, launch.getIntExtra("mode", -1));
        return Robolectric.buildActivity(BlocActivity.class, launch).setup().get();
    }

    /** The ACTION_SEND handed to the system share; the trampoline has closed. */
    private Intent systemShare(Activity bloc) throws InterruptedException {
        Intent chooser = nextStarted();
        assertNotNull("the system share was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // By the time the chooser is seen, the trampoline must already be finishing.
        assertTrue(bloc.isFinishing());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void pageImageGoesToTheSystemShare() throws Exception {
        String imageUrl = StubServer.start().blocUrl() + "pages/page-shot.jpg";
        pageCalls("onResponseSavePic", imageUrl);

        Intent send = systemShare(runBlocActivity(13));
        assertEquals("image/*", send.getType());
        Uri stream = send.getParcelableExtra(Intent.EXTRA_STREAM);
        assertTrue("the page's image was downloaded", new File(stream.getPath()).length() > 0);
    }

    @Test
    public void pageLinkWithoutImageSharesTextAndLinkOnly() throws Exception {
        // The "&amp;" in the link is unescaped to "&". The shared text is the description, a space
        // and the link, the title goes in as the subject, and no stream is attached without an
        // image.
        pageCalls("shareInfo", "{\"t\":\"A title\",\"d\":\"Some text\",\"u\":\"http://127.0.0.1/a?x=1&amp;y=2\"}");

        Intent send = systemShare(runBlocActivity(13));
        assertEquals("text/plain", send.getType());
        assertEquals("A title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Some text http://127.0.0.1/a?x=1&y=2", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pageJsonSharesTitleTextAndTheDownloadedImage() throws Exception {
        String imageUrl = StubServer.start().blocUrl() + "pages/share-card.jpg";
        JSONObject entry = new JSONObject().put("type", 1).put("title", "Join us").put("desc", "A page to share")
                .put("link", "http://127.0.0.1/spread").put("image_url", imageUrl);
        // shareNew takes its entries in data under numeric string keys and leads to mode 14. The
        // image is cached at imageDir plus FileUtils.translate(url) plus ".jpg" and shared as that
        // file's URI.
        pageCalls("onResponseCall", new JSONObject().put("action", "shareNew")
                .put("data", new JSONObject().put("2", entry)).toString());

        Intent send = systemShare(runBlocActivity(14));
        assertEquals("Join us", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A page to share http://127.0.0.1/spread", send.getStringExtra(Intent.EXTRA_TEXT));
        File cached = new File(SdkConfig.StoragePaths.imageDir + FileUtils.translate(imageUrl) + ".jpg");
        assertTrue("the image was downloaded", cached.length() > 0);
        assertEquals(Uri.fromFile(cached), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void pageJsonWithoutContentEndsTheShare() throws Exception {
        // An entry with type 7 and no title, text, link or image makes the trampoline finish
        // without starting any share.
        pageCalls("onResponseCall", "{\"action\":\"shareNew\",\"data\":{\"1\":{\"type\":7}}}");

        Activity bloc = runBlocActivity(14);
        // Idling lets the dialog's cancellation and the trampoline's finish run before the
        // assertions.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue("the dialog cancelled and the trampoline closed", bloc.isFinishing());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
