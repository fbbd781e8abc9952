package com.android.lesdo.member.model;

/**
 * Reply of member/clearVisit.do (clear my visit records); result 0 = done, otherwise reason says why.
 */
public class MemberClearVisit {
    private int result;
    private String reason;

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
