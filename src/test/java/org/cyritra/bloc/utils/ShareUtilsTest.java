package org.cyritra.bloc.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;

import org.cyritra.bloc.BlocActivity;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/**
 * ShareUtils, the floating pages' share: BlocActivity modes 13 (content) and 14 (the page's JSON)
 * open ShareDialog2, which offers no channel in this build and hands the content to the system
 * share sheet, an image URL downloaded first.
 */
@RunWith(RobolectricTestRunner.class)
public class ShareUtilsTest {
    private Application app;
    private Activity game;
    private final List<String> heard = new ArrayList<>();
    private final OnShareListener listener = new OnShareListener() {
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
            heard.add("failed");
        }
    };

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        SdkConfig.StoragePaths.init(app);
        game = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void tearDown() {
        ShareUtils.release();
    }

    /** Runs the BlocActivity that ShareUtils launched; returns the ACTION_SEND the system share got. */
    private Intent runBlocActivity(int mode) throws InterruptedException {
        Intent launch = shadowOf(game).getNextStartedActivityForResult().intent;
        assertEquals(BlocActivity.class.getName(), launch.getComponent().getClassName());
        assertEquals(mode, launch.getIntExtra("mode", -1));
        shadowOf(app).clearNextStartedActivities();
        final Activity bloc = Robolectric.buildActivity(Activity.class).setup().get();
        ShareUtils.getInstance().showShareDialog(bloc, new ShareUtils.DismissListener() {
            public void onDismiss(boolean r) { bloc.finish(); }
        }, null, null);
        Intent chooser = null;
        long end = System.currentTimeMillis() + 10000;
        while (chooser == null && System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idle();
            chooser = shadowOf(app).getNextStartedActivity();
            Thread.sleep(chooser == null ? 20 : 0);
        }
        assertNotNull("the system share was started", chooser);
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        assertTrue("the share closed the trampoline", bloc.isFinishing());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send;
    }

    @Test
    public void contentGoesToTheSystemShareWithItsImage() throws Exception {
        File image = new File(app.getCacheDir(), "shot.jpg");
        FileOutputStream out = new FileOutputStream(image);
        out.write(new byte[]{1, 2, 3});
        out.close();
        ShareContent content = new ShareContent("the text", image.getPath());
        content.setTitle("the title");
        ShareUtils.getInstance().shareContent(game, content, listener);

        Intent send = runBlocActivity(13);
        assertEquals("the title", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("the text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertEquals("image/*", send.getType());
        assertEquals(Uri.fromFile(image), send.getParcelableExtra(Intent.EXTRA_STREAM));
        assertEquals("[]", heard.toString());
    }

    @Test
    public void contentWithoutImageSharesTheTextOnly() throws Exception {
        ShareContent content = new ShareContent("only text", null);
        content.setTitle("a title");
        ShareUtils.getInstance().shareContent(game, content, listener);

        Intent send = runBlocActivity(13);
        assertEquals("text/plain", send.getType());
        assertEquals("only text", send.getStringExtra(Intent.EXTRA_TEXT));
        assertNull(send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void jsonContentsDownloadTheImageFirst() throws Exception {
        String imageUrl = StubServer.start().blocUrl() + "pages/share-card.jpg";
        Map<Integer, JSONObject> contents = new HashMap<>();
        contents.put(1, null);
        contents.put(2, new JSONObject().put("type", 1).put("title", "Join us").put("desc", "A page to share")
                .put("link", "http://127.0.0.1/spread").put("image_url", imageUrl));
        ShareUtils.getInstance().shareJsonContents(game, contents, listener);

        Intent send = runBlocActivity(14);
        assertEquals("Join us", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("A page to share", send.getStringExtra(Intent.EXTRA_TEXT));
        File cached = new File(SdkConfig.StoragePaths.imageDir + FileUtils.translate(imageUrl) + ".jpg");
        assertTrue("the image was downloaded", cached.length() > 0);
        assertEquals(Uri.fromFile(cached), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void jsonContentsWithoutAnyEntryEndTheShare() throws Exception {
        final List<Boolean> dismissed = new ArrayList<>();
        ShareUtils.getInstance().jsonContents = new HashMap<>();
        ShareUtils.getInstance().showShareDialog(game, new ShareUtils.DismissListener() {
            @Override
            public void onDismiss(boolean result) {
                dismissed.add(result);
            }
        }, null, null);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("[true]", dismissed.toString());
        assertNull(shadowOf(app).getNextStartedActivity());
    }
}
