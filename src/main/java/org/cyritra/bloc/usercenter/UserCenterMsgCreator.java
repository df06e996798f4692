/*
 * Rebuilds UserCenterMsg objects from a Parcel through its Parcel constructor, and makes arrays of
 * them as Parcelable requires.
 */
package org.cyritra.bloc.usercenter;

import android.os.Parcel;
import android.os.Parcelable;

class UserCenterMsgCreator implements Parcelable.Creator<UserCenterMsg> {
    @Override
    public UserCenterMsg createFromParcel(Parcel in) {
        return new UserCenterMsg(in);
    }

    @Override
    public UserCenterMsg[] newArray(int size) {
        return new UserCenterMsg[size];
    }
}
