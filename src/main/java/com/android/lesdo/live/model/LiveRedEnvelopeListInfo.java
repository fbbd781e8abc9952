/*
 * Response with result, reason and the room's envelope entries; the top-level fields are public
 * and also have getters. Each DataBean keeps its fields private behind getters, and most of them
 * also have setters, so callers can update an entry in place.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * The red envelopes (bonuses) of a live room; startTime is epoch millis.
 */
public class LiveRedEnvelopeListInfo {
    public int result;
    public String reason;
    public List<DataBean> data;

    public int getResult() { return result; }
    public String getReason() { return reason; }
    public List<DataBean> getData() { return data; }

    /**
     * isSnatch and countTime have getters only; every other field can also be set.
     */
    public static class DataBean {
        private String bonusId;
        private String userId;
        private String userPicIdMD5;
        private String userName;
        private String title;
        private String bonusDesc;
        /**
         * isAllow and isSnatch are int flags rather than booleans.
         */
        private int isAllow;
        private long startTime;
        private int isSnatch;
        /**
         * countTime is a raw long and formTime a preformatted String; neither is derived from the
         * other here.
         */
        private long countTime;
        private String formTime;

        public String getBonusId() { return bonusId; }
        public void setBonusId(String bonusId) { this.bonusId = bonusId; }
        public String getUserId() { return userId; }
        public void setUserId(String userId) { this.userId = userId; }
        public String getUserPicIdMD5() { return userPicIdMD5; }
        public void setUserPicIdMD5(String userPicIdMD5) { this.userPicIdMD5 = userPicIdMD5; }
        public String getUserName() { return userName; }
        public void setUserName(String userName) { this.userName = userName; }
        public String getTitle() { return title; }
        public void setTitle(String title) { this.title = title; }
        public String getBonusDesc() { return bonusDesc; }
        public void setBonusDesc(String bonusDesc) { this.bonusDesc = bonusDesc; }
        public int getIsAllow() { return isAllow; }
        public void setIsAllow(int isAllow) { this.isAllow = isAllow; }
        public long getStartTime() { return startTime; }
        public void setStartTime(long startTime) { this.startTime = startTime; }
        public int getIsSnatch() { return isSnatch; }
        public long getCountTime() { return countTime; }
        public String getFormTime() { return formTime; }
        public void setFormTime(String formTime) { this.formTime = formTime; }
    }
}
