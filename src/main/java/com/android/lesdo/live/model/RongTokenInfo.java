/*
 * Response exposing one private token string through a read-only getter.
 */
package com.android.lesdo.live.model;

/**
 * live/getRongToken.do 的返回：融云连接用的 token
 */
public class RongTokenInfo extends ReusltInfo {
    private String rongYunToken;

    public String getRongYunToken() {
        return rongYunToken;
    }
}
