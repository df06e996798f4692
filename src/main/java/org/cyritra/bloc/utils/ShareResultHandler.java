package org.cyritra.bloc.utils;

import android.util.Log;

import java.util.Map;
import java.util.TreeMap;

import org.cyritra.bloc.interfaces.CallBack;
import org.cyritra.bloc.third.BaseThird;
import org.cyritra.bloc.third.ShareDialog2;
import org.cyritra.bloc.third.domain.ShareContent;
import org.json.JSONObject;

/**
 * Builds what ShareUtils shares: its ShareContent, or one made from the JSON entry of the share
 * type (type 0 an image, type 1 a link with title, text and image). An image given as a URL is
 * downloaded first. The content then goes to the chosen channel, or, with no channel chosen, to
 * the dialog, which shares through the system when it offers no channel.
 */
class ShareResultHandler implements ShareDialog2.ShareChannelListener {
    final ShareDialogTask task;

    ShareResultHandler(ShareDialogTask task) {
        this.task = task;
    }

    @Override
    public void onChannelSelected(BaseThird third, int position) {
        share(third);
    }

    /**
     * third is the chosen channel, or null when the dialog itself shares.
     */
    void share(BaseThird third) {
        ShareUtils shareUtils = task.shareUtils;
        ShareContent content = shareUtils.shareContent;
        String imageUrl = null;
        // A ShareContent set on ShareUtils wins; the JSON entries are used only when none is set.
        if (content == null) {
            JSONObject param = findParam(shareUtils.jsonContents, third);
            // content is null only when param is null, and then the switch takes default, so the
            // cases always have content.
            content = param == null ? null : new ShareContent();
            switch (param == null ? -1 : param.optInt("type")) {
                case 0:
                    imageUrl = param.optString("image_url");
                    break;
                case 1:
                    content.setTitle(param.optString("title"));
                    content.setUrl(param.optString("link"));
                    content.setText(param.optString("desc"));
                    imageUrl = param.optString("image_url");
                    break;
                default:
                    Log.d("ShareUtils", "No share content for " + (third == null ? "the dialog" : third.getShareType()));
                    // Without content the dialog cancels, which ends the share.
                    if (third == null && shareUtils.shareDialog != null) {
                        shareUtils.shareDialog.show();
                    }
                    return;
            }
        } else if (isUrl(content.getImagePath())) {
            imageUrl = content.getImagePath();
        }
        ContentReady ready = new ContentReady(third, content);
        // Nothing to download: the share runs at once on the calling thread.
        if (StringUtils.isEmpty(imageUrl)) {
            ready.run();
            return;
        }
        try {
            shareUtils.downloadShareImageByUrl(task.activity, imageUrl, ready);
        } catch (Exception e) {
            e.printStackTrace();
            shareUtils.showRetryToast(task.activity);
        }
    }

    /** The entry of the channel's share type; for the dialog itself the entry of the lowest type. */
    private static JSONObject findParam(Map<Integer, JSONObject> contents, BaseThird third) {
        if (contents == null) {
            return null;
        }
        if (third != null) {
            return contents.get(third.getShareType());
        }
        // TreeMap orders the entries by type, so the dialog takes the non-null entry with the
        // lowest type.
        for (JSONObject param : new TreeMap<>(contents).values()) {
            if (param != null) {
                return param;
            }
        }
        return null;
    }

    private static boolean isUrl(String path) {
        return path != null && (path.startsWith("http://") || path.startsWith("https://"));
    }

    /** Sets the downloaded image's path, then shares on the main thread. */
    class ContentReady implements CallBack<String>, Runnable {
        final BaseThird third;
        final ShareContent content;

        ContentReady(BaseThird third, ShareContent content) {
            this.third = third;
            this.content = content;
        }

        @Override
        public void onCall(String path) {
            content.setImagePath(path);
            // onCall comes from the download thread; posting moves the share onto ShareUtils'
            // handler.
            task.shareUtils.handler.post(this);
        }

        @Override
        public void run() {
            ShareUtils shareUtils = task.shareUtils;
            if (third != null) {
                third.share(content, shareUtils.shareListener);
            } else if (shareUtils.shareDialog != null) {
                shareUtils.shareDialog.share(content, shareUtils.shareListener);
            }
        }
    }
}
