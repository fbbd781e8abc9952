/*
 * Response with two lists of program entries: recommended menus, each holding entries, and live
 * menus, each with a type number, a description and its own entries.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * 节目单: recommended menus (banner) and the menus per live type.
 */
public class GetNewProgramListInfo extends ReusltInfo {
    public List<RecommendMenusBean> recommendMenus;
    public List<LiveMenusBean> liveMenus;

    public static class RecommendMenusBean {
        public List<MenuInfosBean> menuInfos;

        public static class MenuInfosBean {
            public String liveTime;
            public String recommentReason;
            public String uName;
            public String uId;
            public String uHeadPortraitMD5;
            /**
             * liveConnectStatus, isLive and isFoucus are int values, not booleans.
             */
            public int liveConnectStatus;
            public int isLive;
            public int isFoucus;
        }
    }

    public static class LiveMenusBean {
        public int liveMenuType;
        public String liveMenuDesc;
        public List<MenuInfosBeanX> menuInfos;

        /**
         * Has the same fields as RecommendMenusBean.MenuInfosBean but is a separate type, so
         * entries cannot move between the two lists without copying.
         */
        public static class MenuInfosBeanX {
            public String liveTime;
            public String recommentReason;
            public String uName;
            public String uId;
            public String uHeadPortraitMD5;
            public int liveConnectStatus;
            public int isLive;
            public int isFoucus;
        }
    }
}
