/*
 * Base for share channels that hold the host Activity, a main-thread Handler and a
 * GlobalDataManager store, and give subclasses shared helpers. Subclasses supply configure and
 * share, and may add to the list from getShareItems, which getShareItemList returns.
 * fetchShareConfig shows a wait dialog and asks CommonUtils for a channel's share configuration,
 * handing the result to a ConfigCallback. The login-result methods keep one cached LoginResult
 * backed by three fixed preference keys, so every channel reads and overwrites the same stored
 * login.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Handler;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.storage.GlobalDataManager;
import org.cyritra.bloc.third.domain.LoginResult;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.LoginResultInterface;
import org.cyritra.bloc.usercenter.entry.ShareConfigResponse;
import org.cyritra.bloc.utils.CommonUtils;
import org.cyritra.bloc.utils.ProgressDialogUtil;

/**
 * 所有第三方渠道都继承此类
 *
 */
public abstract class BaseThird implements ThirdChannelGroup, LoginResultInterface {

    /**
     * Channel type that subclasses pass to share listeners; it stays 0 until setShareType is
     * called.
     */
    protected int shareType;

    public int getShareType() {
        return shareType;
    }

    public void setShareType(int shareType) {
        this.shareType = shareType;
    }

    protected Activity activity;

    protected Handler mainHandler;

    protected GlobalDataManager preferences;
    protected LoginResult loginResult;


    public BaseThird(Activity activity) {
        super();
        this.activity = activity;
        // Bound to the Activity's main looper so work posted from background threads, as ThirdSina
        // does, runs on the UI thread.
        mainHandler = new Handler(this.activity.getMainLooper());
        preferences = GlobalDataManager.getInstance(activity);
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    public void onNewIntent(Intent intent) {

    }

    protected void fetchShareConfig(String type, final CallBack<ShareConfigResponse.RConfBean> callBack) {
        Resources res = activity.getResources();
        // The wait text is looked up at runtime by the resource name bloc_wait in the app's own
        // package rather than through a compiled R id.
        Dialog progressDialog = ProgressDialogUtil.showProgressDialog(activity, null, activity.getString(res.getIdentifier("bloc_wait", "string", activity.getPackageName())));

        // ConfigCallback gets this channel, the open dialog and the caller's callback, and
        // receives the fetched configuration.
        CommonUtils.fetchShareConfig(activity, type, activity.getPackageName(), new ConfigCallback(this, progressDialog, callBack));
    }



    abstract void configure(Map<String,Object> data);

    public ArrayList<ShareItem> getShareItems() {
        // A fresh empty list on each call, so a subclass can add its items without sharing a list
        // with other channels.
        return new ArrayList<ShareItem>();
    }

    @Override
    public void release() {

    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public LoginResult readThirdLoginResult() {
        // The cached result wins; preferences are read only while the cache is null.
        if (loginResult != null)
            return loginResult;
        String uid = preferences.getString("BaseThird_uid", "");
        String token = preferences.getString("BaseThird_token", "");
        long expires = preferences.getLong("BaseThird_expires", -1L);
        // All three values must be present: -1 is the missing-expiry default, so an expiry of 0 or
        // more with a non-empty uid and token builds and caches a result, and anything else
        // returns null without caching.
        if (!TextUtils.isEmpty(uid) && !TextUtils.isEmpty(token) && expires >= 0) {
            loginResult = new LoginResult(uid, token, expires);
            return loginResult;
        } else
            return null;
    }

    @Override
    public void writeThirdLoginResult(LoginResult loginResult) {
        this.loginResult = loginResult;
        // The cache is set first, so readThirdLoginResult returns this object from then on without
        // reading preferences.
        GlobalDataManager.Editor edit = preferences.edit();
        edit.putString("BaseThird_uid", loginResult.getUid());
        edit.putString("BaseThird_token", loginResult.getAccessToken());
        edit.putLong("BaseThird_expires", loginResult.getExpiresIn());
        edit.commit();
    }

    @Override
    public void clearThirdLoginResult() {
        // Removes the stored keys and resets the cached loginResult field.
        loginResult = null;
        preferences.remove("BaseThird_uid");
        preferences.remove("BaseThird_token");
        preferences.remove("BaseThird_expires");
    }


}
