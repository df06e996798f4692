/*
 * Stand-in for the Aliyun VOD upload SDK's VODUploadClient (no registry serves that SDK): the
 * members the project calls; VODUploadClientImpl does the work.
 */
package com.alibaba.sdk.android.vod.upload;

import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import java.util.List;

public interface VODUploadClient {
    void init(VODUploadCallback callback);

    void addFile(String filePath, VodInfo vodInfo);

    void start();

    List<UploadFileInfo> listFiles();

    void cancelFile(int index);

    void deleteFile(int index);

    void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress);

    void resumeWithAuth(String uploadAuth);
}
