/*
 * Bundles the records describing one account into a single container with public fields: base
 * details, tags, social counters and flags, Q&A entries, extra details and membership flags. The
 * nested holders are non-static inner classes, so each has to be created through a DataItem
 * instance, for example item.new SocialInfo(). SocialInfo shares the outer string2Boolean, which
 * turns "1"/"0" string flags into booleans while it is being built. TagInfo can derive its
 * combined tag list from the other two lists. Nothing is filled in at construction, so every
 * nested record stays null until a caller assigns it.
 */
package com.android.lesdo.view;

import android.text.TextUtils;

import java.util.List;

public class DataItem {

    public BaseUserInfo mBaseInfo;
    public TagInfo mTagInfo;
    public SocialInfo mSocialInfo;
    /**
     * May stay null, since no constructor here fills it.
     */
    public List<QAInfo> mQAInfos;
    public MoreUserInfo mMoreInfo;

    public MemberInfo mMemberInfo;

    /**
     * Both ints stay 0 until their setters are called.
     */
    private int isNeedAlert;
    private int clearVisitStatus;
    public MemberInfo findMemberInfo;

    /**
     * Leaves every reference field null and every int 0; callers fill the public fields
     * afterwards.
     */
    public DataItem(){

    }

    public int getIsNeedAlert() {
        return isNeedAlert;
    }

    public void setIsNeedAlert(int isNeedAlert) {
        this.isNeedAlert = isNeedAlert;
    }

    public int getClearVisitStatus() {
        return clearVisitStatus;
    }

    public void setClearVisitStatus(int clearVisitStatus) {
        this.clearVisitStatus = clearVisitStatus;
    }

    /**
     * Only "1" gives true; "0", null, "true" and any other text give false, since TextUtils.equals
     * treats null safely.
     */
    private boolean string2Boolean(String flag){
        if(TextUtils.equals(flag, "0")){
            return false;
        }else if(TextUtils.equals(flag, "1")){
            return true;
        }else {
            return false;
        }
    }

    /**
     * Holds integer membership flags; as an inner class it needs an enclosing DataItem.
     */
    public class MemberInfo {

        private int isMember;//是否是会员
        private int memberType;//会员权限
        private int days;//会员有效期剩余天数
        private int hide;// 隐身
        private int clearVisit;// 隐藏查看，清除足迹
        private int anonymousComment;// 匿名评论
        private int topPosted;// 优先发表评论
        /**
         * The arguments are assigned in the same order as the fields are declared.
         */
        public MemberInfo(int isMember, int memberType, int days, int hide,
                          int clearVisit, int anonymousComment, int topPosted) {
            super();
            this.isMember = isMember;
            this.memberType = memberType;
            this.days = days;
            this.hide = hide;
            this.clearVisit = clearVisit;
            this.anonymousComment = anonymousComment;
            this.topPosted = topPosted;
        }

        /**
         * Leaves every flag and the day count at 0.
         */
        public MemberInfo(){

        }

        public int getIsMember() {
            return isMember;
        }

        public void setIsMember(int isMember) {
            this.isMember = isMember;
        }

        public int getMemberType() {
            return memberType;
        }

        public void setMemberType(int memberType) {
            this.memberType = memberType;
        }

        public int getDays() {
            return days;
        }

        public void setDays(int days) {
            this.days = days;
        }

        public int getHide() {
            return hide;
        }

        public void setHide(int hide) {
            this.hide = hide;
        }

        public int getClearVisit() {
            return clearVisit;
        }

        public void setClearVisit(int clearVisit) {
            this.clearVisit = clearVisit;
        }

        public int getAnonymousComment() {
            return anonymousComment;
        }

        public void setAnonymousComment(int anonymousComment) {
            this.anonymousComment = anonymousComment;
        }

        public int getTopPosted() {
            return topPosted;
        }

        public void setTopPosted(int topPosted) {
            this.topPosted = topPosted;
        }

    }

    /**
     * The arrays are stored by reference, so later changes to the caller's arrays show up here.
     */
    public class MoreUserInfo {

        public String height;
        public String weight;
        public String bloodStyle;
        public String hometown;
        public String profession;
        public String eduction;
        public String[] findAttribute;
        public String[] friendUse;
        public String outStatus;
        public String[] sexualOrientation;

        /**
         * Each short parameter name maps to the field in the same position; target fills
         * sexualOrientation.
         */
        public MoreUserInfo(String h, String w, String style, String home,
                            String pro, String edu, String[] attri, String[] use,
                            String out, String[] target)
        {
            height = h;
            weight = w;
            bloodStyle = style;
            hometown = home;
            profession = pro;
            eduction = edu;
            findAttribute = attri;
            friendUse = use;
            outStatus = out;
            sexualOrientation = target;

        }
    }

    /**
     * Counters arrive as strings, and the yes/no flags are converted to booleans in the
     * constructor.
     */
    public class SocialInfo {

        public String online;
        public String distance;
        public String latestTime;
        public String followNum;
        public String beFollowNum;
        public String focusNum;
        public boolean hasFocus;
        public boolean hasFollow;
        public boolean hasFriend;

        public boolean hasFocusToday;

        public String systemNum;
        public String sameTagNum;
        /**
         * Neither constructor sets isToBlack or onLineStatus, so they stay false and 0 until
         * assigned.
         */
        public boolean isToBlack;// 添加黑名单
        private int onLineStatus;//在线状态

        public SocialInfo(){

        }

        /**
         * The parameter order differs from the field order: focusNum comes fourth and followNum
         * seventh, so positional callers must follow this signature.
         */
        public SocialInfo(String online, String distance, String latestTime,
                          String focusNum, String hasFocusFlag, String hasFocusTodayFlag,
                          String followNum, String beFollowNum, String hasFollowFlag,
                          String systemNum,String hasFriendFlag, String sameTagNum)
        {
            this.online = online;
            this.distance = distance;
            this.latestTime = latestTime;
            this.followNum = followNum;
            this.beFollowNum = beFollowNum;
            this.focusNum = focusNum;
            // Each flag is true only when its string is exactly "1".
            this.hasFocus = string2Boolean(hasFocusFlag);
            this.hasFollow = string2Boolean(hasFollowFlag);
            this.hasFriend = string2Boolean(hasFriendFlag);
            this.hasFocusToday = string2Boolean(hasFocusTodayFlag);
            this.systemNum = systemNum;
            this.sameTagNum = sameTagNum;
        }

        public int getOnLineStatus() {
            return onLineStatus;
        }

        public void setOnLineStatus(int onLineStatus) {
            this.onLineStatus = onLineStatus;
        }
    }

    /**
     * Keeps the shared tags and the other tags separately, plus a combined list.
     */
    public class TagInfo {

        public String[] sameTags;
        public String[] otherTags;
        public String[] allTags;

        public TagInfo(String[] sameTags,String[] otherTags,String[] allTags){
            this.sameTags = sameTags;
            this.otherTags = otherTags;
            // A null allTags is built by concatenation; for example, sameTags {"a","b"} with
            // otherTags {"c"} gives {"a","b","c"}.
            if(allTags == null){
                // A null list counts as length 0, so two null lists give an empty array rather
                // than null.
                int length_same = sameTags != null ? sameTags.length : 0;
                int length_other = otherTags != null ? otherTags.length : 0;
                this.allTags = new String[length_same + length_other];
                for(int j = 0;j<length_same;j++)
                    this.allTags[j] = sameTags[j];
                for(int i = 0;i<length_other;i++)
                    this.allTags[i+length_same] = otherTags[i];
            }else{
                // A given combined list is used as it is, without being checked against the other
                // two.
                this.allTags = allTags;
            }
        }
    }

    /**
     * Most fields are public strings assigned straight from the constructor; the VIP and
     * membership details are private behind accessors.
     */
    public class BaseUserInfo {

        public String userID;
        public String status;
        public String findType;
        public String name;
        public String iconName;
        public String sexual;
        public String age;
        public String birthday;
        public String constellation;
        public String province;
        public String city;
        public String sign;
        public int followNum;
        public String version;// 标示用户版本
        public int isMaxVip;// 最高等级的vip
        public int memberLevel;//会员等级
        public String findUID;// 交易会的交易对象ID
        private String isVip;//是否为vip用户
        private String isVivipTypePicId; // vip图片地址
        private String vipTypePicIdMD5; // vip图片下载地址
        private String vipUserTypeName; // vip名称
        public String userPid;// 用来获取昵称
        public int focusType;//是否被关注 0未关注   1、被关注

        /**
         * Defaults to false, and no constructor sets it.
         */
        private boolean isMember;

        public boolean isMember() {
            return isMember;
        }

        public void setIsMember(boolean isMember) {
            this.isMember = isMember;
        }

        public BaseUserInfo(){

        }

        public BaseUserInfo(String uid, String st, String type, String n,
                            String icon, String s, String a, String birth, String con,
                            String pro, String c, String si, int focusType)
        {
            userID = uid;
            status = st;
            findType = type;
            name = n;
            iconName = icon;
            sexual = s;
            age = a;
            birthday = birth;
            constellation = con;
            province = pro;
            city = c;
            sign = si;
            this.focusType = focusType;
        }


        /**
         * Matches the other constructor except that focusType stays 0, which the field's own
         * comment marks as not followed.
         */
        public BaseUserInfo(String uid, String st, String type, String n,
                            String icon, String s, String a, String birth, String con,
                            String pro, String c, String si)
        {
            userID = uid;
            status = st;
            findType = type;
            name = n;
            iconName = icon;
            sexual = s;
            age = a;
            birthday = birth;
            constellation = con;
            province = pro;
            city = c;
            sign = si;
        }

        public String getIsVip() {
            return isVip;
        }

        public void setIsVip(String isVip) {
            this.isVip = isVip;
        }

        public String getIsVivipTypePicId() {
            return isVivipTypePicId;
        }

        public void setIsVivipTypePicId(String isVivipTypePicId) {
            this.isVivipTypePicId = isVivipTypePicId;
        }

        public String getVipTypePicIdMD5() {
            return vipTypePicIdMD5;
        }

        public void setVipTypePicIdMD5(String vipTypePicIdMD5) {
            this.vipTypePicIdMD5 = vipTypePicIdMD5;
        }

        public String getVipUserTypeName() {
            return vipUserTypeName;
        }

        public void setVipUserTypeName(String vipUserTypeName) {
            this.vipUserTypeName = vipUserTypeName;
        }

        public String getUserPid() {
            return userPid;
        }

        public void setUserPid(String userPid) {
            this.userPid = userPid;
        }

        /**
         * Although declared after the methods, these fields still default to false and are set
         * only through their setters.
         */
        private boolean hasCommunityNum;//是否有圈子头衔
        private boolean hasResponse;//是否有响应


        public boolean isHasCommunityNum() {
            return hasCommunityNum;
        }

        public void setHasCommunityNum(boolean hasCommunityNum) {
            this.hasCommunityNum = hasCommunityNum;
        }

        public boolean isHasResponse() {
            return hasResponse;
        }

        public void setHasResponse(boolean hasResponse) {
            this.hasResponse = hasResponse;
        }
    }

}
