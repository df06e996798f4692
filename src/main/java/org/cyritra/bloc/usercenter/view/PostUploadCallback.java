package org.cyritra.bloc.usercenter.view;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.utils.BbsNetworkUtils;
import org.cyritra.bloc.utils.StringUtils;

/**
 * Receives the role token and then submits the post with its talk ids, video id and cover URL.
 */
class PostUploadCallback implements CallBack
{
  final PostLandView view;
  final String[] talkIds;
  
PostUploadCallback(PostLandView view, String[] talkIds) {
        this.view = view;
        this.talkIds = talkIds;
    }
  
    @Override
    public void onCall(Object obj) {
        onUploadTokenReceived((String) obj);
    }

    public void onUploadTokenReceived(String roleToken) {
        if (!StringUtils.isEmpty(roleToken)) {
            // The video id and cover URL come from the video view, and are null if no video is
            // attached.
            BbsNetworkUtils.postBbs(view.activity, roleToken, view.title, view.content, talkIds, view.videoView.getVideoId(), view.videoView.getCoverUrl(), null, new PostResultCallback(this));
        }else {
            // A null result tells the view that posting failed before any request was sent.
            view.handleResult(null);
        }
    }
}
