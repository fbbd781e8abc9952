package com.android.lesdo.util;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lesdo.domain.BannerInfo;
import com.umeng.analytics.MobclickAgent;

/**
 * Opens what a tapped banner points at, through the app's own link router: a lesdo:// jump for
 * posts, topics, films, live rooms and lists, the banner's url for web pages.
 */
public class BannerClickHandler {

    private static String jump(String type) {
        return UriRouter.SCHEME_APP + "://app" + UriRouter.PATH_JUMP + "?" + UriRouter.PARAM_TYPE + "=" + type;
    }

    /**
     * @param from where the banner was shown, for the statistics
     */
    public static void handleClick(Context context, BannerInfo banner, String from) {
        if (banner == null) {
            return;
        }
        MobclickAgent.onEvent(context, "banner", from);
        String link = null;
        switch (banner.getType()) {
            case BannerInfo.CARD:
                link = jump(UriRouter.TYPE_POST_DETAIL) + "&" + UriRouter.PARAM_POSTED_SET_ID + "=" + Uri.encode(banner.getPostedSetId());
                break;
            case BannerInfo.TOPIC:
            case BannerInfo.TOPIC_LIST:
                link = jump(UriRouter.TYPE_POSTS_FOR_TOPIC) + "&" + UriRouter.PARAM_TOPIC_ID + "=" + banner.getTopicId();
                break;
            case BannerInfo.VIDEO_TRAIL:
                link = jump(UriRouter.TYPE_VIDEO_COM_DETAIL);
                break;
            case BannerInfo.VIDEO:
                link = jump(UriRouter.TYPE_VIDEO_DETAIL);
                break;
            case BannerInfo.COM_VIDEO:
                link = jump(UriRouter.LESFILM_TYPE) + "&filmId=" + Uri.encode(banner.getFilmId());
                break;
            case BannerInfo.LVB_ROME:
                link = jump(UriRouter.LIVE_TYPE) + "&liveId=" + Uri.encode(banner.getLiveUserId());
                break;
            case BannerInfo.LVB_PROGRAM:
                link = jump(UriRouter.TYPE_LIVE_PROGRAM);
                break;
            case BannerInfo.LVB_APPLY:
                link = jump(UriRouter.TYPE_LIVE_APPLY);
                break;
            case BannerInfo.CINEMA_LIST:
                link = jump(UriRouter.TYPE_FILM_LIST);
                break;
            case BannerInfo.USER:
                link = jump(UriRouter.TYPE_PROFILE) + "&" + UriRouter.PARAM_USER_ID + "=" + Uri.encode(banner.getUserId());
                break;
            default:
                // web pages (WEB, SHARE_HTML, SHARE_HTML_NONE) and links of other kinds
                link = banner.getUrl();
                break;
        }
        if (!TextUtils.isEmpty(link)) {
            ApiClient.handleUrl(context, link);
        }
    }
}
