package com.android.lesdo.member.model;

/**
 * Reply of member/setHideStatus.do (hide my visits); result 0 = done, otherwise reason says why.
 */
public class MemberHideInfo {
    private int result;
    private String reason;

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
