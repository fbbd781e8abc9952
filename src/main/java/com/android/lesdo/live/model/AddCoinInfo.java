package com.android.lesdo.live.model;

/**
 * Reply of pay/addCoinNum.do.
 */
public class AddCoinInfo extends ReusltInfo {
    public int coinNum;
}
