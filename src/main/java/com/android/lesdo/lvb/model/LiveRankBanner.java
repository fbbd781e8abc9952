package com.android.lesdo.lvb.model;

import java.util.List;

/**
 * The rank banner row of the live list: the scrolling top anchors.
 */
public class LiveRankBanner {
    public List<LVBBean.SrcollLiveTopListBean> srcollLiveTopList;

    public LiveRankBanner(List<LVBBean.SrcollLiveTopListBean> srcollLiveTopList) {
        this.srcollLiveTopList = srcollLiveTopList;
    }
}
