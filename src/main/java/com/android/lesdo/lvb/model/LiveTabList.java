package com.android.lesdo.lvb.model;

import java.util.List;

/**
 * The hot / new tab row of the live list.
 */
public class LiveTabList {
    public List<String> tabs;

    public LiveTabList(List<String> tabs) {
        this.tabs = tabs;
    }
}
