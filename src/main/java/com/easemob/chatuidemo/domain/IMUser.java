/*
 * Holds a cached chat partner's id, nickname, avatar hash and member level; all four are set only
 * by the constructor and never changed.
 */
package com.easemob.chatuidemo.domain;

/**
 * 聊天对象的本地缓存（昵称、头像、会员等级），存于 IMDBManager
 */
public class IMUser {
    private String userId;
    private String userName;
    private String userHeaderMD5;
    private String vipLevel;

    public IMUser(String userId, String userName, String userHeaderMD5, String vipLevel) {
        this.userId = userId;
        this.userName = userName;
        this.userHeaderMD5 = userHeaderMD5;
        this.vipLevel = vipLevel;
    }

    public String getUserId() {
        return userId;
    }

    public String getUserName() {
        return userName;
    }

    public String getUserHeaderMD5() {
        return userHeaderMD5;
    }

    public String getVipLevel() {
        return vipLevel;
    }
}
