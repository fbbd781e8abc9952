package com.android.lesdo.live.model;

/**
 * Reply of saving the anchor's withdrawal account.
 */
public class AddUserPayInfo {
    public int result;
    public String reason;
}
