/*
 * End-to-end tests of the post editor PostActivity, reached the way a user reaches it. The forum
 * page is opened, its web view's local_obj bridge is called with publishPost, and PostActivity is
 * built from the intent this starts. Each test clears the user singletons, registers a game in the
 * stub backend and initialises BlocManager against the stub server; it may then log in a role so
 * that requests carry a token. The tests cover a text post with a category and an emoji, an empty
 * and a failing send, photo upload to the stub's Qiniu store, and video upload behind a non-Wi-Fi
 * warning with its retry and delete paths. Background work is awaited with waitFor, which drains
 * the main looper between checks.
 */
package org.cyritra.bloc.usercenter.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.info.UserExt;
import org.cyritra.bloc.usercenter.view.PostShowVideoView;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.widget.TasksCompletedView;
import org.cyritra.photo.activity.VideoPlayActivity;
import org.cyritra.photo.bean.EntityVideo;
import org.cyritra.photo.bean.PhotoBean;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.function.BooleanSupplier;

import stubserver.BlocBackend;
import stubserver.BlocUploadBackend;
import stubserver.StubServer;

/** The post editor as the page opens it (publishPost -> PostActivity), against the stand-in server. */
@RunWith(RobolectricTestRunner.class)
public class PostActivityTest {
    /**
     * The stub backend and BlocConfig must agree on this game id and this app key.
     */
    private static final int GAME_ID = 3072;
    private static final String APP_KEY = "postAppKey";
    private Activity host;

    @Before
    public void setUp() {
        // The user singletons are cleared so that a role logged in by an earlier test cannot leak
        // into a test that expects no role.
        UserBase.clearInstance();
        UserData.clearInstance();
        UserExt.clearInstance();
        BlocBackend.registerGame(GAME_ID, APP_KEY);
        host = Robolectric.buildActivity(Activity.class).setup().get();
        // A fixed ANDROID_ID is set before init, so the device id is known.
        android.provider.Settings.Secure.putString(host.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID, "a1b2c3d4e5f60718");
        BlocConfig config = new BlocConfig();
        config.setAppKey(APP_KEY);
        config.setGameId(GAME_ID);
        config.setChannelId("hero_hmt");
        config.setServerUrl(StubServer.start().blocUrl());
        BlocManager.init(host, config);
    }

    /**
     * Channel user, role and game user all take roleId, on server 7; the photo test later finds
     * its upload under a path holding this id.
     */
    private void login(String roleId) {
        BlocManager.userBase(host).setChannelUserId(roleId).setServer(7, "Server 7")
                .setRole(roleId, "Hero " + roleId).setGameUserId(roleId);
    }

    /** The forum page (BlocManager.showEntranceProduceForum); its JS calls publishPost, which starts the editor. */
    private PostActivity open(boolean video, boolean photo) {
        BlocManager.showEntranceProduceForum(host, "hero_hmt");
        // The forum page starts asynchronously, so the test waits until the host has started an
        // activity and then builds UserCenterActivity from that intent.
        waitFor(() -> shadowOf(host).peekNextStartedActivity() != null);
        UserCenterActivity page = Robolectric.buildActivity(UserCenterActivity.class,
                shadowOf(host).getNextStartedActivity()).setup().get();
        // The web view appears only after setup, so the decor view is searched on each poll.
        waitFor(() -> webView(page.getWindow().getDecorView()) != null);
        WebView web = webView(page.getWindow().getDecorView());
        // The object registered as local_obj is called directly, as the page's script would call
        // it.
        WebController.JsBridge bridge = (WebController.JsBridge) shadowOf(web).getJavascriptInterface("local_obj");
        // The two flags decide which upload buttons the editor offers. For example, open(false,
        // true) sends isAllowUploadVideo false and isAllowUploadPhoto true, and the tests then see
        // the image button visible.
        bridge.publishPost("{\"data\":{\"isAllowUploadVideo\":" + video + ",\"isAllowUploadPhoto\":" + photo + "}}");
        Intent intent = shadowOf(page).getNextStartedActivity();
        assertEquals(PostActivity.class.getName(), intent.getComponent().getClassName());
        PostActivity editor = Robolectric.buildActivity(PostActivity.class, intent).setup().get();
        // One idle lets work posted during the editor's setup run before the test touches it.
        ShadowLooper.idleMainLooper();
        return editor;
    }

    /**
     * Depth-first search that returns the first WebView found, or null when the tree holds none;
     * for a leaf view the loop ends at once because the ViewGroup check fails.
     */
    private static WebView webView(View v) {
        if (v instanceof WebView) {
            return (WebView) v;
        }
        for (int i = 0; v instanceof ViewGroup && i < ((ViewGroup) v).getChildCount(); i++) {
            WebView w = webView(((ViewGroup) v).getChildAt(i));
            if (w != null) {
                return w;
            }
        }
        return null;
    }

    /**
     * Resource ids pass through ResUtils.id before the lookup.
     */
    private static <T extends View> T view(Activity a, int blocId) {
        return a.findViewById(ResUtils.id(a, blocId));
    }

    /**
     * Polls for up to 15 seconds, draining the main looper and sleeping 20 ms between checks, and
     * drains once more at the end. It never fails by itself, so each caller asserts afterwards; an
     * interrupt ends the wait early.
     */
    private static void waitFor(BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 15000;
        while (!condition.getAsBoolean() && System.currentTimeMillis() < end) {
            ShadowLooper.idleMainLooper();
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                return;
            }
        }
        ShadowLooper.idleMainLooper();
    }

    /** the "not on Wi-Fi" question of the video tile */
    private static boolean warningShown() {
        // Only the latest alert dialog is checked, so a newer dialog would hide an earlier one.
        AlertDialog d = ShadowAlertDialog.getLatestAlertDialog();
        return d != null && d.isShowing();
    }

    private static String text(Activity a, int stringId) {
        return a.getString(ResUtils.id(a, stringId));
    }

    /**
     * Only the latest toast counts; an earlier toast with the same text does not.
     */
    private static boolean toasted(String text) {
        return text.equals(ShadowToast.getTextOfLatestToast());
    }

    /**
     * Each file gets a new temp directory, so equal names cannot collide.
     */
    private static File file(String name, byte[] data) throws IOException {
        File f = new File(Files.createTempDirectory("post").toFile(), name);
        try (FileOutputStream out = new FileOutputStream(f)) {
            out.write(data);
        }
        return f;
    }

    @Test
    public void textPostWithCategoryAndEmojiIsSent() {
        login("501");
        PostActivity a = open(false, true);
        // Photos are allowed here, so the image button is visible.
        assertEquals(View.VISIBLE, view(a, R.id.post_image).getVisibility());
        ((EditText) view(a, R.id.post_title)).setText("Title");
        EditText content = view(a, R.id.post_content);
        content.setText("Hello");
        // The cursor sits after Hello, so the emoji inserted later lands at the end.
        content.setSelection(5);

        // category: the seeded entry and the talks of BBS_TALK
        view(a, R.id.post_classify_root).performClick();
        RecyclerView list = view(a, R.id.recyclerview);
        // The category list loads from the server; the wait ends once it holds three rows, and row
        // 1 reads guides.
        waitFor(() -> list.getAdapter().getItemCount() == 3);
        assertEquals(3, list.getAdapter().getItemCount());
        // Without measure and layout, findViewHolderForAdapterPosition would find no holder.
        list.measure(0, 0);
        list.layout(0, 0, 600, 600);
        View guides = list.findViewHolderForAdapterPosition(1).itemView;
        assertEquals("guides", ((TextView) guides.findViewById(ResUtils.id(a, R.id.textview))).getText().toString());
        guides.performClick();
        assertEquals("guides", ((TextView) view(a, R.id.post_classify)).getText().toString());

        // emoji
        view(a, R.id.post_emoji).performClick();
        assertEquals(View.VISIBLE, view(a, R.id.post_face_layout).getVisibility());
        GridView faces = view(a, R.id.gridView1);
        // Face 0 inserts code point 128513 at the cursor; Character.toChars builds its surrogate
        // pair, because the code point lies beyond 16 bits.
        faces.performItemClick(null, 0, 0);
        assertEquals("Hello" + new String(Character.toChars(128513)), content.getText().toString());

        view(a, R.id.post_send).performClick();
        // A successful send finishes the editor, so the test waits for that and then checks the
        // success toast.
        waitFor(() -> a.isFinishing());
        assertTrue(toasted(text(a, R.string.bloc_send_success)));
        assertTrue(a.isFinishing());
    }

    @Test
    public void emptyContentIsRefusedAndAFailedSendIsShown() {
        PostActivity a = open(false, false);   // no role logged in: no token
        // Photos are not allowed, so the image button is GONE.
        assertEquals(View.GONE, view(a, R.id.post_image).getVisibility());
        // Empty content is refused at once with a toast, so no wait is needed.
        view(a, R.id.post_send).performClick();
        assertTrue(toasted(text(a, R.string.bloc_post_content_not_null)));

        ((EditText) view(a, R.id.post_content)).setText("Hello");
        view(a, R.id.post_send).performClick();
        // Without a token the send fails, and the editor stays open.
        waitFor(() -> toasted(text(a, R.string.bloc_send_failed)));
        assertTrue(toasted(text(a, R.string.bloc_send_failed)));
        assertFalse(a.isFinishing());
    }

    @Test
    public void photosGoToQiniuThenThePostIsSent() throws IOException {
        login("502");
        PostActivity a = open(false, true);
        view(a, R.id.post_image).performClick();
        // Mode 7 is the photo picker; the video test expects mode 8.
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(7, picker.getIntExtra("mode", -1));

        // Seven bytes, the same for both files; the stored upload is later compared with this
        // array byte for byte.
        byte[] png = {(byte) 0x89, 'P', 'N', 'G', 1, 2, 3};
        PhotoBean photo = new PhotoBean();
        photo.path = file("shot.png", png).getPath();
        PhotoBean other = new PhotoBean();
        other.path = file("other.png", png).getPath();
        ArrayList<PhotoBean> list = new ArrayList<>();
        list.add(photo);
        list.add(other);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("list", list));
        RecyclerView strip = view(a, R.id.post_images);
        assertEquals(3, strip.getAdapter().getItemCount());   // the photos and the add cell
        strip.measure(0, 0);
        strip.layout(0, 0, 600, 100);
        // Deleting the row at position 1 leaves one photo and the add cell.
        strip.findViewHolderForAdapterPosition(1).itemView
                .findViewById(ResUtils.id(a, R.id.post_image_item_del)).performClick();
        assertEquals(2, strip.getAdapter().getItemCount());
        // photos and a video never go together (once the auth check allows videos at all)
        waitFor(() -> {
            // The tap is repeated on each poll, since a single early tap could come before the
            // auth check answers.
            view(a, R.id.post_video).performClick();
            return toasted(text(a, R.string.bloc_pic_video_time));
        });
        assertTrue(toasted(text(a, R.string.bloc_pic_video_time)));

        ((EditText) view(a, R.id.post_content)).setText("With a photo");
        view(a, R.id.post_send).performClick();
        waitFor(() -> a.isFinishing());
        // The upload is found among the stub's stored names by a prefix built from role 502.
        String key = BlocUploadBackend.storedNames().stream().filter(n -> n.startsWith("qiniu/bbs_user/502/"))
                .findFirst().orElse(null);
        assertNotNull("no photo reached the Qiniu upload (it needs a Qiniu-form token from BBS_GET_QINIUTOKEN)", key);
        assertTrue(toasted(text(a, R.string.bloc_send_success)));
        // For example, qiniu/bbs_user/502/, then eight digits, then /hero, then digits and .png.
        assertTrue(key, key.matches("qiniu/bbs_user/502/\\d{8}/hero\\d+\\.png"));
        assertTrue(java.util.Arrays.equals(png, BlocUploadBackend.stored(key)));
    }

    @Test
    public void videoIsUploadedAfterTheWifiWarningThenPosted() throws IOException {
        login("503");
        PostActivity a = open(true, true);
        // allowed once the auth check (BBS_CHECK_USER_AUTH) has granted bbs_up_video
        waitFor(() -> {
            view(a, R.id.post_video).performClick();
            return shadowOf(a).peekNextStartedActivity() != null;
        });
        Intent picker = shadowOf(a).getNextStartedActivityForResult().intent;
        assertEquals(8, picker.getIntExtra("mode", -1));

        // 40000 bytes, all zero except index 7, so the stored copy must match exactly.
        byte[] movie = new byte[40000];
        movie[7] = 42;
        File mp4 = file("clip.mp4", movie);
        shadowOf(a).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("entity_video", new EntityVideo(1, mp4.getPath(), 5000)));
        PostShowVideoView tile = view(a, R.id.post_video_play);
        assertEquals(View.VISIBLE, tile.getVisibility());
        // State 1 right after picking; the tests later see 2 after a finished upload, 3 after a
        // failure and 0 after a delete.
        assertEquals(1, tile.getVideoState());

        // not on Wi-Fi: the warning comes first
        waitFor(PostActivityTest::warningShown);
        AlertDialog warning = ShadowAlertDialog.getLatestAlertDialog();
        assertNotNull(warning);
        // The positive button accepts the warning and lets the upload proceed.
        warning.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> tile.getVideoState() != 1);
        assertEquals(2, tile.getVideoState());
        assertTrue(toasted(text(a, R.string.bloc_upload_video_success)));
        TasksCompletedView progress = tile.findViewById(ResUtils.id(a, R.id.post_video_progress));
        // Progress reads 100 once the upload has finished.
        assertEquals(100, progress.getProgress());
        // The picker intent is cleared so that the next started activity read is the player.
        shadowOf(a).clearNextStartedActivities();
        // The inner view is looked up from the tile's first child, because findViewById on the
        // tile itself would return the tile.
        tile.getChildAt(0).findViewById(ResUtils.id(a, R.id.post_video_play)).performClick();   // the tile bears the same id
        Intent play = shadowOf(a).getNextStartedActivity();
        assertEquals(VideoPlayActivity.class.getName(), play.getComponent().getClassName());
        assertEquals(mp4.getPath(), ((EntityVideo) play.getParcelableExtra("videoResult")).getFilePath());
        String videoId = tile.getVideoId();
        // The video is stored under oss/video/ followed by the tile's video id; when no entry
        // exists, the name none is looked up instead, so the comparison fails without throwing.
        assertTrue(java.util.Arrays.equals(movie, BlocUploadBackend.stored(
                BlocUploadBackend.storedNames().stream().filter(n -> n.startsWith("oss/video/" + videoId + "/"))
                        .findFirst().orElse("none"))));
        String cover = tile.getCoverUrl();
        // /bloc/upload/ is 13 characters long, so the substring after it is the stored name; for
        // example, a cover URL ending in /bloc/upload/c.jpg yields c.jpg.
        assertNotNull(BlocUploadBackend.stored(cover.substring(cover.indexOf("/bloc/upload/") + 13)));

        ((EditText) view(a, R.id.post_content)).setText("With a video");
        view(a, R.id.post_send).performClick();
        waitFor(() -> a.isFinishing());
        assertTrue(toasted(text(a, R.string.bloc_send_success)));
    }

    @Test
    public void videoNeedsTheAuthAndAFailedUploadCanBeRetriedOrDeleted() throws IOException {
        PostActivity a = open(true, true);   // no role: the auth check never grants bbs_up_video
        view(a, R.id.post_video).performClick();
        // The no-permission toast appears and no picker starts.
        assertEquals("您暂无权限使用", ShadowToast.getTextOfLatestToast());
        assertEquals(null, shadowOf(a).getNextStartedActivity());

        File mp4 = file("clip.mp4", new byte[100]);
        // No picker ever opened, so the picked video is handed in directly under request code
        // 20002.
        a.onActivityResult(20002, Activity.RESULT_OK,
                new Intent().putExtra("entity_video", new EntityVideo(2, mp4.getPath(), 1000)));
        PostShowVideoView tile = view(a, R.id.post_video_play);
        waitFor(PostActivityTest::warningShown);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> tile.getVideoState() != 1);   // no token: the upload fails
        // State 3 is the failed state, which shows the retry button.
        assertEquals(3, tile.getVideoState());
        View retry = tile.findViewById(ResUtils.id(a, R.id.post_video_retry));
        assertEquals(View.VISIBLE, retry.getVisibility());

        ((EditText) view(a, R.id.post_content)).setText("x");
        // Retry puts the tile back in state 1 and asks the Wi-Fi question again.
        retry.performClick();
        assertEquals(1, tile.getVideoState());
        assertTrue(warningShown());
        // Declining the warning returns the tile to state 3 once the looper drains.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        ShadowLooper.idleMainLooper();
        assertEquals(3, tile.getVideoState());

        // Delete resets the state to 0 and hides the tile.
        tile.findViewById(ResUtils.id(a, R.id.post_video_del)).performClick();
        assertEquals(0, tile.getVideoState());
        assertEquals(View.GONE, tile.getVisibility());
    }
}
