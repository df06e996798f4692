/*
 * Stand-in for the game host framework's share request (com.netease.ntunisdk.base, the maker's
 * own, not served by any registry): what the game shares, its type ("TYPE_IMAGE", "TYPE_VIDEO",
 * "TYPE_LINK") and the share channel's number.
 */
package com.netease.ntunisdk.base;

import android.graphics.Bitmap;

/**
 * Holds a share request as plain fields; musicUrl and shareThumb have no setter here, so they
 * always read as null.
 */
public class ShareInfo {
    private String text;
    private String title;
    private String desc;
    private String link;
    private String image;
    private String musicUrl;
    private String videoUrl;
    private String type;
    private Bitmap shareThumb;
    private Bitmap shareBitmap;
    private int shareChannel;

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getLink() {
        return link;
    }

    public void setLink(String link) {
        this.link = link;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getMusicUrl() {
        return musicUrl;
    }

    public String getVideoUrl() {
        return videoUrl;
    }

    public void setVideoUrl(String videoUrl) {
        this.videoUrl = videoUrl;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public Bitmap getShareThumb() {
        return shareThumb;
    }

    public Bitmap getShareBitmap() {
        return shareBitmap;
    }

    public void setShareBitmap(Bitmap shareBitmap) {
        this.shareBitmap = shareBitmap;
    }

    public int getShareChannel() {
        return shareChannel;
    }

    public void setShareChannel(int shareChannel) {
        this.shareChannel = shareChannel;
    }
}
