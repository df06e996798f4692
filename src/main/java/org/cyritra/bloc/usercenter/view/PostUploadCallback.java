package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Receives an upload token and then submits the post with images, video id and cover URL.
 */
class PostUploadCallback implements CallBack
{
  final PostLandView view;
  final String[] images;
  
PostUploadCallback(PostLandView paramPostLandView, String[] images) {
        view = paramPostLandView;
        this.images = images;
    }
  
    @Override
    public void onCall(Object obj) {
        onUploadTokenReceived((String) obj);
    }

    public void onUploadTokenReceived(String paramString) {
        if (!StringUtils.isEmpty(paramString)) {
            // The video id and cover URL come from the video view, and are null if no video is
            // attached.
            BbsNetworkUtils.postBbs(view.activity, paramString, view.title, view.content, images, view.videoView.getVideoId(), view.videoView.getCoverUrl(), null, new PostResultCallback(this));
        }else {
            // A null result tells the view that posting failed before any request was sent.
            view.handleResult(null);
        }
    }
}
