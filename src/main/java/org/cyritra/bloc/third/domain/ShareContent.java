package org.cyritra.bloc.third.domain;

import java.util.HashMap;
import java.util.Map;

/**
 * What a share carries: text, title, link, a local image path and channel extras (for example
 * "thumbBmp" for WeChat, "video_path" for the album).
 */
public class ShareContent {
    private String text;
    private String title;
    private String url;
    private String imagePath;
    /**
     * The keys are names chosen by each channel. Values are Object, so readers must cast.
     */
    private final Map<String, Object> extra = new HashMap<>();

    public ShareContent() {
    }

    /**
     * For an image share; title and url stay null.
     */
    public ShareContent(String text, String imagePath) {
        this.text = text;
        this.imagePath = imagePath;
    }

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

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getImagePath() {
        return imagePath;
    }

    public void setImagePath(String imagePath) {
        this.imagePath = imagePath;
    }

    /**
     * This is the content's own map, so puts on it change this content.
     */
    public Map<String, Object> getExtra() {
        return extra;
    }
}
