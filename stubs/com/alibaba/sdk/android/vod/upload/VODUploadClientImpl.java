/*
 * Stand-in for the Aliyun VOD upload SDK's VODUploadClientImpl (no registry serves that SDK): a
 * small client that uploads each added file, one at a time on its own worker thread, to the
 * upload address the backend gave for it (Base64 JSON {Endpoint, Bucket, FileName}) with the
 * temporary credentials of its upload auth (Base64 JSON {AccessKeyId, AccessKeySecret,
 * SecurityToken}), through the OSS client. Events go to the VODUploadCallback on that thread; an
 * expired auth pauses the file until resumeWithAuth.
 */
package com.alibaba.sdk.android.vod.upload;

import android.content.Context;
import android.util.Base64;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.OSS;
import com.alibaba.sdk.android.oss.OSSClient;
import com.alibaba.sdk.android.oss.ServiceException;
import com.alibaba.sdk.android.oss.callback.OSSProgressCallback;
import com.alibaba.sdk.android.oss.common.auth.OSSStsTokenCredentialProvider;
import com.alibaba.sdk.android.oss.model.PutObjectRequest;
import com.alibaba.sdk.android.vod.upload.model.UploadFileInfo;
import com.alibaba.sdk.android.vod.upload.model.VodInfo;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class VODUploadClientImpl implements VODUploadClient {
    private final Context context;
    private final List<UploadFileInfo> files = new ArrayList<UploadFileInfo>();
    private final ExecutorService worker = Executors.newSingleThreadExecutor();
    private VODUploadCallback callback;

    public VODUploadClientImpl(Context context) {
        this.context = context.getApplicationContext() != null ? context.getApplicationContext() : context;
    }

    @Override
    public void init(VODUploadCallback callback) {
        this.callback = callback;
    }

    @Override
    public void addFile(String filePath, VodInfo vodInfo) {
        synchronized (files) {
            files.add(new UploadFileInfo(filePath, vodInfo));
        }
    }

    @Override
    public void start() {
        synchronized (files) {
            for (final UploadFileInfo info : files) {
                if (info.getStatus() == UploadFileInfo.INIT) {
                    info.setStatus(UploadFileInfo.UPLOADING);
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            if (callback != null) {
                                callback.onUploadStarted(info);
                            }
                            upload(info);
                        }
                    });
                }
            }
        }
    }

    @Override
    public List<UploadFileInfo> listFiles() {
        synchronized (files) {
            return new ArrayList<UploadFileInfo>(files);
        }
    }

    @Override
    public void cancelFile(int index) {
        synchronized (files) {
            if (index >= 0 && index < files.size()) {
                files.get(index).setStatus(UploadFileInfo.CANCELED);
            }
        }
    }

    @Override
    public void deleteFile(int index) {
        synchronized (files) {
            if (index >= 0 && index < files.size()) {
                files.remove(index).setStatus(UploadFileInfo.CANCELED);
            }
        }
    }

    @Override
    public void setUploadAuthAndAddress(UploadFileInfo info, String uploadAuth, String uploadAddress) {
        info.setUploadAuthAndAddress(uploadAuth, uploadAddress);
    }

    @Override
    public void resumeWithAuth(String uploadAuth) {
        synchronized (files) {
            for (final UploadFileInfo info : files) {
                if (info.getStatus() == UploadFileInfo.PAUSED) {
                    info.setUploadAuth(uploadAuth);
                    info.setStatus(UploadFileInfo.UPLOADING);
                    worker.execute(new Runnable() {
                        @Override
                        public void run() {
                            upload(info);
                        }
                    });
                }
            }
        }
    }

    private void upload(final UploadFileInfo info) {
        if (info.getStatus() != UploadFileInfo.UPLOADING) {
            return;
        }
        try {
            JSONObject auth = decode(info.getUploadAuth());
            JSONObject address = decode(info.getUploadAddress());
            OSS oss = new OSSClient(context, address.getString("Endpoint"), new OSSStsTokenCredentialProvider(
                    auth.getString("AccessKeyId"), auth.getString("AccessKeySecret"), auth.getString("SecurityToken")));
            PutObjectRequest request = new PutObjectRequest(address.getString("Bucket"), address.getString("FileName"),
                    info.getFilePath());
            request.setProgressCallback(new OSSProgressCallback<PutObjectRequest>() {
                @Override
                public void onProgress(PutObjectRequest request, long currentSize, long totalSize) {
                    if (info.getStatus() == UploadFileInfo.UPLOADING && callback != null) {
                        callback.onUploadProgress(info, currentSize, totalSize);
                    }
                }
            });
            oss.putObject(request);
            if (info.getStatus() != UploadFileInfo.UPLOADING) {
                return;
            }
            info.setStatus(UploadFileInfo.SUCCESS);
            if (callback != null) {
                callback.onUploadSucceed(info);
            }
        } catch (ServiceException e) {
            if ("SecurityTokenExpired".equals(e.getErrorCode()) || "InvalidAccessKeyId".equals(e.getErrorCode())) {
                info.setStatus(UploadFileInfo.PAUSED);
                if (callback != null) {
                    callback.onUploadTokenExpired();
                }
            } else {
                fail(info, e.getErrorCode(), e.getRawMessage());
            }
        } catch (ClientException e) {
            fail(info, "ClientError", e.getMessage());
        } catch (Exception e) {
            fail(info, "InvalidArgument", String.valueOf(e.getMessage()));
        }
    }

    private void fail(UploadFileInfo info, String code, String message) {
        if (info.getStatus() != UploadFileInfo.UPLOADING) {
            return;
        }
        info.setStatus(UploadFileInfo.FAILURE);
        if (callback != null) {
            callback.onUploadFailed(info, code, message);
        }
    }

    private static JSONObject decode(String base64) throws Exception {
        if (base64 == null) {
            throw new IllegalArgumentException("no upload auth or address");
        }
        return new JSONObject(new String(Base64.decode(base64, Base64.DEFAULT), "UTF-8"));
    }
}
