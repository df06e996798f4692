/*
 * Receives the role access token fetched for an upload-auth refresh. If a token arrives, it starts
 * a RefreshAuthTask on the owning VideoUploadUtil for the stored video id. An empty or null token
 * goes straight to the wrapped callback as null, and the refresh stops there.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;

class AuthRefreshCallback implements CallBack {
    final CallBack callback;
    final String videoId;
    final VideoUploadUtil uploadUtil;

    AuthRefreshCallback(VideoUploadUtil uploadUtil, CallBack callback, String videoId) {
        this.uploadUtil = uploadUtil;
        this.callback = callback;
        this.videoId = videoId;
    }

    public void onTokenResult(String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            if (callback != null) {
                callback.onCall(null);
            }
        } else {
            RefreshAuthTask task = new RefreshAuthTask(this, accessToken);
            uploadUtil.executeTask(task);
        }
    }

    @Override
    public void onCall(Object obj) {
        // The token arrives untyped through CallBack, so it is cast here; a non-String value would
        // throw ClassCastException.
        String accessToken = (String) obj;
        onTokenResult(accessToken);
    }
}
