package com.android.lesdo.level.model;

import java.util.List;

/**
 * The anchor's charm (live) level, coins towards the next level and the privileges.
 */
public class UserLiveLevelDetailInfo {
    public int result;
    public String reason;
    public int uLiveLevel;
    public String currentDobi;
    public String upLevelDobi;
    public String uHeadPortraitMD5;
    public List<LevelPrivilegeDataBean> levelPrivilegeData;

    public static class LevelPrivilegeDataBean {
        public String iconMD5;
        public String text;
        public String bottomTxt;
        public int isGet;
        public int privilegeType;
    }
}
