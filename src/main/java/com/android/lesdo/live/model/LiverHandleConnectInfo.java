package com.android.lesdo.live.model;

/**
 * Reply of the co-streaming calls (request, answer, cancel).
 */
public class LiverHandleConnectInfo {
    public int result;
    public String reason;
    /** A viewer's co-streaming request (userConnectLive): its connection and the stream he publishes once accepted. */
    public String connectLiveRoomId;
    public String streamID;
}
