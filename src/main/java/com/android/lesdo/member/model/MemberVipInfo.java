/*
 * Data holder for one membership status: user and device ids, result and reason, VIP flag, VIP
 * days, member level, type, name, and a nested set of privilege values. Most fields are private
 * and are accessed through plain getters and setters; userLevel and isMaxVip are public fields
 * with no accessors. MemberInfoUtil stores an instance, and the popups and badge view read its
 * type and vipDays to open the member detail screen.
 */
package com.android.lesdo.member.model;

public class MemberVipInfo {


    /**
     * type: 2 月会员, 1 永会员
     */

    private String userID;
    private String deviceID;
    private int result;
    private String reason;
    private int isVip;
    /**
     * Passed together with type to the member detail screen; it is 0 in a freshly constructed
     * instance.
     */
    private int vipDays;
    private int memberLevel;
    private VipInfoListEntity vipInfoList;
    /**
     * Per the note above, 2 is a monthly and 1 a lifetime membership. MemberImageView shows its
     * lifetime badge for 1, and a default instance holds 0.
     */
    private int type;
    /**
     * Public with no getter or setter, so callers read and write it directly.
     */
    public int userLevel;
    public int isMaxVip;

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    private String memberName;

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setIsVip(int isVip) {
        this.isVip = isVip;
    }

    public void setVipDays(int vipDays) {
        this.vipDays = vipDays;
    }

    public void setVipInfoList(VipInfoListEntity vipInfoList) {
        this.vipInfoList = vipInfoList;
    }

    public String getUserID() {
        return userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getIsVip() {
        return isVip;
    }

    public int getVipDays() {
        return vipDays;
    }

    public VipInfoListEntity getVipInfoList() {
        return vipInfoList;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    public void setMemberLevel(int memberLevel) {
        this.memberLevel = memberLevel;
    }

    /**
     * Nested holder for four privilege values kept as ints. getVipInfoList returns null until
     * setVipInfoList has been called.
     */
    public static class VipInfoListEntity {

        private int clearVist;
        private int topPosted;
        private int hide;
        private int anonymousComment;

        public void setClearVist(int clearVist) {
            this.clearVist = clearVist;
        }

        public void setTopPosted(int topPosted) {
            this.topPosted = topPosted;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public void setAnonymousComment(int anonymousComment) {
            this.anonymousComment = anonymousComment;
        }

        public int getClearVist() {
            return clearVist;
        }

        public int getTopPosted() {
            return topPosted;
        }

        public int getHide() {
            return hide;
        }

        public int getAnonymousComment() {
            return anonymousComment;
        }
    }
}
