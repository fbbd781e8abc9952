package com.android.lesdo.rebound;

import android.graphics.drawable.Drawable;

/** One entry of the pop menu: an icon and a title. */
public class PopItem {

    private Drawable icon;
    private CharSequence title;

    public PopItem(Drawable icon, CharSequence title) {
        this.icon = icon;
        this.title = title;
    }

    public Drawable getIcon() {
        return icon;
    }

    public CharSequence getTitle() {
        return title;
    }
}
