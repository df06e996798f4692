/*
 * Receives the result of a post submission, logs its code, and hands it to the PostLandView held
 * by the parent PostUploadCallback.
 */
package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;

class PostResultCallback implements CallBack
{
  final PostUploadCallback parent;
  
PostResultCallback(PostUploadCallback parent) {
        this.parent = parent;
    }
  
    @Override
    public void onCall(Object obj) {
        onPostResult((BbsPostResult) obj);
    }

    public void onPostResult(BbsPostResult postResult) {
        // postResult must be non-null here, because its code is read for logging before
        // handleResult sees it.
        SdkLogger.warn("bbsPostResult code=" + postResult.code);
        parent.view.handleResult(postResult);
    }
}
