/*
 * Uploads the uploader's photos one at a time on a worker thread. For each photo it holds
 * `BbsNetworkUtils.lock`, starts the upload, and waits on the lock until another thread notifies
 * it. It then reads `BbsNetworkUtils.uploadSuccess`. After the last photo succeeds, the callback
 * gets `BbsNetworkUtils.uploadedUrls`. An empty photo list never calls the callback.
 */
package org.cyritra.bloc.utils;

import android.util.Log;

import org.cyritra.bloc.usercenter.entry.QiNiuTokenResult;
import org.cyritra.bloc.usercenter.util.SdkLogger;
import org.cyritra.photo.bean.PhotoBean;

// 上传线程
class UploadTask implements Runnable {

    final TokenResultCallback tokenCallback;
    final QiNiuTokenResult tokenResult;

    UploadTask(TokenResultCallback tokenCallback, QiNiuTokenResult result) {
        this.tokenCallback = tokenCallback;
        this.tokenResult = result;
    }

    @Override
    public void run() {
        try {
            for (int i = 0; i < tokenCallback.uploader.photos.size(); i++) {
                // `wait()` releases the lock while blocked, so the thread that notifies can take
                // it.
                synchronized (BbsNetworkUtils.lock) {
                    PhotoBean photo = (PhotoBean) tokenCallback.uploader.photos.get(i);
                    Log.i("qiniu", "Upload START");
                    long now = System.currentTimeMillis();
                    String userId = tokenResult.data.user_id;
                    String fileName = "hero" + String.valueOf(now);
                    String fileNameWithSuffix = FileUtils.getSuffix(photo.path);
                    if (StringUtils.isEmpty(fileNameWithSuffix)) {
                        fileNameWithSuffix = ".png";
                    }
                    // Builds a path such as "bbs_user/42/<yyyyMMdd>/hero1000.jpg" for user id
                    // "42", time 1000 ms and suffix ".jpg".
                    String uploadPath = "bbs_user/" + userId + "/" + DateFormatUtil.formatDate(now) + "/" + fileName + fileNameWithSuffix;
                    BbsNetworkUtils.uploadToQiniu(tokenCallback.uploader.context, uploadPath, photo.path, tokenResult.data.token);
                    BbsNetworkUtils.lock.wait();
                    SdkLogger.debug("upload path=" + uploadPath);
                    // Failure calls back with null and stops the loop, so no later photo is
                    // uploaded and the callback fires only once.
                    if (!BbsNetworkUtils.uploadSuccess) {
                        if (tokenCallback.uploader.callback != null) {
                            tokenCallback.uploader.callback.onCall(null);
                        }
                        return;
                    }
                    // Only a successful upload adds its path to the shared list.
                    BbsNetworkUtils.uploadedUrls.add(uploadPath);
                    // Success is reported only on the last index, after every earlier upload has
                    // succeeded.
                    if (i == tokenCallback.uploader.photos.size() - 1 && tokenCallback.uploader.callback != null) {
                        tokenCallback.uploader.callback.onCall(BbsNetworkUtils.uploadedUrls);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
            if (tokenCallback.uploader.callback != null) {
                tokenCallback.uploader.callback.onCall(null);
            }
        }
    }

}
