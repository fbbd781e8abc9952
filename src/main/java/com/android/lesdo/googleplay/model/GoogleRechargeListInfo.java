package com.android.lesdo.googleplay.model;

import java.util.ArrayList;

/**
 * The coin products sold through Google Play and the user's coin balance.
 */
public class GoogleRechargeListInfo {
    public int result;
    public String reason;
    public long userCoinNum;
    public ArrayList<RechargeListBean> rechargeList;

    public static class RechargeListBean {
        public String goodId;
        public String itunsGoodId;
        public long coinNum;
        public float money;
        public String picIdMD5;
        public String coinDiscount;
    }
}
