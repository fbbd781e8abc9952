/*
 * Holds a generic result: a security code, a user id, funcId, an int result code, a reason and an
 * isRegistered flag. Every field except isRegistered has a plain accessor pair; isRegistered is a
 * public int with none.
 */
package com.android.lesdo.live.model;

/**
 * 存储返回的结果
 */

public class ReusltInfo {

    protected String securityCode;//安全校验码

    /** userid*/
    protected String uId;

    /** 功能Id*/
    protected String funcId;

    /** 结果码*/
    protected int result;

    /** 原因*/
    protected String reason;

     /** 是否已注册*/
    public int isRegistered;

    public String getSecurityCode() {
        return securityCode;
    }

    public void setSecurityCode(String securityCode) {
        this.securityCode = securityCode;
    }

    /**
     * The lowercase u in getuId and setuId follows from the field name uId.
     */
    public String getuId() {
        return uId;
    }

    public void setuId(String uId) {
        this.uId = uId;
    }

    public String getFuncId() {
        return funcId;
    }

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public int getResult() {
        return result;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public String getReason() {
        return reason;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    @Override
    public String toString() {
        // Prints only funcId, result and reason, so securityCode, uId and isRegistered never show
        // in its output.
        return "ReusltInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                '}';
    }
}
