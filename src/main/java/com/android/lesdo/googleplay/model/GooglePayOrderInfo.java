package com.android.lesdo.googleplay.model;

/**
 * Server reply to a Google Play order request; result 0 = accepted.
 */
public class GooglePayOrderInfo {
    public int result;
    public String reason;
}
