package com.android.lesdo.level.model;

import java.util.List;

/**
 * The user's wealth level and the privileges of each level.
 */
public class UserLevelInfo {
    public int result;
    public String reason;
    public int uLevel;
    public String uHeadPortraitMD5;
    public List<DataBean> data;

    public static class DataBean {
        public int level;
        public List<LevelPrivilegeDataBean> levelPrivilegeData;

        public static class LevelPrivilegeDataBean {
            public int isSpecial;
            public String md5;
            public String text;
        }
    }

    /** Marks the end of a list (shows "no more"). */
    public static class WealthEndBean {
    }
}
