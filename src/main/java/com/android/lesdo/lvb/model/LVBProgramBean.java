/*
 * Holds a program schedule response: status fields, a trailing description string and a list of
 * scheduled shows. Each ProgramListEntity gives a date, a time, the host's id and name, a title, a
 * follow flag and two picture references. Everything is stored and returned unchanged through
 * accessors. Every value except isFocus is a string, so no date or time parsing happens here.
 */
package com.android.lesdo.lvb.model;

import java.util.List;

/**
 * 描述：节目
 */
public class LVBProgramBean {

    private String funcId;
    private int result;
    private String reason;
    /**
     * A plain string carried alongside the list and set only through setLastDesc.
     */
    private String lastDesc;
    /**
     * Null until setProgramList is called; the getter returns the same list reference, not a copy.
     */
    private List<ProgramListEntity> programList;

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setLastDesc(String lastDesc) {
        this.lastDesc = lastDesc;
    }

    public void setProgramList(List<ProgramListEntity> programList) {
        this.programList = programList;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public String getLastDesc() {
        return lastDesc;
    }

    public List<ProgramListEntity> getProgramList() {
        return programList;
    }

    /**
     * One scheduled show; its fields are private and reached only through the accessors.
     */
    public static class ProgramListEntity {

        /**
         * Date and time are kept as two separate strings with no validation, so any format the
         * source sends passes through.
         */
        private String dateTime;
        private String liveTime;
        private String liveUserId;
        private String liveUserName;
        private String liveTitle;
        /**
         * An int here, while LiveInfoList keeps isFocus as a string, so moving a value between the
         * two needs a conversion.
         */
        private int isFocus;

        public String getUserPicId() {
            return userPicId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        /**
         * userPicId and userPicIdMD5 are separate fields with separate accessors, so setting one
         * leaves the other unchanged.
         */
        private String userPicId;
        private String userPicIdMD5;

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public void setLiveUserName(String liveUserName) {
            this.liveUserName = liveUserName;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        public String getDateTime() {
            return dateTime;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public String getLiveUserName() {
            return liveUserName;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }
    }
}
