/*
 * Holds every field either kind of moment can carry in one class, so each instance fills only some
 * of them. All fields are private with getters and nothing here assigns them, so instances come
 * only from deserializing the feed reply. Strings and lists missing from a reply stay null and
 * counters read 0. The flag fields are ints rather than booleans, so callers compare them against
 * a number.
 */
package com.android.lesdo.domain.card.friend;

import java.util.List;

/**
 * Body of one friends' moment: a post of a followed user, or the live room a followed user hosts.
 */
public class MomentBody {

    private String postedSetId;
    private String postedId;
    private String postedTitle;
    private String postedTime;
    private String content;
    private String distance;
    private String userId;
    private String userName;
    private String userPicId;
    private String userPicIdMD5;
    private String videoId;
    private String videoPicUrl;
    private String liveTitle;
    private List<String> picIdsMD5;
    /**
     * The element type is left as Object, so each id must be checked or cast before use, unlike
     * topicNames, which is typed as strings.
     */
    private List<Object> topicIds;
    private List<String> topicNames;
    /**
     * A counter missing from the reply defaults to 0, which cannot be told apart from a real zero.
     */
    private int browseNum;
    private int commentNum;
    private int enjoyNum;
    private int postedNum;
    private int position;
    private int isEnjoy;
    private int isMember;
    private int isMaxVip;
    private int memberLevel;

    public String getPostedSetId() {
        return postedSetId;
    }

    public String getPostedId() {
        return postedId;
    }

    public String getPostedTitle() {
        return postedTitle;
    }

    public String getPostedTime() {
        return postedTime;
    }

    public String getContent() {
        return content;
    }

    public String getDistance() {
        return distance;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserPicId() {
        return userPicId;
    }

    public String getUserPicIdMD5() {
        return userPicIdMD5;
    }

    public String getVideoId() {
        return videoId;
    }

    public String getVideoPicUrl() {
        return videoPicUrl;
    }

    public String getLiveTitle() {
        return liveTitle;
    }

    public List<String> getPicIdsMD5() {
        return picIdsMD5;
    }

    public List<Object> getTopicIds() {
        return topicIds;
    }

    public List<String> getTopicNames() {
        return topicNames;
    }

    public int getBrowseNum() {
        return browseNum;
    }

    public int getCommentNum() {
        return commentNum;
    }

    public int getEnjoyNum() {
        return enjoyNum;
    }

    public int getPostedNum() {
        return postedNum;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returns the raw int despite the is prefix, so callers test it against a value rather than
     * using it as a boolean; isMember and isMaxVip work the same way.
     */
    public int isEnjoy() {
        return isEnjoy;
    }

    public int isMember() {
        return isMember;
    }

    public int isMaxVip() {
        return isMaxVip;
    }

    public int getMemberLevel() {
        return memberLevel;
    }

    @Override
    public String toString() {
        // Prints only the ids, the user name and the two titles, so logged moments show no
        // content, pictures or counters.
        return "MomentBody{postedSetId=" + postedSetId + ", userId=" + userId + ", userName=" + userName
                + ", postedTitle=" + postedTitle + ", liveTitle=" + liveTitle + "}";
    }
}
