/*
 * Response with one entry per person who got a share of an envelope, plus countDesc, totalMoney
 * and getDobi, all of them Strings.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * Who got how much of one red envelope.
 */
public class LiveRedEnvelopeSnatchResultInfo {
    public int result;
    public String reason;
    public List<DataBean> data;
    public String countDesc;
    public String totalMoney;
    public String getDobi;

    public int getResult() { return result; }
    public String getReason() { return reason; }
    public List<DataBean> getData() { return data; }
    public String getCountDesc() { return countDesc; }
    public String getTotalMoney() { return totalMoney; }
    /**
     * The getter doubles the get prefix because the field itself is named getDobi.
     */
    public String getGetDobi() { return getDobi; }

    /**
     * Getters only, so code outside cannot change an entry.
     */
    public static class DataBean {
        private String userPicIdMD5;
        private String userName;
        private String timeDesc;
        private String getDobiDesc;

        public String getUserPicIdMD5() { return userPicIdMD5; }
        public String getUserName() { return userName; }
        public String getTimeDesc() { return timeDesc; }
        public String getGetDobiDesc() { return getDobiDesc; }
    }
}
