/*
 * Keeps the current member's VIP info in one process-wide instance, which is created on the first
 * getInstance call.
 */
package com.android.lesdo.member.model;

public class MemberInfoUtil {
    private static MemberInfoUtil memberInfoUtilInstance;
    public MemberVipInfo memberVipInfo;

    private MemberInfoUtil() {

    }

    public static MemberInfoUtil getInstance() {
        if (memberInfoUtilInstance == null) {
            synchronized (MemberInfoUtil.class) {
                // The null check is repeated inside the lock so that two threads that both pass
                // the first check still create only one instance.
                if (memberInfoUtilInstance == null) {
                    memberInfoUtilInstance = new MemberInfoUtil();
                }
            }
        }
        return memberInfoUtilInstance;
    }


    public MemberVipInfo getMemberVipInfo() {
        // Never returns null. With nothing stored, it returns a new, unsaved MemberVipInfo whose
        // numbers are 0 and whose strings are null, so changes made to that object are not kept.
        return memberVipInfo != null ? memberVipInfo : new MemberVipInfo();
    }

    public void setMemberVipInfo(MemberVipInfo vipInfo) {
        memberVipInfo = vipInfo;
    }

}
