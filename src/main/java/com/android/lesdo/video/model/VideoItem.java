/*
 * Holds one video record as a tree of plain mutable objects: a top-level VideoItem with scalar
 * fields, two single nested objects, one layout object and five lists of nested item objects. No
 * member computes anything except toString. Every getter returns its stored field and every setter
 * overwrites it, so state lives only in the fields and the accessors may be called in any order.
 * Nothing is validated on the way in. Whatever code fills an instance decides which fields are
 * present, and unset fields keep the Java defaults of null and 0.
 */
package com.android.lesdo.video.model;

import java.util.List;

/**
 * Has only the implicit no-argument constructor and does not override equals or hashCode. Two
 * instances with identical field values therefore still compare unequal and hash by identity, so
 * sets or map keys built from these objects follow reference semantics.
 */
public class VideoItem {

    /**
     * Stored as given with no check. An int field defaults to 0, so an unset result cannot be told
     * apart from one explicitly set to 0.
     */
    private int result;
    /**
     * Null until set. toString then prints reason='null', quotes included, because string
     * concatenation turns a null reference into the text null.
     */
    private String reason;
    private String funcID;
    private String shareUrl;
    /**
     * Each picture id in this class and its nested classes has a matching MD5-named field. The two
     * are set independently and nothing here keeps them consistent, so code that changes one must
     * change the other.
     */
    private String sharePicId;
    private String sharePicIdMD5;
    private int topicId;
    private String topicDesc;
    private String title;
    /**
     * isForenotice, isFree and isMember are int flags rather than booleans. No range is enforced,
     * so any int value is accepted and kept, and each reads 0 until set.
     */
    private int isForenotice;
    private int isFree;
    private String videoId;
    private CardShareInfoBean cardShareInfo;
    private MainVideoBean mainVideo;
    private String headPicId;
    private String headPicIdMD5;
    /**
     * playNum and onPlaynum are separate int counters with no relation enforced between them. Each
     * starts at 0 and changes only through its own setter.
     */
    private int playNum;
    private int onPlaynum;
    /**
     * userId is a String here, while PostedSetInfoBean.userId is an int. Comparing the two needs
     * an explicit conversion, not equals on the raw values.
     */
    private String userId;
    private int isMember;
    private String memberAlertPicId;
    private String memberAlertPicIdMD5;
    /**
     * The color fields are kept as raw strings. No format is parsed or checked here, so a
     * malformed value is stored unchanged.
     */
    private String backgroundColor;
    private String descBackgroundColor;
    private String descColor;
    /**
     * LayoutInfoBean has one String field named after each of the five list fields below. It
     * therefore carries a single text value per section, separate from the section data in the
     * lists.
     */
    private LayoutInfoBean layoutInfo;
    /**
     * The list fields hold whatever list the setter received, not a copy, and stay null until set.
     * Callers should null-check before iterating, and changes made through a returned reference
     * show up in this object.
     */
    private List<ActorsInfoBean> actorsInfo;
    private List<String> stagePicIdsInfo;
    private List<String> stagePicIdsInfoMD5;
    private List<InterviewListBean> interviewList;
    private List<FeatureListBean> featureList;
    private List<PostedSetInfoBean> postedSetInfo;

    @Override
    public String toString() {
        // Concatenates every top-level field in declaration order. The nested bean classes do not
        // override toString, so cardShareInfo, mainVideo, layoutInfo and any list elements print
        // as the class name, @ and a hex hash, for example VideoItem$MainVideoBean@ followed by
        // digits. Lists print their elements in square brackets, and null fields print as null. A
        // new field must be added here by hand, or it will not appear in this output.
        return "VideoItem{" +
                "result=" + result +
                ", reason='" + reason + '\'' +
                ", funcID='" + funcID + '\'' +
                ", shareUrl='" + shareUrl + '\'' +
                ", sharePicId='" + sharePicId + '\'' +
                ", sharePicIdMD5='" + sharePicIdMD5 + '\'' +
                ", topicId=" + topicId +
                ", topicDesc='" + topicDesc + '\'' +
                ", title='" + title + '\'' +
                ", isForenotice=" + isForenotice +
                ", isFree=" + isFree +
                ", videoId='" + videoId + '\'' +
                ", cardShareInfo=" + cardShareInfo +
                ", mainVideo=" + mainVideo +
                ", headPicId='" + headPicId + '\'' +
                ", headPicIdMD5='" + headPicIdMD5 + '\'' +
                ", playNum=" + playNum +
                ", onPlaynum=" + onPlaynum +
                ", userId='" + userId + '\'' +
                ", isMember=" + isMember +
                ", memberAlertPicId='" + memberAlertPicId + '\'' +
                ", memberAlertPicIdMD5='" + memberAlertPicIdMD5 + '\'' +
                ", backgroundColor='" + backgroundColor + '\'' +
                ", descBackgroundColor='" + descBackgroundColor + '\'' +
                ", descColor='" + descColor + '\'' +
                ", layoutInfo=" + layoutInfo +
                ", actorsInfo=" + actorsInfo +
                ", stagePicIdsInfo=" + stagePicIdsInfo +
                ", stagePicIdsInfoMD5=" + stagePicIdsInfoMD5 +
                ", interviewList=" + interviewList +
                ", featureList=" + featureList +
                ", postedSetInfo=" + postedSetInfo +
                '}';
    }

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

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public String getShareUrl() {
        return shareUrl;
    }

    public void setShareUrl(String shareUrl) {
        this.shareUrl = shareUrl;
    }

    public String getSharePicId() {
        return sharePicId;
    }

    public void setSharePicId(String sharePicId) {
        this.sharePicId = sharePicId;
    }

    public String getSharePicIdMD5() {
        return sharePicIdMD5;
    }

    public void setSharePicIdMD5(String sharePicIdMD5) {
        this.sharePicIdMD5 = sharePicIdMD5;
    }

    public int getTopicId() {
        return topicId;
    }

    public void setTopicId(int topicId) {
        this.topicId = topicId;
    }

    public String getTopicDesc() {
        return topicDesc;
    }

    public void setTopicDesc(String topicDesc) {
        this.topicDesc = topicDesc;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public int getIsForenotice() {
        return isForenotice;
    }

    public void setIsForenotice(int isForenotice) {
        this.isForenotice = isForenotice;
    }

    public int getIsFree() {
        return isFree;
    }

    public void setIsFree(int isFree) {
        this.isFree = isFree;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public CardShareInfoBean getCardShareInfo() {
        return cardShareInfo;
    }

    public void setCardShareInfo(CardShareInfoBean cardShareInfo) {
        this.cardShareInfo = cardShareInfo;
    }

    /**
     * Returns null when no main video was set. Reading videoUrl through this result needs a null
     * check first.
     */
    public MainVideoBean getMainVideo() {
        return mainVideo;
    }

    public void setMainVideo(MainVideoBean mainVideo) {
        this.mainVideo = mainVideo;
    }

    public String getHeadPicId() {
        return headPicId;
    }

    public void setHeadPicId(String headPicId) {
        this.headPicId = headPicId;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public int getPlayNum() {
        return playNum;
    }

    public void setPlayNum(int playNum) {
        this.playNum = playNum;
    }

    public int getOnPlaynum() {
        return onPlaynum;
    }

    public void setOnPlaynum(int onPlaynum) {
        this.onPlaynum = onPlaynum;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public int getIsMember() {
        return isMember;
    }

    public void setIsMember(int isMember) {
        this.isMember = isMember;
    }

    public String getMemberAlertPicId() {
        return memberAlertPicId;
    }

    public void setMemberAlertPicId(String memberAlertPicId) {
        this.memberAlertPicId = memberAlertPicId;
    }

    public String getMemberAlertPicIdMD5() {
        return memberAlertPicIdMD5;
    }

    public void setMemberAlertPicIdMD5(String memberAlertPicIdMD5) {
        this.memberAlertPicIdMD5 = memberAlertPicIdMD5;
    }

    public String getBackgroundColor() {
        return backgroundColor;
    }

    public void setBackgroundColor(String backgroundColor) {
        this.backgroundColor = backgroundColor;
    }

    public String getDescBackgroundColor() {
        return descBackgroundColor;
    }

    public void setDescBackgroundColor(String descBackgroundColor) {
        this.descBackgroundColor = descBackgroundColor;
    }

    public String getDescColor() {
        return descColor;
    }

    public void setDescColor(String descColor) {
        this.descColor = descColor;
    }

    public LayoutInfoBean getLayoutInfo() {
        return layoutInfo;
    }

    public void setLayoutInfo(LayoutInfoBean layoutInfo) {
        this.layoutInfo = layoutInfo;
    }

    /**
     * Returns the stored list itself. A caller that adds or removes elements changes this item's
     * state directly.
     */
    public List<ActorsInfoBean> getActorsInfo() {
        return actorsInfo;
    }

    /**
     * Keeps the caller's list reference. Later edits the caller makes to that list are visible
     * through getActorsInfo, and passing null clears the field.
     */
    public void setActorsInfo(List<ActorsInfoBean> actorsInfo) {
        this.actorsInfo = actorsInfo;
    }

    public List<String> getStagePicIdsInfo() {
        return stagePicIdsInfo;
    }

    public void setStagePicIdsInfo(List<String> stagePicIdsInfo) {
        this.stagePicIdsInfo = stagePicIdsInfo;
    }

    public List<String> getStagePicIdsInfoMD5() {
        return stagePicIdsInfoMD5;
    }

    public void setStagePicIdsInfoMD5(List<String> stagePicIdsInfoMD5) {
        this.stagePicIdsInfoMD5 = stagePicIdsInfoMD5;
    }

    public List<InterviewListBean> getInterviewList() {
        return interviewList;
    }

    public void setInterviewList(List<InterviewListBean> interviewList) {
        this.interviewList = interviewList;
    }

    public List<FeatureListBean> getFeatureList() {
        return featureList;
    }

    public void setFeatureList(List<FeatureListBean> featureList) {
        this.featureList = featureList;
    }

    public List<PostedSetInfoBean> getPostedSetInfo() {
        return postedSetInfo;
    }

    public void setPostedSetInfo(List<PostedSetInfoBean> postedSetInfo) {
        this.postedSetInfo = postedSetInfo;
    }

    /**
     * Static nested class, so it holds no reference to an enclosing VideoItem and can be created
     * and filled on its own. Like the other nested beans, it has only a default constructor and
     * plain accessors.
     */
    public static class CardShareInfoBean {

        private String cardShareTitle;
        private String cardShareDesc;
        private String cardSharePicId;
        private String cardSharePicIdMD5;
        /**
         * Stored beside cardSharePicId and its MD5 field. Nothing here derives one from the other,
         * so the id and this URL are set and read independently.
         */
        private String cardSharePicUrl;

        public String getCardShareTitle() {
            return cardShareTitle;
        }

        public void setCardShareTitle(String cardShareTitle) {
            this.cardShareTitle = cardShareTitle;
        }

        public String getCardShareDesc() {
            return cardShareDesc;
        }

        public void setCardShareDesc(String cardShareDesc) {
            this.cardShareDesc = cardShareDesc;
        }

        public String getCardSharePicId() {
            return cardSharePicId;
        }

        public void setCardSharePicId(String cardSharePicId) {
            this.cardSharePicId = cardSharePicId;
        }

        public String getCardSharePicIdMD5() {
            return cardSharePicIdMD5;
        }

        public void setCardSharePicIdMD5(String cardSharePicIdMD5) {
            this.cardSharePicIdMD5 = cardSharePicIdMD5;
        }

        public String getCardSharePicUrl() {
            return cardSharePicUrl;
        }

        public void setCardSharePicUrl(String cardSharePicUrl) {
            this.cardSharePicUrl = cardSharePicUrl;
        }
    }

    /**
     * Stores videoYouKuId and videoUrl as independent strings. Both start null and neither is
     * derived from the other, so readers must handle either or both being absent.
     */
    public static class MainVideoBean {

        private String videoYouKuId;
        private String videoUrl;
        private String videoPicId;
        private String videoPicIdMD5;

        public String getVideoYouKuId() {
            return videoYouKuId;
        }

        public void setVideoYouKuId(String videoYouKuId) {
            this.videoYouKuId = videoYouKuId;
        }

        public String getVideoUrl() {
            return videoUrl;
        }

        public void setVideoUrl(String videoUrl) {
            this.videoUrl = videoUrl;
        }

        public String getVideoPicId() {
            return videoPicId;
        }

        public void setVideoPicId(String videoPicId) {
            this.videoPicId = videoPicId;
        }

        public String getVideoPicIdMD5() {
            return videoPicIdMD5;
        }

        public void setVideoPicIdMD5(String videoPicIdMD5) {
            this.videoPicIdMD5 = videoPicIdMD5;
        }
    }

    /**
     * Field names match VideoItem's list fields, but the types are String, not List. getActorsInfo
     * on this class returns text, while the same call on VideoItem returns a list, so check the
     * receiver type when editing call sites.
     */
    public static class LayoutInfoBean {

        private String actorsInfo;
        private String stagePicIdsInfo;
        private String interviewList;
        private String featureList;
        private String postedSetInfo;

        public String getActorsInfo() {
            return actorsInfo;
        }

        public void setActorsInfo(String actorsInfo) {
            this.actorsInfo = actorsInfo;
        }

        public String getStagePicIdsInfo() {
            return stagePicIdsInfo;
        }

        public void setStagePicIdsInfo(String stagePicIdsInfo) {
            this.stagePicIdsInfo = stagePicIdsInfo;
        }

        public String getInterviewList() {
            return interviewList;
        }

        public void setInterviewList(String interviewList) {
            this.interviewList = interviewList;
        }

        public String getFeatureList() {
            return featureList;
        }

        public void setFeatureList(String featureList) {
            this.featureList = featureList;
        }

        public String getPostedSetInfo() {
            return postedSetInfo;
        }

        public void setPostedSetInfo(String postedSetInfo) {
            this.postedSetInfo = postedSetInfo;
        }
    }

    /**
     * One element of VideoItem.actorsInfo. Every field is null or 0 until its setter runs, and no
     * field is required.
     */
    public static class ActorsInfoBean {

        private String name;
        private String id;
        private String picId;
        private String picIdMD5;
        private String job;
        /**
         * isFocus is an int flag with default 0 and no range check. setIsFocus replaces it
         * outright, so flipping it means the caller reads the old value and writes the new one.
         */
        private int isFocus;
        /**
         * focusButtonColor is a raw string like the top-level color fields and is stored without
         * validation.
         */
        private String focusButtonColor;

        public String getFocusButtonColor() {
            return focusButtonColor;
        }

        public void setFocusButtonColor(String focusButtonColor) {
            this.focusButtonColor = focusButtonColor;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getPicId() {
            return picId;
        }

        public void setPicId(String picId) {
            this.picId = picId;
        }

        public String getPicIdMD5() {
            return picIdMD5;
        }

        public void setPicIdMD5(String picIdMD5) {
            this.picIdMD5 = picIdMD5;
        }

        public String getJob() {
            return job;
        }

        public void setJob(String job) {
            this.job = job;
        }
    }

    /**
     * One element of VideoItem.interviewList. Its interviewPostedSetId is a String, the same type
     * as PostedSetInfoBean.postedSetId, so the two can be compared with equals directly. Nothing
     * here checks that a matching entry exists.
     */
    public static class InterviewListBean {

        private String interviewPicId;
        private String interviewPicIdMD5;
        private String interviewPostedSetId;
        private String interviewTitle;
        private String interviewDesc;

        public String getInterviewPicId() {
            return interviewPicId;
        }

        public void setInterviewPicId(String interviewPicId) {
            this.interviewPicId = interviewPicId;
        }

        public String getInterviewPicIdMD5() {
            return interviewPicIdMD5;
        }

        public void setInterviewPicIdMD5(String interviewPicIdMD5) {
            this.interviewPicIdMD5 = interviewPicIdMD5;
        }

        public String getInterviewPostedSetId() {
            return interviewPostedSetId;
        }

        public void setInterviewPostedSetId(String interviewPostedSetId) {
            this.interviewPostedSetId = interviewPostedSetId;
        }

        public String getInterviewTitle() {
            return interviewTitle;
        }

        public void setInterviewTitle(String interviewTitle) {
            this.interviewTitle = interviewTitle;
        }

        public String getInterviewDesc() {
            return interviewDesc;
        }

        public void setInterviewDesc(String interviewDesc) {
            this.interviewDesc = interviewDesc;
        }
    }

    /**
     * One element of VideoItem.featureList. featureVideoUrl and featureVideoId are independent
     * fields, like MainVideoBean's pair, and either may be null.
     */
    public static class FeatureListBean {

        private String featureTitle;
        private String featureContent;
        private String featureVideoUrl;
        private String featureVideoId;
        private String featurePicId;
        private String featurePicIdMD5;

        public String getFeatureTitle() {
            return featureTitle;
        }

        public void setFeatureTitle(String featureTitle) {
            this.featureTitle = featureTitle;
        }

        public String getFeatureContent() {
            return featureContent;
        }

        public void setFeatureContent(String featureContent) {
            this.featureContent = featureContent;
        }

        public String getFeatureVideoUrl() {
            return featureVideoUrl;
        }

        public void setFeatureVideoUrl(String featureVideoUrl) {
            this.featureVideoUrl = featureVideoUrl;
        }

        public String getFeatureVideoId() {
            return featureVideoId;
        }

        public void setFeatureVideoId(String featureVideoId) {
            this.featureVideoId = featureVideoId;
        }

        public String getFeaturePicId() {
            return featurePicId;
        }

        public void setFeaturePicId(String featurePicId) {
            this.featurePicId = featurePicId;
        }

        public String getFeaturePicIdMD5() {
            return featurePicIdMD5;
        }

        public void setFeaturePicIdMD5(String featurePicIdMD5) {
            this.featurePicIdMD5 = featurePicIdMD5;
        }
    }

    /**
     * One element of VideoItem.postedSetInfo. It mixes a String postedSetId with an int userId.
     * The int defaults to 0 when unset, so 0 cannot be told apart from a missing user id.
     */
    public static class PostedSetInfoBean {

        private String postedSetId;
        private String postedTitle;
        private String userName;
        private String userPicId;
        private int userId;
        private String userPicIdMD5;
        /**
         * Held as a plain string with no length limit or trimming applied here.
         */
        private String content;

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public String getPostedTitle() {
            return postedTitle;
        }

        public void setPostedTitle(String postedTitle) {
            this.postedTitle = postedTitle;
        }

        public int getUserId() {
            return userId;
        }

        /**
         * Takes an int, unlike VideoItem.setUserId, which takes a String. Passing
         * VideoItem.getUserId here needs Integer.parseInt, which throws NumberFormatException on
         * null or non-numeric text such as "abc".
         */
        public void setUserId(int userId) {
            this.userId = userId;
        }

        public String getUserName() {
            return userName;
        }

        public void setUserName(String userName) {
            this.userName = userName;
        }

        public String getUserPicId() {
            return userPicId;
        }

        /**
         * Replaces only the picture id. userPicIdMD5 keeps its previous value until
         * setUserPicIdMD5 is called.
         */
        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }
    }
}
