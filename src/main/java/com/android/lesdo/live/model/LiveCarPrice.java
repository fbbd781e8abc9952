/*
 * Response with a car's price options, one entry per number of days, plus discount flags and a
 * reminder text.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * Prices of one car per rental period.
 */
public class LiveCarPrice {
    public int result;
    public String reason;
    public String reminderText;
    public String carId;
    public int carIsDiscount;
    public int discountType;
    public List<PriceList> priceList;

    public static class PriceList {
        public int buyDays;
        /**
         * Prices arrive as Strings, unlike the int buyDays.
         */
        public String price;
        public String discountPrice;
        public int priceType;
    }
}
