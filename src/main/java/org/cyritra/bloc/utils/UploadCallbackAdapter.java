/*
 * Turns VOD upload client events into VideoUploadUtil notifications, looking up each video in
 * uploadingVideos by the file path the client reports. When an upload starts, it hands the client
 * the auth and address that CoverAndVideoUploadTask stored under that path. Retry events post
 * network toasts on the owner's handler. Token expiry triggers an auth refresh, whose result
 * TokenRefreshCallback applies.
 */
package org.cyritra.bloc.utils;

import com.alibaba.sdk.android.vod.upload.VODUploadCallback;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;

import org.cyritra.bloc.R;
import org.cyritra.bloc.usercenter.entry.RecordUpVideoResult;
import org.cyritra.mvchelper.utils.NetworkUtils;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.photo.bean.EntityVideo;

class UploadCallbackAdapter extends VODUploadCallback {
    final VideoUploadUtil owner;

    UploadCallbackAdapter(VideoUploadUtil owner) {
        this.owner = owner;
    }

    @Override
    public void onUploadFailed(final UploadFileInfo info, String code, String message) {

        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadFailed:code=" + code
                + ", msg=" + message);
        String errorMessage = owner.context.getResources().getString(ResUtils.id(owner.context, R.string.bloc_record_upload_fail));
        // The lookup gives null once the path is no longer in uploadingVideos, and the notify
        // methods pass that null on unchanged.
        owner.notifyUploadFailed(info.getFilePath(), VideoUploadUtil.uploadingVideos.get(info.getFilePath()), errorMessage);
    }

    @Override
    public void onUploadProgress(UploadFileInfo info, long uploadedSize,
                                 final long totalSize) {
        owner.notifyUploadProgress(info.getFilePath(), VideoUploadUtil.uploadingVideos.get(info.getFilePath()), uploadedSize, totalSize);
    }

    @Override
    public void onUploadRetry(String code, String msg) {
        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadRetry:code=" + code
                + ", msg=" + msg);
        // The retry toast appears only when there is no network, so retries for other reasons stay
        // silent.
        if (!NetworkUtils.hasNetwork(owner.context)) {
            owner.handler.post(new UploadStopToastTask(this));
        }
    }

    @Override
    public void onUploadRetryResume() {
        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadRetryResume");
        // Mirrors onUploadRetry: the resume toast appears only once the network is back.
        if (NetworkUtils.hasNetwork(owner.context)) {
            owner.handler.post(new UploadResumeToastTask(this));
        }

    }

    @Override
    public void onUploadStarted(final UploadFileInfo info) {
        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadStarted:" + info.getFilePath());
        RecordUpVideoResult videoResult = VideoUploadUtil.uploadAuthResults.get(info.getFilePath());
        // If no ticket is stored for the path, the client is given no auth or address here.
        if (videoResult != null) {
            VideoUploadUtil.uploadClient.setUploadAuthAndAddress(info, videoResult.getUploadAuth(), videoResult.getUploadAddress());
        }
    }

    @Override
    public void onUploadSucceed(UploadFileInfo info) {
        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadSucceed:" + info.getFilePath());
        owner.notifyUploadSuccess(info.getFilePath(), VideoUploadUtil.uploadingVideos.get(info.getFilePath()));
    }

    @Override
    public void onUploadTokenExpired() {
        final String TAG = "UpLoadVideoUtil";
        SdkLogger.logDebug(TAG, "onUploadTokenExpired");
        // Only the first key of the HashMap is refreshed. With several uploads running, the one
        // chosen follows hash order, not start order.
        if (VideoUploadUtil.uploadingVideos.size() == 0) {
            return;
        }
        // 只取第一个正在上传的视频刷新凭证
        final EntityVideo video = VideoUploadUtil.uploadingVideos.get(VideoUploadUtil.uploadingVideos.keySet().toArray()[0]);
        // The video id is the one set from the video ticket in CoverAndVideoUploadTask.
        owner.refreshUploadAuth(video.getVideoId() + "", new TokenRefreshCallback(this, video));
    }
}
