/*
 * Queries the message service once, as an AsyncTask. In the background it builds a signed GET URL
 * from the current game, server, role and user data, opens it and reads the body. On the UI thread
 * it removes itself from `CommonUtils.runningTasks`, refreshes the message module if the identity
 * is unchanged, and passes the body to the callback. It also starts a settings fetch when
 * CommonUtils is not yet initialized. firstAddress chooses which of two endpoints is queried.
 */
package org.cyritra.bloc.utils;

import android.content.Context;
import android.os.AsyncTask;

import org.cyritra.bloc.BlocManager;
import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.usercenter.MessageModuleManager;
import org.cyritra.bloc.usercenter.info.UserBase;
import org.cyritra.bloc.usercenter.info.UserData;
import org.cyritra.bloc.usercenter.util.AppUtils;
import org.cyritra.bloc.usercenter.util.SdkLogger;

final class QueryMessageTask extends AsyncTask<Object, Void, String> {

    final boolean firstAddress;
    final Context context;
    final CallBack callback;
    /**
     * These four fields are set in the background step; the first three are read again in
     * `onQueryResult` for the identity check.
     */
    int gameId;
    int serverId;
    String roleId;
    String extra;

    QueryMessageTask(boolean firstAddress, Context context, CallBack callback) {
        this.firstAddress = firstAddress;
        this.context = context;
        this.callback = callback;
    }

    @Override
    protected String doInBackground(Object... params) {
        // When no URL could be built, null is returned without any network call.
        String url = queryInBackground(params);
        return url == null ? null : new ApiClient(context).readStream(AppUtils.openUrlStream(url));
    }

    /**
     * Expects params as Integer game id, Integer server id, String role id and String extra, in
     * that order. These casts sit outside the try, so wrong types or fewer than four entries
     * throw. Any later exception returns null.
     */
    protected String queryInBackground(Object... params) {
        gameId = (Integer) params[0];
        serverId = (Integer) params[1];
        roleId = (String) params[2];
        extra = (String) params[3];
        String str = null;
        try {
            UserBase userBase = (UserBase) BlocManager.userBase(CommonUtils.appContext);
            str = CommonUtils.encodeParams("gameid", gameId, "serverid", serverId,
                    "roleid", roleId,
                    "serverName", userBase.getServerName(),
                    "roleName", userBase.getRoleName(),
                    "channelId", CommonUtils.getChannelId(),
                    "level", UserData.getInstanceOrNull().getLevel(),
                    "vipLevel", UserData.getInstanceOrNull().getVipLevel(),
                    "rankLevel", UserData.getInstanceOrNull().getRankLevel()
            );
            String timestamp = AppUtils.currentTimestamp();
            // The data and timestamp are signed with `CommonUtils.signParams`; `buildSignedUrl`
            // then signs the full URL again.
            String sign = CommonUtils.signParams(false, "data", str, "timestamp",
                    timestamp);
            if (!firstAddress) {
                return ApiClient.buildSignedUrl(context, ApiAddress.NES_ADDRESS_POT.getUrl(), "sign", sign, "timestamp",
                        timestamp, "data", str);
            } else {
                return ApiClient.buildSignedUrl(context, ApiAddress.ADDRESS_FIRSET_POT.getUrl(), "sign", sign, "timestamp",
                        timestamp, "data", str);
            }
        } catch (Exception e) {
        }
        return null;
    }


    @Override
    protected void onPostExecute(String str) {
        onQueryResult(str);
    }

    protected void onQueryResult(String str) {
        try {
            // Runs first, so the task is removed from `runningTasks` even if a later step throws.
            CommonUtils.runningTasks.remove(QueryMessageTask.this);
            SdkLogger.logDebug("Query Message", "failed. ret=" + str);
            UserBase userBase = (UserBase) BlocManager.userBase(context);
            int gameId2 = CommonUtils.getGameId();
            int serverId2 = userBase.getServerId();
            String roleId2 = userBase.getRoleId();
            // The message module is updated only if the game, server and role are still the same
            // as when the query started. A null roleId skips the update.
            if (gameId == gameId2 && serverId == serverId2
                    && roleId != null && roleId.equals(roleId2)) {
                MessageModuleManager.getInstance(CommonUtils.appContext).updateFromJson(str);
            }
            // The callback receives the raw body, or null if no URL was built or nothing could be
            // read.
            if (callback != null) {
                callback.onCall(str);
            }
            // Until CommonUtils is initialized, every query result starts a settings fetch with a
            // callback that does nothing.
            if (!CommonUtils.initialized) {
                CommonUtils.fetchSettings(CommonUtils.appContext,
                        new CallBack() {

                            @Override
                            public void onCall(Object arg) {
                            }
                        });
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
