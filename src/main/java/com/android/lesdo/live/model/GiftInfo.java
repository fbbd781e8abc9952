/*
 * Carries a gift list response: status fields (funcId, result, reason), the user's coin and
 * free-gift counts, and giftList, a list of GiftListBean entries that each describe one gift's
 * price, images, animation files and int flags. Every member is a plain field with a getter and
 * setter and no validation, so unset ints read 0 and unset strings and the list read null.
 * GiftListBean identity rests on giftId alone through equals and hashCode. That decides how beans
 * behave in sets, in maps and in list lookups such as contains or indexOf.
 */
package com.android.lesdo.live.model;

import java.util.List;

/**
 * 礼物信息
 */

public class GiftInfo {

    /**
     * Int codes 0 to 4 declared for callers; nothing in this class reads them. NO_RANDOM_TYPE is
     * 0, the same value an int field holds when never set, so an unset randomType compares equal
     * to it.
     */
    public static final int NO_RANDOM_TYPE = 0;
    public static final int RANDOM_10_TYPE = 1;
    public static final int RANDOM_100_TYPE = 2;
    public static final int RANDOM_1000_TYPE = 3;

    /**
     * Continues the run at 4; a further code needs a value not already taken by the four constants
     * above.
     */
    public static final int RANDOM_10000_TYPE = 4;

    /**
     * funcId, result and reason are status fields; result is a bare int, so a response without it
     * reads 0 and cannot be told apart from an explicit 0.
     */
    private String funcId;
    private int result;
    private String reason;
    /**
     * freeGiftNum and sendFreeGiftNumByLiveUser are separate counters; nothing here keeps them in
     * step or rejects negative values.
     */
    private int freeGiftNum;
    /**
     * The coin count is kept as text, not a number, so callers must parse it and handle null or
     * non-numeric content themselves.
     */
    private String userCoinNum;
    private List<GiftListBean> giftList;
    private int sendFreeGiftNumByLiveUser;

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

    public String getUserCoinNum() {
        return userCoinNum;
    }

    public void setUserCoinNum(String userCoinNum) {
        this.userCoinNum = userCoinNum;
    }

    /**
     * Returns the stored list itself rather than a copy, so changes made through it show up in
     * this object; it is null until setGiftList is called.
     */
    public List<GiftListBean> getGiftList() {
        return giftList;
    }

    public void setGiftList(List<GiftListBean> giftList) {
        this.giftList = giftList;
    }

    public int getFreeGiftNum() {
        return freeGiftNum;
    }

    public void setFreeGiftNum(int freeGiftNum) {
        this.freeGiftNum = freeGiftNum;
    }

    public int getSendFreeGiftNumByLiveUser() {
        return sendFreeGiftNumByLiveUser;
    }

    public void setSendFreeGiftNumByLiveUser(int sendFreeGiftNumByLiveUser) {
        this.sendFreeGiftNumByLiveUser = sendFreeGiftNumByLiveUser;
    }

    /**
     * One gift entry. Flags such as isVipGift, isFree, isGif and isCelebration are ints rather
     * than booleans and default to 0, so callers decide which values mean on.
     */
    public static class GiftListBean {

        private String giftName;
        /**
         * Price is a plain int with no unit or range check here; zero is also what an unset price
         * reads as.
         */
        private int giftPrice;
        private String giftPicIdMD5;
        private int giftId;
        private int isVipGift;
        private int isFree;
        private String giftActivityIcon;
        /**
         * giftAnimationNum is stored independently of the four giftAnimationPicMd5 fields below;
         * nothing here ties the count to how many of those fields are filled.
         */
        private int giftAnimationNum;
        private int doOneTime;
        private String bigGiftPicIdMD5;

        private String bigDoCardPicIdMD5;
        /**
         * randomGiftId and randomType are stored as given; the setters neither check nor apply the
         * outer class's RANDOM_* constants.
         */
        private int randomGiftId;
        private int randomType;

        private int isAnimation;
        private int isDiscount;
        private int isCelebration;
        private int isGif;
        private String giftUrl;
        private int isContinuity;
        private String giftFileName;
        /**
         * Two interval fields are kept, one for each platform name; this class picks neither, and
         * it fixes no unit for them.
         */
        private int giftIntervalTimeAndroid;
        private int giftIntervalTimeIos;
        private String giftAnimationPicMd5One;
        private String giftAnimationPicMd5Two;
        private String giftAnimationPicMd5Three;
        private String giftAnimationPicMd5Four;
        private String giftTip;


        public int getGiftAnimationNum() {
            return giftAnimationNum;
        }

        public void setGiftAnimationNum(int giftAnimationNum) {
            this.giftAnimationNum = giftAnimationNum;
        }

        public String getGiftAnimationPicMd5One() {
            return giftAnimationPicMd5One;
        }

        public void setGiftAnimationPicMd5One(String giftAnimationPicMd5One) {
            this.giftAnimationPicMd5One = giftAnimationPicMd5One;
        }

        public String getGiftAnimationPicMd5Two() {
            return giftAnimationPicMd5Two;
        }

        public void setGiftAnimationPicMd5Two(String giftAnimationPicMd5Two) {
            this.giftAnimationPicMd5Two = giftAnimationPicMd5Two;
        }

        public String getGiftAnimationPicMd5Three() {
            return giftAnimationPicMd5Three;
        }

        public void setGiftAnimationPicMd5Three(String giftAnimationPicMd5Three) {
            this.giftAnimationPicMd5Three = giftAnimationPicMd5Three;
        }

        public String getGiftAnimationPicMd5Four() {
            return giftAnimationPicMd5Four;
        }

        public void setGiftAnimationPicMd5Four(String giftAnimationPicMd5Four) {
            this.giftAnimationPicMd5Four = giftAnimationPicMd5Four;
        }

        public String getGiftTip() {
            return giftTip;
        }

        public void setGiftTip(String giftTip) {
            this.giftTip = giftTip;
        }

        public int getDoOneTime() {
            return doOneTime;
        }

        public void setDoOneTime(int doOneTime) {
            this.doOneTime = doOneTime;
        }

        public String getBigDoCardPicIdMD5() {
            return bigDoCardPicIdMD5;
        }

        public void setBigDoCardPicIdMD5(String bigDoCardPicIdMD5) {
            this.bigDoCardPicIdMD5 = bigDoCardPicIdMD5;
        }

        public String getBigGiftPicIdMD5() {
            return bigGiftPicIdMD5;
        }

        public void setBigGiftPicIdMD5(String bigGiftPicIdMD5) {
            this.bigGiftPicIdMD5 = bigGiftPicIdMD5;
        }

        public int getRandomGiftId() {
            return randomGiftId;
        }

        public void setRandomGiftId(int randomGiftId) {
            this.randomGiftId = randomGiftId;
        }

        public int getRandomType() {
            return randomType;
        }

        public void setRandomType(int randomType) {
            this.randomType = randomType;
        }

        public int getGiftPrice() {
            return giftPrice;
        }

        public void setGiftPrice(int giftPrice) {
            this.giftPrice = giftPrice;
        }

        public int getIsGif() {
            return isGif;
        }

        public void setIsGif(int isGif) {
            this.isGif = isGif;
        }

        public String getGiftUrl() {
            return giftUrl;
        }

        public void setGiftUrl(String giftUrl) {
            this.giftUrl = giftUrl;
        }

        public int getIsContinuity() {
            return isContinuity;
        }

        public void setIsContinuity(int isContinuity) {
            this.isContinuity = isContinuity;
        }

        public String getGiftName() {
            return giftName;
        }

        public void setGiftName(String giftName) {
            this.giftName = giftName;
        }

        public String getGiftPicIdMD5() {
            return giftPicIdMD5;
        }

        public void setGiftPicIdMD5(String giftPicIdMD5) {
            this.giftPicIdMD5 = giftPicIdMD5;
        }

        public int getGiftId() {
            return giftId;
        }

        public void setGiftId(int giftId) {
            this.giftId = giftId;
        }


        public int getIsAnimation() {
            return isAnimation;
        }

        public void setIsAnimation(int isAnimation) {
            this.isAnimation = isAnimation;
        }

        public int getIsDiscount() {
            return isDiscount;
        }

        public void setIsDiscount(int isDiscount) {
            this.isDiscount = isDiscount;
        }

        public String getGiftFileName() {
            return giftFileName;
        }

        public void setGiftFileName(String giftFileName) {
            this.giftFileName = giftFileName;
        }

        public int getGiftIntervalTimeAndroid() {
            return giftIntervalTimeAndroid;
        }

        public void setGiftIntervalTimeAndroid(int giftIntervalTimeAndroid) {
            this.giftIntervalTimeAndroid = giftIntervalTimeAndroid;
        }

        public int getGiftIntervalTimeIos() {
            return giftIntervalTimeIos;
        }

        public void setGiftIntervalTimeIos(int giftIntervalTimeIos) {
            this.giftIntervalTimeIos = giftIntervalTimeIos;
        }

        public int getIsVipGift() {
            return isVipGift;
        }

        public void setIsVipGift(int isVipGift) {
            this.isVipGift = isVipGift;
        }

        public int getIsFree() {
            return isFree;
        }

        public void setIsFree(int isFree) {
            this.isFree = isFree;
        }

        public String getGiftActivityIcon() {
            return giftActivityIcon;
        }

        public void setGiftActivityIcon(String giftActivityIcon) {
            this.giftActivityIcon = giftActivityIcon;
        }

        public int getIsCelebration() {
            return isCelebration;
        }

        public void setIsCelebration(int isCelebration) {
            this.isCelebration = isCelebration;
        }

        /**
         * Two beans are equal when their giftId matches, whatever the other fields hold. For
         * example, a bean with giftId 7 named A equals one with giftId 7 named B. Null and objects
         * of other types give false through the instanceof test, while subclass instances with the
         * same giftId also compare equal.
         */
        @Override
        public boolean equals(Object obj) {
            if (obj instanceof GiftListBean) {
                GiftListBean giftListBean = (GiftListBean) obj;
                return giftListBean.giftId == this.giftId;
            }
            return false;
        }

        @Override
        public int hashCode() {
            // Uses giftId as the hash so that it agrees with equals: two beans with giftId 7 both
            // hash to 7, and a HashSet given both keeps only the first. Changing giftId after
            // adding a bean to such a set or map leaves it filed under the old hash.
            return giftId;
        }

        @Override
        public String toString() {
            // Lists every field of the bean, with null strings printing as null; a field added to
            // the class needs its own entry here to show up in logs.
            return "GiftListBean{" +
                    "giftName='" + giftName + '\'' +
                    ", giftPrice=" + giftPrice +
                    ", giftPicIdMD5='" + giftPicIdMD5 + '\'' +
                    ", giftId=" + giftId +
                    ", isGif=" + isGif +
                    ", giftUrl='" + giftUrl + '\'' +
                    ", isContinuity=" + isContinuity +
                    ", isAnimation=" + isAnimation +
                    ", isDiscount=" + isDiscount +
                    ", giftFileName='" + giftFileName + '\'' +
                    ", giftIntervalTimeAndroid=" + giftIntervalTimeAndroid +
                    ", giftIntervalTimeIos=" + giftIntervalTimeIos +
                    ", isVipGift=" + isVipGift +
                    ", isFree=" + isFree +
                    ", giftActivityIcon='" + giftActivityIcon + '\'' +
                    ", giftAnimationNum=" + giftAnimationNum +
                    ", giftAnimationPicMd5One='" + giftAnimationPicMd5One + '\'' +
                    ", giftAnimationPicMd5Two='" + giftAnimationPicMd5Two + '\'' +
                    ", giftAnimationPicMd5Three='" + giftAnimationPicMd5Three + '\'' +
                    ", giftAnimationPicMd5Four='" + giftAnimationPicMd5Four + '\'' +
                    ", giftTip='" + giftTip + '\'' +
                    ", doOneTime=" + doOneTime +
                    ", randomType=" + randomType +
                    ", randomGiftId=" + randomGiftId +
                    ", bigDoCardPicIdMD5='" + bigDoCardPicIdMD5 + '\'' +
                    ", bigGiftPicIdMD5='" + bigGiftPicIdMD5 + '\'' +
                    ", isCelebration='" + isCelebration + '\'' +
                    '}';
        }

    }
}
