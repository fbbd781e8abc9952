/*
 * Serializable record for a province, city or district, holding a numeric id, a parent id and a
 * name.
 */
package com.android.lesdo.domain;

import android.text.TextUtils;

import java.io.Serializable;

/**
 * 省,城市,区县
 */
public class CityInfo implements Serializable {
   /* "_id": "26",
        "super_id": "1",
        "name": "中山"*/

    /**
     * id
     */
    private int _id;
    /**
     * 上级id
     */
    private int province_id;
    /**
     * 名称
     */
    private String name;


    /**
     * The parent id lives in the province_id field; both super_id accessors read and write that
     * field.
     */
    public int getSuper_id() {
        return province_id;
    }

    public void setSuper_id(int super_id) {
        this.province_id = super_id;
    }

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

    /**
     * @return 城市名字，超过4个字时只取前4个字
     */
    @Override
    public String toString() {
        // A five-character name such as "乌鲁木齐市" prints as "乌鲁木齐". Names of four characters or
        // fewer, empty names and null are returned unchanged.
        return (!TextUtils.isEmpty(name)&&name.length()>4) ? name.substring(0, 4) : name;
    }

}
