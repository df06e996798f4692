package org.cyritra.bloc;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.Toast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;

import org.cyritra.bloc.usercenter.util.FileResolver;
import org.cyritra.bloc.usercenter.util.FloatBrowser;
import org.cyritra.bloc.utils.PermissionUtils;
import org.cyritra.bloc.utils.ResUtils;
import org.cyritra.bloc.utils.ShareUtils;
import org.cyritra.photo.PhotoPicker;
import org.cyritra.photo.activity.ThumbSelectActivity;
import org.cyritra.photo.bean.PhotoBean;

/**
 * Invisible trampoline for the screens opened over the game: it starts the picker, the video
 * list, the file chooser, the share dialog or the contacts permission request for a mode, hands
 * the result to the floating browser (FloatBrowser.onActivityResult[WithIntent]) and to the
 * activity that launched it, then finishes.
 * Modes: 7 images for a post ("images" -> "list", request 20001), 8 a video (20002), 10 album and
 * 11 camera for the page's file chooser (20003, 20004), 12 images for the page ("maxcount",
 * 20005), 13 and 14 the share dialog for ShareUtils' content, 15 the contacts permission.
 */
public class BlocActivity extends Activity implements ShareUtils.DismissListener {
    static final String EXTRA_MODE = "mode";
    private static final int MAX_POST_IMAGES = 6;

    private Intent chooserIntent;

    public static void launch(Activity activity, int mode) {
        launchWithExtras(activity, mode, null);
    }

    public static void launchWithExtras(Context context, int mode, Bundle extras) {
        Intent intent = new Intent(context, BlocActivity.class);
        if (extras != null) {
            intent.putExtras(extras);
        }
        intent.putExtra(EXTRA_MODE, mode);
        // Only an activity caller gets the result back in onActivityResult under
        // requestCode(mode). Any other context starts the trampoline in a new task, and its
        // setResult reaches no one.
        if (context instanceof Activity) {
            ((Activity) context).startActivityForResult(intent, requestCode(mode));
        } else {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        }
    }

    /**
     * Modes 7, 8, 10, 11 and 12 get their own request codes. Any other mode is its own request
     * code; for example, mode 15 gives 15.
     */
    static int requestCode(int mode) {
        switch (mode) {
            case 7:
                return 20001;
            case 8:
                return 20002;
            case 10:
                return 20003;
            case 11:
                return 20004;
            case 12:
                return 20005;
            default:
                return mode;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // A restored instance starts nothing again, so the screen or dialog for the mode is not
        // opened a second time.
        if (savedInstanceState != null) {
            return;
        }
        // Without the extra the mode is -1, which falls to default and only finishes.
        int mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        int request = requestCode(mode);
        try {
            switch (mode) {
                case 7:
                    // getSerializableExtra returns null when the caller put no "images" list.
                    ArrayList<PhotoBean> images = (ArrayList<PhotoBean>) getIntent().getSerializableExtra("images");
                    PhotoPicker.start(this, request, images, MAX_POST_IMAGES);
                    break;
                case 8:
                    startActivityForResult(new Intent(this, ThumbSelectActivity.class), request);
                    break;
                case 10:
                    // The launched intent is kept because forward() hands it to FloatBrowser for
                    // 20003 and 20004.
                    chooserIntent = FileResolver.getPickIntent();
                    startActivityForResult(chooserIntent, request);
                    break;
                case 11:
                    chooserIntent = FileResolver.getCameraIntent();
                    startActivityForResult(chooserIntent, request);
                    break;
                case 12:
                    // Without "maxcount" the count passed is 1.
                    PhotoPicker.start(this, request, null, getIntent().getIntExtra("maxcount", 1));
                    break;
                case 13:
                case 14:
                    // The dialog closes this activity through onDismiss, not through
                    // onActivityResult.
                    ShareUtils.getInstance().showShareDialog(this, this, new HashMap<String, Object>(),
                            new ArrayList<>(Arrays.asList(1, 2, 3, 4, 5)));
                    break;
                case 15:
                    // If the permission is already granted, the answer comes at once and nothing
                    // is asked.
                    if (PermissionUtils.hasContactsPermission(this)) {
                        onContactsPermission(true);
                    } else {
                        PermissionUtils.requestContactsPermission(this);
                    }
                    break;
                default:
                    finish();
            }
        } catch (Throwable e) {
            // e.g. no camera or album app: the waiting page gets an empty answer
            e.printStackTrace();
            // request is the mode's own code, so forward() routes this cancel the same way it
            // routes a real result.
            onActivityResult(request, RESULT_CANCELED, null);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // In the share modes, results come from screens the dialog opened. They go to ShareUtils,
        // and the activity stays open until onDismiss.
        int mode = getIntent().getIntExtra(EXTRA_MODE, -1);
        if (mode == 13 || mode == 14) {
            ShareUtils.handleActivityResult(requestCode, resultCode, data);
            return;
        }
        forward(requestCode, resultCode, data);
        // The caller gets the same result code and data as the floating browser.
        setResult(resultCode, data);
        finish();
    }

    /** The floating browser's page gets the result; nothing happens when no browser is open. */
    private void forward(int requestCode, int resultCode, Intent data) {
        // 20003 and 20004 are modes 10 and 11. Only the file chooser results need the intent that
        // was launched.
        if (requestCode == 20003 || requestCode == 20004) {
            FloatBrowser.onActivityResultWithIntent(chooserIntent, requestCode, resultCode, data);
        } else {
            FloatBrowser.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        // The result arrays are not read; the permission is checked again.
        onContactsPermission(PermissionUtils.hasContactsPermission(this));
    }

    /** Granted: the game is asked for the contacts (type 6); refused: the page's callback gets 1. */
    private void onContactsPermission(boolean granted) {
        Intent intent;
        if (granted) {
            intent = new Intent("org.cyritra.bloc");
            intent.putExtra("type", 6);
        } else {
            Toast.makeText(this, ResUtils.id(this, R.string.bloc_contact_permission), Toast.LENGTH_LONG).show();
            intent = new Intent("org.cyritra.bloc.contact");
            intent.putExtra("result", 1);
        }
        // Both broadcasts reach only receivers in this app. BlocManager's receiver listens for
        // "org.cyritra.bloc".
        intent.setPackage(getPackageName());
        sendBroadcast(intent);
        finish();
    }

    @Override
    public void onDismiss(boolean result) {
        // The result flag is not read; any dismissal closes the trampoline.
        finish();
    }
}
