/*
 * Takes a CallBack argument that must be a QiNiuTokenResult. Code 0 starts an UploadTask on a new
 * thread; any other code reports null to the uploader's callback, if one is set.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.QiNiuTokenResult;

/**
 * token请求回调。
 *
 */
class TokenResultCallback implements CallBack {

    final PhotoUploadCallback uploader;

    TokenResultCallback(PhotoUploadCallback uploader) {
        this.uploader = uploader;
    }

    public void handleTokenResult(QiNiuTokenResult result) {
        if (result.code == 0) {
            new Thread(new UploadTask(TokenResultCallback.this, result)).start();
        } else if (uploader.callback != null) {
            uploader.callback.onCall(null);
        }
    }

    @Override
    public void onCall(Object arg) {
        handleTokenResult((QiNiuTokenResult) arg);
    }

}
