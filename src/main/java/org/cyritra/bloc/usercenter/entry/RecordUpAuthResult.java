package org.cyritra.bloc.usercenter.entry;

import org.json.JSONObject;

/** Reply of an upload endpoint (Aliyun VOD fields). */
public class RecordUpAuthResult extends BaseResponse {
    String uploadAuth;

    @Override
    public void parseJson(JSONObject json) {
        super.parseJson(json);
        // The keys are PascalCase as in the VOD reply, unlike the r_ keys.
        uploadAuth = readString(json, "UploadAuth");
    }

    public String getUploadAuth() {
        return uploadAuth;
    }
}
