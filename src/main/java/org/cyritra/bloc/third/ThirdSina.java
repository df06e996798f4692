/*
 * Weibo share channel. share stores the listener in a static field and gets or creates a
 * registered Weibo API from the static appKey; when none can be made, it fetches the sina share
 * configuration through SinaConfigCallback instead. With an API, shareContent builds a message
 * from the text, URL and image: an image is decoded on an ImageShareThread and the send is posted
 * back to the main thread, otherwise sendMultiMessage runs directly. The final result arrives
 * later through the static onResponse, which reports to the same static listener with the static
 * shareType2, so one pending share is tracked across all instances.
 */
package org.cyritra.bloc.third;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.text.TextUtils;

import com.sina.weibo.sdk.api.ImageObject;
import com.sina.weibo.sdk.api.TextObject;
import com.sina.weibo.sdk.api.WeiboMultiMessage;
import com.sina.weibo.sdk.api.share.BaseResponse;
import com.sina.weibo.sdk.api.share.IWeiboShareAPI;
import com.sina.weibo.sdk.api.share.SendMultiMessageToWeiboRequest;
import com.sina.weibo.sdk.api.share.WeiboShareSDK;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.third.domain.ShareItem;
import org.cyritra.bloc.third.interfaces.OnShareListener;
import org.cyritra.bloc.utils.BitmapUtils;

public class ThirdSina extends BaseThird {

    /**
     * 该应用在新浪Open平台申请到的appkey。appkey为第三方应用的的身份ID。
     */
    public static String appKey = "";

    /**
     * Cached IWeiboShareAPI, cleared when Weibo turns out not to be installed so the next share
     * creates it again.
     */
    private Object weiboApi = null;

    /**
     * Static so the static onResponse can reach the listener of the latest share.
     */
    private static OnShareListener shareListener;

    /**
     * Type reported by onResponse; getShareItems sets it to 5.
     */
    private static int shareType2;

    public ThirdSina(Activity activity) {
        super(activity);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
    }

    IWeiboShareAPI createApi(String appKey) {
        if (weiboApi == null) {
            try {
                // share passes the static appKey, which is empty by default, so until it is set
                // every share takes the config-fetch path.
                if (TextUtils.isEmpty(appKey)) {
                    return null;
                }
                // 创建微博实例
                IWeiboShareAPI mWeiboShareAPI = WeiboShareSDK.createWeiboAPI(activity, appKey);
                mWeiboShareAPI.registerApp();
                // Creation happens once; if it throws, the cache stays null, this returns null and
                // share falls back to fetching the configuration.
                weiboApi = mWeiboShareAPI;
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return (IWeiboShareAPI) weiboApi;
    }

    @Override
    void configure(Map<String,Object> data) {
    }

    @Override
    public void share(ShareContent content, OnShareListener shareListener) {
        try {
            ThirdSina.shareListener = shareListener;
            IWeiboShareAPI api = createApi(appKey);
            if (api == null) {
                // 拉取分享配置然后重新分享
                fetchShareConfig("sina", new SinaConfigCallback(this, content));
            } else {
                shareContent(api, content);
            }
        } catch (Exception e) {
            if (ThirdSina.shareListener != null) {
                ThirdSina.shareListener.onShareFailed(shareType, null);
            }
        }
    }

    void shareContent(IWeiboShareAPI api, ShareContent content) {
        try {
            WeiboMultiMessage message = new WeiboMultiMessage();
            String text = content.getText() == null ? "" : content.getText();
            if (!TextUtils.isEmpty(content.getUrl())) {
                text += " " + content.getUrl();
            }
            if (!TextUtils.isEmpty(text)) {
                message.textObject = createTextObject(text);
            }
            if (!TextUtils.isEmpty(content.getImagePath())) {
                // Decoding moves off the calling thread, and the send step happens later on the
                // main thread.
                new ImageShareThread(content.getImagePath(), api, message).start();
            } else {
                sendMultiMessage(api, message);
            }
        } catch (Exception e) {
            if (ThirdSina.shareListener != null) {
                ThirdSina.shareListener.onShareFailed(shareType, null);
            }
        }
    }

    class ImageShareThread extends Thread {
        final ThirdSina outer = ThirdSina.this;
        private ImageObject imageObject;
        IWeiboShareAPI api;
        WeiboMultiMessage message;

        private String imagePath;

        private ImageShareThread(String imagePath, IWeiboShareAPI api, WeiboMultiMessage message) {
            this.api = api;
            this.imagePath = imagePath;
            this.message = message;
            this.imageObject = new ImageObject();
        }

        @Override
        public void run() {
            // Runs on this worker thread, while activity and mainHandler come from the outer
            // channel.
            Bitmap imageBitmap = BitmapUtils.decodeSampledBitmap(activity, this.imagePath);
            this.imageObject.setImageObject(imageBitmap);
            // The bitmap is recycled right after setImageObject takes it, so this relies on the
            // ImageObject not needing the bitmap afterwards.
            if (imageBitmap != null && !imageBitmap.isRecycled()) {
                imageBitmap.recycle();
            }
            message.imageObject = this.imageObject;
            // Posting through mainHandler puts the send step back on the UI thread.
            mainHandler.post(new SinaShareTask(this));
        }
    }

    /**
     * 创建文本消息对象。
     *
     * @return 文本消息对象。
     */
    private TextObject createTextObject(String text) {
        TextObject textObject = new TextObject();
        textObject.text = text;
        return textObject;
    }

    /**
     * 第三方应用发送请求消息到微博，唤起微博分享界面。
     */
    void sendMultiMessage(IWeiboShareAPI api, WeiboMultiMessage weiboMessage) {
        try {
            // If Weibo is missing, the cached API is dropped and the listener gets a localized
            // message, then the listener is cleared so later responses reach no one.
            if (!api.isWeiboAppInstalled()) {
                weiboApi = null;
                if (shareListener != null) {
                    shareListener.onShareFailed(shareType, activity.getString(activity.getResources()
                            .getIdentifier("bloc_share_sina_not_install", "string", activity.getPackageName())));
                }
                shareListener = null;
                return;
            }
            SendMultiMessageToWeiboRequest request = new SendMultiMessageToWeiboRequest();
            // The current time in milliseconds serves as the transaction id.
            request.transaction = String.valueOf(System.currentTimeMillis());
            request.multiMessage = weiboMessage;
            boolean request2 = api.sendRequest(activity, request);
            // A rejected request fails with an empty message; when the request is accepted, the
            // listener is kept for onResponse.
            if (!request2) {
                if (shareListener != null) {
                    shareListener.onShareFailed(shareType, "");
                }
                shareListener = null;
                return;
            }
        } catch (Exception e) {
            if (shareListener != null) {
                shareListener.onShareFailed(shareType, null);
            }
            shareListener = null;
        }
    }

    /**
     * 把微博返回的分享结果通知给监听器。
     *
     * @param response 微博返回的结果
     */

    public static void onResponse(BaseResponse response) {
        int errode = response.errCode;
        // Codes 0, 1 and 2 map to success, cancel and failure, and any other code is ignored; the
        // listener stays set after reporting.
        switch (errode) {
            case 0:
                if (shareListener != null) {
                    shareListener.onShareSucceed(shareType2);
                }
                break;
            case 1:
                if (shareListener != null) {
                    shareListener.onShareCancel(shareType2);
                }
                break;
            case 2:
                if (shareListener != null) {
                    shareListener.onShareFailed(shareType2, "");
                }
                break;
            default:
                break;
        }
    }

    @Override
    public ArrayList<ShareItem> getShareItems() {
        // Sets the type that onResponse reports, while the returned list itself stays empty.
        shareType2 = 5;
        ArrayList<ShareItem> items = super.getShareItems();

        activity.getResources();
        return items;
    }

    @Override
    public void release() {
        super.release();
        // Clears the static listener, which drops it for every other instance too.
        shareListener = null;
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
