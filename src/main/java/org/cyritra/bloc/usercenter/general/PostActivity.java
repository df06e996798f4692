/*
 * Hosts the post screen. It builds a portrait or landscape post view and tells it whether photo
 * and video uploads are allowed. The intent extras are read in onCreate before the view is built.
 * New intents, activity results and destruction are forwarded to the current view, and the view's
 * close callback leads back through back-press handling.
 */
package org.cyritra.bloc.usercenter.general;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.View;

import org.cyritra.bloc.interfaces.PostCallback;
import org.cyritra.bloc.usercenter.view.ActivityCallback;
import org.cyritra.bloc.usercenter.view.PostLandView;
import org.cyritra.bloc.usercenter.view.PostPortraitView;
import org.cyritra.bloc.utils.PicassoLoader;

public class PostActivity extends Activity implements PostCallback {

    /**
     * Stays null until onOrientationChange builds a view, which is why every forwarding method
     * checks it for null.
     */
    private ActivityCallback postView;

    private boolean allowUploadPhoto = false;   //是否允许发表图片
    private boolean allowUploadVideo = false;   //是否允许发表视频

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        if (postView != null) {
            postView.onNewIntent(intent);
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (postView != null) {
            postView.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public void onClose(boolean result) {
        // Closing goes through back-press handling whatever the result flag is.
        this.onBackPressed();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        PicassoLoader.init(this);

        Intent intent = getIntent();
        // Without an intent, or when an extra is missing, photo and video uploads stay disabled.
        if (intent != null) {
            allowUploadPhoto = intent.getBooleanExtra("isAllowUploadPhoto", false);
            allowUploadVideo = intent.getBooleanExtra("isAllowUploadVideo", false);
        }
        // The screen always starts in landscape: 2 selects the landscape view and 1 selects the
        // portrait view.
        onOrientationChange(2);
    }

    @Override
    public void onOrientationChange(int orientation) {
        // Each accepted call builds a new view and replaces the content. Any value other than 1 or
        // 2 leaves the screen as it is.
        if (orientation == 1) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
            postView = new PostPortraitView(this, allowUploadVideo, allowUploadPhoto, this);
            setContentView((View) postView);
        } else if (orientation == 2) {
            setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
            postView = new PostLandView(this, allowUploadVideo, allowUploadPhoto, this);
            setContentView((View) postView);
        }

    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (postView != null) {
            postView.onShow();
        }
    }

}
