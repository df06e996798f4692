/*
 * Message entry that travels between components as a Parcelable: six strings, an int type and four
 * boolean flags. writeToParcel and readFromParcel must keep the same field order, with strings
 * first, then the int, then one byte per flag written as 1 or 0.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

/**
 *
 * 功能描述: 消息中心消息实体
 */
public class UserCenterMsg implements Parcelable {
    String title;
    String subtitle;
    String link;
    String text;
    String imageUrl;
    String extra;
    int type;

    boolean read;
    boolean pinned;

    boolean visible;
    boolean clickable;

    public UserCenterMsg() {
        super();
    }

    protected UserCenterMsg(Parcel in) {
        readFromParcel(in);
    }

    /**
     * Reads in the same order writeToParcel writes, starting at the parcel's current position.
     */
    public void readFromParcel(Parcel in) {
        title = in.readString();
        subtitle = in.readString();
        link = in.readString();
        text = in.readString();
        imageUrl = in.readString();
        extra = in.readString();
        type = in.readInt();
        // Any byte other than 1 reads as false.
        read = in.readByte() == 0x01;
        pinned = in.readByte() == 0x01;
        visible = in.readByte() == 0x01;
        clickable = in.readByte() == 0x01;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(title);
        dest.writeString(subtitle);
        dest.writeString(link);
        dest.writeString(text);
        dest.writeString(imageUrl);
        dest.writeString(extra);
        dest.writeInt(type);
        dest.writeByte((byte) (read ? 0x01 : 0x00));
        dest.writeByte((byte) (pinned ? 0x01 : 0x00));
        dest.writeByte((byte) (visible ? 0x01 : 0x00));
        dest.writeByte((byte) (clickable ? 0x01 : 0x00));
    }

    /**
     * The platform reads this static field to rebuild instances from a parcel.
     */
    public static final Creator<UserCenterMsg> CREATOR = new UserCenterMsgCreator();
}
