/*
 * Holds the fields that every card kind shares: the sender, the post id, the channel id and name,
 * a distance and a posted time. The fields are protected, so subclasses such as CardInfo read them
 * directly, as its toString does. The protected constructor leaves every field null until the
 * setters run.
 */
package com.android.lesdo.domain.card;

import com.android.lesdo.domain.user.AbstractUser;

/**
 * 动态主页实体
 */
public abstract class AbstractCard {

    protected AbstractUser user;//发送者信息
    protected String postedSetId;//动态Id
    protected String channelId;//频道ID
    public String getChannelId() {
		return channelId;
	}

	public void setChannelId(String channelId) {
		this.channelId = channelId;
	}

	protected String channelName;//频道名称
    /**
     * Distance is kept as text, so any unit or rounding is decided by whoever sets it, not here.
     */
    protected String distance;//位置
    protected String postedTime;//发送时间
   
    protected AbstractCard()
    {
    }

    public AbstractUser getUser() {
        return user;
    }

    public void setUser(AbstractUser user) {
        this.user = user;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    public String getChannelName() {
        return channelName;
    }

    public void setChannelName(String channelName) {
        this.channelName = channelName;
    }

    public String getDistance() {
        return distance;
    }

    public void setDistance(String distance) {
        this.distance = distance;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public void setPostedTime(String postedTime) {
        this.postedTime = postedTime;
    }
}
