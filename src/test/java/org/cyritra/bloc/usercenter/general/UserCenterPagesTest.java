/*
 * Drives the community page end to end under Robolectric. Each test calls a
 * BlocManager.showEntrance variant on a plain game activity, and open waits for the started
 * UserCenterActivity intent and builds that activity. The test then works the page through its
 * WebView's local_obj bridge or its toolbar views. What reaches the game is read from the toGame
 * and entrance lists filled by initCommunity's callbacks, and from the shadow clipboard, toasts,
 * broadcasts and started intents. setUp must run initCommunity first so the SDK points at the stub
 * server, and tearDown clears the shared CommentDialog instance so each test starts with a fresh
 * dialog.
 */
package org.cyritra.bloc.usercenter.general;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.util.Base64;
import android.view.View;
import android.webkit.WebView;
import android.widget.EditText;
import android.widget.FrameLayout;

import java.io.File;
import java.math.BigInteger;
import java.net.URLDecoder;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.BlocConfig;
import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.ISDKCallBack;
import org.cyritra.bloc.config.SdkConfig;
import org.cyritra.bloc.usercenter.widget.CommentDialog;
import org.cyritra.bloc.utils.FileUtils;
import org.json.JSONObject;
import org.cyritra.bloc.utils.PermissionUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

/** The community pages opened by BlocManager.showEntrance in UserCenterActivity, and the page bridge. */
@RunWith(RobolectricTestRunner.class)
public class UserCenterPagesTest {
    /**
     * A stub server is started for each test, and its blocUrl is the base that both the page URL
     * and the downloaded picture are checked against.
     */
    private StubServer server;
    private Activity game;
    /**
     * Holds the game callback's messages in arrival order: recharges as "recharge " plus the JSON,
     * and redirects as the action, a space, then the data.
     */
    private final List<String> toGame = new ArrayList<>();
    /**
     * Holds every status the entrance listener reported; tests read only the last entry, which is
     * 0 once a page is open and 1 after it is destroyed.
     */
    private final List<Integer> entrance = new ArrayList<>();

    @Before
    public void setUp() {
        server = StubServer.start();
        game = Robolectric.buildActivity(Activity.class).setup().get();
        initCommunity(game, server, toGame, entrance);
        BlocManager.userData(game).setVipLevel(2);
    }

    /**
     * The game's set-up the page tests start from: the SDK on the stub server, role r1 "Hero" on server 3 at
     * level 12; recharge and redirect messages to the game land in toGame, entrance changes in entrance.
     */
    public static void initCommunity(Activity game, StubServer server, List<String> toGame, List<Integer> entrance) {
        // The URL assertions depend on these values: 7 must come back as the gameid query value,
        // and page-key is the last segment of the string the sign is computed over.
        BlocConfig config = new BlocConfig();
        config.setAppKey("page-key");
        config.setGameId(7);
        config.setChannelId("hero_hmt");
        config.setServerUrl(server.blocUrl());
        BlocManager.init(game, config);
        // Role r1 on server 3 (and level 12 set just below) are what the Base64 data parameter
        // must decode to.
        BlocManager.userBase(game).setRole("r1", "Hero").setServer(3, "S3");
        BlocManager.userData(game).setLevel(12);
        // The listener appends rather than overwrites, so the history of entrance changes stays
        // available to assertions.
        BlocManager.setOnEntranceListener(status -> entrance.add(status));
        BlocManager.setSDKEventCallback(new ISDKCallBack() {
            @Override public void onMessageRecharge(JSONObject recharge) { toGame.add("recharge " + recharge); }
            @Override public void onEntranceChange() { }
            @Override public void onReceiveMessage(String message) { }
            @Override public void onSdkRedirectMessage(String action, String data) { toGame.add(action + " " + data); }
        });
    }

    @After
    public void tearDown() {
        CommentDialog.clearInstance();
    }

    /**
     * Kept from open so a test can drive the page's own lifecycle, for example pause, stop and
     * destroy, after checking how it opened.
     */
    private ActivityController<UserCenterActivity> pageController;

    /**
     * Runs the entrance call and then polls the game's started-activity queue up to 100 times,
     * idling the main looper on each pass so posted work can start the page. It fails if no intent
     * appears or if the intent targets another class.
     */
    private UserCenterActivity open(Runnable showEntrance) throws InterruptedException {
        showEntrance.run();
        Intent intent = null;
        for (int i = 0; i < 100 && intent == null; i++) { // the role token is fetched first
            // The first pass checks at once and later passes wait 100 ms each, which bounds the
            // wait at about ten seconds.
            Thread.sleep(i == 0 ? 0 : 100);
            idle();
            intent = shadowOf(game).getNextStartedActivity();
        }
        assertNotNull("BlocManager.showEntrance opened no page", intent);
        assertEquals(UserCenterActivity.class.getName(), intent.getComponent().getClassName());
        // The page is built from the very intent the SDK produced, so extras such as .webparam,
        // .baseparam and .userdata reach it as they would in the app; setup runs create, start and
        // resume.
        pageController = Robolectric.buildActivity(UserCenterActivity.class, intent).setup();
        // Idling lets work the page posts while starting, such as loading its URL, finish before
        // tests read loaded().
        idle();
        return pageController.get();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Resolves view ids by resource name at runtime through getIdentifier, so the test does not
     * refer to R fields.
     */
    private static View view(Activity page, String name) {
        return page.findViewById(page.getResources().getIdentifier(name, "id", page.getPackageName()));
    }

    private static WebView webView(Activity page) {
        // Assumes the WebView is the first child of the uc_sdk_webview_root frame; the casts fail
        // if the layout nests it differently.
        return (WebView) ((FrameLayout) view(page, "uc_sdk_webview_root")).getChildAt(0);
    }

    private static WebController.JsBridge bridge(Activity page) {
        // local_obj is the name under which the page script reaches the bridge, and the
        // Robolectric shadow records the interfaces added to the WebView.
        return (WebController.JsBridge) shadowOf(webView(page)).getJavascriptInterface("local_obj");
    }

    private static String loaded(Activity page) {
        return shadowOf(webView(page)).getLastLoadedUrl();
    }

    /**
     * Takes the text after the first '?', splits it on '&' and returns the URL-decoded value of
     * the first pair that starts with key=, or null if there is none. For example,
     * "...?gameid=7&data=x" with key gameid gives "7".
     */
    private static String query(String url, String key) throws Exception {
        for (String pair : url.substring(url.indexOf('?') + 1).split("&")) {
            if (pair.startsWith(key + "=")) {
                return URLDecoder.decode(pair.substring(key.length() + 1), "UTF-8");
            }
        }
        return null;
    }

    @Test
    public void showEntranceLoadsTheSignedPageAndTellsTheGame() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntrance(game, "kefu", "kf/index.html"));

        String url = loaded(page);
        // The page path is "pages/" plus the path argument given to showEntrance, under the
        // server's base URL.
        assertTrue(url, url.startsWith(server.blocUrl() + "pages/kf/index.html?"));
        assertEquals("7", query(url, "gameid"));
        String data = query(url, "data");
        // The data value is Base64 without line wrapping over UTF-8 JSON, and ids and level are
        // compared as strings, so the page receives them as JSON strings.
        JSONObject role = new JSONObject(new String(Base64.decode(data, Base64.NO_WRAP), "UTF-8"));
        assertEquals("r1", role.getString("roleId"));
        assertEquals("3", role.getString("serverId"));
        assertEquals("12", role.getString("level"));
        String timestamp = query(url, "timestamp");
        // Recomputes the sign as the MD5 of "Jar&", data, "&", timestamp and "&page-key", written
        // as 32 lowercase hex digits. The %032x format keeps the leading zeros that BigInteger
        // alone would drop.
        String md5 = String.format("%032x", new BigInteger(1, MessageDigest.getInstance("MD5")
                .digest(("Jar&" + data + "&" + timestamp + "&page-key").getBytes("UTF-8"))));
        assertEquals(md5, query(url, "sign"));
        assertNotNull(query(url, "lang"));
        assertEquals(0, (int) entrance.get(entrance.size() - 1));
        assertTrue(bridge(page) != null);

        // Destroying the page reports entrance status 1 while the game activity keeps running.
        pageController.pause().stop().destroy();
        assertEquals(1, (int) entrance.get(entrance.size() - 1));
        assertFalse(game.isFinishing());
    }

    @Test
    public void toolbarDrivesThePage() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        WebView web = webView(page);
        // Two history entries are pushed so the WebView has history before the back and forward
        // buttons are pressed.
        shadowOf(web).pushEntryToHistory("a");
        shadowOf(web).pushEntryToHistory("b");

        view(page, "uc_sdk_webviewtool_back").performClick();
        assertEquals(1, shadowOf(web).getGoBackInvocations());
        view(page, "uc_sdk_webviewtool_forward_default").performClick();
        assertEquals(1, shadowOf(web).getGoForwardInvocations());
        view(page, "uc_sdk_webviewtool_refresh_default").performClick();
        assertEquals(1, shadowOf(web).getReloadInvocations());
        assertFalse(page.isFinishing());
        view(page, "uc_sdk_webviewtool_close_deufalt").performClick();
        assertTrue(page.isFinishing());
    }

    @Test
    public void toBuyReachesTheGameAndClosesThePage() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        // onResponseCall takes JSON with action and data; for toBuy the data reaches
        // onMessageRecharge, and the page finishes.
        bridge(page).onResponseCall("{\"action\":\"toBuy\",\"data\":{\"goods\":\"gem_60\"}}");
        idle();
        assertEquals(1, toGame.size());
        assertTrue(toGame.get(0), toGame.get(0).startsWith("recharge ") && toGame.get(0).contains("gem_60"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void redirectToGameReachesTheGame() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        // A redirect whose first argument is "game" reaches onSdkRedirectMessage with the action
        // and data unchanged, and the page stays open.
        bridge(page).onResponseSdkRedirect("game", "open_shop", "{\"from\":\"match\"}", false);
        idle();
        assertEquals("open_shop {\"from\":\"match\"}", toGame.get(0));
        assertFalse(page.isFinishing());
    }

    @Test
    public void copyLinkFillsTheClipboard() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        bridge(page).onResponseCopyLink("http://example.invalid/match");
        ClipboardManager clipboard = (ClipboardManager) page.getSystemService(Context.CLIPBOARD_SERVICE);
        // Only the first item of the primary clip is checked.
        assertEquals("http://example.invalid/match", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void shareLinkGoesToTheSystemShareWithTheLink() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        bridge(page).onResponseShareLink("http://example.invalid/match");
        idle();
        // The link is expected inside a chooser that wraps a send intent, with the link as
        // EXTRA_TEXT.
        Intent chooser = shadowOf(page).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("http://example.invalid/match", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the album insert decodes the picture
    public void savePicDownloadsThePicture() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        String url = server.blocUrl() + "pages/img/poster.png";
        // The expected file is saveDir plus FileUtils.translate(url) plus ".jpg". Deleting it
        // first ensures the length check sees a new download and not a file left by an earlier
        // run.
        File file = new File(SdkConfig.StoragePaths.saveDir + FileUtils.translate(url) + ".jpg");
        file.delete();
        bridge(page).savePic(url);
        // Polls for up to 100 rounds of 100 ms, because the toast only appears once the save has
        // finished off the test thread.
        for (int i = 0; i < 100 && ShadowToast.getLatestToast() == null; i++) {
            Thread.sleep(100);
            idle();
        }
        assertTrue(file.length() > 0);
        // The toast text must equal the bloc_web_save_album string resource, which is looked up by
        // name.
        assertEquals(page.getString(page.getResources().getIdentifier("bloc_web_save_album", "string",
                page.getPackageName())), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void barControllerHidesAndShowsTheToolbar() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        View bar = view(page, "uc_sdk_webviewtool_root_default");
        // barController(true) sets the toolbar to GONE and false sets it back to VISIBLE; the
        // looper is idled after each call before visibility is read.
        bridge(page).barController(true);
        idle();
        assertEquals(View.GONE, bar.getVisibility());
        bridge(page).barController(false);
        idle();
        assertEquals(View.VISIBLE, bar.getVisibility());
    }

    @Test
    public void roleTokenAndBaseParamsComeFromTheEntrance() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        Intent intent = page.getIntent();
        // The page receives its token in the .webparam extra, and getRoleToken returns that same
        // value.
        String token = ((Map<String, String>) intent.getSerializableExtra(".webparam")).get("token");
        assertEquals(token, bridge(page).getRoleToken());

        Map<String, String> base = (Map<String, String>) intent.getSerializableExtra(".baseparam");
        // Every non-null value in the .baseparam map comes back unchanged from getBaseParam.
        for (Map.Entry<String, String> e : base.entrySet()) {
            if (e.getValue() != null) {
                assertEquals(e.getValue(), bridge(page).getBaseParam(e.getKey()));
            }
        }
        JSONObject role = new JSONObject(intent.getStringExtra(".userdata"));
        // Keys that are absent or null in the base map fall back to the .userdata role JSON, read
        // with optString.
        for (java.util.Iterator<String> it = role.keys(); it.hasNext(); ) {
            String key = it.next();
            if (base.get(key) == null) {
                assertEquals(role.optString(key), bridge(page).getBaseParam(key));
            }
        }
        // An unknown key yields an empty string, not null.
        assertEquals("", bridge(page).getBaseParam("no-such-key"));
    }

    @Test
    public void reportedContactAsksTheGameAndAnswersThePage() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // With READ_CONTACTS already granted, reportedContact asks the game through a broadcast
        // with action org.cyritra.bloc and type 6 instead of prompting.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        bridge(page).onResponseCall("{\"action\":\"reportedContact\",\"data\":{\"callback\":\"onContacts\"}}");
        Intent ask = shadowOf(app).getBroadcastIntents().get(shadowOf(app).getBroadcastIntents().size() - 1);
        assertEquals("org.cyritra.bloc", ask.getAction());
        assertEquals(6, ask.getIntExtra("type", 0));

        // The game answers with an org.cyritra.bloc.contact broadcast carrying result 0, and the
        // page then loads javascript:, the callback name and the result in parentheses.
        game.sendBroadcast(new Intent("org.cyritra.bloc.contact").putExtra("result", 0));
        idle();
        assertEquals("javascript:onContacts(0)", loaded(page));
    }

    @Test
    public void refusedContactsAnswerThePageWithOne() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        bridge(page).onResponseCall("{\"action\":\"reportedContact\",\"data\":{\"callback\":\"onContacts\"}}");
        // Without a grant, the bridge requests READ_CONTACTS from the page, and a denied result
        // (-1) answers the callback with 1.
        assertEquals(Manifest.permission.READ_CONTACTS, shadowOf(page).getLastRequestedPermission().requestedPermissions[0]);
        page.onRequestPermissionsResult(PermissionUtils.MY_PERMISSIONS_REQUEST, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertEquals("javascript:onContacts(1)", loaded(page));
    }

    @Test
    public void commentInputSendsTheTextToThePage() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceProduceForum(game, "c1"));
        // The dialog keeps the page's id and type JSON and returns it with the typed text added,
        // through vue.appJSReceive; sending also dismisses the dialog.
        bridge(page).appJScommentInput("{\"id\":\"p1\",\"type\":\"post\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        EditText edit = (EditText) view(dialog, "usercenter_sdk_comment_edit");
        edit.setText("nice page");
        view(dialog, "usercenter_sdk_comment_send").performClick();
        idle();
        assertEquals("javascript:vue.appJSReceive({\"id\":\"p1\",\"type\":\"post\",\"text\":\"nice page\"})", loaded(page));
        assertFalse(dialog.isShowing());
    }

    @Test
    public void commentDraftIsKeptOnlyForTheSameItem() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceProduceForum(game, "c1"));
        bridge(page).appJScommentInput("{\"id\":\"p1\",\"type\":\"post\"}");
        Dialog dialog = ShadowDialog.getLatestDialog();
        EditText edit = (EditText) view(dialog, "usercenter_sdk_comment_edit");
        edit.setText("half written");
        // Clicking the dialog's root view dismisses it without sending, and the typed text stays
        // in the field.
        view(dialog, "root").performClick();
        assertFalse(dialog.isShowing());

        // The same EditText reference is reused, so the dialog view is shared. Reopening for the
        // same id keeps the draft, while another id (p2) clears it.
        bridge(page).appJScommentInput("{\"id\":\"p1\",\"type\":\"post\"}");
        assertEquals("half written", edit.getText().toString());
        dialog.dismiss();
        bridge(page).appJScommentInput("{\"id\":\"p2\",\"type\":\"post\"}");
        assertEquals("", edit.getText().toString());
    }

    @Test
    public void enterFMRoomTellsTheGameAndClosesThePage() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceMatch(game));
        // enterFMRoom broadcasts org.cyritra.bloc.joinroom with the raw JSON in the data extra and
        // then finishes the page.
        bridge(page).enterFMRoom("{\"room\":\"42\"}");
        idle();
        List<Intent> sent = shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents();
        Intent join = sent.get(sent.size() - 1);
        assertEquals("org.cyritra.bloc.joinroom", join.getAction());
        assertEquals("{\"room\":\"42\"}", join.getStringExtra("data"));
        assertTrue(page.isFinishing());
    }

    @Test
    public void upLoadLocalImagesOpensThePicker() throws Exception {
        UserCenterActivity page = open(() -> BlocManager.showEntranceProduceForum(game, "c1"));
        // maxCount from data becomes the picker's max_num extra, and the picker is started for
        // result with request code 2.
        bridge(page).upLoadLocalImages("{\"data\":{\"maxCount\":3}}");
        ShadowActivity.IntentForResult picker = shadowOf(page).getNextStartedActivityForResult();
        assertEquals(2, picker.requestCode);
        assertEquals(3, picker.intent.getIntExtra("max_num", 0));
    }

    /**
     * This overload resolves ids against the dialog's own context, because the dialog's views are
     * not part of the page's content view.
     */
    private static View view(Dialog dialog, String name) {
        return dialog.findViewById(dialog.getContext().getResources().getIdentifier(name, "id",
                dialog.getContext().getPackageName()));
    }
}
