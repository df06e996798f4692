/*
 * Handles the channel picked in the share dialog. It looks up the page's params for that channel's
 * share type and builds share content from them. It then sends the content through the channel,
 * first downloading the image when one is given. In every path the sending itself runs on the main
 * thread.
 */
package org.cyritra.bloc.usercenter.general;

import android.os.Looper;
import android.util.Log;

import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.ShareDialog2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

class ShareResultCallback implements ShareDialog2.ShareChannelListener {

    final ShareParamsTask task;

    ShareResultCallback(ShareParamsTask task) {
        this.task = task;
    }

    @Override
    public void onChannelSelected(BaseThird third, int position) {
        int type = third.getShareType();
        // Params are keyed by share type. A channel whose type has no entry only logs a message
        // and sends nothing.
        JSONObject param = (JSONObject) task.params.get(type);
        if (param == null) {
            Log.d("WebController", "The params is NULL");
        } else {
            String title = null, content = null, url = null, imgUrl = null;
            // Type 0 shares only an image, while type 1 also carries a title, a link and a
            // description. Any other type returns without sending.
            int shareType = param.optInt("type");
            switch (shareType) {
                case 0:
                    imgUrl = param.optString("image_url");
                    break;
                case 1:
                    title = param.optString("title");
                    url = param.optString("link");
                    content = param.optString("desc");
                    imgUrl = param.optString("image_url");
                    break;
                default:
                    return;
            }
            ShareContent shareContent = new ShareContent();
            shareContent.setText(content);
            shareContent.setTitle(title);
            shareContent.setUrl(url);
            Runnable runnable = new ShareSendTask(this, third, shareContent);
            if (!StringUtils.isEmpty(imgUrl)) {
                try {
                    task.controller.downloadImageByName(imgUrl, new ShareImageReadyCallback(this, shareContent, runnable));
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without an image, the send task still runs on the main thread, posted through
                // the handler when this call comes from another thread.
                if (Looper.getMainLooper() == Looper.myLooper()) {
                    runnable.run();
                } else {
                    task.controller.handler.post(runnable);
                }
            }
        }
    }
}
