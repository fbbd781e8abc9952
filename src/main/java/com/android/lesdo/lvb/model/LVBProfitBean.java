/*
 * Holds a settlement history response: status fields plus a list of per-month entries. Each
 * SettleListEntity carries the year and month as strings, an application flag, an amount kept as a
 * string, and a settlement status code. All fields go through plain getters and setters with no
 * checks. toString on an entry prints every one of its fields.
 */
package com.android.lesdo.lvb.model;

import java.util.List;

public class LVBProfitBean {

    private String funcId;
    private int result;
    private String reason;
    /**
     * Null until setSettleList is called; getSettleList returns the stored reference, so changes a
     * caller makes to the list show up here.
     */
    private List<SettleListEntity> settleList;

    public void setFuncId(String funcId) {
        this.funcId = funcId;
    }

    public void setResult(int result) {
        this.result = result;
    }

    public void setReason(String reason) {
        this.reason = reason;
    }

    public void setSettleList(List<SettleListEntity> settleList) {
        this.settleList = settleList;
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

    public List<SettleListEntity> getSettleList() {
        return settleList;
    }

    /**
     * One settlement month; the year and month are separate strings, so sorting or comparing
     * entries needs parsing outside this class.
     */
    public static class SettleListEntity {

        private String year;
        private String month;
        private int hasPay;//申请状态 0:未申请；1，已申请
        /**
         * Kept as a string, so no numeric parsing, rounding or currency handling happens here.
         */
        private String money;
        /**
         * Independent of hasPay; the class does not tie a settlement status to whether an
         * application was made.
         */
        private int settleStatus;//结算状态：0未结算；1结算中;2结算失败；3已结算

        public void setYear(String year) {
            this.year = year;
        }

        public void setMonth(String month) {
            this.month = month;
        }

        public void setHasPay(int hasPay) {
            this.hasPay = hasPay;
        }

        public void setMoney(String money) {
            this.money = money;
        }

        public String getYear() {
            return year;
        }

        public String getMonth() {
            return month;
        }

        public int getHasPay() {
            return hasPay;
        }

        public String getMoney() {
            return money;
        }

        public int getSettleStatus() {
            return settleStatus;
        }

        public void setSettleStatus(int settleStatus) {
            this.settleStatus = settleStatus;
        }

        @Override
        public String toString() {
            return "SettleListEntity{" +
                    "year='" + year + '\'' +
                    ", month='" + month + '\'' +
                    ", hasPay=" + hasPay +
                    ", money='" + money + '\'' +
                    ", settleStatus=" + settleStatus +
                    '}';
        }
    }
}
