package com.android.lesdo.domain.social;

/**
 * Reply of likeSocial: the post's new like count.
 */
public class SocialsLikeSocial {

    public String funcId;
    public int result;
    public String reason;
    public String socialId;
    public String likeNum;
}
