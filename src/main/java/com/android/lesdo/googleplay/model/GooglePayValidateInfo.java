package com.android.lesdo.googleplay.model;

/**
 * Server reply to a Google Play purchase validation; result 0 = accepted.
 */
public class GooglePayValidateInfo {
    public int result;
    public String reason;
}
