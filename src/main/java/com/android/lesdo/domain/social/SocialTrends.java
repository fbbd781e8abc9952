/*
 * Reply to submitting a post: function id, user id, result code and reason.
 */
package com.android.lesdo.domain.social;

/**
 * <br> 提交社交动态
 */
public class SocialTrends {
    public String funcId ;
    public String userId ;
    public int result ;
    public String reason ;
}
