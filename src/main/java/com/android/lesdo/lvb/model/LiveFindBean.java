package com.android.lesdo.lvb.model;

import java.util.List;

/**
 * 发现: live rooms grouped by type, each group with its title and icon.
 */
public class LiveFindBean {
    public int result;
    public String reason;
    public List<AllTypeLiveInfo> allTypeLiveInfo;

    public static class AllTypeLiveInfo {
        public int type;
        public String queryTitle;
        public String queryIconMD5;
        public List<LiveInfoList> liveInfoList;
    }
}
