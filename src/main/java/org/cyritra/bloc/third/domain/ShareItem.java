package org.cyritra.bloc.third.domain;

import android.graphics.drawable.Drawable;

import org.cyritra.bloc.third.ThirdChannelGroup;

/**
 * One entry of the share picker: a share type (1 WeChat session, 2 timeline, 3 QQ, 4 Qzone,
 * 5 Weibo, 6 Hero BBS, 11 album), the channel that serves it, and its icon and name.
 */
public class ShareItem {
    private final int type;
    private final ThirdChannelGroup third;
    /**
     * icon and name stay null until they are set.
     */
    private Drawable icon;
    private String name;

    public ShareItem(int type, ThirdChannelGroup third) {
        this.type = type;
        this.third = third;
    }

    public int getType() {
        return type;
    }

    public ThirdChannelGroup getThird() {
        return third;
    }

    public Drawable getIcon() {
        return icon;
    }

    public void setIcon(Drawable icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    /**
     * Sets name, which getName returns. There is no setName.
     */
    public void setTitle(String title) {
        this.name = title;
    }
}
