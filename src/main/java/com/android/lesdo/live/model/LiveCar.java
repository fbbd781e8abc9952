/*
 * Response carrying result, reason and a list of cars, plus the isUpLevelAlert flag and userLevel.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * 座驾列表 (car shop), also the reply of buying a car.
 */
public class LiveCar {
    public int result;
    public String reason;
    public List<Cars> cars;
    public int isUpLevelAlert;
    public int userLevel;

    public static class Cars {
        public String carId;
        public String carName;
        public String carIconMD5;
        /**
         * surplusDays is a String, while carDays and carPrice are ints.
         */
        public String surplusDays;
        public int isEquip;
        public int isPossess;
        public int discountType;
        public int carPrice;
        public int carDays;
    }
}
