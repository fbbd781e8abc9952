package com.android.lesdo.data;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.List;

/**
 * Reply of the user's topics: each topic with its icon, title, visits and whether it has new posts.
 */
public class MyTopicDataInfo extends ReusltInfo {

    public List<DataBean> data;
    /**
     * 1 = some topic of the list has posts the user has not seen (the title shows a red dot).
     */
    public int isShowTitleRedIcon;

    public static class DataBean {
        public String topicId;
        public String title;
        public String iconMD5;
        public int browseCounts;
        /**
         * 1 = the topic has posts the user has not seen.
         */
        public int isShowRedIcon;
    }
}
