/*
 * Holds one reply page of the user's orders: a status code and reason, then one PurchaseRecordBean
 * per order. The bean only exposes getters over private fields that no code here assigns, so the
 * reply's deserializer fills them, and strings it leaves out read as null.
 */
package com.android.lesdo.domain.card;

import java.util.List;

/**
 * Reply of the purchase records: one page of the user's orders.
 */
public class MinePurchase {

    public int result;
    public String reason;
    public List<PurchaseRecordBean> purchaseRecord;

    public static class PurchaseRecordBean {
        private String orderNum;
        private String commodityName;
        private String money;
        private String purchaseTime;
        private String payWay;
        private String serialNumber;
        /**
         * 0 = unpaid.
         */
        private int orderStatus;

        public String getOrderNum() {
            return orderNum;
        }

        public String getCommodityName() {
            return commodityName;
        }

        /**
         * The amount is text, not a number, so totals or sorting by price need parsing.
         */
        public String getMoney() {
            return money;
        }

        public String getPurchaseTime() {
            return purchaseTime;
        }

        public String getPayWay() {
            return payWay;
        }

        public String getSerialNumber() {
            return serialNumber;
        }

        /**
         * A record whose reply omits orderStatus reads 0 here, the same as unpaid, since an unset
         * int field defaults to 0.
         */
        public int getOrderStatus() {
            return orderStatus;
        }
    }
}
