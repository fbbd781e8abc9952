package com.android.lesdo.live.model;

/**
 * A gift being sent from the gift panel.
 */
public class SendGiftBean {
    public String giftId;
    public int giftNum;

    @Override
    public String toString() {
        return "SendGiftBean{giftId=" + giftId + ", giftNum=" + giftNum + "}";
    }
}
