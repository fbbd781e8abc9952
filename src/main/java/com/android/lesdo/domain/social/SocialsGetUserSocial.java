/*
 * Paged response of a user's posts as Social items, with offset, count and islastPage beside
 * result and reason.
 */
package com.android.lesdo.domain.social;

import java.util.List;

/**
 * <br> 获取用户的社交 Response 数据对象
 */
public class SocialsGetUserSocial {

    public String funcId;
    public int result;
    public int count;
    public String reason;
    public int offset;

    public int islastPage ;
    public String userId ;
    public String findUserId ;
    public List<Social> socialData;

}
