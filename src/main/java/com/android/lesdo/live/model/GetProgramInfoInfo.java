/*
 * Response listing the entries of one program type.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * The anchors of one program type (达人主播).
 */
public class GetProgramInfoInfo extends ReusltInfo {
    public List<MenuInfosBean> menuInfos;

    /**
     * Field for field the same as GetNewProgramListInfo's menu entries, yet a separate class.
     */
    public static class MenuInfosBean {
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
