/*
 * Describes a reply card that can be passed between Android components as a Parcelable.
 * writeToParcel flattens the reply fields plus the inherited post, channel, distance and user
 * fields. The Parcel constructor, reached through CREATOR, reads them back in exactly the same
 * order. The three boolean flags travel together as one array.
 */
package com.android.lesdo.domain.card;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class ResponseCard extends AbstractCard implements Parcelable {
    protected String distanceDesc;// 距离描述

    protected String updateTime; // 更新时间

    protected String content; // 内容

    protected boolean isUpdate;// 是否有更新

    protected ArrayList<String> pics;// 图片

    protected int responseNum;// 回复数目

    protected boolean isFollow; // 是否被关注

    protected boolean isBanned;

    public ResponseCard() {
    }

    public String getUpdateTime() {
        return updateTime;
    }

    public void setUpdateTime(String updateTime) {
        this.updateTime = updateTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public boolean isUpdate() {
        return isUpdate;
    }

    public void setUpdate(boolean isUpdate) {
        this.isUpdate = isUpdate;
    }

    public ArrayList<String> getPics() {
        return pics;
    }

    public void setPics(ArrayList<String> pics) {
        this.pics = pics;
    }

    public String getDistanceDesc() {
        return distanceDesc;
    }

    public void setDistanceDesc(String distanceDesc) {
        this.distanceDesc = distanceDesc;
    }

    public int getResponseNum() {
        return responseNum;
    }

    public void setResponseNum(int responseNum) {
        this.responseNum = responseNum;
    }


    public boolean isFollow() {
        return isFollow;
    }

    public void setFollow(boolean isFollow) {
        this.isFollow = isFollow;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        out.writeString(distanceDesc);
        out.writeString(updateTime);
        out.writeString(content);
        out.writeString(postedSetId);
        out.writeString(channelId);
        out.writeString(channelName);
        out.writeString(distance);
        out.writeString(postedTime);
        out.writeInt(responseNum);
        // Array positions: 0 is isUpdate, 1 is isFollow, 2 is isBanned.
        out.writeBooleanArray(new boolean[]{isUpdate, isFollow, isBanned});
        out.writeParcelable(user, flags);
        out.writeList(pics);
    }

    /**
     * Reads fields back in writeToParcel's order; any field not written there keeps its default
     * value.
     */
    public ResponseCard(Parcel parce) {
        distanceDesc = parce.readString();
        updateTime = parce.readString();
        content = parce.readString();
        postedSetId = parce.readString();
        channelId = parce.readString();
        channelName = parce.readString();
        distance = parce.readString();
        postedTime = parce.readString();
        responseNum = parce.readInt();
        // readBooleanArray needs an array whose length matches the written one, so this must stay
        // 3 while three flags are written.
        boolean[] states = new boolean[3];
        parce.readBooleanArray(states);
        isUpdate = states[0];
        isFollow = states[1];
        isBanned = states[2];
        // The class loader lets the parcelled user object be recreated; pics is read as a list
        // with the same loader.
        user = parce.readParcelable(ResponseCard.class.getClassLoader());
        pics = parce.readArrayList(ResponseCard.class.getClassLoader());
    }

    /**
     * 这里需要使用CREATOR来复制流，该字段不可缺少；不用理会其内容，直接复制就行
     */
    public static final Creator<ResponseCard> CREATOR = new Creator<ResponseCard>() {

        // 使用这个方法时 上面的构造方法就会被调用
        @Override
        public ResponseCard createFromParcel(Parcel parcel) {
            return new ResponseCard(parcel);
        }


        @Override
        public ResponseCard[] newArray(int size) {
            return new ResponseCard[size];
        }

    };

    public boolean isBanned() {
        return isBanned;
    }

    public void setBanned(boolean isBanned) {
        this.isBanned = isBanned;
    }

    @Override
    public int describeContents() {
        // 0 means the parcel holds no file descriptors.
        return 0;
    }

    @Override
    public String toString() {
        // Prints only this class's own fields, not the inherited ones.
        return "ResponseCard [distanceDesc=" + distanceDesc + ", updateTime="
                + updateTime + ", content=" + content + ", isUpdate=" + isUpdate
                + ", pics=" + pics + ", responseNum=" + responseNum
                + ", isFollow=" + isFollow + ", isBanned=" + isBanned
                + "]";
    }


}
