/*
 * Publishes a community post in the background and hands the parsed BbsPostResult to a callback on
 * the main thread. submitPost builds a parameter map from the token, game id and post fields. It
 * flattens the map into alternating key and value strings for ApiClient.requestWithParams.
 * onPostDone removes the task from BbsNetworkUtils.pendingTasks before calling back.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;

import java.util.HashMap;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.entry.BbsPostResult;

final class BbsPostTask
        extends AsyncTask<Object, Object, BbsPostResult> {
    final String token;
    final String subject;
    final String content;
    final String videoId;
    final String videoPic;
    final String[] talkIds;
    final String[] pictures;
    final Context context;
    final CallBack callback;

    /**
     * The argument order differs from the field order: video and videoPic come before talks and
     * photos, and context follows them.
     */
    BbsPostTask(String token, String subject, String content,
                String video, String videoPic,
                String[] talks, String[] photos,
                Context context,
                CallBack callBack) {
        this.token = token;
        this.subject = subject;
        this.content = content;
        this.videoId = video;
        this.videoPic = videoPic;
        this.talkIds = talks;
        this.pictures = photos;
        this.context = context;
        this.callback = callBack;
    }

    protected BbsPostResult submitPost(Object... params) {

        // Because this is a HashMap, keys are sent in no fixed order; a null subject, content,
        // video or videoPic is put as a null value.
        HashMap<String, String> postParams = new HashMap<String, String>();
        postParams.put("sdk_token", this.token);
        postParams.put("sdk_game", String.valueOf(CommonUtils.getGameId()));

        postParams.put("subject", subject);
        postParams.put("content", content);
        postParams.put("video_id", videoId);
        postParams.put("video_pic", videoPic);
        // Arrays use indexed keys: talks {"7","9"} give talk_id[0]=7 and talk_id[1]=9, and a null
        // array adds no keys.
        if (talkIds != null)
            for (int i = 0; i < talkIds.length; i++) {
                postParams.put("talk_id[" + i + "]", talkIds[i]);
            }

        if (pictures != null)
            for (int i = 0; i < pictures.length; i++) {
                postParams.put("picture[" + i + "]", pictures[i]);
            }

        // flatten the map into alternating key/value pairs
        String[] strParams = new String[postParams.size() * 2];
        // Each key fills slot idx and its value slot idx+1, so the array is filled exactly, with a
        // length twice the map size.
        int idx = 0;
        for (String key : postParams.keySet()) {
            strParams[idx] = key;
            strParams[idx + 1] = postParams.get(key);

            idx += 2;
        }

        ApiClient helper = BbsNetworkUtils.getCloudHelper(this.context);
        BbsPostResult result = helper.requestWithParams(BbsPostResult.class, ApiAddress.BBS_POST.getUrl(),
                1,
                strParams);

        if (result != null) {
            return result;
        }

        return null;
    }

    protected void onPostDone(BbsPostResult result) {
        BbsNetworkUtils.pendingTasks.remove(this);
        if (this.callback != null) {
            this.callback.onCall(result);
        }
    }

    @Override
    protected BbsPostResult doInBackground(Object[] params) {
        return submitPost(params);
    }

    @Override
    protected void onPostExecute(BbsPostResult result) {
        onPostDone(result);
    }
}
