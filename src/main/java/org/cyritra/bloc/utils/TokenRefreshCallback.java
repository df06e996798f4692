/*
 * Continues a VOD upload after its token expired. Given the refreshed upload auth string, it
 * resumes the shared upload client with it. An empty or null auth instead reports the video as
 * failed through VideoUploadUtil, which also removes it from the uploading map.
 */
package org.cyritra.bloc.utils;

import org.cyritra.bloc.R;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.photo.bean.EntityVideo;

class TokenRefreshCallback implements CallBack {
    final UploadCallbackAdapter adapter;
    final EntityVideo video;

    TokenRefreshCallback(UploadCallbackAdapter adapter, EntityVideo video) {
        this.adapter = adapter;
        this.video = video;
    }

    @Override
    public void onCall(Object uploadAuth) {
        // The refreshed auth arrives untyped through CallBack and is cast to String.
        resumeUpload((String) uploadAuth);
    }

    public void resumeUpload(String tokenNewString) {
        if (StringUtils.isEmpty(tokenNewString)) {
            String msg = adapter.owner.context.getResources().getString(ResUtils.id(adapter.owner.context, R.string.bloc_record_upload_fail));
            adapter.owner.notifyUploadFailed(video.getFilePath(), video, msg);
            return;
        }

        VideoUploadUtil.uploadClient.resumeWithAuth(tokenNewString);
    }
}
