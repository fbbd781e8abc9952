/*
 * Carries what a feed item shows for one post. On top of the shared card fields it adds a title,
 * like and comment counts, pictures with matching text blocks, likers, comments, share settings, a
 * follow flag, topics and a broadcast flag. Each list is stored and returned as the same object
 * the caller passed, so changes made through a getter's result show up in the card. The counts are
 * separate fields, and nothing here keeps enjoyNum equal to the size of cardEnjoyers or commentNum
 * equal to the size of cardcomments.
 */
package com.android.lesdo.domain.card;

import com.android.lesdo.domain.label.Topic;

import java.util.ArrayList;

public class CardInfo extends AbstractCard {
	private String title;// 分享的标题

	private int enjoyNum;// 点赞数量
	private int commentNum;// 评论数量
	private ArrayList<String> infoPics;// 动态发布的图片
	private ArrayList<CardContent> cardContents;// 动态的文本的内容,与图片的顺序对应
	private ArrayList<CardEnjoyer> cardEnjoyers;// 点过赞的用户们
	private ArrayList<Cardcomment> cardcomments;// 动态的评论

	private boolean isEnjoy;// 用户是否点赞
	private int countNum;// 置顶Item中的数量
	private boolean isShare;// 是否显示share按钮
	private String shareURL;// 分享的URL
	private String shareContent;// 分享的内容
	private String sharePicURL;// 分享的图片地址
	private boolean isFollow;// 是否关注
	private ArrayList<Topic> topics;// 话题
	private boolean isVisible;//控制是否广播
	/**
	 * The constructor sets nothing, so every list is null and every count zero until a setter
	 * runs; callers must check for null before iterating.
	 */
	public CardInfo() {
		super();
	}

	public boolean isEnjoy() {
		return isEnjoy;
	}

	public void setEnjoy(boolean isEnjoy) {
		this.isEnjoy = isEnjoy;
	}

	public int getCountNum() {
		return countNum;
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public int getEnjoyNum() {
		return enjoyNum;
	}

	public void setEnjoyNum(int enjoyNum) {
		this.enjoyNum = enjoyNum;
	}

	public int getCommentNum() {
		return commentNum;
	}

	public void setCommentNum(int commentNum) {
		this.commentNum = commentNum;
	}

	public ArrayList<CardContent> getCardContents() {
		return cardContents;
	}

	public void setCardContents(ArrayList<CardContent> cardContents) {
		this.cardContents = cardContents;
	}

	public ArrayList<CardEnjoyer> getCardEnjoyers() {
		return cardEnjoyers;
	}

	public void setCardEnjoyers(ArrayList<CardEnjoyer> cardEnjoyers) {
		this.cardEnjoyers = cardEnjoyers;
	}

	public ArrayList<Cardcomment> getCardcomments() {
		return cardcomments;
	}

	public void setCardcomments(ArrayList<Cardcomment> cardcomments) {
		this.cardcomments = cardcomments;
	}

	/**
	 * Prints the title, the counts, contents, likers, comments, isEnjoy, countNum and the
	 * inherited fields; infoPics, the share fields, isFollow, topics and isVisible are left out of
	 * the text.
	 */
	@Override
	public String toString() {
		return "CardInfo [title=" + title + ", enjoyNum=" + enjoyNum
				+ ", commentNum=" + commentNum + ", cardContents="
				+ cardContents + ", cardEnjoyers=" + cardEnjoyers
				+ ", cardcomments=" + cardcomments + ", isEnjoy=" + isEnjoy
				+ ", countNum=" + countNum + ", user=" + user
				+ ", postedSetId=" + postedSetId + ", channelId=" + channelId
				+ ", channelName=" + channelName + ", distance=" + distance
				+ ", postedTime=" + postedTime + "]";
	}

	public boolean isShare() {
		return isShare;
	}

	public void setShare(boolean isShare) {
		this.isShare = isShare;
	}

	public String getShareURL() {
		return shareURL;
	}

	public void setShareURL(String shareURL) {
		this.shareURL = shareURL;
	}

	public String getShareContent() {
		return shareContent;
	}

	public void setShareContent(String shareContent) {
		this.shareContent = shareContent;
	}

	public boolean isFollow() {
		return isFollow;
	}

	public void setFollow(boolean isFollow) {
		this.isFollow = isFollow;
	}

	public String getSharePicURL() {
		return sharePicURL;
	}

	public void setSharePicURL(String sharePicURL) {
		this.sharePicURL = sharePicURL;
	}

	public ArrayList<Topic> getTopics() {
		return topics;
	}

	public void setTopics(ArrayList<Topic> topics) {
		this.topics = topics;
	}

	public ArrayList<String> getInfoPics() {
		return infoPics;
	}

	public void setInfoPics(ArrayList<String> infoPics) {
		this.infoPics = infoPics;
	}

	public boolean isVisible() {
		return isVisible;
	}

	/**
	 * The setter is named setIsVisible while the getter is isVisible, unlike setShare and
	 * setFollow, which drop the "is".
	 */
	public void setIsVisible(boolean isVisible) {
		this.isVisible = isVisible;
	}

}
