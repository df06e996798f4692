/*
 * Signs in as a guest: reads a stored guest id for the current game, sends it to the tourist-login
 * endpoint, and turns the server reply into a LoginResult for the listener.
 */
package com.misaza.global.third;

import android.app.Activity;

import com.misaza.global.api.ApiConfig;
import com.misaza.global.http.ReflectResultCallback;
import com.misaza.global.login.LoginManager2;
import com.misaza.global.response.AccountInfo;
import com.misaza.global.support.AgreementText;
import com.misaza.global.support.HttpUtil;
import com.misaza.global.support.SdkLog;
import com.misaza.global.support.SpUtil;
import com.misaza.global.third.domain.LoginResult;
import com.misaza.global.third.interfaces.OnLoginListener;

import java.util.HashMap;
import java.util.Map;

public class ThirdTourist extends BaseThird {
    private static final String K_SUID = "suid";

    public ThirdTourist(Activity activity) {
        super(activity);
    }

    @Override
    public ThirdChannel getChannel() {
        return ThirdChannel.TOURIST;
    }

    @Override
    void init(Map<String, Object> objectMap) {

    }

    @Override
    public boolean isSessionValid() {
        return false;
    }

    @Override
    public void login(final OnLoginListener listener) {
        String gameId = LoginManager2.getInstance().getGameId();
        String key = "g" + gameId;
        // The key is "g" plus the game id, e.g. "g42"; encrypted preferences are tried first, and
        // the file store only when that value counts as empty under AgreementText.isEmptyText.
        String local = SpUtil.getEncrypted(mActivity, key);
        if (AgreementText.isEmptyText(local)) {
            local = SpUtil.readFileStore(mActivity, key);
        }
        HashMap<String, Object> map = new HashMap<>();
        // The value is sent under "suid" even when both lookups found nothing.
        map.put(K_SUID, local);
        HttpUtil.send(getActivity(), ApiConfig.ApiPath.TOURIST_LOGIN.getUrl(), map, new ReflectResultCallback<AccountInfo>(AccountInfo.class) {
            @Override
            public void onFailure(int status, String msg) {
                SdkLog.info("hgsdk", "login onFailure");
                // Only status 1 is turned into a success; any other failure status goes to
                // onLoginFailed with the server's message.
                if (status == 1) {
                    // Code 1 gives no account: the listeners show the server's message.
                    onSuccess((AccountInfo) new AccountInfo().setCode(1).setMsg(msg), false);
                    return;
                }
                listener.onLoginFailed(ThirdChannel.TOURIST, msg);
            }

            @Override
            public void onSuccess(AccountInfo info, boolean isJsonFromCache) {
                SdkLog.info("hgsdk", "login onSuccess");
                LoginResult result = new LoginResult(getChannel());
                // The parsed AccountInfo travels in the result's extras under "login_result"; no
                // access token is set.
                result.putExtra("login_result", info);

                listener.onLoginSucceed(ThirdChannel.TOURIST, result);
            }
        });
    }

}
