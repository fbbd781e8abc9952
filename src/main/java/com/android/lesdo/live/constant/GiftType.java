/*
 * Maps integer gift codes to gift constants; a code that matches no constant resolves to UNKNOWN.
 */
package com.android.lesdo.live.constant;

/**
 * 礼物类型
 */
public enum GiftType {
    UNKNOWN(-1),
    ROSE(0),
    CHOCOLATE(1),
    BEAR(2),
    ICECREAM(3);

    private int value;

    GiftType(int value) {
        this.value = value;
    }

    public int getValue() {
        return this.value;
    }

    /**
     * Scans values() in order, so 2 gives BEAR and 7 gives UNKNOWN.
     */
    public static GiftType typeOfValue(int value) {
        for (GiftType type : GiftType.values()) {
            if (type.getValue() == value) {
                return type;
            }
        }
        return UNKNOWN;
    }
}
