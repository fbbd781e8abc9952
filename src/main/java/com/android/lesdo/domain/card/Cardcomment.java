/*
 * Holds one comment under a post: who wrote it and their profile details, when and from how far
 * away, its text and pictures, its like state, whether it comes from the post's owner, and whom it
 * replies to. The constructor fills the author, time, content and reply fields. Floor, enjoyNum,
 * enjoyed, isPostedOwner, replyCommentId, isMember and the public level fields keep their defaults
 * (0, false or null) until they are set afterwards. Membership is spread over fields of mixed
 * types: public int flags and levels written directly, and booleans reached through accessors.
 */
package com.android.lesdo.domain.card;

import java.util.List;

/**
 * 动态评论
 */
public class Cardcomment {

    /*
     * vip => 普通会员
     */
    public int commentUserIsMember;
    /*
     * maxVip => 高级会员
     */
    public int commentUserIsMaxVip;
    /*
     * 评论用户的操作等级
     */
    public int commentUserMemberLevel;
    /*
     * 登录用户的操作等级
     */
    public int memberLevel;
    /**
     * Like the four fields above it, this public int has no getter or setter, so code reads and
     * writes it directly, and it is 0 until assigned.
     */
    public int isMaxVip;
    /**
     * 评论id
     */
    private String commentId;
    /**
     * 评论人id
     */
    private String commentUserId;
    /**
     * 层
     */
    private int floor;
    /**
     * 距离
     */
    private String distance;
    /**
     * 评论时间
     */
    private String commentTime;
    /**
     * 评论内容
     */
    private String content;
    /**
     * 评论中的图片pid
     */
    private List<String> pics;
    /**
     * 评论人昵称
     */
    private String commentername;
    /**
     * 评论人头像pid
     */
    private String commenterpid;
    /**
     * 评论人性别
     */
    private String commentersex;
    /**
     * 标记评论区评论人信息在service和ui上面的表达形式
     */
    private boolean commentUserIsVip;
    /**
     * false，灯泡未被点亮
     */
    private boolean isLight;
    /**
     * false，未赞，true已赞
     */
    private boolean enjoyed;
    /**
     * false，不是楼主
     */
    private boolean isPostedOwner;
    /**
     * 赞数量
     */
    private String enjoyNum;
    private String replyCommentId;// 回复谁的评论ID
    private String replyUserId;// 回复用户id
    private String replyUserName;// 回复用户名
    /**
     * replyContent is set by the constructor along with replyUserId and replyUserName, while
     * replyCommentId above has to be set afterwards through its setter.
     */
    private String replyContent;
    /** 是否是匿名评论 */
    /** 1为匿名 0不是匿名 */
    private int isAnonymous;
    /** 是否是回复用户的匿名评论 1为匿名 0不是匿名 */
    private int replyIsAnonymous;
    /**是否是会员*/
    private boolean isMember;

    /**
     * The parameters put the commenter's id, name, picture id and sex before the VIP flag,
     * distance and time. Both anonymity flags are ints and are stored as given; 1 and 0 are the
     * documented values, and nothing checks for any other value.
     */
    public Cardcomment(String commentId, String commentUserId, String commentername, String commenterpid,
            String commentersex, boolean commentUserIsVip, String distance, String commentTime, String content,
            List<String> pics, String replyUserId, String replyUserName, String replyContent, int isAnonymous,
            int replyIsAnonymous) {
        // super() only runs Object's constructor, since the class extends nothing.
        super();
        this.commentId = commentId;
        this.commentUserId = commentUserId;
        this.commentername = commentername;
        this.commenterpid = commenterpid;
        this.commentersex = commentersex;
        this.commentUserIsVip = commentUserIsVip;
        this.distance = distance;
        this.commentTime = commentTime;
        this.content = content;
        // pics is kept as the same list the caller passed, so later changes to that list are seen
        // through getPics.
        this.pics = pics;
        this.replyUserId = replyUserId;
        this.replyUserName = replyUserName;
        this.replyContent = replyContent;
        // isLight starts false for every new comment; the assignment states explicitly what the
        // field's default already is.
        this.isLight = false;
        this.isAnonymous = isAnonymous;
        this.replyIsAnonymous = replyIsAnonymous;
    }

    public boolean isMember() {
		return isMember;
	}

	public void setIsMember(boolean isMember) {
		this.isMember = isMember;
	}

	public int getReplyIsAnonymous() {
        return replyIsAnonymous;
    }

    public void setReplyIsAnonymous(int replyIsAnonymous) {
        this.replyIsAnonymous = replyIsAnonymous;
    }

    public int getIsAnonymous() {
        return isAnonymous;
    }

    public void setIsAnonymous(int isAnonymous) {
        this.isAnonymous = isAnonymous;
    }

    public boolean isEnjoyed() {
        return enjoyed;
    }

    public void setEnjoyed(boolean enjoyed) {
        this.enjoyed = enjoyed;
    }

    /**
     * enjoyNum is a String, so callers must parse it before counting, and it is null until
     * setEnjoyNum runs.
     */
    public String getEnjoyNum() {
        return enjoyNum;
    }

    public void setEnjoyNum(String enjoyNum) {
        this.enjoyNum = enjoyNum;
    }

    /**
     * commentUserIsVip is a boolean taken by the constructor, separate from the int
     * commentUserIsMember and commentUserIsMaxVip flags, and nothing keeps these fields consistent
     * with each other.
     */
    public boolean isCommentUserIsVip() {
        return commentUserIsVip;
    }

    public void setCommentUserIsVip(boolean commentUserIsVip) {
        this.commentUserIsVip = commentUserIsVip;
    }

    public boolean isLight() {
        return isLight;
    }

    public void setLight(boolean isLight) {
        this.isLight = isLight;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public String getCommentUserId() {
        return commentUserId;
    }

    public void setCommentUserId(String commentUserId) {
        this.commentUserId = commentUserId;
    }

    public int getFloor() {
        return floor;
    }

    public void setFloor(int floor) {
        this.floor = floor;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getCommentTime() {
        return commentTime;
    }

    public void setCommentTime(String commentTime) {
        this.commentTime = commentTime;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public List<String> getPics() {
        return pics;
    }

    public void setPics(List<String> pics) {
        this.pics = pics;
    }

    public String getCommentername() {
        return commentername;
    }

    public void setCommentername(String commentername) {
        this.commentername = commentername;
    }

    public String getCommenterpid() {
        return commenterpid;
    }

    public void setCommenterpid(String commenterpid) {
        this.commenterpid = commenterpid;
    }

    public String getCommentersex() {
        return commentersex;
    }

    public void setCommentersex(String commentersex) {
        this.commentersex = commentersex;
    }

    public String getReplyUserId() {
        return replyUserId;
    }

    public void setReplyUserId(String replyUserId) {
        this.replyUserId = replyUserId;
    }

    public String getReplyUserName() {
        return replyUserName;
    }

    public void setReplyUserName(String replyUserName) {
        this.replyUserName = replyUserName;
    }

    public String getReplyContent() {
        return replyContent;
    }

    public void setReplyContent(String replyContent) {
        this.replyContent = replyContent;
    }

    public boolean isPostedOwner() {
        return isPostedOwner;
    }

    public void setPostedOwner(boolean isPostedOwner) {
        this.isPostedOwner = isPostedOwner;
    }

    public String getReplyCommentId() {
        return replyCommentId;
    }

    public void setReplyCommentId(String replyCommentId) {
        this.replyCommentId = replyCommentId;
    }
}
