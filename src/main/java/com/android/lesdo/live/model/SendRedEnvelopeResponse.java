package com.android.lesdo.live.model;

/**
 * Reply of sending a red envelope; userCoinNum is the sender's coins afterwards.
 */
public class SendRedEnvelopeResponse {
    private int result;
    private String reason;
    public String bonusId;
    public int userCoinNum;

    public int getResult() { return result; }
    public String getReason() { return reason; }
}
