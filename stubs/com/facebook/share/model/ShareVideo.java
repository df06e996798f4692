/*
 * Stand-in for the Facebook SDK's ShareVideo (com.facebook.share.model.ShareVideo): a video file.
 */
package com.facebook.share.model;

import android.net.Uri;

public final class ShareVideo {
    /**
     * Only a local URL is kept in this stub.
     */
    private final Uri localUrl;

    private ShareVideo(Builder b) {
        localUrl = b.localUrl;
    }

    public Uri getLocalUrl() {
        return localUrl;
    }

    public static final class Builder {
        private Uri localUrl;

        public Builder setLocalUrl(Uri localUrl) {
            this.localUrl = localUrl;
            return this;
        }

        public ShareVideo build() {
            return new ShareVideo(this);
        }
    }
}
