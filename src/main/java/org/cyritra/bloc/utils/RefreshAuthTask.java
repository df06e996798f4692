/*
 * Fetches a fresh VOD upload auth for one video id on a background thread. It uses the access
 * token that AuthRefreshCallback obtained and hands the result to that callback's wrapped CallBack
 * on the main thread. A null response or an unsuccessful result is passed on as null, which
 * TokenRefreshCallback treats as an upload failure.
 */
package org.cyritra.bloc.utils;

import android.os.AsyncTask;

import org.cyritra.bloc.api.config.ApiAddress;
import org.cyritra.bloc.usercenter.entry.RecordUpAuthResult;

class RefreshAuthTask extends AsyncTask {
    final AuthRefreshCallback parent;
    final String accessToken;

    RefreshAuthTask(AuthRefreshCallback parent, String accessToken) {
        this.parent = parent;
        this.accessToken = accessToken;
    }

    protected String fetchUploadAuth(Object... objects) {
        ApiClient apiClient = VideoUploadUtil.getApiClient(parent.uploadUtil.context);
        RecordUpAuthResult authResult = apiClient.requestWithParams(
                RecordUpAuthResult.class, ApiAddress.RECORD_ALI_REFRESH_AUTH.getUrl(), 1,
                "access_token", accessToken, "videoId", parent.videoId
        );

        if (authResult != null && authResult.isSuccess()) {
            return authResult.getUploadAuth();
        } else {
            return null;
        }
    }

    protected void onAuthRefreshed(String uploadAuth) {
        // If no callback was given, the refreshed auth is simply dropped.
        if (parent.callback != null) {
            parent.callback.onCall(uploadAuth);
        }
    }

    @Override
    protected Object doInBackground(Object[] objects) {
        return fetchUploadAuth(objects);
    }

    @Override
    protected void onPostExecute(Object result) {
        onAuthRefreshed((String) result);
    }
}
