/*
 * Receives the role token fetched when an upload starts. If a token is present, it runs a
 * CoverAndVideoUploadTask keyed by the video's file path, so cancelUpload can find and cancel it.
 * An empty token reports the video as failed right away. The task reaches the video and
 * VideoUploadUtil through this object's fields.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.photo.bean.EntityVideo;

class UploadStartCallback implements CallBack {
    final VideoUploadUtil uploadUtil;
    final EntityVideo video;

    UploadStartCallback(VideoUploadUtil uploadUtil, EntityVideo video) {
        this.uploadUtil = uploadUtil;
        this.video = video;
    }

    public void uploadCoverAndVideo(String accessToken) {
        if (StringUtils.isEmpty(accessToken)) {
            String msg = uploadUtil.context.getResources().getString(ResUtils.id(uploadUtil.context, R.string.bloc_record_upload_fail));
            uploadUtil.notifyUploadFailed(video.getFilePath(), video, msg);
            return;
        }

        CoverAndVideoUploadTask task = new CoverAndVideoUploadTask(this, accessToken);

        uploadUtil.executeKeyedTask(video.getFilePath(), task);
    }

    @Override
    public void onCall(Object roleToken) {
        String token = (String) roleToken;
        uploadCoverAndVideo(token);
    }
}
