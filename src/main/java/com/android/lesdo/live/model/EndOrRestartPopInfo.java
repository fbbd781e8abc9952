package com.android.lesdo.live.model;

/**
 * The PK opponent shown in the end-or-restart popup.
 */
public class EndOrRestartPopInfo {
    public String userHeadMD5;
    public String userName;
}
