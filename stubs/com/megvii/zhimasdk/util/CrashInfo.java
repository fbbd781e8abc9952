// Stand-in for the Megvii Zhima SDK's CrashInfo (not served): a crash report, stored by its text.
package com.megvii.zhimasdk.util;

public class CrashInfo {
    private final String text;

    public CrashInfo(String text) {
        this.text = text;
    }

    @Override
    public String toString() {
        return text;
    }
}
