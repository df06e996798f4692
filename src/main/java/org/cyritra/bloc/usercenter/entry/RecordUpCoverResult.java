/*
 * Parses the reply to a cover upload request, reading the upload auth, upload address and image
 * URL strings from their JSON keys for the getters.
 */
package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/** Reply of an upload endpoint (Aliyun VOD fields). */
public class RecordUpCoverResult extends BaseResponse {
    String uploadAuth;
    String uploadAddress;
    String imageURL;

    @Override
    public void parseJson(JSONObject json) {
        // Runs first, so the shared reply fields are read before the upload fields.
        super.parseJson(json);
        uploadAuth = readString(json, "UploadAuth");
        uploadAddress = readString(json, "UploadAddress");
        imageURL = readString(json, "ImageURL");
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public String getImageURL() {
        return imageURL;
    }
}
