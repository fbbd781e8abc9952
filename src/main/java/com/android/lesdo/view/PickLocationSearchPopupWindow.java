/*
 * Extends the location picker so that the province list and every city list begin with an entry
 * named 不限 with id 0, ahead of the entries the parent loads. When that city entry is picked, the
 * parent's onPick reports the province id in its place.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

import com.android.lesdo.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;

public class PickLocationSearchPopupWindow extends PickLocationWheelPopupWindow {

    public PickLocationSearchPopupWindow() {}

    public PickLocationSearchPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickLocationSearchPopupWindow(int width, int height) {
        super(width, height);
    }

    public PickLocationSearchPopupWindow(Context context, View contentView, int width, int height) {
        super(context, contentView, width, height);
    }

    @Override
    protected void initProvinceInfos() {
        super.initProvinceInfos();
        ProvinceInfo pi = new ProvinceInfo();
        pi.set_id(0);
        pi.setName("不限");
        provinceInfos.add(pi);
    }

    @Override
    protected void initCityInfos() {
        super.initCityInfos();
        CityInfo ci = new CityInfo();
        ci.set_id(0);
        ci.setName("不限");
        cityInfos.add(ci);
    }

}
