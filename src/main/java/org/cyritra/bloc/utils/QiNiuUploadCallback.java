/*
 * Receives the result of one Qiniu upload started by uploadToQiniu and publishes it through
 * BbsNetworkUtils.uploadSuccess, waking a thread that waits on BbsNetworkUtils.lock.
 */
package org.cyritra.bloc.utils;

import android.util.Log;

import com.qiniu.android.http.ResponseInfo;
import com.qiniu.android.storage.UpCompletionHandler;

import org.json.JSONObject;

final class QiNiuUploadCallback
        implements UpCompletionHandler {
    @Override
    public void complete(String key, ResponseInfo responseInfo, JSONObject response) {
        if (responseInfo.isOK()) {
            // The flag is written and notify is called while holding the lock, as Object.notify
            // requires; notify wakes only one waiting thread.
            synchronized (BbsNetworkUtils.lock) {
                BbsNetworkUtils.uploadSuccess = true;

                BbsNetworkUtils.lock.notify();
            }

            Log.i("qiniu", "Upload Success");
        }
        else {
            synchronized (BbsNetworkUtils.lock) {
                BbsNetworkUtils.uploadSuccess = false;

                BbsNetworkUtils.lock.notify();
            }

            Log.i("qiniu", "Upload Fail");
        }
    }
}
