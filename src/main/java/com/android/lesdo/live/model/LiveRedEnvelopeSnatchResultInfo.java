package com.android.lesdo.live.model;

import java.util.List;

/**
 * Who got how much of one red envelope.
 */
public class LiveRedEnvelopeSnatchResultInfo {
    public int result;
    public String reason;
    public List<DataBean> data;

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
