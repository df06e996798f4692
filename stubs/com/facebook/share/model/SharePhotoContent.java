/*
 * Stand-in for the Facebook SDK's SharePhotoContent (com.facebook.share.model.SharePhotoContent):
 * the photos of a share.
 */
package com.facebook.share.model;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class SharePhotoContent extends ShareContent {
    private final List<SharePhoto> photos;

    private SharePhotoContent(Builder b) {
        photos = Collections.unmodifiableList(new ArrayList<>(b.photos));
    }

    public List<SharePhoto> getPhotos() {
        return photos;
    }

    @Override
    public String describe() {
        StringBuilder sb = new StringBuilder("photos");
        for (SharePhoto p : photos) {
            // A photo without a bitmap is written as none; the SDK's content has no such text.
            sb.append(' ').append(p.getBitmap() == null ? "none" : p.getBitmap().getWidth() + "x" + p.getBitmap().getHeight());
        }
        return sb.toString();
    }

    public static final class Builder {
        private final List<SharePhoto> photos = new ArrayList<>();

        public Builder addPhoto(SharePhoto photo) {
            if (photo != null) {
                photos.add(photo);
            }
            return this;
        }

        public SharePhotoContent build() {
            return new SharePhotoContent(this);
        }
    }
}
