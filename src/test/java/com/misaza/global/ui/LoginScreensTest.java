/*
 * Drives the account SDK's login, account-switch and bind screens from the SDKManager entry points
 * under Robolectric. The tests tap dialog views by resource name and check the Intent the game
 * receives. Most tests follow the same order: start a flow on SDKManager, create the HgActivity
 * with runHgActivity, wait for the expected dialog, tap it, wait for the screen to finish, destroy
 * it, then read the numbered result with awaitResult. The private helpers chain together:
 * openLoginDialog pre-accepts the protocols, guestLogin and facebookLogin build on it, and top,
 * text and getString read dialog state and resources.
 */
package com.misaza.global.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.misaza.global.HgActivity;
import com.misaza.global.SDKManager;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.support.SpUtil;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.HelpSupportDialog;
import com.misaza.global.ui.dialog.ProtocolDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.dialog.LoginDialog;
import com.misaza.global.ui.dialog.MoreTouristDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.RelationFailedDialog;
import com.misaza.global.ui.dialog.RelationTipDialog;
import com.misaza.global.ui.dialog.SaveAccountDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

import java.io.IOException;
import java.net.ServerSocket;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.facebook.FacebookActivity;
import com.google.android.gms.auth.GoogleAuthUtil;
import com.google.android.gms.auth.GooglePlayServicesAvailabilityException;
import com.google.android.gms.auth.UserRecoverableAuthException;
import com.google.android.gms.common.ConnectionResult;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowActivity;

import stubserver.GlobalBackend;

/** The login, switch-account and bind screens, tapped through from SDKManager. */
@RunWith(RobolectricTestRunner.class)
public class LoginScreensTest extends ScreenDriver {

    /** Login screen up to the login dialog, protocols already accepted. */
    private Dialog openLoginDialog() {
        // Saving a protocol time makes the protocols count as accepted, so the login dialog comes
        // up directly. In loginAsksProtocolsOnceThenGuestPlays nothing is saved, and the
        // ProtocolsDialog appears first.
        ProtocolStore.saveTime(game, "1");
        SDKManager.startLogin(game, listener);
        runHgActivity(game);
        return awaitDialog(LoginDialog.class);
    }

    /** Guest login through the login dialog; returns the result the game gets. */
    private Intent guestLogin(int n) {
        tap(openLoginDialog(), "txt_tourist");
        // The screen must be seen finishing before it is destroyed, and the game's result is read
        // only after that.
        await("screen closed", () -> hg.get().isFinishing());
        destroyHgActivity();
        // n is the ordinal of the awaited result within the test, so a login that follows an
        // earlier one passes 2.
        return awaitResult(n);
    }

    /** Facebook login through the login dialog: the stand-in's dialog runs and answers. */
    private void facebookLogin() {
        facebookLogin(openLoginDialog());
    }

    private void facebookLogin(Dialog login) {
        tap(login, "txt_facebook");
        // The Facebook button starts FacebookActivity for a result. The test builds that activity
        // itself from the same intent and hands its result code and intent back with
        // receiveResult, as the system would.
        ShadowActivity.IntentForResult request = shadowOf(hg.get()).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), request.intent.getComponent().getClassName());
        ShadowActivity fb = shadowOf(Robolectric.buildActivity(FacebookActivity.class, request.intent).setup().get());
        shadowOf(hg.get()).receiveResult(request.intent, fb.getResultCode(), fb.getResultIntent());
    }

    @Test
    public void loginAsksProtocolsOnceThenGuestPlays() {
        // Every value reported by the login-dialog show listener is collected. The final check
        // expects exactly true then false, so the protocols dialog adds no entries.
        final List<Boolean> shown = new ArrayList<>();
        SDKManager.setLoginDlgShowListener(shown::add);
        SDKManager.startLogin(game, listener);
        HgActivity screen = runHgActivity(game);
        Dialog protocols = awaitDialog(ProtocolsDialog.class);
        tap(protocols, "personnel_agreement_tv");
        // The agreement link leaves the app through a view intent, and the URL it opens is the
        // value getGameSession returns.
        Intent link = shadowOf(screen).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, link.getAction());
        assertEquals(LoginManager2.getInstance().getGameSession(), link.getDataString());

        tap(protocols, "accept_tv");
        Dialog login = awaitDialog(LoginDialog.class);
        // Acceptance is stored at once, before any login completes.
        assertTrue(ProtocolStore.hasAccepted(game));
        tap(login, "txt_tourist");
        await("screen closed", screen::isFinishing);
        destroyHgActivity();
        Intent result = awaitResult(1);
        // -9 is the default for a missing extra, so a missing state can never pass for 0 or -1.
        assertEquals(0, result.getIntExtra("state", -9));
        assertFalse(result.getStringExtra("uid").isEmpty());
        assertNotNull(result.getStringExtra("token"));
        assertEquals(Arrays.asList(true, false), shown);
    }

    @Test
    public void deviceOutOfGuestAccountsShowsTheServersMessage() {
        // With a limit of 0 the server refuses a new guest and its message names the limit. The
        // finally block lifts the limit again so that later tests sharing GlobalBackend can create
        // guests.
        GlobalBackend.limitGuestAccounts(0);
        try {
            tap(openLoginDialog(), "txt_tourist");
            MoreTouristDialog more = awaitDialog(MoreTouristDialog.class);
            assertEquals("This device has used up its 0 guest accounts.", text(more, "txt_content"));
            tap(more, "txt_right");
            await("screen closed", () -> hg.get().isFinishing());
        } finally {
            GlobalBackend.limitGuestAccounts(Integer.MAX_VALUE);
        }
    }

    @Test
    public void backOnProtocolsCancelsLogin() {
        SDKManager.startLogin(game, listener);
        HgActivity screen = runHgActivity(game);
        // Back on the protocols dialog cancels the login: state -1, the screen finishes, and
        // acceptance is not stored.
        awaitDialog(ProtocolsDialog.class).onBackPressed();
        assertEquals(-1, awaitResult(1).getIntExtra("state", -9));
        assertTrue(screen.isFinishing());
        assertFalse(ProtocolStore.hasAccepted(game));
    }

    @Test
    public void serverErrorAtInitEndsLoginWithoutAccount() throws IOException {
        int deadPort;
        // Binding port 0 gets a free port, and closing the socket leaves nothing listening there,
        // so every request to that port fails to connect.
        try (ServerSocket s = new ServerSocket(0)) {
            deadPort = s.getLocalPort();
        }
        // The SDK is pointed at the dead port, so login ends with state -1 and no dialog is ever
        // tapped.
        init("http://127.0.0.1:" + deadPort + "/global/");
        ProtocolStore.saveTime(game, "1");
        SDKManager.startLogin(game, listener);
        HgActivity screen = runHgActivity(game);
        await("screen closed", screen::isFinishing);
        destroyHgActivity();
        assertEquals(-1, awaitResult(1).getIntExtra("state", -9));
    }

    @Test
    public void floatAfterLoginSwitchesAccount() {
        Intent first = guestLogin(1);
        View floatView = null;
        // The float is not part of any activity, so it is searched for among every view added to
        // the game's window manager, by its btnChange child.
        for (View v : ((ShadowWindowManagerImpl) Shadow.extract(game.getWindowManager())).getViews()) {
            if (v.findViewById(id("btnChange")) != null) {
                floatView = v;
            }
        }
        assertNotNull("auto-login float", floatView);
        tap(floatView, "btnChange");
        HgActivity screen = runHgActivity(game);
        // The switch screen is started with type extra 6, and the stored account info is cleared
        // before the new login.
        assertEquals(6, screen.getIntent().getIntExtra("type", -9));
        assertNull(LoginManager2.getInstance().getAccountInfo());
        tap(awaitDialog(LoginDialog.class), "txt_tourist");
        await("screen closed", screen::isFinishing);
        destroyHgActivity();
        Intent second = awaitResult(2);
        assertEquals(0, second.getIntExtra("state", -9));
        // A guest login again on the same device returns the uid of the first guest.
        assertEquals(first.getStringExtra("uid"), second.getStringExtra("uid"));
    }

    @Test
    public void facebookLoginSavesGuestPlayToTheAccount() {
        guestLogin(1);
        facebookLogin();
        // A Facebook login after guest play offers to save the guest progress to the account;
        // accepting shows a tip that closes by itself.
        Dialog save = awaitDialog(SaveAccountDialog.class);
        tap(save, "txt_right");
        awaitDialog(RelationTipDialog.class);
        await("tip closes itself", () -> hg.get().isFinishing());
        destroyHgActivity();
        Intent result = awaitResult(2);
        assertEquals(0, result.getIntExtra("state", -9));
        // User type is 1 after Facebook; the other tests see 2 after Google and 4 after Twitter.
        assertEquals(1, LoginManager2.getInstance().getAccountInfo().getUserType());
        // The value under SpUtil key "41" must be gone, and both null and empty count as gone.
        assertTrue(SpUtil.getValue(game, "41") == null || SpUtil.getValue(game, "41").isEmpty());
    }

    @Test
    public void failedSaveShowsReasonAndNewGameKeepsLogin() {
        // Seeding key "41" with a value the server does not know makes the save fail, and the
        // failure dialog shows the server's reason.
        SpUtil.putValue(game, "41", "s-not-on-this-server");
        facebookLogin();
        Dialog save = awaitDialog(SaveAccountDialog.class);
        tap(save, "txt_right");
        Dialog failed = awaitDialog(RelationFailedDialog.class);
        assertEquals("account not found", ((TextView) view(failed, "txt_content")).getText().toString());
        tap(failed, "txt_right");
        // Closing the failure dialog returns to the same save dialog. Its left button keeps the
        // Facebook login without saving, which gives state 0 as the first result.
        assertTrue(top() == save);
        tap(save, "txt_left");
        assertTrue(hg.get().isFinishing());
        destroyHgActivity();
        assertEquals(0, awaitResult(1).getIntExtra("state", -9));
    }

    @Test
    public void bindShowsStatesAndBindsAChannel() {
        guestLogin(1);
        // Bind needs a logged-in account, which guestLogin provides; without one, as
        // bindWithoutAccountAsksToLogIn shows, the screen finishes at once with a toast.
        SDKManager.startBind(game);
        runHgActivity(game);
        Dialog bind = awaitDialog(AlreadyRelatedDialog.class);
        // The bind states fill in asynchronously, so the test waits for the Twitter state text
        // before reading the title.
        await("bind states", () -> ((TextView) view(bind, "txt_isRelation_twitter")).getText().length() > 0);
        assertEquals(getString("hg_str_welcome_tourist"), ((TextView) view(bind, "txt_title")).getText().toString());
        tap(bind, "layout_relate_twitter");
        awaitDialog(RelationTipDialog.class);
        // Binding Twitter changes the account's user type to 4, the same type a Twitter login
        // gives.
        assertEquals(4, LoginManager2.getInstance().getAccountInfo().getUserType());
        await("tip closes itself", () -> hg.get().isFinishing());
    }

    @Test
    public void bindWithoutAccountAsksToLogIn() {
        SDKManager.startBind(game);
        HgActivity screen = runHgActivity(game);
        assertTrue(screen.isFinishing());
        assertEquals(getString("hg_str_login_before"), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void helpSupportAndAgreementText() {
        Dialog login = openLoginDialog();
        tap(login, "txt_help");
        Dialog help = awaitDialog(HelpSupportDialog.class);
        // The help dialog shows the user's uid in its phone field, and tapping the phone layout
        // starts ACTION_CALL.
        assertEquals(LoginManager2.getInstance().getUid(), text(help, "txt_custom_phone"));
        tap(help, "layout_phone");
        assertEquals(Intent.ACTION_CALL, shadowOf(hg.get()).getNextStartedActivity().getAction());
        tap(help, "img_back");
        // img_back returns to the very same login dialog instance, not a new one.
        assertSame(login, top());

        // The login dialog from before the help visit is reused for the Facebook login, so the
        // bind screen afterwards shows Facebook as already related.
        facebookLogin(login);
        await("screen closed", () -> hg.get().isFinishing());
        destroyHgActivity();
        assertEquals(0, awaitResult(1).getIntExtra("state", -9));
        SDKManager.startBind(game);
        runHgActivity(game);
        Dialog bind = awaitDialog(AlreadyRelatedDialog.class);
        await("bind states", () -> text(bind, "txt_isRelation_fb").length() > 0);
        assertEquals(getString("hg_str_already_rela"), text(bind, "txt_isRelation_fb"));
        tap(bind, "layout_heroid");
        // layout_heroid opens the privacy protocol dialog, and img_close returns to the same bind
        // dialog.
        Dialog privacy = awaitDialog(ProtocolDialog.class);
        assertTrue(text(privacy, "txt_protocol").startsWith("Privacy Policy"));
        tap(privacy, "img_close");
        assertSame(bind, top());
    }

    @Test
    public void googleTwitterAndWeChatButtons() {
        // An account of type com.google lets the Google button find an account. nanoTime keeps the
        // name new on every run.
        shadowOf(AccountManager.get(game)).addAccount(new Account("g" + System.nanoTime() + "@example.com", "com.google"));
        Dialog login = openLoginDialog();
        tap(login, "txt_wechat");
        // WeChat is refused with a toast and the login dialog stays current, so the Google button
        // can still be tapped on it.
        await("WeChat refusal", () -> "WeChat is not installed".equals(ShadowToast.getTextOfLatestToast()));
        assertSame(login, top());
        tap(login, "txt_google");
        await("screen closed", () -> hg.get().isFinishing());
        assertEquals(2, LoginManager2.getInstance().getAccountInfo().getUserType());
        destroyHgActivity();
        assertEquals(0, awaitResult(1).getIntExtra("state", -9));
        // A new login dialog is opened for Twitter because the first screen closed after the
        // Google login.
        tap(openLoginDialog(), "txt_twitter");
        await("screen closed", () -> hg.get().isFinishing());
        assertEquals(4, LoginManager2.getInstance().getAccountInfo().getUserType());
    }

    @Test
    public void googleLoginFailsWhenPlayServicesNeedAnUpdateOrConsentIsRefused() {
        shadowOf(AccountManager.get(game)).addAccount(new Account("g" + System.nanoTime() + "@example.com", "com.google"));
        ProtocolStore.saveTime(game, "1");
        // Play services need an update: their dialog shows, and the game hears the failure
        GoogleAuthUtil.failNext(new GooglePlayServicesAvailabilityException(
                ConnectionResult.SERVICE_VERSION_UPDATE_REQUIRED, "update", null));
        // This login is started with argument 2 and no dialog is tapped, so the injected Google
        // failure alone answers it.
        SDKManager.startLogin(game, 2, listener);
        runHgActivity(game);
        // 0 is the missing-extra default here, so only an explicit state of -2 passes.
        assertEquals(-2, awaitResult(1).getIntExtra("state", 0));
        // The Play services update dialog is still showing after the game has already heard the
        // failure.
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        destroyHgActivity();
        // the consent screen is left without an answer: the game hears the failure too
        GoogleAuthUtil.failNext(new UserRecoverableAuthException("consent", new Intent("consent")));
        SDKManager.startLogin(game, 2, listener);
        runHgActivity(game);
        // The consent intent from UserRecoverableAuthException is started for a result. Answering
        // it with RESULT_CANCELED and no data counts as the user leaving the screen.
        await("consent screen", () -> shadowOf(hg.get()).peekNextStartedActivityForResult() != null);
        Intent consent = shadowOf(hg.get()).getNextStartedActivityForResult().intent;
        shadowOf(hg.get()).receiveResult(consent, Activity.RESULT_CANCELED, null);
        assertEquals(-2, awaitResult(2).getIntExtra("state", 0));
    }

    private Object top() {
        // This is the dialog DialogManager currently tracks; the tests compare it by identity.
        return DialogManager.getCurrentWindow(hg.get());
    }

    private String text(Dialog dialog, String name) {
        return ((TextView) view(dialog, name)).getText().toString();
    }

    private String getString(String name) {
        // The string is looked up by resource name in the game's package, so the tests need no
        // reference to the SDK's R class.
        return game.getString(game.getResources().getIdentifier(name, "string", game.getPackageName()));
    }
}
