/*
 * Stand-in for the Facebook SDK's ShareDialog (com.facebook.share.widget.ShareDialog). Without the
 * Facebook app only the web dialog exists, so canShow is true for links only. show() opens the
 * (stand-in) FacebookActivity for result; the host activity forwards the result to the
 * CallbackManager given to registerCallback, which reports to the callback.
 */
package com.facebook.share.widget;

import android.app.Activity;
import android.content.Intent;

import com.facebook.CallbackManager;
import com.facebook.FacebookActivity;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareLinkContent;

public class ShareDialog {
    /** The request code of the share dialog. */
    public static final int REQUEST_CODE = 0xface + 1;

    private final Activity activity;

    public ShareDialog(Activity activity) {
        this.activity = activity;
    }

    public static boolean canShow(Class<? extends ShareContent> contentType) {
        return ShareLinkContent.class.isAssignableFrom(contentType);
    }

    public void registerCallback(CallbackManager callbackManager, final FacebookCallback<Sharer.Result> callback) {
        ((CallbackManager.Impl) callbackManager).registerCallback(REQUEST_CODE, new CallbackManager.ResultHandler() {
            @Override
            public void onActivityResult(int resultCode, Intent data) {
                if (resultCode != Activity.RESULT_OK || data == null) {
                    callback.onCancel();
                    return;
                }
                String error = data.getStringExtra(FacebookActivity.EXTRA_ERROR);
                if (error != null) {
                    callback.onError(new FacebookException(error));
                    return;
                }
                callback.onSuccess(new Sharer.Result(data.getStringExtra(FacebookActivity.EXTRA_POST_ID)));
            }
        });
    }

    public void show(ShareContent content) {
        Intent intent = new Intent(activity, FacebookActivity.class);
        intent.putExtra(FacebookActivity.EXTRA_ACTION, FacebookActivity.ACTION_SHARE);
        intent.putExtra(FacebookActivity.EXTRA_CONTENT, content.describe());
        activity.startActivityForResult(intent, REQUEST_CODE);
    }
}
