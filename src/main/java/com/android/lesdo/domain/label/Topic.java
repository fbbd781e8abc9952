/*
 * Holds one topic's display data (name, intro, counters, icon ids and colour values) and lets it
 * be passed between Android components as a Parcelable and sorted as a Comparable. Parcelling runs
 * through writeToParcel and the Parcel constructor, which must handle the same eight values in the
 * same order: _id, topicName, topicIntro, picId, then userCount, postedCount, browseCount and
 * socialCount. Every other field stays out of the parcel, so a copy rebuilt through CREATOR has
 * null strings, zero ints and false flags there. compareTo sorts topics with a larger addCount
 * first.
 */
package com.android.lesdo.domain.label;

import android.os.Parcel;
import android.os.Parcelable;

public class Topic implements Parcelable, Comparable<Topic> {
    /**
     * 显示白色文字
     */
    public static final int WHITE_TEXT = 1;
    /**
     * 显示黑色文字
     */
    public static final int BLACK_TEXT = 2;
    private long _id;
    private int addCount; //该主题的增加话题的个数
    private int addCountColor; //该话题增加个数的颜色
    private String topicName;
    private int topicNameColor;//该话题的颜色字段
    private String topicIntro;
    private String userName;
    private String postedTitle;
    private String picId;
    private int userCount;
    private int postedCount;
    private int browseCount;
    private int socialCount;
    private String topicIconId;
    private String recommendIcon; // 话题图片的id
    private boolean isRecommd;
    private boolean recommend;

    public int getSocialCount() {
        return socialCount;
    }

    public void setSocialCount(int socialCount) {
        this.socialCount = socialCount;
    }

    /**
     * Leaves every field at its Java default (0, null or false), so callers fill the object
     * through the setters.
     */
    public Topic() {

    }

    /**
     * Parcel values carry no field names, so these reads must stay in exact step with
     * writeToParcel. Swapping two readString calls would silently put the intro into topicName.
     * Fields not read here keep their defaults.
     */
    public Topic(Parcel p) {
        _id = p.readLong();
        topicName = p.readString();
        topicIntro = p.readString();
        picId = p.readString();
        userCount = p.readInt();
        postedCount = p.readInt();
        browseCount = p.readInt();
        socialCount = p.readInt();
    }

    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public String getTopicName() {
        return topicName;
    }

    public void setTopicName(String topicName) {
        this.topicName = topicName;
    }

    public String getTopicIntro() {
        return topicIntro;
    }

    public void setTopicIntro(String topicIntro) {
        this.topicIntro = topicIntro;
    }

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public int getUserCount() {
        return userCount;
    }

    public void setUserCount(int userCount) {
        this.userCount = userCount;
    }

    public int getPostedCount() {
        return postedCount;
    }

    public void setPostedCount(int postedCount) {
        this.postedCount = postedCount;
    }

    public int getBrowseCount() {
        return browseCount;
    }

    public void setBrowseCount(int browseCount) {
        this.browseCount = browseCount;
    }

    public String getRecommendIcon() {
        return recommendIcon;
    }

    public void setRecommendIcon(String recommendIcon) {
        this.recommendIcon = recommendIcon;
    }

    /**
     * Returns 0 because the parcel holds only primitives and strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * flags is not consulted. A field added to the parcel must be written here and read at the
     * same position in the Parcel constructor, or every later value shifts.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(_id);
        dest.writeString(topicName);
        dest.writeString(topicIntro);
        dest.writeString(picId);
        dest.writeInt(userCount);
        dest.writeInt(postedCount);
        dest.writeInt(browseCount);
        dest.writeInt(socialCount);
    }

    /**
     * Android looks up this public static field by the name CREATOR to rebuild Topic objects and
     * arrays from a parcel.
     */
    public static final Creator<Topic> CREATOR = new Creator<Topic>() {
        public Topic createFromParcel(Parcel p) {
            return new Topic(p);
        }

        // Returns an array of nulls of the requested size, which the caller then fills.
        public Topic[] newArray(int count) {
            return new Topic[count];
        }
    };

    /**
     * Debug text only; socialCount, recommendIcon and recommend do not appear in it.
     */
    @Override
    public String toString() {
        return "Topic{" +
                "_id=" + _id +
                ", topicName='" + topicName + '\'' +
                ", topicNameColor=" + topicNameColor +
                ", topicIntro='" + topicIntro + '\'' +
                ", userName='" + userName + '\'' +
                ", postedTitle='" + postedTitle + '\'' +
                ", picId='" + picId + '\'' +
                ", userCount=" + userCount +
                ", postedCount=" + postedCount +
                ", browseCount=" + browseCount +
                ", topicIconId='" + topicIconId + '\'' +
                ", addCount=" + addCount +
                ", addCountColor=" + addCountColor +
                ", isRecommd=" + isRecommd +
                '}';
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public void setPostedTitle(String postedTitle) {
        this.postedTitle = postedTitle;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getTopicIconId() {
        return topicIconId;
    }

    public void setTopicIconId(String topicIconId) {
        this.topicIconId = topicIconId;
    }

    public int getAddCount() {
        return addCount;
    }

    public void setAddCount(int addCount) {
        this.addCount = addCount;
    }

    public boolean isRecommd() {
        return isRecommd;
    }

    public void setIsRecommd(boolean isRecommd) {
        this.isRecommd = isRecommd;
    }

    public int getTopicNameColor() {
        return topicNameColor;
    }

    public void setTopicNameColor(int topicNameColor) {
        this.topicNameColor = topicNameColor;
    }

    public int getAddCountColor() {
        return addCountColor;
    }

    public void setAddCountColor(int addCountColor) {
        this.addCountColor = addCountColor;
    }

    /**
     * Orders by addCount in descending order. If a.addCount is 5 and b.addCount is 2,
     * a.compareTo(b) returns -1, so a sorts first. Using > and < instead of subtraction keeps a
     * pair such as Integer.MIN_VALUE and 1 from overflowing into the wrong sign. Topics with equal
     * addCount return 0 whatever their other fields hold, so a stable sort keeps their input
     * order.
     */
    @Override
    public int compareTo(Topic another) {
        if (this.getAddCount() > another.getAddCount()) {
            return -1;
        } else if (this.getAddCount() < another.getAddCount()) {
            return 1;
        } else {
            return 0;
        }
    }

}
