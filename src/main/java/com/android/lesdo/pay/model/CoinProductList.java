/*
 * Holds the parsed reply of the recharge list request. CoinProductListService hands this class to
 * Gson's fromJson, so each field name must equal a key in the server's JSON, and a key that is
 * absent leaves its field at 0 or null. The outer object carries the status pair result and
 * reason, the user's coin balance and the list of purchasable packs. CoinPlatformOrderService
 * later reads money, coinNum and goodId from one RechargeListBean entry when it places an order.
 */
package com.android.lesdo.pay.model;

import java.util.List;

public class CoinProductList {
    private String funcId;
    private int result;
    private String reason;
    private int userCoinNum;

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

    public int getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(int userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    public List<RechargeListBean> getRechargeList() {
        return rechargeList;
    }

    public void setRechargeList(List<RechargeListBean> rechargeList) {
        this.rechargeList = rechargeList;
    }

    /**
     * Gson fills this list by reflection, so the setter plays no part in parsing. The list is
     * null, not empty, when the reply has no rechargeList key, so callers must check before
     * iterating.
     */
    private List<RechargeListBean> rechargeList;
    /**
     * One purchasable coin pack. It is static so Gson can create entries without an enclosing
     * CoinProductList instance.
     */
    public static class RechargeListBean {
        private float money;
        private String goodId;
        /**
         * coinNum is kept as text, and CoinPlatformOrderService sends it unchanged under the key
         * coinProduct, so its format passes straight back to the server.
         */
        private String coinNum;
        private String picIdMD5;
        private String coinDiscount;
        /**
         * The four pay fields are ints taken as the server sends them, not booleans, so any number
         * is kept as is and callers compare the value themselves.
         */
        private int isAliPay;
        private int isWeChatPay;
        private int isUnionPay;
        private int isItunsPay;

        public float getMoney() {
            return money;
        }

        public void setMoney(float money) {
            this.money = money;
        }

        public String getGoodId() {
            return goodId;
        }

        public void setGoodId(String goodId) {
            this.goodId = goodId;
        }

        public String getCoinNum() {
            return coinNum;
        }

        public void setCoinNum(String coinNum) {
            this.coinNum = coinNum;
        }

        public String getPicIdMD5() {
            return picIdMD5;
        }

        public void setPicIdMD5(String picIdMD5) {
            this.picIdMD5 = picIdMD5;
        }

        public String getCoinDiscount() {
            return coinDiscount;
        }

        public void setCoinDiscount(String coinDiscount) {
            this.coinDiscount = coinDiscount;
        }

        public int getIsAliPay() {
            return isAliPay;
        }

        public void setIsAliPay(int isAliPay) {
            this.isAliPay = isAliPay;
        }

        public int getIsWeChatPay() {
            return isWeChatPay;
        }

        public void setIsWeChatPay(int isWeChatPay) {
            this.isWeChatPay = isWeChatPay;
        }

        public int getIsUnionPay() {
            return isUnionPay;
        }

        public void setIsUnionPay(int isUnionPay) {
            this.isUnionPay = isUnionPay;
        }

        public int getIsItunsPay() {
            return isItunsPay;
        }

        public void setIsItunsPay(int isItunsPay) {
            this.isItunsPay = isItunsPay;
        }
    }
}
