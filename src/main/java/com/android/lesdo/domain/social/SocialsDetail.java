/*
 * Full detail of one post as public fields with no logic: author, content, images, counts, the
 * caller's like and follow flags, and a page of comments marked by islastPage. Likes appear twice,
 * as plain strings in likeList and as likeUserList entries that pair a head MD5 with a user id.
 */
package com.android.lesdo.domain.social;

import java.util.List;

public class SocialsDetail {

    public String funcId;
    public String uId;
    public String uName;
    public String uHeadPortraitMD5;
    public String releaseTime;
    public String topicName;
    public String distanceDesc;
    public String socialContent;
    public String commentNum;
    public String likeNum;
    public int isFoucus;
    public int result;
    public int memberLevel;
    public int vipStatus;
    public int isMaxVip;
    public int isVisit;
    public int isLike;
    public String socialId;
    public String topicId;
    public int islastPage;
    public String reason;
    public List<String> socialImgMD5;
    public List<String> likeList;
    public List<LikeUserListBean> likeUserList;
    public List<CommentListBean> commentList;

    /**
     * One comment record; the reply fields sit in the same object, so a comment and its reply are
     * carried together, each with its own int status.
     */
    public static class CommentListBean {

        public String uId;
        public String uName;
        public String uHeadMD5;
        public String commentId;
        public int commentStatus;
        public String timeDesc;
        public String socialId;
        public String commentContent;
        public String replyId;
        public int replyStatus;
        public String replyContent;
        public String replyUserId;
        public String replyUserName;
        public String replyUheadMD5;
    }

    public static class LikeUserListBean {
        public String likeUserHeadMD5;
        public String likeUserId;
    }
}
