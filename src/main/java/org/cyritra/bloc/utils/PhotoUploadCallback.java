/*
 * Second step of the photo upload chain started by uploadPhotos. A non-empty role token leads on
 * to a Qiniu token request whose result goes to TokenResultCallback; an empty one ends the chain
 * with null.
 */
package org.cyritra.bloc.utils;

import android.content.Context;

import java.util.List;

import org.cyritra.bloc.interfaces.CallBack;

/**
 * Receives the token from fetchRoleToken, then requests an upload token with it.
 */
final class PhotoUploadCallback
        implements CallBack {
    final Context context;
    /**
     * Not read here; it is reachable from TokenResultCallback through this object.
     */
    final List photos;
    final CallBack callback;

    PhotoUploadCallback(Context context, List photos, CallBack callBack) {
        this.context = context;
        this.photos = photos;
        this.callback = callBack;
    }

    public void uploadPhoto(String roleToken) {
        if (!StringUtils.isEmpty(roleToken)) {
            BbsNetworkUtils.fetchQiNiuToken(this.context, roleToken, new TokenResultCallback(this));
        }
        else {
            if (this.callback != null) this.callback.onCall(null);
        }
    }

    @Override
    public void onCall(Object roleToken) {
        // The cast expects fetchRoleToken to deliver a String or null.
        uploadPhoto((String) roleToken);
    }
}
