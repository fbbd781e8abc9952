/*
 * Holds what the anchor gets back on stopping a broadcast: liveUserNum and liveCoinNum as Strings,
 * the grade with its icon id and description, and four PK counters, next to funcId/result/reason.
 * The PK counters are stored as ints but read back as text. toString covers only a subset of the
 * fields.
 */
package com.android.lesdo.live.model;

/**
 * 主播停播返回信息
 */

public class StopLiveInfo {

    private String funcId;
    private int result;
    private String reason;
    private String liveUserNum;
    private String liveCoinNum;

    /**
     * A String, like the public liveGrade in RefreshLiveInfo, so the two can be copied without
     * conversion.
     */
    private String liveGrade;
    private int pkStartNumber;
    private int pkWinNumber;
    private int pkLoseNumber;
    private int pkDrawNumber;
    private String liveGradeIconMD5;//主播等级图标
    private String liveGradeDesc;//主播等级说明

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

    public String getLiveUserNum() {
        return liveUserNum;
    }

    public void setLiveUserNum(String liveUserNum) {
        this.liveUserNum = liveUserNum;
    }

    public String getLiveCoinNum() {
        return liveCoinNum;
    }

    public void setLiveCoinNum(String liveCoinNum) {
        this.liveCoinNum = liveCoinNum;
    }

    /**
     * Converts the stored int with String.valueOf, so an unset counter reads as "0" and
     * setPkStartNumber(5) makes this return "5". The win, lose and draw getters do the same,
     * matching RefreshLiveInfo.
     */
    public String getPkStartNumber() {
        return String.valueOf(pkStartNumber);
    }

    public void setPkStartNumber(int pkStartNumber) {
        this.pkStartNumber = pkStartNumber;
    }

    public String getPkWinNumber() {
        return String.valueOf(pkWinNumber);
    }

    public void setPkWinNumber(int pkWinNumber) {
        this.pkWinNumber = pkWinNumber;
    }

    public String getPkLoseNumber() {
        return String.valueOf(pkLoseNumber);
    }

    public void setPkLoseNumber(int pkLoseNumber) {
        this.pkLoseNumber = pkLoseNumber;
    }

    public String getPkDrawNumber() {
        return String.valueOf(pkDrawNumber);
    }

    public void setPkDrawNumber(int pkDrawNumber) {
        this.pkDrawNumber = pkDrawNumber;
    }

    @Override
    public String toString() {
        // Prints only funcId, result, reason, liveUserNum and liveCoinNum; the grade fields and
        // the PK counters do not appear.
        return "StopLiveInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", liveUserNum='" + liveUserNum + '\'' +
                ", liveCoinNum='" + liveCoinNum + '\'' +
                '}';
    }

    public String getLiveGradeIconMD5() {
        return liveGradeIconMD5;
    }

    public void setLiveGradeIconMD5(String liveGradeIconMD5) {
        this.liveGradeIconMD5 = liveGradeIconMD5;
    }

    public String getLiveGrade() {
        return liveGrade;
    }

    public void setLiveGrade(String liveGrade) {
        this.liveGrade = liveGrade;
    }

    public String getLiveGradeDesc() {
        return liveGradeDesc;
    }

    public void setLiveGradeDesc(String liveGradeDesc) {
        this.liveGradeDesc = liveGradeDesc;
    }
}
