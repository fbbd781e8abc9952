/*
 * Pairs one liking user's id with that user's avatar picture id; CardInfo keeps a list of these,
 * and both values come in through the constructor.
 */
package com.android.lesdo.domain.card;

/**
 * 动态点赞者
 */
public class CardEnjoyer {

    private String userId;//点赞用户id
    private String userPicId;//点赞用户头像id

    public CardEnjoyer(String userId, String userPicId) {
        this.userId = userId;
        this.userPicId = userPicId;
    }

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
}
