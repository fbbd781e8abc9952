/*
 * Extends ReusltInfo with picInfoList, a list of PicInfoListBean entries, each holding a user id,
 * a picture id and a picture hash string. toString prints the list and then appends the superclass
 * string.
 */
package com.android.lesdo.live.model;

import java.util.List;

public class LiveUserPics extends ReusltInfo {

    private List<PicInfoListBean> picInfoList;

    /**
     * Returns the stored list, not a copy; it is null until set.
     */
    public List<PicInfoListBean> getPicInfoList() {
        return picInfoList;
    }

    public void setPicInfoList(List<PicInfoListBean> picInfoList) {
        this.picInfoList = picInfoList;
    }

    @Override
    public String toString() {
        return "LiveUserPics{" +
                "picInfoList=" + picInfoList +
                "} " + super.toString();
    }

    public static class PicInfoListBean {

        private String userId;
        private String userPicId;
        private String userPicIdMD5;

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        /**
         * Runs for each element when the outer toString prints picInfoList through the list's own
         * toString.
         */
        @Override
        public String toString() {
            return "PicInfoListBean{" +
                    "userId='" + userId + '\'' +
                    ", userPicId='" + userPicId + '\'' +
                    ", userPicIdMD5='" + userPicIdMD5 + '\'' +
                    '}';
        }
    }
}
