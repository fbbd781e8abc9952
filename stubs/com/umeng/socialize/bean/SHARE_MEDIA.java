// Stand-in for Umeng Share (com.umeng.socialize, not served): the platforms the app signs in with or shares to.
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
    WEIXIN, WEIXIN_CIRCLE, QQ, QZONE, SINA, FACEBOOK
}
