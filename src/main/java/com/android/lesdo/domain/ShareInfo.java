package com.android.lesdo.domain;

/**
 * One entry of the share grid: platform icon and title.
 */
public class ShareInfo {

    private int icon;
    private String name;

    public int getIcon() {
        return icon;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }
}
