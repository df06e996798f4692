/*
 * Stand-in for the Facebook SDK's ShareVideoContent (com.facebook.share.model.ShareVideoContent).
 */
package com.facebook.share.model;

public final class ShareVideoContent extends ShareContent {
    private final ShareVideo video;

    private ShareVideoContent(Builder b) {
        video = b.video;
    }

    public ShareVideo getVideo() {
        return video;
    }

    @Override
    public String describe() {
        // With no video set this reads video null.
        return "video " + (video == null ? null : video.getLocalUrl());
    }

    public static final class Builder {
        private ShareVideo video;

        public Builder setVideo(ShareVideo video) {
            this.video = video;
            return this;
        }

        public ShareVideoContent build() {
            return new ShareVideoContent(this);
        }
    }
}
