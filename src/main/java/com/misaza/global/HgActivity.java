/*
 * Runs the SDK's screens inside one activity. The static launch methods run a launch Runnable on
 * the main thread. onCreate then reads the "type", "data" and "third" extras and opens a dialog, a
 * layout or a login call for that type. Activity results, new intents, pause, resume and destroy
 * are each passed on to DialogManager, ThirdController and LayoutManager in that order, with this
 * activity as their shared host. The type read in onCreate stays in actionType so that onDestroy
 * can tell LoginManager2 when a login flow has ended.
 */
package com.misaza.global;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Parcelable;
import android.widget.Toast;

import com.misaza.global.login.LoginManager2;
import com.misaza.global.login2.LoginHelper;
import com.misaza.global.support.ProtocolStore;
import com.misaza.global.support.ResourceIds;
import com.misaza.global.third.ThirdController;
import com.misaza.global.ui.dialog.AlreadyRelatedDialog;
import com.misaza.global.ui.dialog.AutoLoginFloat;
import com.misaza.global.ui.dialog.IndexDialog;
import com.misaza.global.ui.dialog.ProtocolsDialog;
import com.misaza.global.ui.dialog.manger.DialogManager;
import com.misaza.global.ui.layout.PayIndexLayout;
import com.misaza.global.ui.layout.manager.LayoutManager;

public class HgActivity extends Activity {

    /**
     * Set from the "type" extra in onCreate and read again in onDestroy. A value of -1 matches no
     * case there, so an activity closed for lacking a type triggers no login notification.
     */
    private int actionType;

    /**
     * Convenience form with no Parcelable payload; it follows the same main-thread handling as
     * launchScreenWithData.
     */
    public static void launchScreen(final Context context, final int type) {
        launchScreenWithData(context, type, null);
    }

    /**
     * On the main thread the Runnable runs at once. On any other thread it is posted to the
     * context's main looper, so callers may launch from any thread.
     */
    public static void launchScreenWithCode(final Context context, final int type, final int code) {
        Runnable runnable = new LaunchWithCodeRunnable(context, type, code);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    public static void launchScreenWithData(final Context context, final int type, final Parcelable data) {
        Runnable runnable = new LaunchWithDataRunnable(context, type, data);
        if (Looper.getMainLooper() == Looper.myLooper()) {
            runnable.run();
        } else {
            new Handler(context.getMainLooper()).post(runnable);
        }
    }

    /**
     * Every result reaches all three managers in turn. None of them can stop the others from
     * seeing it, so each must ignore request codes it does not own.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        DialogManager.onActivityResult(this, requestCode, resultCode, data);
        ThirdController.onActivityResult(this, requestCode, resultCode, data);
        LayoutManager.dispatchActivityResult(this, requestCode, resultCode, data);
    }

    @Override
    public void onBackPressed() {
        // If a shown layout consumes the back press, only that layout reacts. Otherwise the whole
        // activity finishes directly, without calling super.onBackPressed.
        if (LayoutManager.handleBackPress(this)) {
            return;
        }
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // With no intent, or no "type" extra (defaulting to -1), there is no screen to choose, so
        // the activity closes at once.
        if (intent == null) {
            finish();
            return;
        }
        actionType = intent.getIntExtra("type", -1);
        if (actionType == -1) {
            finish();
            return;
        }
        // May be null. It is passed on as the "data" param without any check.
        Parcelable parcelableExtra = intent.getParcelableExtra("data");
        switch (actionType) {
            // Types 0 and 6 share one flow. Until ProtocolStore reports acceptance, the protocol
            // dialog opens with type "ui" and the "third" value (0 if absent). After acceptance
            // the index dialog opens directly.
            case 0:
                if (!ProtocolStore.hasAccepted(this)) {
                    DialogManager.show(this, ProtocolsDialog.class, DialogManager.newParams()
                            .add("key_overlay", true)
                            .add("data", parcelableExtra)
                            .add("type", "ui")
                            .add("K_THIRD", intent.getIntExtra("third", 0)));
                } else {
                    DialogManager.show(this, IndexDialog.class, DialogManager.newParams()
                            .add("key_overlay", true)
                            .add("data", parcelableExtra));
                }
                break;
            case 6:
                if (!ProtocolStore.hasAccepted(this)) {
                    DialogManager.show(this, ProtocolsDialog.class, DialogManager.newParams()
                            .add("key_overlay", true)
                            .add("data", parcelableExtra)
                            .add("type", "ui")
                            .add("K_THIRD", intent.getIntExtra("third", 0)));
                } else {
                    DialogManager.show(this, IndexDialog.class, DialogManager.newParams()
                            .add("key_overlay", true)
                            .add("data", parcelableExtra));
                }
                break;
            case 1:
                // Binding needs a signed-in account. Without one, the activity finishes and a
                // short toast shows the hg_str_login_before string, looked up through ResourceIds.
                if (LoginManager2.getInstance().getAccountInfo() == null) {
                    finish();
                    Toast.makeText(
                            this,
                            getString(ResourceIds.getId(this, R.string.hg_str_login_before)),
                            Toast.LENGTH_SHORT
                    ).show();
                    return;
                }
                DialogManager.show(this, AlreadyRelatedDialog.class, DialogManager.newParams()
                        .add("key_overlay", true)
                        .add("data", parcelableExtra));
                break;
            case 2:
                // Paying also needs an account, but here the activity closes without any message.
                if (LoginManager2.getInstance().getAccountInfo() == null) {
                    finish();
                    return;
                }
                LayoutManager.show(this, PayIndexLayout.class, LayoutManager.newParams()
                        .add("key_overlay", true)
                        .add("data", parcelableExtra));
                break;
            case 3:
                // Type 3 also waits for protocol acceptance, but passes "noui" to the dialog. Once
                // protocols are accepted it calls LoginHelper.loginByChannelType straight away
                // with the "third" value.
                if (!ProtocolStore.hasAccepted(this)) {
                    DialogManager.show(this, ProtocolsDialog.class, DialogManager.newParams()
                            .add("key_overlay", true)
                            .add("data", parcelableExtra)
                            .add("type", "noui")
                            .add("K_THIRD", intent.getIntExtra("third", 0)));
                } else {
                    LoginHelper.loginByChannelType(this, intent.getIntExtra("third", 0));
                }
                break;
            // Types 4 and 5 skip the protocol check entirely. The "third" extra defaults to 0 when
            // absent.
            case 4:
                LoginHelper.loginByUserType(this, intent.getIntExtra("third", 0));
                break;
            case 5:
                LoginHelper.loginThirdByType(this, intent.getIntExtra("third", 0));
                break;

        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        DialogManager.onDestroy(this);
        ThirdController.onDestroy(this);
        LayoutManager.onDestroy(this);
        // Only the login types report back. Type 3 notifies LoginManager2 that login finished.
        // Types 0 and 6 do the same and then show the auto-login float. The bind and pay types
        // need nothing here.
        switch (actionType) {
            case 3:
                LoginManager2.getInstance().notifyLoginFinished();
                break;
            case 0:
            case 6:
                LoginManager2.getInstance().notifyLoginFinished();
                new AutoLoginFloat().showWindow();
                break;

        }
    }

    /**
     * Redelivered intents go to the same three managers. actionType is not re-read here, so the
     * screen chosen in onCreate stays in effect.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        DialogManager.onNewIntent(this, intent);
        ThirdController.onNewIntent(this, intent);
        LayoutManager.dispatchNewIntent(this, intent);
    }

    @Override
    protected void onPause() {
        super.onPause();
        DialogManager.onPause(this);
        ThirdController.onPause(this);
        LayoutManager.onPause(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        DialogManager.onResume(this);
        ThirdController.onResume(this);
        LayoutManager.onResume(this);
    }
}
