package com.android.lesdo.live.model;

/**
 * Reply of live/getRongToken.do: the IM token of the user.
 */
public class RongTokenInfo extends ReusltInfo {
    private String rongYunToken;

    public String getRongYunToken() {
        return rongYunToken;
    }
}
