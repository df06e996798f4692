/*
 * Shares content to WeChat through its open SDK. share stores the listener, builds or reuses an
 * IWXAPI for the configured app id, and posts a WeChatShareTask on the handler; without an API it
 * first fetches the share config. sendShare turns the content into either an image or web-page
 * message or a text or web-page message, picks the scene from the share type, and sends the
 * request. The outcome arrives later through the static onResponse, so the listener and the share
 * type live in static fields shared by all instances, and each failure or response clears the
 * listener.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.text.TextUtils;

import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendMessageToWX;
import com.tencent.mm.opensdk.modelmsg.WXImageObject;
import com.tencent.mm.opensdk.modelmsg.WXMediaMessage;
import com.tencent.mm.opensdk.modelmsg.WXTextObject;
import com.tencent.mm.opensdk.modelmsg.WXWebpageObject;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.BitmapUtils;

public class ThirdWeChat extends BaseThird {
    /**
     * Static, so a value set by one instance's configure is seen by every instance; it comes from
     * params or falls back to preferences.
     */
    public static String weChatAppId;
    private static int currentShareType;
    /**
     * Static because onResponse has no instance. A second share before the response replaces the
     * first listener.
     */
    private static OnShareListener shareListener;
    /**
     * Once set, createApi returns this cached API whatever id it is given.
     */
    private Object api;
    /**
     * Bound to the looper of the thread that constructs this object, so posted share tasks run on
     * that thread.
     */
    Handler handler = new Handler();

    public ThirdWeChat(Activity activity) {
        super(activity);
    }

    /**
     * Builds a new API only for a non-empty id. With no cached API and an empty id it returns
     * null, and share then fetches the config instead.
     */
    IWXAPI createApi(String appId) {
        if (api != null)
            return (IWXAPI) api;
        if (TextUtils.isEmpty(appId))
            return null;
        IWXAPI iwxapi = WXAPIFactory.createWXAPI(activity, appId);
        iwxapi.registerApp(appId);
        api = iwxapi;
        return iwxapi;
    }

    /**
     * Example: ERR_OK calls onShareSucceed, ERR_USER_CANCEL calls onShareCancel, and
     * ERR_AUTH_DENIED or any other code calls onShareFailed with a null reason.
     */
    public static void onResponse(Context context, BaseResp baseResp) {
        try {
            switch (baseResp.errCode) {
                case BaseResp.ErrCode.ERR_OK:
                    if (shareListener != null) {
                        shareListener.onShareSucceed(currentShareType);
                    }
                    break;
                case BaseResp.ErrCode.ERR_USER_CANCEL:
                    if (shareListener != null) {
                        shareListener.onShareCancel(currentShareType);
                    }
                    break;
                case BaseResp.ErrCode.ERR_AUTH_DENIED:
                default:
                    if (shareListener != null) {
                        shareListener.onShareFailed(currentShareType, null);
                    }
                    break;
            }
        } catch (Throwable e) {
            if (shareListener != null) {
                shareListener.onShareFailed(currentShareType, e.toString());
            }
        }
        // Cleared after every response, so a repeated or late response reaches no listener.
        shareListener = null;
    }

    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Expects a non-null API. Any Throwable is reported as a failure carrying its text, and the
     * listener is then cleared.
     */
    void sendShare(ShareContent content, IWXAPI iwxapi) {
        try {
            if (!iwxapi.isWXAppInstalled()) {
                if (shareListener != null) {
                    // The message is looked up by resource name at run time. If the string is
                    // missing, getString throws, and the catch below reports that exception text
                    // instead.
                    shareListener.onShareFailed(shareType, activity.getString(activity.getResources().getIdentifier("bloc_share_wechat_not_install", "string", activity.getPackageName())));
                }
                shareListener = null;
                return;
            }
            // Stored before sending because the static onResponse reports with this value.
            currentShareType = shareType;
            SendMessageToWX.Req req;
            String imagePath = content.getImagePath();
            // With an image path, a web-page object is built first and is replaced by an image
            // object only when the url is empty. A url plus an image therefore shares a link, with
            // the image as its thumbnail.
            if (!TextUtils.isEmpty(imagePath)) {
                WXWebpageObject imgObj = new WXWebpageObject();
                imgObj.webpageUrl = content.getUrl();
                WXMediaMessage msg = new WXMediaMessage(imgObj);
                Bitmap bitmap = BitmapFactory.decodeFile(imagePath);
                if (bitmap != null) {
                    // The decoded file is scaled to 150 by 150 and compressed into thumbData. Both
                    // bitmaps are recycled once the bytes exist.
                    Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                    bitmap.recycle();
                    msg.thumbData = BitmapUtils.compressToBytes(thumbBmp, 31);
                    thumbBmp.recycle();
                }
                msg.title = content.getTitle();
                if (TextUtils.isEmpty(imgObj.webpageUrl)) {
                    WXImageObject wxImg = new WXImageObject();
                    wxImg.setImagePath(imagePath);
                    msg.mediaObject = wxImg;
                }
                msg.description = content.getText();
                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("img");
                req.message = msg;
            } else {
                WXMediaMessage msg = new WXMediaMessage();
                // Without a url the message is plain text: title and text joined by CRLF, so "T"
                // and "B" give "T\r\nB".
                if (TextUtils.isEmpty(content.getUrl())) {
                    WXTextObject txt = new WXTextObject();
                    txt.text = content.getTitle() + "\r\n" + content.getText();
                    msg.mediaObject = txt;
                } else {
                    msg.mediaObject = new WXWebpageObject(content.getUrl());

                    // The thumbnail comes from the content's extra map under "thumbBmp", and this
                    // caller-supplied bitmap is recycled below, so it cannot be drawn again
                    // afterwards. A null extra map throws, and the catch reports that as a
                    // failure.
                    Bitmap bitmap = (Bitmap) content.getExtra().get("thumbBmp");
                    if (bitmap != null) {
                        Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, 150, 150, true);
                        bitmap.recycle();
                        msg.thumbData = BitmapUtils.compressToBytes(thumbBmp, 31);
                        thumbBmp.recycle();
                    }

                    msg.title = content.getTitle();
                    msg.description = content.getText();
                }
                req = new SendMessageToWX.Req();
                req.transaction = buildTransaction("text");
                req.message = msg;
            }
            // Type 1 maps to the chat session and 2 to the timeline; other types leave scene as
            // constructed. For the timeline, an empty title is filled from the description.
            switch (shareType) {
                case 1:
                    req.scene = SendMessageToWX.Req.WXSceneSession;
                    break;
                case 2:
                    req.scene = SendMessageToWX.Req.WXSceneTimeline;
                    if (TextUtils.isEmpty(req.message.title)) {
                        req.message.title = req.message.description;
                    }
                    break;
            }
            // A false return is reported as a failure at once. On true the result comes later
            // through onResponse.
            if (!iwxapi.sendReq(req)) {
                if (shareListener != null) {
                    shareListener.onShareFailed(currentShareType, "sendReq checkArgs fail");
                }
                shareListener = null;
            }
        } catch (Throwable e) {
            if (shareListener != null) {
                shareListener.onShareFailed(currentShareType, e.toString());
            }
            shareListener = null;
        }
    }

    private String buildTransaction(String type) {
        // Example: "img" yields "img" followed by the current milliseconds.
        return type == null ? String.valueOf(System.currentTimeMillis()) : type + System.currentTimeMillis();
    }

    @Override
    void configure(Map<String, Object> param) {
        // A non-null map always overwrites the static id, with null when the key is absent. Other
        // values are turned into text, so an Integer 42 gives "42". An empty result then falls
        // back to the stored preference.
        if (param != null) {
            Object weChatValue = param.get("WE_CHAT_APP_ID");
            weChatAppId = weChatValue == null ? null : "" + weChatValue;
        }
        if (TextUtils.isEmpty(weChatAppId)) {
            weChatAppId = preferences.getString("WE_CHAT_APP_ID", "");
        }
    }

    @Override
    public void share(final ShareContent shareContent, OnShareListener onShareListener) {
        // Stored before anything else, so both the config path and the send path report to this
        // listener.
        shareListener = onShareListener;
        final IWXAPI api = createApi(weChatAppId);
        if (api == null) {
            // With no API, the config is fetched under "wx" and ShareConfigCallback continues with
            // this content.
            ShareConfigCallback callback = new ShareConfigCallback(this, shareContent);
            fetchShareConfig("wx", callback);
        } else {
            WeChatShareTask task = new WeChatShareTask(this, shareContent, api);
            handler.post(task);
        }
    }

    @Override
    public List getShareItemList() {
        return getShareItems();
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        ArrayList<ShareItem> shareItems = super.getShareItems();
        activity.getResources();
        return shareItems;
    }

    @Override
    public void release() {
        // Unregisters the cached API and drops the static listener, so a response arriving after
        // release reports to nobody.
        super.release();
        if (api != null) {
            ((IWXAPI) api).unregisterApp();
        }
        shareListener = null;
    }

    @Override
    public boolean isSessionValid() {
        return false;
    }
}
