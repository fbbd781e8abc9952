/*
 * Gathers the sections of one community board response (banners, recommended post cards, a
 * recommended topic, live entries, hot topics, movies and expert tutors) into a single object
 * built on the fields inherited from ReusltInfo. Each section is a nested static bean of plain
 * stored values. Nothing here derives one section from another or validates them. Every section
 * starts null until set, and getters return the same objects the setters were given, so callers
 * share them. toString prints the main sections and then appends the parent's own text.
 */
package com.android.lesdo.domain.newcard;

import com.android.lesdo.live.model.ReusltInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * 留言板info
 */
public class CommunityInfo extends ReusltInfo {

    private String funcID;
    /**
     * productList prints through Object's default class-and-hash text in toString, because
     * ProductListBean defines no toString of its own.
     */
    private ProductListBean productList;
    private RecommendTopicBean recommendTopic;
    /**
     * bannerList and scrollBannerList share the BannerListBean type but are kept in separate
     * fields and never merged or compared here.
     */
    private List<BannerListBean> bannerList;
    private List<BannerListBean> scrollBannerList;
    /**
     * recommendList and RecommendTopicBean.topicPostedList both hold CardBean entries, so one card
     * type serves both sections.
     */
    private List<CardBean> recommendList;
    private List<VipLiveListBean> vipLiveList;

    /**
     * moreHotTopics is declared as ArrayList rather than List, so its setter accepts only an
     * ArrayList or a subclass of it.
     */
    private ArrayList<TopicItem> moreHotTopics;

    private List<MovieListBean> movieList;

    /**
     * Returns the stored list itself, or null if it was never set; callers should check for null
     * before iterating.
     */
    public ArrayList<TopicItem> getMoreHotTopics() {
        return moreHotTopics;
    }

    public void setMoreHotTopics(ArrayList<TopicItem> moreHotTopics) {
        this.moreHotTopics = moreHotTopics;
    }

    public String getFuncID() {
        return funcID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public ProductListBean getProductList() {
        return productList;
    }

    public void setProductList(ProductListBean productList) {
        this.productList = productList;
    }

    public RecommendTopicBean getRecommendTopic() {
        return recommendTopic;
    }

    public void setRecommendTopic(RecommendTopicBean recommendTopic) {
        this.recommendTopic = recommendTopic;
    }

    public List<BannerListBean> getBannerList() {
        return bannerList;
    }

    public void setBannerList(List<BannerListBean> bannerList) {
        this.bannerList = bannerList;
    }

    public List<BannerListBean> getScrollBannerList() {
        return scrollBannerList;
    }

    public void setScrollBannerList(List<BannerListBean> scrollBannerList) {
        this.scrollBannerList = scrollBannerList;
    }

    public List<CardBean> getRecommendList() {
        return recommendList;
    }

    public void setRecommendList(List<CardBean> recommendList) {
        this.recommendList = recommendList;
    }

    public List<VipLiveListBean> getVipLiveList() {
        return vipLiveList;
    }

    public void setVipLiveList(List<VipLiveListBean> vipLiveList) {
        this.vipLiveList = vipLiveList;
    }

    public List<MovieListBean> getMovieList() {
        return movieList;
    }

    public void setMovieList(List<MovieListBean> movieList) {
        this.movieList = movieList;
    }

    /**
     * Wraps a single allUrl string and has no other fields or behaviour.
     */
    public static class ProductListBean {
        private String allUrl;

        public String getAllUrl() {
            return allUrl;
        }

        public void setAllUrl(String allUrl) {
            this.allUrl = allUrl;
        }
    }

    /**
     * A recommended topic together with its posts. topicId is a String here, while TopicItem
     * stores a long and BannerListBean an int, so comparing ids across these beans needs a
     * conversion first.
     */
    public static class RecommendTopicBean {
        private String topicId;
        private String topicName;
        private List<CardBean> topicPostedList;

        public String getTopicId() {
            return topicId;
        }

        public void setTopicId(String topicId) {
            this.topicId = topicId;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        /**
         * Returns the shared list reference, or null if none was set; an empty list and a missing
         * list are kept distinct.
         */
        public List<CardBean> getTopicPostedList() {
            return topicPostedList;
        }

        public void setTopicPostedList(List<CardBean> topicPostedList) {
            this.topicPostedList = topicPostedList;
        }

        @Override
        public String toString() {
            return "RecommendTopicBean{" +
                    "topicId='" + topicId + '\'' +
                    ", topicName='" + topicName + '\'' +
                    ", topicPostedList=" + topicPostedList +
                    '}';
        }
    }

    /**
     * A hot-topic entry with a long id, an icon MD5 string, a name and an int count. Its toString
     * includes all four values.
     */
    public static class TopicItem {
        private long topicId;
        private String topicIconMD5;
        private String topicName;
        private int topicCount;

        public long getTopicId() {
            return topicId;
        }

        public void setTopicId(long topicId) {
            this.topicId = topicId;
        }

        public String getTopicIconMD5() {
            return topicIconMD5;
        }

        public void setTopicIconMD5(String topicIconMD5) {
            this.topicIconMD5 = topicIconMD5;
        }

        public String getTopicName() {
            return topicName;
        }

        public void setTopicName(String topicName) {
            this.topicName = topicName;
        }

        public int getTopicCount() {
            return topicCount;
        }

        public void setTopicCount(int topicCount) {
            this.topicCount = topicCount;
        }

        @Override
        public String toString() {
            return "TopicItem{" +
                    "topicId=" + topicId +
                    ", topicIconMD5='" + topicIconMD5 + '\'' +
                    ", topicName='" + topicName + '\'' +
                    ", topicCount=" + topicCount +
                    '}';
        }
    }

    /**
     * A banner entry. type and topicId are ints, while isShare and isShow are Strings, so any test
     * of those two has to compare text rather than numbers.
     */
    public static class BannerListBean {
        private String coverPicId;
        private String coverPicIdMD5;
        private String postedSetId;
        private String title;
        private int topicId;
        private int type;
        private String url;
        private String videoId;
        private String isShare;
        private String filmId;
        private String htmlTitle;
        private String isShow;
        private String liveUserId;
        /**
         * titleZnHant and titleEn are stored next to title with no fallback: if either was never
         * set, its getter returns null rather than title.
         */
        private String titleZnHant;
        private String titleEn;
        private String userId;

        public String getCoverPicId() {
            return coverPicId;
        }

        public void setCoverPicId(String coverPicId) {
            this.coverPicId = coverPicId;
        }

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public String getPostedSetId() {
            return postedSetId;
        }

        public void setPostedSetId(String postedSetId) {
            this.postedSetId = postedSetId;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public int getTopicId() {
            return topicId;
        }

        public void setTopicId(int topicId) {
            this.topicId = topicId;
        }

        public int getType() {
            return type;
        }

        public void setType(int type) {
            this.type = type;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        public String getVideoId() {
            return videoId;
        }

        public void setVideoId(String videoId) {
            this.videoId = videoId;
        }

        public String getIsShare() {
            return isShare;
        }

        public void setIsShare(String isShare) {
            this.isShare = isShare;
        }

        public String getFilmId() {
            return filmId;
        }

        public void setFilmId(String filmId) {
            this.filmId = filmId;
        }

        public String getHtmlTitle() {
            return htmlTitle;
        }

        public void setHtmlTitle(String htmlTitle) {
            this.htmlTitle = htmlTitle;
        }

        public String getIsShow() {
            return isShow;
        }

        public void setIsShow(String isShow) {
            this.isShow = isShow;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public String getTitleEn() {
            return titleEn;
        }

        public void setTitleEn(String titleEn) {
            this.titleEn = titleEn;
        }

        public String getTitleZnHant() {
            return titleZnHant;
        }

        public void setTitleZnHant(String titleZnHant) {
            this.titleZnHant = titleZnHant;
        }

        /**
         * The debug text stops at htmlTitle, so isShow, liveUserId, titleZnHant, titleEn and
         * userId are not printed.
         */
        @Override
        public String toString() {
            return "BannerListBean{" +
                    "coverPicId='" + coverPicId + '\'' +
                    ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                    ", postedSetId='" + postedSetId + '\'' +
                    ", title='" + title + '\'' +
                    ", topicId=" + topicId +
                    ", type=" + type +
                    ", url='" + url + '\'' +
                    ", videoId='" + videoId + '\'' +
                    ", isShare='" + isShare + '\'' +
                    ", filmId='" + filmId + '\'' +
                    ", htmlTitle='" + htmlTitle + '\'' +
                    '}';
        }

        public String getUserId() {
            return userId;
        }

        public void setUserId(String userId) {
            this.userId = userId;
        }
    }

    /**
     * A movie entry. focus and filmType are ints that no method here interprets, and coverPicId
     * and coverPicIdMD5 are stored independently, so one can be set without the other.
     */
    public static class MovieListBean {
        private String coverPicId;
        private String coverPicIdMD5;
        private String filmNameForList;
        private String introduction;
        private String name;
        private int focus;
        private String url;
        private int filmType;

        public String getCoverPicIdMD5() {
            return coverPicIdMD5;
        }

        public void setCoverPicIdMD5(String coverPicIdMD5) {
            this.coverPicIdMD5 = coverPicIdMD5;
        }

        public String getIntroduction() {
            return introduction;
        }

        public void setIntroduction(String introduction) {
            this.introduction = introduction;
        }

        public int getFilmType() {
            return filmType;
        }

        public void setFilmType(int filmType) {
            this.filmType = filmType;
        }

        public String getFilmNameForList() {
            return filmNameForList;
        }

        public void setFilmNameForList(String filmNameForList) {
            this.filmNameForList = filmNameForList;
        }

        public String getCoverPicId() {
            return coverPicId;
        }

        public void setCoverPicId(String coverPicId) {
            this.coverPicId = coverPicId;
        }

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getFocus() {
            return focus;
        }

        public void setFocus(int focus) {
            this.focus = focus;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

        /**
         * Prints all eight fields, with null strings shown as null inside the quotes.
         */
        @Override
        public String toString() {
            return "MovieListBean{" +
                    "coverPicId='" + coverPicId + '\'' +
                    ", name='" + name + '\'' +
                    ", focus=" + focus +
                    ", url='" + url + '\'' +
                    ", coverPicIdMD5='" + coverPicIdMD5 + '\'' +
                    ", introduction='" + introduction + '\'' +
                    ", filmType=" + filmType +
                    ", filmNameForList='" + filmNameForList + '\'' +
                    '}';
        }
    }

    /**
     * A live entry. status is a String, so the 0 and 1 described in the comment below arrive and
     * compare as text, while liveConnectStatus is an int.
     */
    public static class VipLiveListBean {
        /**
         * status : 0 未结束，1 结束
         * liveConnectStatus : 1：可以连麦 2：不可连麦
         */
        private String liveTime;
        private String liveUserName;
        private String liveTitle;
        private int isFocus;
        private String userPicId;
        private String userPicIdMD5;
        private String liveUserId;
        /**
         * dateTime and liveTime are separate Strings; neither is parsed or derived from the other.
         */
        private String dateTime;
        private String status;
        private String introduce;
        private int liveConnectStatus;

        public int getLiveConnectStatus() {
            return liveConnectStatus;
        }

        public void setLiveConnectStatus(int liveConnectStatus) {
            this.liveConnectStatus = liveConnectStatus;
        }

        public String getIntroduce() {
            return introduce;
        }

        public void setIntroduce(String introduce) {
            this.introduce = introduce;
        }

        public String getLiveTime() {
            return liveTime;
        }

        public void setLiveTime(String liveTime) {
            this.liveTime = liveTime;
        }

        public String getLiveUserName() {
            return liveUserName;
        }

        public void setLiveUserName(String liveUserName) {
            this.liveUserName = liveUserName;
        }

        public String getLiveTitle() {
            return liveTitle;
        }

        public void setLiveTitle(String liveTitle) {
            this.liveTitle = liveTitle;
        }

        public int getIsFocus() {
            return isFocus;
        }

        public void setIsFocus(int isFocus) {
            this.isFocus = isFocus;
        }

        public String getUserPicId() {
            return userPicId;
        }

        public void setUserPicId(String userPicId) {
            this.userPicId = userPicId;
        }

        public String getUserPicIdMD5() {
            return userPicIdMD5;
        }

        public void setUserPicIdMD5(String userPicIdMD5) {
            this.userPicIdMD5 = userPicIdMD5;
        }

        public String getLiveUserId() {
            return liveUserId;
        }

        public void setLiveUserId(String liveUserId) {
            this.liveUserId = liveUserId;
        }

        public String getDateTime() {
            return dateTime;
        }

        public void setDateTime(String dateTime) {
            this.dateTime = dateTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        /**
         * Wraps liveConnectStatus in single quotes even though it is an int, so a value of 1
         * prints as liveConnectStatus='1'.
         */
        @Override
        public String toString() {
            return "VipLiveListBean{" +
                    "liveTime='" + liveTime + '\'' +
                    ", liveUserName='" + liveUserName + '\'' +
                    ", liveTitle='" + liveTitle + '\'' +
                    ", isFocus=" + isFocus +
                    ", userPicId='" + userPicId + '\'' +
                    ", userPicIdMD5='" + userPicIdMD5 + '\'' +
                    ", liveUserId='" + liveUserId + '\'' +
                    ", dateTime='" + dateTime + '\'' +
                    ", status='" + status + '\'' +
                    ", introduce='" + introduce + '\'' +
                    ", liveConnectStatus='" + liveConnectStatus + '\'' +
                    '}';
        }
    }

    /**
     * 专家信息
     */
    public String attendChatTutorUrl;
    /**
     * attendChatTutorUrl and this list are public fields without accessors, unlike the private
     * sections above. toString leaves both out, along with moreHotTopics.
     */
    public List<AttendChatTutorListBean> attendChatTutorList;

    /**
     * An expert entry whose fields are all public and have no accessors. constellation, sexual and
     * userId are ints, and score is a String, so ranking experts by score needs parsing first.
     */
    public static class AttendChatTutorListBean {
        public int age;//	int	七巧板专家年龄
        public int constellation;//	int	七巧板专家星座，参见ConstellationConstant
        public List<TagsBean> tags;
        public String headPicIdMD5;//	String	七巧板专家头像
        public String personalUrl;//	String	七巧板专家个人链接
        public int sexual;//	int	七巧板专家性别，参见GenderConstant
        public int userId;//	int	七巧板专家ID
        public String signDesc;
        public String title;
        public String score;
        public int isFocus;//	int	1: 已关注 0:未关注
        public String userName;
        /**
         * isBusy is an int that no method here interprets.
         */
        public int isBusy;

        /**
         * A display tag whose colours and name are kept as raw Strings, with no parsing or
         * validation here.
         */
        public static class TagsBean {
            public String bgColor;
            public String fontColor;
            public String name;
        }
    }

    /**
     * Prints funcID and each section through its bean's toString, then appends super.toString()
     * after a closing brace and a space; for example, CommunityInfo{funcID='x', ...} is followed
     * directly by the parent's text. A null section prints as null.
     */
    @Override
    public String toString() {
        return "CommunityInfo{" +
                "funcID='" + funcID + '\'' +
                ", productList=" + productList +
                ", recommendTopic=" + recommendTopic +
                ", bannerList=" + bannerList +
                ", scrollBannerList=" + scrollBannerList +
                ", recommendList=" + recommendList +
                ", vipLiveList=" + vipLiveList +
                ", movieList=" + movieList +
                "} "
                + super.toString();
    }

}
