package com.android.lesdo.live.model;

/**
 * Reply of cancelling a co-streaming connection.
 */
public class LiverHandleConnectInfo {
    public int result;
    public String reason;
}
