/*
 * Holds a red envelope configuration response: status fields, userId, a bonusTitle, moneyList of
 * MoneyListBean options and countlist of Integer values. All members are plain getters and
 * setters. toString prints every field, but moneyList elements appear in Object's default
 * class-and-hash form because MoneyListBean does not override toString.
 */
package com.android.lesdo.live.model;

import java.util.List;

public class RedEnvelopeConfigInfo {

    private String funcId;
    private int result;
    private String reason;
    private String userId;
    private String bonusTitle;
    private List<MoneyListBean> moneyList;
    /**
     * Boxed Integer list: an element may be null, and unboxing one into an int throws
     * NullPointerException.
     */
    private List<Integer> countlist;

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

    public String getBonusTitle() {
        return bonusTitle;
    }

    public void setBonusTitle(String bonusTitle) {
        this.bonusTitle = bonusTitle;
    }

    public List<MoneyListBean> getMoneyList() {
        return moneyList;
    }

    public void setMoneyList(List<MoneyListBean> moneyList) {
        this.moneyList = moneyList;
    }

    public List<Integer> getCountlist() {
        return countlist;
    }

    public void setCountlist(List<Integer> countlist) {
        this.countlist = countlist;
    }

    @Override
    public String toString() {
        return "RedEnvelopeConfigInfo{" +
                "funcId='" + funcId + '\'' +
                ", result=" + result +
                ", reason='" + reason + '\'' +
                ", userId='" + userId + '\'' +
                ", bonusTitle='" + bonusTitle + '\'' +
                ", moneyList=" + moneyList +
                ", countlist=" + countlist +
                '}';
    }

    /**
     * One amount option. isChecked is a boolean changed through setChecked; nothing here keeps
     * only one option checked across moneyList.
     */
    public static class MoneyListBean {

        private boolean isChecked;
        private String moneyDesc;
        /**
         * The amount is a plain int with no unit fixed here.
         */
        private int money;

        public boolean isChecked() {
            return isChecked;
        }

        public void setChecked(boolean checked) {
            isChecked = checked;
        }

        public String getMoneyDesc() {
            return moneyDesc;
        }

        public void setMoneyDesc(String moneyDesc) {
            this.moneyDesc = moneyDesc;
        }

        public int getMoney() {
            return money;
        }

        public void setMoney(int money) {
            this.money = money;
        }

    }
}
