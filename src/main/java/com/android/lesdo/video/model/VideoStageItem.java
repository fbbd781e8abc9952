/*
 * Holds a deserialized stage-photo response: an integer result, a reason string and a list of
 * picture entries. Each entry carries an MD5 and an id, which getPic joins into one image key.
 */
package com.android.lesdo.video.model;

import java.util.List;

public class VideoStageItem {

    private int result;
    private String reason;
    private List<StagePicListBean> stagePicList;

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public List<StagePicListBean> getStagePicList() {
        return stagePicList;
    }

    public void setStagePicList(List<StagePicListBean> stagePicList) {
        this.stagePicList = stagePicList;
    }

    public static class StagePicListBean {

        private String stagePicIdMD5;
        private String stagePicId;

        public String getStagePicIdMD5() {
            return stagePicIdMD5;
        }

        public void setStagePicIdMD5(String stagePicIdMD5) {
            this.stagePicIdMD5 = stagePicIdMD5;
        }

        public String getStagePicId() {
            return stagePicId;
        }

        public void setStagePicId(String stagePicId) {
            this.stagePicId = stagePicId;
        }

        /**
         * Joins MD5 and id as md5,id, the same key form the item views build for image URLs. For
         * MD5 a1 and id 9 it returns a1,9, and a null part appears as the text null.
         */
        public String getPic()
        {
            return stagePicIdMD5+","+stagePicId;
        }
    }
}
