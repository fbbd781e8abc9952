/*
 * Holds the parsed reply of the square banner query. Gson fills the fields of SquareInfo and of
 * each BannerListEntity by matching JSON keys to field names, and the setters and getters expose
 * them. SquareService builds it from the response and passes it to its callback, and the two
 * toString methods produce the text it logs.
 */
package com.android.lesdo.square.model;

import android.text.TextUtils;

import java.util.List;

public class SquareInfo {

    private String funcID;
    private String result;
    private String reason;
    /**
     * Null when the reply has no bannerList key, because Gson leaves the field at its default, so
     * callers need a null check before iterating.
     */
    private List<BannerListEntity> bannerList;

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setResult(String result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setBannerList(List<BannerListEntity> bannerList) {
        this.bannerList = bannerList;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public List<BannerListEntity> getBannerList() {
        return bannerList;
    }

    /**
     * Joins each field into one string. bannerList prints through List.toString, which calls each
     * entity's toString, and a null list prints as null.
     */
    @Override
    public String toString() {
        return "SquareInfo{" +
                "funcID='" + funcID + '\'' +
                ", result='" + result + '\'' +
                ", reason='" + reason + '\'' +
                ", bannerList=" + bannerList +
                '}';
    }

    /**
     * One banner entry. When their keys are absent, the int fields topicId and type read 0 and the
     * String fields stay null.
     */
    public static class BannerListEntity {

        private String coverPicId;
        private String coverPicIdMD5;
        private String postedSetId;
        private String title;
        private int topicId;
        private int type;
        private String url;
        private String videoId;
        private String filmId;
        /**
         * Kept as the raw string from the reply and read through getIsShare.
         */
        private String isShare;

        public String getFilmId() {
            return filmId;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        /**
         * True only for the exact string 1. Null, empty, 0 or true all give false, because
         * TextUtils.equals compares the text as is.
         */
        public boolean getIsShare() {
            return TextUtils.equals(isShare, "1");
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public void setCoverPicId(String coverPicId) {
            this.coverPicId = coverPicId;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public void setType(int type) {
            this.type = type;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getCoverPicId() {
            return coverPicId;
        }

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public String getTitle() {
            return title;
        }

        public int getTopicId() {
            return topicId;
        }

        public int getType() {
            return type;
        }

        public String getUrl() {
            return url;
        }

        public String getVideoId() {
            return videoId;
        }

        /**
         * Fields are joined by hand, so a new field appears in log output only once it is added
         * here; filmId is not listed.
         */
        @Override
        public String toString() {
            return "BannerListEntity{" +
                    "coverPicId='" + coverPicId + '\'' +
                    ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                    ", postedSetId='" + postedSetId + '\'' +
                    ", title='" + title + '\'' +
                    ", topicId=" + topicId +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", isShare='" + isShare + '\'' +
                    '}';
        }
    }
}
