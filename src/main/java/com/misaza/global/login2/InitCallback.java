/*
 * Handles the init request's configuration response: on success it stores the response's rule URL
 * in the LoginManager2 singleton. A null content is ignored, and no rule URL is set in that case.
 */
package com.misaza.global.login2;

import com.misaza.global.http.ResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.BaseResponse2;
import com.misaza.global.response.ConfigResponse;

final class InitCallback implements ResultCallback {

    public ConfigResponse newResponse() {
        return new ConfigResponse();
    }

    public void handleResponse(ConfigResponse content, boolean fromCache) {
        if (content == null)
            return;

        LoginManager2.getInstance().setRuleUrl(content.getRuleUrl());
    }

    @Override
    public BaseResponse2 getResponseResultObject() {
        return newResponse();
    }

    /**
     * Failure is silent: no listener is told and no state changes.
     */
    @Override
    public void onFailure(int statusCode, String err) {
    }

    @Override
    public void onSuccess(BaseResponse2 response, boolean fromCache) {
        handleResponse((ConfigResponse) response, fromCache);
    }
}
