/*
 * Shows a share menu and sends web links or images to a social platform through the UMeng share
 * SDK. A single instance holds the SDK handle set by initShareApi, which onActivityResult needs
 * before it forwards results. showSharePopup opens a full-width popup whose tapped position
 * selects the platform. shareMedia then fills defaults into the ShareInfo2 and builds a
 * ShareAction whose listener passes success, error and cancel to the caller's ShareCallback. It
 * shares a web link or an image according to the type constant.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.Gravity;
import android.view.View;
import android.view.WindowManager;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.callback.ShareConstants;
import com.android.lesdo.view.ShareActionPopup;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.umeng.socialize.ShareAction;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.UMShareListener;
import com.umeng.socialize.bean.SHARE_MEDIA;
import com.umeng.socialize.media.UMImage;
import com.umeng.socialize.media.UMWeb;

/**
 * Use UMeng Sdk
 */
public class ShareManager {

    public final static int STATE_INIT = 0;
    public final static int STATE_LOADING = 1;
    public final static int STATE_SUCCESS = 2;
    public final static int STATE_FAILURE = 3;
    public final static int STATE_CANCELLED = 4;
    public final static int STATE_UNKNOWN = -1;

    public final static int TYPE_WEB = 0;
    public final static int TYPE_IMAGE = 1;

    private static ShareManager instance = new ShareManager();

    UMShareAPI umShareApi;

    private ShareManager() {
    }


    public static ShareManager getInstance() {
        return instance;
    }

    /**
     * Replaces any earlier handle with the one obtained for this context.
     */
    public void initShareApi(Context context) {
        if (umShareApi != null) {
            umShareApi = null;
        }

        umShareApi = UMShareAPI.get(context);
    }

    public static ShareInfo2 createShareInfo(String shareTitle, String shareContent, String shareUrl, String imageUrl) {

        ShareInfo2 shareInfo = new ShareInfo2();
        shareInfo.shareTitle = shareTitle;
        shareInfo.shareContent = shareContent;
        shareInfo.picUrl = imageUrl;
        shareInfo.url = shareUrl;

        return shareInfo;
    }

    public UMShareAPI getShareApi() {
        return umShareApi;
    }


    /**
     * Forwarding is skipped until initShareApi has run, so SDK results that arrive before that are
     * dropped.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (umShareApi != null) {
            umShareApi.onActivityResult(requestCode, resultCode, data);
        }
    }

    public interface ShareCallback {
        void onSucess();

        void onError();

        void onCancel();
    }

    /**
     * The popup spans the full display width with wrapped height and is centered on the given
     * view's window. The info must be non-null because it is logged first.
     */
    public void showSharePopup(Activity activity, View view, ShareInfo2 info, ShareCallback callback, int shareType) {
        LogUtil.info("info" + info.toString());

        View contentView = View.inflate(activity, R.layout.popup_share_action, null);
        DisplayMetrics dm = activity.getResources().getDisplayMetrics();
        int width = dm.widthPixels;
        int height = WindowManager.LayoutParams.WRAP_CONTENT;

        final ShareActionPopup popup = new ShareActionPopup(activity, contentView, width,
                height);
        popup.setOutsideTouchable(true);
        popup.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                // The list position is used directly as an index into
                // ShareConstants.SHARE_MEDIA_ALL, so the popup's item order must match that array.
                // The popup is dismissed after the share starts.
                shareMedia(activity, shareType, position, info, callback);
                popup.dismiss();
                NBSEventTraceEngine.onItemClickExit();
            }
        });
        popup.setFocusable(true);
        popup.showAtLocation(view, Gravity.CENTER, 0, 0);
    }

    public void showSharePopupDefault(Activity activity, View view, ShareInfo2 info, ShareCallback callback) {
        // Always shares as a web link.
        showSharePopup(activity, view, info, callback, TYPE_WEB);
    }


    /**
     * Use Umeng share api directly
     *
     * @param mediaPosition index of the share media
     * @param shareInfo     info to be shared
     */
    public void shareByPlatform(Activity activity, int mediaPosition, ShareInfo2 shareInfo, ShareCallback callback) {
        shareMedia(activity, TYPE_WEB, mediaPosition, shareInfo, callback);
    }

    public void shareMedia(Activity context, int shareType, int mediaPosition, ShareInfo2 shareInfo, ShareCallback callback) {

        // This mutates the passed info. The image is created once, from picUrl or the bundled
        // icon, and reused on later shares of the same object.
        if (shareInfo.image == null) {
            shareInfo.image = !TextUtils.isEmpty(shareInfo.picUrl) ? new UMImage(context, shareInfo.picUrl) : new UMImage(context, R.drawable.ic_share);
        }

        // Empty content is replaced with a fixed fallback text, which then becomes the web
        // description.
        if (TextUtils.isEmpty(shareInfo.shareContent)) {
            shareInfo.shareContent = "LESDO";
        }

        // A position outside SHARE_MEDIA_ALL throws here, before anything is shared.
        ShareAction action = new ShareAction(context)
                .setPlatform(ShareConstants.SHARE_MEDIA_ALL[mediaPosition])
                .setCallback(new UMShareListener() {
                    /**
                     * @descrption 分享开始的回调
                     * @param platform 平台类型
                     */
                    @Override
                    public void onStart(SHARE_MEDIA platform) {
                        LogUtil.info("onStart");
                    }

                    @Override
                    public void onResult(SHARE_MEDIA platform) {
                        LogUtil.info("onResult");
                        // The callback is dereferenced without a check, so it must be non-null.
                        callback.onSucess();
                    }

                    @Override
                    public void onError(SHARE_MEDIA platform, Throwable t) {
                        LogUtil.info("onerror");

                        callback.onError();

                        if (t != null) {
                            ThrowableExtension.printStackTrace(t);
                        }
                    }

                    @Override
                    public void onCancel(SHARE_MEDIA platform) {
                        LogUtil.info("onCancel");
                        callback.onCancel();
                    }
                });
        // Only the two type constants lead to a share. Any other value builds the action but never
        // calls share, so the callback is never invoked.
        if (shareType == TYPE_WEB) {
            UMWeb web = new UMWeb(shareInfo.url);
            web.setTitle(shareInfo.shareTitle);
            web.setThumb(shareInfo.image);
            web.setDescription(shareInfo.shareContent);
            action.withMedia(web).share();
        } else if (shareType == TYPE_IMAGE) {
            action.withMedia(shareInfo.image).share();
        }

    }


    /**
     * Mutable holder for share data. image is filled in by shareMedia when it is left null.
     */
    public static class ShareInfo2 {
        public String shareTitle;
        public String shareContent; // text
        public String picUrl;//imageurl
        public String url;//网页地址

        public UMImage image;

        @Override
        public String toString() {
            return "ShareMessageInfo{" +
                    "shareTitle='" + shareTitle + '\'' +
                    ", shareContent='" + shareContent + '\'' +
                    ", picUrl='" + picUrl + '\'' +
                    ", url='" + url + '\'' +
                    ", image=" + image +
                    '}';
        }
    }
}
