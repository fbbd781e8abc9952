/*
 * Describes one notification about a post or topic: who acted (inherited from AbstractCard), what
 * kind of action through the type code, the text and picture involved, when it happened and
 * whether it has been read. The int constants are the values that type is meant to hold, but the
 * class stores whatever int is set without checking it. It also carries a local database key, a
 * position in a list and the details of the user being replied to.
 */
package com.android.lesdo.domain.card;

/**
 * 动态通知主页数据实体
 */
public class CardNotice extends AbstractCard {

    /**
     * The codes run from 0x01 to 0x06 and then 0x08, with no 0x07 defined in this class; each
     * constant is public, so code that writes type and code that reads it use the same numbers.
     */
    public static final int CARD_TYPE = 0x01;//对动态的操作
    public static final int COMMENT_TYPE = 0x02;//评论
    public static final int ENJIOY_TYPE = 0x03;//点赞
    public static final int RELYPE_TYPE = 0x04;//感兴趣
    public static final int CONTINUE_TYPE = 0x05;// 追拍消息
    public static final int ANONYMOUS_COMMENT_TYPE = 0x06;// 匿名评论
    public static final int TOPIC_TYPE = 0x08;// 对话题的操作
    /**
     * 0x64 is 100 in decimal, well apart from the small codes above and below it.
     */
    public static final int SYSTEM_TYPE = 0x64;//获取系统消息
    /*
     * 社交评论类型
     */
    public static final int TYPE_SOCIAL_COMMENT = 0x0A;
    /**
     * The social codes continue in sequence from 0x0A for a comment, through like, reply and
     * reply-to-other, to 0x0E for an admin deletion.
     */
    public static final int TYPE_SOCIAL_LIKE = 0x0B;
    public static final int TYPE_SOCIAL_REPLY = 0x0C;
    public static final int TYPE_SOCIAL_REPLY_OTHER = 0x0D;
    public static final int TYPE_SOCIAL_ADMIN_DELETE = 0x0E;
    /*
     * 列表显示时存入数据库中的消息主键id
     */
    private long _id;
    /*
     * 是否已读,默认为未读
     */
    private boolean isRead;
    /**
     * 账号+发信人id,保证唯一性
     */
    private String account_idString;
    /**
     * 动态被操作的内容摘要
     */
    private String postedTitle;
    /*
     * 社交内容信息
     */
    private String socialId;
    private String socialImgMD5;
    /**
     * 动态id
     */
    private String commentId;
    /**
     * 动态被操作的类型
     * 对动态的操作或评论或点赞或感兴趣
     */
    private int type;
    /**
     * 通知产生时间
     */
    private long remindTime;
    /**
     * 动态被操作的具体内容
     */
    private String content;
    /**
     * 图片内容对应的pid
     */
    private String picId;
    /**
     * 标记操作的item的位置
     */
    private int position;
    /**
     * 记录当前消息所属话题id
     */
    private long topicId;
    /**
     * 记录回复某人的为id，使用户id以便于星语互动
     */
    private String replySomeoneUid;
    /**
     * 记录回复某人的名字
     */
    private String replySomeoneUname;

    public String getPicId() {
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getCommentId() {
        return commentId;
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    /**
     * Returns 0 until set_id is called, because the field is a primitive long with no initial
     * value.
     */
    public long get_id() {
        return _id;
    }

    public void set_id(long _id) {
        this._id = _id;
    }

    public boolean isRead() {
        return isRead;
    }

    public void setRead(boolean isRead) {
        this.isRead = isRead;
    }

    public String getAccount_idString() {
        return account_idString;
    }

    public void setAccount_idString(String account_idString) {
        this.account_idString = account_idString;
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public void setPostedTitle(String postedTitle) {
        this.postedTitle = postedTitle;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * remindTime is a long with no unit stated in this class, so the code that sets it and the
     * code that reads it must measure it the same way.
     */
    public long getRemindTime() {
        return remindTime;
    }

    public void setRemindTime(long remindTime) {
        this.remindTime = remindTime;
    }

    public int getPosition() {
        return position;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    /**
     * Like _id, topicId is 0 when no topic has been set, so this class alone cannot tell a 0 value
     * apart from an unset one.
     */
    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public String getReplySomeoneUid() {
        return replySomeoneUid;
    }

    public void setReplySomeoneUid(String replySomeoneUid) {
        this.replySomeoneUid = replySomeoneUid;
    }

    public String getReplySomeoneUname() {
        return replySomeoneUname;
    }

    public void setReplySomeoneUname(String replySomeoneUname) {
        this.replySomeoneUname = replySomeoneUname;
    }

    public String getSocialId() {
        return socialId;
    }

    public void setSocialId(String socialId) {
        this.socialId = socialId;
    }

	public String getSocialImgMD5() {
		return socialImgMD5;
	}

	public void setSocialImgMD5(String socialImgMD5) {
		this.socialImgMD5 = socialImgMD5;
	}
}
