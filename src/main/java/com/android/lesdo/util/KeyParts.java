package com.android.lesdo.util;

/**
 * The fragments of the protocol key; callers join them as part(1) + "a" + part(2) + "k" + part(3).
 * CommonHelper.getCodeForType(int) hands out the same fragments.
 */
public class KeyParts {

    public static String part(int type) {
        switch (type) {
            case 1:
                return "ld6";
            case 2:
                return "2srv";
            case 3:
                return "0cmd";
            default:
                return "";
        }
    }
}
