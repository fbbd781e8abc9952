/*
 * Describes one banner: its picture, titles in several languages, a share flag and a jump target.
 * The type code, compared against the constants below, gives the kind of target, and filmId, url,
 * topicId, videoId, postedSetId or userId carry the target's key. paserBannerInfos converts a
 * server list of CommunityInfo.BannerListBean by calling paserBannerInfo on each element. getPicId
 * falls back to the cover picture fields when no picId was set.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import com.android.lesdo.domain.newcard.CommunityInfo;

import java.util.ArrayList;
import java.util.List;

public class BannerInfo {

    /**
     * These are the values getType is compared against; an unset type stays 0, and no constant
     * here covers 0.
     */
    public final static int CARD = 1;//卡片
    public final static int WEB = 2;//网页
    public final static int TOPIC = 3;//话题详情
    public final static int VIDEO_TRAIL = 4;//视频直播或者剧集简介(点播)
    public final static int VIDEO = 5;//视频直播或者剧集简介(点播)
    public final static int SHARE_HTML = 6;//分享网页
    public final static int COM_VIDEO = 7;//社区视频
    public final static int TOPIC_LIST = 8;//社区话题详情列表
    public final static int RECOMMENT_LIST = 9;
    public final static int LVB_ROME = 10;//聊天室
    public final static int LVB_LIST = 11;//直播tab详情
    public final static int LVB_PROGRAM = 12;//直播节目单
    public final static int SHARE_HTML_NONE = 13;

    public final static int LVB_APPLY = 14;//直播申请
    public final static int NEW_CARD = 15;//新卡片

    public final static int CINEMA_LIST = 19;//  影院列表详情

    public final static int USER = 20;//用户视频详情

    /**
     * bannerTech	String	    Banner设置的标题,需要过滤掉语言种类
     * type	int	            跳转类型，0是不跳转，1是卡片跳转，2是外部链接跳转, 3是跳转到Parking话题详情
     * url	String	        其中某个语言展示的Banner图片的URL
     * picId	String	        其中某个语言展示的Banner图片的Id
     * isShare	String	    是否进行分享  0：分享    1：不分享
     * htmlTitle	String	分享结果显示的标题
     * filmId 电影或剧集卡片ID。当type为1时，根据filmId进行卡片跳转。
     */

    public String getLiveUserId() {
        return liveUserId;
    }

    public void setLiveUserId(String liveUserId) {
        this.liveUserId = liveUserId;
    }

    private String liveUserId;

    public String getFilmId() {
        return filmId;
    }

    public void setFilmId(String filmId) {
        this.filmId = filmId;
    }

    private String filmId;
    private String htmlTitle;
    /**
     * True when the banner should be shared. paserBannerInfo sets it from the source's isShare
     * string, where "0" means share.
     */
    private boolean isShare;
    private int type;
    private String title;
    private String picId;//其中某个语言展示的Banner图片的Id
    private String coverPicId;
    private String coverPicIdMD5;
    private String postedSetId;
    private String url;
    private String videoId;
    private long topicId;
    private String userId;

    private String titleZnHant;
    private String titleEn;


    public String getTitleZnHant() {
        return titleZnHant;
    }

    public void setTitleZnHant(String titleZnHant) {
        this.titleZnHant = titleZnHant;
    }

    public String getTitleEn() {
        return titleEn;
    }

    public void setTitleEn(String titleEn) {
        this.titleEn = titleEn;
    }
    //默认为false，不作展示,新加的模块,用于在更新之前手动的过滤数据
    private boolean isShow;

    public boolean isShare() {
        return isShare;
    }

    public void setShare(boolean isShare) {
        this.isShare = isShare;
    }

    public String getPostedSetId() {
        return postedSetId;
    }

    public void setPostedSetId(String postedSetId) {
        this.postedSetId = postedSetId;
    }

    /**
     * Builds picId on first use from coverPicIdMD5 and coverPicId joined by a comma, the same
     * character as UpYunImage.SPILT_NEW_OLD, and keeps the result. For example, MD5 "ab" and id
     * "12" give "ab,12". Java string concatenation turns a null part into "null", so two null
     * parts give "null,null".
     */
    public String getPicId() {
        if(TextUtils.isEmpty(picId)){
            picId = coverPicIdMD5 +","+ coverPicId;
        }
        return picId;
    }

    public void setPicId(String picId) {
        this.picId = picId;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public long getTopicId() {
        return topicId;
    }

    public void setTopicId(long topicId) {
        this.topicId = topicId;
    }

    public boolean isShow() {
        return isShow;
    }

    public void setShow(boolean show) {
        isShow = show;
    }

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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getVideoId() {
        return videoId;
    }

    public void setVideoId(String videoId) {
        this.videoId = videoId;
    }

    public String getHtmlTitle() {
        return htmlTitle;
    }

    public void setHtmlTitle(String htmlTitle) {
        this.htmlTitle = htmlTitle;
    }

    /**
     * Copies fields one by one from the server bean. picId, liveUserId and isShow are not copied,
     * so getPicId later derives picId from the cover fields, and isShow stays false until setShow
     * is called. TextUtils.equals treats a null isShare as unequal to "0", which gives false.
     */
    public static BannerInfo paserBannerInfo(CommunityInfo.BannerListBean banner) {
        BannerInfo bannerInfo = new BannerInfo();
        bannerInfo.setCoverPicIdMD5(banner.getCoverPicIdMD5());
        bannerInfo.setCoverPicId(banner.getCoverPicId());
        bannerInfo.setFilmId(banner.getFilmId());
        bannerInfo.setHtmlTitle(banner.getHtmlTitle());
        bannerInfo.setShare(TextUtils.equals(banner.getIsShare(), "0"));
        bannerInfo.setType(banner.getType());
        bannerInfo.setUrl(banner.getUrl());
        bannerInfo.setTitle(banner.getTitle());
        bannerInfo.setPostedSetId(banner.getPostedSetId());
        bannerInfo.setTopicId(banner.getTopicId());
        bannerInfo.setVideoId(banner.getVideoId());
        bannerInfo.setUserId(banner.getUserId());
        bannerInfo.setTitleEn(banner.getTitleEn());
        bannerInfo.setTitleZnHant(banner.getTitleZnHant());
        return bannerInfo;
    }

    /**
     * Returns a new list in source order. A null list gives an empty list rather than null, and
     * each element must be non-null because paserBannerInfo calls its getters.
     */
    public static List<BannerInfo> paserBannerInfos(List<CommunityInfo.BannerListBean> bannerList) {
        List<BannerInfo> bannerInfoList = new ArrayList<>();
        if (bannerList != null) {
            for (CommunityInfo.BannerListBean banner : bannerList) {
                bannerInfoList.add(paserBannerInfo(banner));
            }
        }
        return bannerInfoList;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }
}
