/*
 * Parses the reply to a video upload request, reading the upload auth, upload address and video id
 * strings from their JSON keys for the getters.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/** Reply of an upload endpoint (Aliyun VOD fields). */
public class RecordUpVideoResult extends BaseResponse {
    String uploadAuth;
    String uploadAddress;
    String videoId;

    @Override
    public void parseJson(JSONObject json) {
        // Runs first, so the shared reply fields are read before the upload fields.
        super.parseJson(json);
        uploadAuth = readString(json, "UploadAuth");
        uploadAddress = readString(json, "UploadAddress");
        videoId = readString(json, "VideoId");
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getVideoId() {
        return videoId;
    }
}
