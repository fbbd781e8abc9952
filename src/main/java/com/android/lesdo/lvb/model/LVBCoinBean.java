/*
 * Holds a coin account response: status fields; current, received, historical, converted and
 * remaining coin counts; a withdrawal flag; and a payment-account flag. Every field except
 * isInputAliPay is private behind a plain getter and setter. No count is derived from another;
 * each is stored exactly as set. toString prints every private field for logging.
 */
package com.android.lesdo.lvb.model;

public class LVBCoinBean {

    private String funcId;
    private int result;
    private String reason;
    /**
     * All counts are int, so each is limited to the int range and is stored as received, without
     * rounding or checks.
     */
    private int userCoinsNum;
    private int reciveConisNum;
    private int isLiveUser;


    public int getIsLiveUser() {
        return isLiveUser;
    }

    public void setIsLiveUser(int isLiveUser) {
        this.isLiveUser = isLiveUser;
    }


    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setUserCoinsNum(int userCoinsNum) {
        this.userCoinsNum = userCoinsNum;
    }

    public void setReciveConisNum(int reciveConisNum) {
        this.reciveConisNum = reciveConisNum;
    }

    public String getFuncId() {
        return funcId;
    }

    public int getResult() {
        return result;
    }

    public String getReason() {
        return reason;
    }

    public int getUserCoinsNum() {
        return userCoinsNum;
    }

    public int getReciveConisNum() {
        return reciveConisNum;
    }

    private int historyCoinsNum;

    private int hasConvertCoinsNum;

    /**
     * Set on its own, not computed here from historyCoinsNum and hasConvertCoinsNum, so the three
     * can disagree if the source sends mismatched numbers.
     */
    private int surplusCoinsNum;
    /**
     * Public with no accessor, and not part of toString output.
     */
    public int isInputAliPay;//用户是否有支付宝信息

    public int getHistoryCoinsNum() {
        return historyCoinsNum;
    }

    public void setHistoryCoinsNum(int historyCoinsNum) {
        this.historyCoinsNum = historyCoinsNum;
    }

    public int getHasConvertCoinsNum() {
        return hasConvertCoinsNum;
    }

    public void setHasConvertCoinsNum(int hasConvertCoinsNum) {
        this.hasConvertCoinsNum = hasConvertCoinsNum;
    }

    public int getSurplusCoinsNum() {
        return surplusCoinsNum;
    }

    public void setSurplusCoinsNum(int surplusCoinsNum) {
        this.surplusCoinsNum = surplusCoinsNum;
    }

    /**
     * Int flag with no checking; the setter accepts any value.
     */
    private int canWithdrawFlag;
    public int getCanWithdrawFlag() {
        return canWithdrawFlag;
    }

    public void setCanWithdrawFlag(int canWithdrawFlag) {
        this.canWithdrawFlag = canWithdrawFlag;
    }

    /**
     * Prints isLiveUser under the label isLiveConn and leaves out isInputAliPay.
     */
    @Override
    public String toString() {
        return "LVBCoinBean{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userCoinsNum=" + userCoinsNum +
                ", reciveConisNum=" + reciveConisNum +
                ", isLiveConn=" + isLiveUser +
                ", historyCoinsNum=" + historyCoinsNum +
                ", hasConvertCoinsNum=" + hasConvertCoinsNum +
                ", surplusCoinsNum=" + surplusCoinsNum +
                ", canWithdrawFlag=" + canWithdrawFlag +
                '}';
    }
}
