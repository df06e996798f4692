/*
 * BlocActivity.launch makes the calling activity start BlocActivity for a result with the given
 * request code. Each test rebuilds that activity from the queued intent and checks what it
 * broadcasts. With READ_CONTACTS granted it sends action "org.cyritra.bloc" with type 6. With the
 * permission refused it sends "org.cyritra.bloc.contact" with result 1. In both cases it then
 * finishes itself.
 */
package org.cyritra.bloc;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;

import java.util.List;

import org.cyritra.bloc.utils.PermissionUtils;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

/** The trampoline the floating pages and the post editor open for pickers and permissions. */
@RunWith(RobolectricTestRunner.class)
public class BlocActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * Reads the for-result start the caller queued, checks its request code, and builds
     * BlocActivity from that same intent through the full lifecycle.
     */
    private BlocActivity start(Activity caller, int expectedRequest) {
        ShadowActivity.IntentForResult started = shadowOf(caller).getNextStartedActivityForResult();
        assertEquals(expectedRequest, started.requestCode);
        return Robolectric.buildActivity(BlocActivity.class, started.intent).setup().get();
    }

    /**
     * Returns the most recent broadcast the application sent; it throws if nothing was sent.
     */
    private Intent lastBroadcast() {
        List<Intent> sent = shadowOf(app).getBroadcastIntents();
        return sent.get(sent.size() - 1);
    }

    @Test
    public void grantedContactsAskTheGame() {
        // The permission is granted before launch, so BlocActivity sends its broadcast without
        // asking.
        shadowOf(app).grantPermissions(Manifest.permission.READ_CONTACTS);
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BlocActivity.launch(game, 15);
        BlocActivity trampoline = start(game, 15);

        assertEquals("org.cyritra.bloc", lastBroadcast().getAction());
        assertEquals(6, lastBroadcast().getIntExtra("type", 0));
        assertTrue(trampoline.isFinishing());
    }

    @Test
    public void refusedContactsAnswerThePageWithOne() {
        Activity game = Robolectric.buildActivity(Activity.class).setup().get();
        BlocActivity.launch(game, 15);
        BlocActivity trampoline = start(game, 15);
        // With no grant, BlocActivity asks for READ_CONTACTS first.
        assertEquals(Manifest.permission.READ_CONTACTS,
                shadowOf(trampoline).getLastRequestedPermission().requestedPermissions[0]);

        // -1 is PackageManager.PERMISSION_DENIED.
        trampoline.onRequestPermissionsResult(PermissionUtils.MY_PERMISSIONS_REQUEST, new String[]{Manifest.permission.READ_CONTACTS}, new int[]{-1});
        assertEquals("org.cyritra.bloc.contact", lastBroadcast().getAction());
        assertEquals(1, lastBroadcast().getIntExtra("result", 0));
        assertTrue(trampoline.isFinishing());
    }
}
