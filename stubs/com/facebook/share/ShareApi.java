/*
 * Stand-in for the Facebook SDK's ShareApi (com.facebook.share.ShareApi), which posts through the
 * Graph API as the signed-in user. Here: it needs a current AccessToken (else an error) and, for a
 * video, a local file that exists; the post id is derived from the user and the content.
 */
package com.facebook.share;

import android.net.Uri;

import com.facebook.AccessToken;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.share.model.ShareContent;
import com.facebook.share.model.ShareVideoContent;

import java.io.File;

public final class ShareApi {

    private ShareApi() {
    }

    public static void share(ShareContent content, FacebookCallback<Sharer.Result> callback) {
        AccessToken token = AccessToken.getCurrentAccessToken();
        if (token == null) {
            callback.onError(new FacebookException("no access token: log in first"));
            return;
        }
        if (content instanceof ShareVideoContent) {
            Uri uri = ((ShareVideoContent) content).getVideo().getLocalUrl();
            if (uri == null || uri.getPath() == null || !new File(uri.getPath()).isFile()) {
                callback.onError(new FacebookException("video file not found: " + uri));
                return;
            }
        }
        callback.onSuccess(new Sharer.Result(token.getUserId() + "_"
                + Integer.toHexString(content.describe().hashCode())));
    }
}
