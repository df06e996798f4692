package org.cyritra.bloc;

import org.json.JSONObject;

/**
 * Events of the community SDK for the game (BlocManager.setSDKEventCallback).
 */
public interface ISDKCallBack {
    /** a page asked to buy: the whole message from the page */
    void onMessageRecharge(JSONObject customRecharge);

    /** the module switches changed; ask isShowEntrance again */
    void onEntranceChange();

    /** a red-dot message, e.g. "kfpot" */
    void onReceiveMessage(String message);

    /** a page redirects to the game: action and its data */
    void onSdkRedirectMessage(String msg, String data);
}
