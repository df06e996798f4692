package org.cyritra.bloc.usercenter.general;

import android.util.Log;

import java.util.Map;

import org.cyritra.bloc.third.domain.ShareContent;
import org.cyritra.bloc.utils.StringUtils;
import org.json.JSONObject;

/**
 * Sets the share channel callback, then either shares directly from the first parameter set (when
 * no channel is offered) or opens the channel dialog.
 */
class ShareParamsTask implements Runnable {

    final WebController controller;
    final Map params;

    ShareParamsTask(WebController controller, Map params) {
        this.controller = controller;
        this.params = params;
    }

    @Override
    public void run() {
        controller.shareHandler.setCallback(new ShareResultCallback(this));

        // The direct path is used when the dialog has no channel to offer (no share types, or
        // none of their channels on) and there are params. It reads the entry under key 1.
        if (!controller.shareHandler.hasChannels() && params.size() > 0) {
            JSONObject param = (JSONObject) params.get(1);
            if (param == null) {
                Log.d("WebController", "The params is NULL");
                return;
            } else {
                String title = null, content = null, url = null, imgUrl = null;
                // Type 0 shares only an image and type 1 shares a link with an image. Other types
                // stop without showing anything.
                int type = param.optInt("type");
                switch (type) {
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
                ShareFileTask runnable = new ShareFileTask(this, shareContent);
                // When an image URL is given, the content is shared once the download finishes.
                if (!StringUtils.isEmpty(imgUrl)) {
                    try {
                        controller.downloadImageByName(imgUrl, new ShareImageLoadedCallback(this, shareContent, runnable));
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                } else {
                    runnable.run();
                }
                return;
            }
        }

        controller.shareHandler.show();
    }
}
