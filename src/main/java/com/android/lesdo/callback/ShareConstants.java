package com.android.lesdo.callback;

import com.android.lesdo.R;
import com.umeng.socialize.bean.SHARE_MEDIA;

/**
 * The share platforms, in the order of the share popup: 0 WeChat, 1 Moments, 2 QQ, 3 Qzone, 4 Weibo.
 */
public class ShareConstants {

    public static final SHARE_MEDIA[] SHARE_MEDIA_ALL = {SHARE_MEDIA.WEIXIN, SHARE_MEDIA.WEIXIN_CIRCLE, SHARE_MEDIA.QQ,
            SHARE_MEDIA.QZONE, SHARE_MEDIA.SINA};

    public static final int[] SHARE_ICONS = {R.drawable.ic_share_weixin, R.drawable.ic_share_circle, R.drawable.ic_share_qq,
            R.drawable.ic_share_qzone, R.drawable.ic_share_weibo};

    public static final String[] SHARE_TITLES = {"微信", "朋友圈", "QQ", "QQ空间", "微博"};
}
