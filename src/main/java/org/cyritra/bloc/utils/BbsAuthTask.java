/*
 * Runs the community user-auth check off the main thread and hands the result to a callback on the
 * main thread. doInBackground posts the token and game id through the shared ApiClient, and
 * onPostExecute removes the task from BbsNetworkUtils.pendingTasks before calling back, so the
 * list holds the task until it finishes.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsUserAuthResult;

final class BbsAuthTask
        extends AsyncTask<Object, Object, BbsUserAuthResult> {
    final Context context;
    final String token;
    final CallBack callback;

    BbsAuthTask(Context context, String token, CallBack callback) {
        this.context = context;
        this.token = token;
        this.callback = callback;
    }

    /**
     * Returns the parsed result, or null when the client yields none; params are not used.
     */
    protected BbsUserAuthResult checkAuth(Object... params) {
        ApiClient helper = BbsNetworkUtils.getCloudHelper(this.context);
        BbsUserAuthResult result = helper.requestWithParams(BbsUserAuthResult.class, ApiAddress.BBS_CHECK_USER_AUTH.getUrl(),
                1,
                "sdk_token", this.token, "sdk_game", String.valueOf(CommonUtils.getGameId()));
        if (result != null) {
            return result;
        }

        return null;
    }

    /**
     * The callback receives null when the request produced no result.
     */
    protected void onAuthDone(BbsUserAuthResult result) {
        BbsNetworkUtils.pendingTasks.remove(this);

        if (this.callback != null) {
            this.callback.onCall(result);
        }
    }

    @Override
    protected BbsUserAuthResult doInBackground(Object[] params) {
        return checkAuth(params);
    }

    @Override
    protected void onPostExecute(BbsUserAuthResult result) {
        onAuthDone(result);
    }
}
