/*
 * Holds the outcome of a bonus grab for one user: the amount obtained as a String, a bonus title,
 * the isBindPhone flag with a bindPhoneUrl, and alert title, body and button text, plus the
 * funcId/result/reason trio and a user id. Every field is private and reached through
 * getter/setter pairs that store and return values unchanged.
 */
package com.android.lesdo.live.model;

public class SnatchBonusResultListInfo {

    /**
     * Because the field is named getDobi, its accessors come out as getGetDobi and setGetDobi;
     * keep that spelling when calling them. The amount is a String, so numeric use needs parsing.
     */
    private String getDobi;//获取乐币数量
    private String bonusTitle;

    /* 是否绑定手机号, 0 :未绑定, 1:已绑定*/
    private int isBindPhone;
    /**
     * bindPhoneUrl and the three alert strings are independent fields. This class does not tie
     * them to isBindPhone, which reads 0 when never set.
     */
    private String bindPhoneUrl;
    private String alertTitle;
    private String alertContext;
    private String alertBtnText;

    public String getBindPhoneUrl() {
        return bindPhoneUrl;
    }

    public void setBindPhoneUrl(String bindPhoneUrl) {
        this.bindPhoneUrl = bindPhoneUrl;
    }

    private String funcId;
    private int result;
    private String reason;
    /**
     * userId is kept apart from funcId/result/reason and has its own accessor pair.
     */
    private String userId;//用户id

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

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getGetDobi() {
        return getDobi;
    }

    public void setGetDobi(String getDobi) {
        this.getDobi = getDobi;
    }

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public int getIsBindPhone() {
        return isBindPhone;
    }

    public void setIsBindPhone(int isBindPhone) {
        this.isBindPhone = isBindPhone;
    }

    public String getAlertTitle() {
        return alertTitle;
    }

    public void setAlertTitle(String alertTitle) {
        this.alertTitle = alertTitle;
    }

    public String getAlertContext() {
        return alertContext;
    }

    public void setAlertContext(String alertContext) {
        this.alertContext = alertContext;
    }

    public String getAlertBtnText() {
        return alertBtnText;
    }

    public void setAlertBtnText(String alertBtnText) {
        this.alertBtnText = alertBtnText;
    }
}
