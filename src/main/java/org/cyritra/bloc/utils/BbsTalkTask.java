/*
 * Fetches the community talk list in the background and passes the parsed BbsTalkResult to a
 * callback on the main thread. The request carries the token, game id and isPic as strings.
 * onTalkDone removes the task from BbsNetworkUtils.pendingTasks before calling back.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsTalkResult;

final class BbsTalkTask
        extends AsyncTask<Object, Object, BbsTalkResult> {
    final Context context;
    final String token;
    /**
     * Sent unchanged as the is_pic parameter, so 1 becomes "1".
     */
    final int isPic;
    final CallBack callback;

    BbsTalkTask(Context context, String token, int isPic, CallBack callBack) {
        this.context = context;
        this.token = token;
        this.isPic = isPic;
        this.callback = callBack;
    }

    protected BbsTalkResult fetchTalksInBackground(Object... params) {
        ApiClient helper = BbsNetworkUtils.getCloudHelper(this.context);
        BbsTalkResult result = helper.requestWithParams(BbsTalkResult.class, ApiAddress.BBS_TALK.getUrl(),
                1,
                "sdk_token", this.token,
                "sdk_game", String.valueOf(CommonUtils.getGameId()),
                "is_pic", String.valueOf(this.isPic));
        if (result != null) {
            return result;
        }

        return null;
    }

    /**
     * Runs on the main thread from onPostExecute; a null result reaches the callback as null.
     */
    protected void onTalkDone(BbsTalkResult result) {
        BbsNetworkUtils.pendingTasks.remove(this);
        if (this.callback != null) {
            this.callback.onCall(result);
        }
    }

    @Override
    protected BbsTalkResult doInBackground(Object[] params) {
        return fetchTalksInBackground(params);
    }

    @Override
    protected void onPostExecute(BbsTalkResult result) {
        onTalkDone(result);
    }
}
