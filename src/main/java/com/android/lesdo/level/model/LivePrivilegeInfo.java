package com.android.lesdo.level.model;

/**
 * Reply of claiming a charm-level privilege (the hot card).
 */
public class LivePrivilegeInfo {
    public int result;
    public String reason;
}
