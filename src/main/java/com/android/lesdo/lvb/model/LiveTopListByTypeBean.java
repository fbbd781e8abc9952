/*
 * Holds a ranking list of a given type: its rows, update time, the user's live level and status
 * fields. A separate single row is wrapped by the constructor and kept apart from the list.
 */
package com.android.lesdo.lvb.model;

import java.util.List;

public class LiveTopListByTypeBean {
    public String topListType;
    public List<TopListDataBean> topListData;
    public String topListUpdateTime;
    public int userLiveLevel;
    public String userId;
    public int result;
    public String reason;
    public String funcId;
    private TopListDataBean dataBean;

    /**
     * The only constructor; it stores the given row in dataBean, which topListData does not hold.
     */
    public LiveTopListByTypeBean(TopListDataBean topListDataBean) {
        this.dataBean = topListDataBean;
    }

    public TopListDataBean getDataBean() {
        return dataBean;
    }

    public void setDataBean(TopListDataBean dataBean) {
        this.dataBean = dataBean;
    }

    /**
     * One ranking row; doBiNumber is a string, so no arithmetic is done on it here.
     */
    public static class TopListDataBean {
        public String doBiNumber;
        public String uName;
        public String uHeadMD5;
        public String uId;
        public int isLive;
        public int userLevel;
        public int userLiveLevel;
        public int isFocus;
    }
}
