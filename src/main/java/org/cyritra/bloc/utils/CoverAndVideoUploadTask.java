/*
 * Runs the server-side part of a video upload on a background thread. It checks the video file,
 * makes sure a cover image exists, requests a cover upload ticket and pushes the cover to OSS,
 * then requests a video upload ticket and stores it by file path. The background step returns null
 * on success or a user-facing error message. onPostExecute then either queues the file on the
 * shared VOD upload client and starts it, or reports the failure through VideoUploadUtil. The
 * tickets are passed on through VideoUploadUtil's static maps, which UploadCallbackAdapter reads
 * when the VOD client begins uploading.
 */
package org.cyritra.bloc.utils;

import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.util.Base64;

import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;

import java.io.File;

import org.cyritra.bloc.R;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.usercenter.entry.RecordUpCoverResult;
import org.cyritra.bloc.usercenter.entry.RecordUpVideoResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.json.JSONObject;

class CoverAndVideoUploadTask extends AsyncTask {
    final String accessToken;
    final UploadStartCallback parent;

    CoverAndVideoUploadTask(UploadStartCallback parent, String accessToken) {
        this.parent = parent;
        this.accessToken = accessToken;
    }

    /**
     * Every early return is a message shown to the user, and only null means both tickets were
     * obtained. onUploadResult relies on this, so any new failure path must return a non-empty
     * string.
     */
    protected String uploadInBackground(Object... params) {
        File file = new File(parent.video.getFilePath());
        if (!file.exists()) {
            // A missing video file fails before any network request is made.
            return parent.uploadUtil.context.getResources().getString(ResUtils.id(parent.uploadUtil.context, R.string.bloc_record_file_no_exist));
        }

        // 封面文件不存在时，从视频截取缩略图作为封面
        String coverPath = parent.video.getCoverPath();
        // If a cover path is given but its file is absent, a thumbnail is written to that exact
        // path. If no path is given, one is written into the cache directory, named after the
        // video file with ".jpg" appended.
        if (!StringUtils.isEmpty(coverPath)) {
            file = new File(coverPath);
            if (!file.exists()) {
                Bitmap bitmap = BitmapUtils.getVideoThumbnail(
                        parent.video.getFilePath(),
                        640,
                        480,
                        1);
                FileUtils.saveBitmap(coverPath, bitmap);
            }
        } else {
            Bitmap bitmap = BitmapUtils.getVideoThumbnail(
                    parent.video.getFilePath(),
                    684,
                    480,
                    1);
            coverPath = new File(parent.uploadUtil.context.getCacheDir(),
                    FileUtils.getFileName(parent.video.getFilePath()) + ".jpg").getAbsolutePath();
            FileUtils.saveBitmap(coverPath, bitmap);
        }

        // The shared ApiClient is created lazily from the application context. The cover ticket
        // request sends the access token and the cover file's extension.
        ApiClient apiClient = VideoUploadUtil.getApiClient(parent.uploadUtil.context);
        RecordUpCoverResult coverResult = apiClient.requestWithParams(RecordUpCoverResult.class,
                ApiAddress.RECORD_ALI_UPLOAD_COVER.getUrl(), 1, "access_token", accessToken,
                "imageExt", FileUtils.getExtension(coverPath));

        // The result is stored under one fixed key, so each run overwrites the previous one. A
        // null result is stored too, after which getCoverUrl returns null.
        VideoUploadUtil.coverResults.put("coverResults", coverResult);
        // A result with an empty message is treated like a null result and falls through to the
        // generic upload-fail text.
        if (coverResult != null && !StringUtils.isEmpty(coverResult.getMsg())) {
            if (!coverResult.isSuccess()) {
                return coverResult.getMsg();
            } else {
                final String TAG = "UpLoadVideoUtil";
                SdkLogger.logDebug(TAG, "Get cover url success");

                // The cover URL is set before the OSS upload, so it stays on the video even if the
                // upload below throws.
                parent.video.setCoverUrl(coverResult.getImageURL());

                try {
                    // The upload auth and address are Base64-encoded JSON. optString gives empty
                    // strings for missing keys instead of throwing. Decode, parse and OSS errors
                    // are all caught below and become the generic failure.
                    String upAuthJsonString = new String(
                            Base64.decode(coverResult.getUploadAuth(), Base64.DEFAULT));
                    JSONObject upAuthObject = new JSONObject(upAuthJsonString);
                    String AccessKeyId = upAuthObject.optString("AccessKeyId");
                    String AccessKeySecret = upAuthObject.optString("AccessKeySecret");
                    String SecurityToken = upAuthObject.optString("SecurityToken");

                    String upAddressJsonString = new String(
                            Base64.decode(coverResult.getUploadAddress(), Base64.DEFAULT));
                    JSONObject upAddressObject = new JSONObject(upAddressJsonString);
                    String Endpoint = upAddressObject.optString("Endpoint");
                    String Bucket = upAddressObject.optString("Bucket");
                    String FileName = upAddressObject.optString("FileName");

                    // 上传图片至OSS
                    OSSStsTokenCredentialProvider credentialProvider = new OSSStsTokenCredentialProvider(
                            AccessKeyId, AccessKeySecret, SecurityToken);
                    // putObject is the blocking OSS call; this is acceptable here because the
                    // method runs off the main thread.
                    OSS oss = new OSSClient(parent.uploadUtil.context, Endpoint, credentialProvider);
                    PutObjectRequest putObject = new PutObjectRequest(Bucket, FileName, coverPath);
                    oss.putObject(putObject);
                    SdkLogger.logDebug(TAG, "Cover UploadSuccess");
                } catch (Exception e) {
                    e.printStackTrace();
                    return parent.uploadUtil.context.getResources().getString(ResUtils.id(parent.uploadUtil.context, R.string.bloc_record_upload_fail));
                }
            }
        } else {
            return parent.uploadUtil.context.getResources().getString(ResUtils.id(parent.uploadUtil.context, R.string.bloc_record_upload_fail));
        }

        // One timestamp is reused for the title, file name prefix, description, tags and creation
        // time, so all of these fields match for a given upload.
        long currentTime = System.currentTimeMillis();
        // This point is reached only after a successful cover upload, so coverResult is non-null
        // when its image URL is read.
        RecordUpVideoResult videoResult = apiClient.requestWithParams(
                RecordUpVideoResult.class, ApiAddress.RECORD_ALI_UPLOAD_VIDEO.getUrl(), 1,
                "access_token", accessToken,
                "title", "发帖视频" + currentTime,
                "duration", String.valueOf(parent.video.getDuration()), // 视频长度
                "fileSize", FileUtils.getFileSize(parent.video
                        .getFilePath()) + "",               // 文件大小
                "fileName", currentTime
                        + FileUtils.getFileName(parent.video.getFilePath()), // 生成新的文件名，保证唯一性
                "description", "原生发帖视频上传" + currentTime, "coverURL",
                coverResult.getImageURL(), "tags",
                currentTime + "", "creationTime", currentTime + "");

        if (videoResult != null && !StringUtils.isEmpty(videoResult.getMsg())) {

            if (!videoResult.isSuccess()) {
                return videoResult.getMsg();
            }

            // The ticket is keyed by file path because UploadCallbackAdapter.onUploadStarted looks
            // it up by the path the VOD client reports.
            VideoUploadUtil.uploadAuthResults.put(parent.video.getFilePath(), videoResult);
            parent.video.setVideoId(videoResult.getVideoId());
            SdkLogger.logDebug("UpLoadVideoUtil", "Get video url success");

            return null;
        } else {
            return parent.uploadUtil.context.getResources().getString(ResUtils.id(parent.uploadUtil.context, R.string.bloc_record_upload_fail));
        }
    }

    /**
     * Runs on the main thread. Any exception from the VOD client becomes the generic failure text.
     * Every failure path ends in notifyUploadFailed, which fires the callbacks and removes the
     * video from uploadingVideos.
     */
    protected void onUploadResult(String errorMsg) {
        if (StringUtils.isEmpty(errorMsg)) {
            try {
                SdkLogger.logDebug("UpLoadVideoUtil", "Add file to VODUploadClient");
                // buildVodInfo supplies fixed metadata only; the real upload auth and address are
                // applied later in onUploadStarted.
                VideoUploadUtil.uploadClient.addFile(parent.video.getFilePath(), VideoUploadUtil.buildVodInfo(parent.video));

                VideoUploadUtil.uploadClient.start();
                return;
            } catch (Throwable e) {
                e.printStackTrace();
                errorMsg = parent.uploadUtil.context.getResources().getString(ResUtils.id(parent.uploadUtil.context, R.string.bloc_record_upload_fail));
            }
        }

        parent.uploadUtil.notifyUploadFailed(parent.video.getFilePath(), parent.video, errorMsg);
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return uploadInBackground(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onUploadResult((String) result);
    }
}
