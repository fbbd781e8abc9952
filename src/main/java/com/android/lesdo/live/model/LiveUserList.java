/*
 * Parcelable holder for one online user's level, id and head-image string, so it can pass between
 * Android components; the protected constructor reads the fields back in the order writeToParcel
 * writes them.
 */
package com.android.lesdo.live.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * 在线用户信息
 */

public class LiveUserList implements Parcelable {
    public int userLevel;
    public String userId;
    public String uHeadMD5;

    /**
     * The read order must stay int, string, string to match writeToParcel, or fields come back
     * shifted.
     */
    protected LiveUserList(Parcel in) {
        userLevel = in.readInt();
        userId = in.readString();
        uHeadMD5 = in.readString();

    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(userLevel);
        dest.writeString(userId);
        dest.writeString(uHeadMD5);
    }

    /**
     * Android uses CREATOR to rebuild instances and arrays from a Parcel; it is the only shown
     * path that calls the protected constructor.
     */
    public static final Creator<LiveUserList> CREATOR = new Creator<LiveUserList>() {
        @Override
        public LiveUserList createFromParcel(Parcel in) {
            return new LiveUserList(in);
        }

        @Override
        public LiveUserList[] newArray(int size) {
            return new LiveUserList[size];
        }
    };

}
