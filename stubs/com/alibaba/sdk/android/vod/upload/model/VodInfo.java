/*
 * Stand-in for the Aliyun VOD upload SDK's VodInfo (no registry serves that SDK): the video's
 * metadata as the caller sets it; the stand-in client keeps it with the file.
 */
package com.alibaba.sdk.android.vod.upload.model;

public class VodInfo {
    private String title;
    private Integer cateId;
    private String userData;
    private Boolean isProcess;
    private String coverUrl;
    private Boolean isShowWaterMark;
    private Integer priority;

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTitle() {
        return title;
    }

    public void setCateId(Integer cateId) {
        this.cateId = cateId;
    }

    public void setUserData(String userData) {
        this.userData = userData;
    }

    public void setIsProcess(Boolean isProcess) {
        this.isProcess = isProcess;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }

    public void setIsShowWaterMark(Boolean isShowWaterMark) {
        this.isShowWaterMark = isShowWaterMark;
    }

    public void setPriority(Integer priority) {
        this.priority = priority;
    }
}
