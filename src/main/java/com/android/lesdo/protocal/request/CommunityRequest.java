package com.android.lesdo.protocal.request;

/**
 * Request of the essence page (banners, recommended posts, topic, counsellors, VIP lives).
 */
public class CommunityRequest extends BaseRequest {
}
