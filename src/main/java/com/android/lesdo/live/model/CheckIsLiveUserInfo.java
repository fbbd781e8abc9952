/*
 * Carries three public result fields and has no behavior of its own.
 */
package com.android.lesdo.live.model;

public class CheckIsLiveUserInfo {
    public int result;
    public int isShowLiveTable;
    public String funcId;
}
