/*
 * Serializable bean pairing a province's numeric id with its name, with a shortened name for
 * display.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 省
 */
public class ProvinceInfo implements Serializable {

    private int _id;
    private String name;

    public int get_id() {
        return _id;
    }

    public void set_id(int _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        // Names longer than four characters are cut to their first four, so a seven-character name
        // shows four; null or empty names are returned unchanged.
        return (!TextUtils.isEmpty(name) && name.length() > 4) ? name.substring(0, 4) : name;
    }
}
