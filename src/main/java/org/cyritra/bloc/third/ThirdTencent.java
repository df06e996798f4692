/*
 * QQ and Qzone share channel using the Tencent SDK. configure picks the app id from the data or
 * from preferences, and share lazily creates one Tencent instance from it; with no id, it fetches
 * the qq share configuration through TencentConfigCallback instead. Otherwise shareType decides
 * the target: 3 shares to QQ with a per-call TencentShareUiListener, and 4 shares to Qzone through
 * the shared uiListener, with the listener kept in a field. Both build a Bundle whose req_type
 * depends on whether a title and URL are present.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;

import com.tencent.tauth.IUiListener;
import com.tencent.tauth.Tencent;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.StringUtils;

public class ThirdTencent extends BaseThird {

    OnShareListener shareListener;

    /**
     * 该应用在腾讯开放平台申请到的appid
     */
    static String appId = "";

    /**
     * Default listener for Qzone shares, built with this channel; shareToQzone stores the caller's
     * listener in the field before sharing.
     */
    private IUiListener uiListener = new TencentDefaultUiListener(this);


    private Tencent tencent;

    private Tencent createTencent(String appId) {
        // Once created, the instance is reused even if the static app id later changes.
        if (tencent != null) {
            return tencent;
        }
        if (TextUtils.isEmpty(appId)) {
            return null;
        }
        tencent = Tencent.createInstance(ThirdTencent.appId, activity.getApplicationContext());
        return tencent;
    }

    public ThirdTencent(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Only request code 10103 is handed to the Tencent SDK, with no listener passed from here.
        if (requestCode == 10103) {// 分享
            Tencent.onActivityResultData(requestCode, resultCode, data, null);
        }
        super.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    void configure(Map<String,Object> data) {
        if (data != null) {
            Object obj = data.get("QQ_APP_ID");
            // The id lives in a static field shared by every instance; when data is given without
            // QQ_APP_ID, appId becomes null and the preferences fallback below applies.
            appId = obj == null ? null : obj + "";
        }
        if (TextUtils.isEmpty(appId)) {
            // Reads the preferences value under the same key, which is empty if never stored.
            appId = preferences.getString("QQ_APP_ID", "");
        }
    }

    @Override
    public void share(ShareContent content, OnShareListener shareListener) {
        tencent = createTencent(appId);
        if (tencent == null) {
            // No app id yet, so the configuration is fetched for qq, with the content and listener
            // held by the callback.
            fetchShareConfig("qq", new TencentConfigCallback(this, shareListener, content));
            return;
        }

        switch (shareType) {
            case 3:
                // A null listener skips the share entirely, and types other than 3 and 4 do
                // nothing.
                if (shareListener != null) {
                    shareToQq(content, shareListener);
                }
                break;
            case 4:
                if (shareListener != null) {
                    shareToQzone(content, shareListener);
                }
                break;
            default:
                break;
        }
    }

    private void shareToQzone(ShareContent content, OnShareListener shareListener) {
        this.shareListener = shareListener;
        Bundle params = new Bundle();
        try {
            if (!StringUtils.isEmpty(content.getUrl())
                    && !StringUtils.isEmpty(content.getTitle())) {
                // A title and URL both present give req_type 1 with link fields; otherwise
                // req_type 5 sends only the local image.
                params.putInt("req_type", 1);
                // 标题
                params.putString("title", content.getTitle());

                // 内容
                params.putString("summary", content.getText());
                // 跳转链接
                params.putString("targetUrl", content.getUrl());
                // 图片地址
                params.putString("imageUrl", content.getImagePath());
            } else {
                params.putInt("req_type", 5);
            }
            // 本地图片路径
            params.putString("imageLocalUrl", content.getImagePath());
            // cflag 1 is sent on every Qzone request, and the local image path is always set.
            params.putInt("cflag", 1);

            tencent.shareToQQ(activity, params, uiListener);

        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    private void shareToQq(ShareContent content, OnShareListener shareListener) {

        Bundle params = new Bundle();
        try {
            // Same req_type choice as shareToQzone, but every field is put even when empty or
            // null.
            if (!StringUtils.isEmpty(content.getTitle())
                    && !StringUtils.isEmpty(content.getUrl())) {
                params.putInt("req_type", 1);
            } else {
                params.putInt("req_type", 5);
            }
            // 跳转链接
            params.putString("targetUrl", content.getUrl());
            // 标题
            params.putString("title", content.getTitle());
            // 内容
            params.putString("summary", content.getText());
            // 本地图片路径
            params.putString("imageLocalUrl", content.getImagePath());

            tencent.shareToQQ(activity, params,
                    new TencentShareUiListener(this, shareListener));
        } catch (Throwable e) {
            e.printStackTrace();
        }
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        // Returns the base class's empty list.
        ArrayList<ShareItem> items = super.getShareItems();

        activity.getResources();
        new ShareItem(3, this);
        return items;
    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }
}
