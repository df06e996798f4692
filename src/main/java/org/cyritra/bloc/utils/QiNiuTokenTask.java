/*
 * Requests a Qiniu upload token in the background with the role token and game id, then hands the
 * parsed QiNiuTokenResult to the callback on the main thread. onTokenResult first removes the task
 * from BbsNetworkUtils.pendingTasks, so the list no longer holds it once the callback runs.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.QiNiuTokenResult;

final class QiNiuTokenTask
        extends AsyncTask<Object, Object, QiNiuTokenResult> {
    final Context context;
    final String token;
    final CallBack callback;

    QiNiuTokenTask(Context context, String token, CallBack callBack) {
        this.context = context;
        this.token = token;
        this.callback = callBack;
    }

    /**
     * Returns null when the client yields no result; params are unused.
     */
    protected QiNiuTokenResult loadQiNiuToken(Object... params) {
        ApiClient helper = BbsNetworkUtils.getCloudHelper(this.context);
        QiNiuTokenResult result = helper.requestWithParams(QiNiuTokenResult.class, ApiAddress.BBS_GET_QINIUTOKEN.getUrl(),
                1, "sdk_token", this.token,
                "sdk_game", String.valueOf(CommonUtils.getGameId()));

        if (result != null) {
            return result;
        }

        return null;
    }

    protected void onTokenResult(QiNiuTokenResult result) {
        BbsNetworkUtils.pendingTasks.remove(this);

        if (this.callback != null) {
            this.callback.onCall(result);
        }
    }

    @Override
    protected QiNiuTokenResult doInBackground(Object[] params) {
        return loadQiNiuToken(params);
    }

    @Override
    protected void onPostExecute(QiNiuTokenResult result) {
        onTokenResult(result);
    }
}
