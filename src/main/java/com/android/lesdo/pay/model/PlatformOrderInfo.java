/*
 * Holds the reply to an order request and is the Gson target of both PlatformOrderService and
 * CoinPlatformOrderService, which fill it by matching JSON keys to field names. result and reason
 * give the request's status, while transid, cporderid and notifyUrl carry the order details the
 * caller passes on. A key missing from the reply leaves its field null or 0.
 */
package com.android.lesdo.pay.model;

public class PlatformOrderInfo {
    private String userID;
    private String deviceID;
    private String funcID;
    private String transid;
    private String cporderid;
    private String notifyUrl;
    /**
     * Neither service checks result. The whole object reaches onSuccess, and the caller decides
     * whether the order went through.
     */
    private int result;
    private String reason;

    public String getNotifyUrl() { return notifyUrl; }

    public void setNotifyUrl(String notifyUrl) { this.notifyUrl = notifyUrl; }

    public void setUserID(String userID) {
        this.userID = userID;
    }

    public void setDeviceID(String deviceID) {
        this.deviceID = deviceID;
    }

    public void setFuncID(String funcID) {
        this.funcID = funcID;
    }

    public void setTransid(String transid) {
        this.transid = transid;
    }

    public void setCporderid(String cporderid) {
        this.cporderid = cporderid;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public String getUserID() {

        return userID;
    }

    public String getDeviceID() {
        return deviceID;
    }

    public String getFuncID() {
        return funcID;
    }

    public String getTransid() {
        return transid;
    }

    public String getCporderid() {
        return cporderid;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }
}
