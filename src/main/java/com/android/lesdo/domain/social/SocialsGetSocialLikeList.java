/*
 * Holds one reply page of a post's likers, with one LikeListBean per user. Unlike the getter-based
 * reply beans, all fields are public, so the deserializer and callers read them directly. uSex and
 * the member flags are ints.
 */
package com.android.lesdo.domain.social;

import java.util.List;

/**
 * Reply of the likers list of one social post.
 */
public class SocialsGetSocialLikeList {

    public String funcId;
    public int result;
    public String reason;
    public int islastPage;
    public List<LikeListBean> likeList;

    public static class LikeListBean {
        public String uId;
        public String uName;
        public String uHeadMD5;
        public String uSign;
        public int uSex;
        public String lastTime;
        public String distanceDesc;
        public int isMember;
        public int isMaxVip;
        public int memberLevel;
    }
}
