/*
 * Parcelable value holder for one video. VideoUtils fills the id, path and duration from the media
 * store, and the setters add the cover and upload fields later. The Parcel constructor and
 * writeToParcel carry all six fields between activities.
 */
package org.cyritra.photo.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A device video as picked in ThumbSelectActivity and uploaded by the post editor. The cover path
 * is the thumbnail the picker or the editor found for it.
 */
public class EntityVideo implements Parcelable {
    /**
     * Media store _ID of the video.
     */
    private long id;
    private String path;
    private String coverPath;
    private long duration;
    private String videoId;
    private String coverUrl;

    public EntityVideo() {
    }

    public EntityVideo(long id, String path, long duration) {
        this.id = id;
        this.path = path;
        this.duration = duration;
    }

    /**
     * Reads in exactly the order writeToParcel writes: long, string, string, long, string, string.
     * Changing one side alone scrambles every field after the change.
     */
    protected EntityVideo(Parcel in) {
        id = in.readLong();
        path = in.readString();
        coverPath = in.readString();
        duration = in.readLong();
        videoId = in.readString();
        coverUrl = in.readString();
    }

    /**
     * Android looks up this static CREATOR to rebuild the object from an Intent extra such as
     * videoResult.
     */
    public static final Creator<EntityVideo> CREATOR = new Creator<EntityVideo>() {
        @Override
        public EntityVideo createFromParcel(Parcel in) {
            return new EntityVideo(in);
        }

        @Override
        public EntityVideo[] newArray(int size) {
            return new EntityVideo[size];
        }
    };

    @Override
    public int describeContents() {
        // The parcel holds no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(path);
        dest.writeString(coverPath);
        dest.writeLong(duration);
        dest.writeString(videoId);
        dest.writeString(coverUrl);
    }

    public long getId() {
        return id;
    }

    /** video file path */
    public String getFilePath() {
        return path;
    }

    /**
     * Writes the same field that getFilePath reads.
     */
    public void setPath(String path) {
        this.path = path;
    }

    /** cover (thumbnail) image path */
    public String getCoverPath() {
        return coverPath;
    }

    /**
     * Writes coverPath, the field that getCoverPath reads.
     */
    public void setThumbPath(String thumbPath) {
        this.coverPath = thumbPath;
    }

    /** duration in milliseconds */
    public long getDuration() {
        return duration;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public void setCoverUrl(String coverUrl) {
        this.coverUrl = coverUrl;
    }
}
