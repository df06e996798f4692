/*
 * Stand-in for the Aliyun VOD upload SDK's UploadFileInfo (no registry serves that SDK): one file
 * in the client's list, with the upload auth and address the caller hands over for it.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class UploadFileInfo {
    /** waiting for start() */
    public static final int INIT = 0;
    public static final int UPLOADING = 1;
    /** the auth expired; waiting for resumeWithAuth */
    public static final int PAUSED = 2;
    public static final int SUCCESS = 3;
    public static final int FAILURE = 4;
    public static final int CANCELED = 5;

    private final String filePath;
    private final VodInfo vodInfo;
    volatile int status = INIT;
    volatile String uploadAuth;
    volatile String uploadAddress;

    public UploadFileInfo(String filePath, VodInfo vodInfo) {
        this.filePath = filePath;
        this.vodInfo = vodInfo;
    }

    public String getFilePath() {
        return filePath;
    }

    public VodInfo getVodInfo() {
        return vodInfo;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getUploadAuth() {
        return uploadAuth;
    }

    public String getUploadAddress() {
        return uploadAddress;
    }

    public void setUploadAuthAndAddress(String uploadAuth, String uploadAddress) {
        this.uploadAuth = uploadAuth;
        this.uploadAddress = uploadAddress;
    }

    public void setUploadAuth(String uploadAuth) {
        this.uploadAuth = uploadAuth;
    }
}
