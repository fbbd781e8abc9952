/*
 * Lets the user choose a province and then a city or area on two half-width spinner wheels filled
 * from LocationDao, and reports the choice to a PickerListener. The full constructor calls init,
 * which wires the buttons, builds both wheels and runs filldate. Filldate loads the provinces and
 * calls updateCity, which rebuilds the city list for the selected province. The shared scrolling
 * flag is set while a wheel scrolls, and while it is set updateCity and button taps do nothing.
 * Subclasses can seed both lists through initProvinceInfos and initCityInfos.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.WindowManager;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.ArrayWheelAdapter;

import com.android.lesdo.adapter.LocationDao;
import com.android.lesdo.callback.PickerListener;
import com.android.lesdo.domain.CityInfo;
import com.android.lesdo.domain.ProvinceInfo;
import com.android.lesdo.util.LogUtil2;
import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

@NBSInstrumented
public class PickLocationWheelPopupWindow extends PopupWindow implements OnClickListener,
        OnWheelChangedListener, OnWheelScrollListener {
    protected static final String TAG = null;
    protected AbstractWheel provinceWheel;
    protected AbstractWheel cityWheel;

    protected CityInfo cityInfo;
    protected ProvinceInfo provinceInfo;
    protected boolean cityScroll;
    protected int width;

    /**
     * Backing lists for the two wheels. A wheel index is a list index, so onPick reads the
     * selection straight from them. Their contents are replaced, but the list objects never are.
     */
    protected final List<ProvinceInfo> provinceInfos = new ArrayList<ProvinceInfo>();
    protected final List<CityInfo> cityInfos = new ArrayList<CityInfo>();
    protected boolean scrolling = false;
    protected PickerListener onPickListner;

    protected Context mContext;

    public PickLocationWheelPopupWindow() {
        super();
    }

    public PickLocationWheelPopupWindow(int width, int height) {
        super(width, height);
    }

    public PickLocationWheelPopupWindow(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public PickLocationWheelPopupWindow(Context context, View contentView, int width, int height) {
        super(contentView, width, height, true);
        // Must be set before init, because filldate and updateCity build their adapters with this
        // context.
        mContext = context;
        init(context, contentView);
    }

    protected void init(Context context, View contentView) {
        this.setOutsideTouchable(true);
        WindowManager wm = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        width = wm.getDefaultDisplay().getWidth() / 2;

        contentView.findViewById(R.id.btn_pick).setOnClickListener(this);
        contentView.findViewById(com.android.lesdo.R.id.btn_cancel).setOnClickListener(this);
        provinceWheel = initWheel(contentView, 0, com.android.lesdo.R.id.wvv_infoedit_province);
        cityWheel = initWheel(contentView, 1, com.android.lesdo.R.id.wvv_infoedit_city);
        filldate();
    }

    protected void filldate() {
        // Runs before the DAO provinces are appended, so any entry a subclass adds here comes
        // first and is the one setCurrentItem(0) selects.
        initProvinceInfos();
        this.provinceInfos.addAll(LocationDao.getInstance().getProvinces());
        ArrayWheelAdapter<ProvinceInfo> provinceAdapter =
                new ArrayWheelAdapter<ProvinceInfo>(mContext,
                        provinceInfos.toArray(new ProvinceInfo[provinceInfos.size()]));
        provinceAdapter.setTextTypeface(Typeface.DEFAULT);
        provinceAdapter.setTextSize(20);
        provinceWheel.setViewAdapter(provinceAdapter);
        // 设置默认位置
        provinceWheel.setCurrentItem(0);
        provinceWheel.requestLayout();
        updateCity();
    }

    protected void initProvinceInfos() {
        provinceInfos.clear();
    }

    protected void updateCity() {
        LogUtil2.b(TAG, "updateCity");
        // While a wheel is moving, the city list is left as it is. onScrollingFinished clears the
        // flag before calling this method, so the list is rebuilt once the province wheel settles.
        if (scrolling) {
            return;
        }
        provinceInfo = provinceInfos.get(provinceWheel.getCurrentItem());
        initCityInfos();
        int provinceId = provinceInfo.get_id();
        // 选择直辖市时要选择区县
        if (provinceId == 31 || provinceId == 11 || provinceId == 50 || provinceId == 12) {
            cityInfos.addAll(LocationDao.getInstance().getAreas(provinceId));
        } else {
            cityInfos.addAll(LocationDao.getInstance().getCities(provinceId));
        }
        ArrayWheelAdapter<CityInfo> adapter =
                new ArrayWheelAdapter<CityInfo>(mContext,
                        cityInfos.toArray(new CityInfo[cityInfos.size()]));
        adapter.setTextTypeface(Typeface.DEFAULT);
        adapter.setTextSize(20);
        cityWheel.setViewAdapter(adapter);
        // 更新后至于第一项
        cityWheel.setCurrentItem(0);
        cityWheel.requestLayout();
    }

    protected void initCityInfos() {
        cityInfos.clear();
    }

    protected AbstractWheel initWheel(View v, int pos, int id) {
        AbstractWheel wheel = (AbstractWheel) v.findViewById(id);
        RelativeLayout.LayoutParams layoutParams =
                new RelativeLayout.LayoutParams(width, RelativeLayout.LayoutParams.WRAP_CONTENT);
        // Pos 0 keeps the wheel at the left edge; any other pos shifts it right by one half-width.
        if (pos != 0)
            layoutParams.leftMargin = width;
        wheel.setLayoutParams(layoutParams);
        // Overwritten later: filldate and updateCity move both wheels to item 0 after setting
        // their adapters.
        wheel.setCurrentItem(1);
        wheel.setVisibleItems(7);
        LogUtil2.b(TAG, "initWheel ");

        wheel.addChangingListener(this);
        wheel.addScrollingListener(this);
        wheel.setInterpolator(new AnticipateOvershootInterpolator());
        return wheel;

    }

    public void setOnPickListner(PickerListener onPickListner) {
        this.onPickListner = onPickListner;
    }

    @Override
    public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
        LogUtil2.b(TAG, "onChanged");
        if (scrolling) {
            return;
        }

    }

    @Override
    public void onScrollingStarted(AbstractWheel wheel) {
        LogUtil2.b(TAG, "onScrollingStarted");
        scrolling = true;
    }

    @Override
    public void onScrollingFinished(AbstractWheel wheel) {
        LogUtil2.b(TAG, "onScrollingFinished");
        scrolling = false;
        // Only the province wheel triggers a rebuild; a finished city scroll just clears the flag.
        switch (wheel.getId()) {
            case com.android.lesdo.R.id.wvv_infoedit_province:
                updateCity();
                break;
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        if (scrolling) {
            NBSEventTraceEngine.onClickEventExit();
            return;
        }

        // Every accepted tap dismisses the window first. Only the pick id goes on to onPick, so
        // cancel and any other id just close the window.
        dismiss();
        switch (v.getId()) {
            case R.id.btn_pick:
                onPick();
                break;
            default:
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    protected void onPick() {
        String provinceName = provinceInfos.get(provinceWheel.getCurrentItem()).getName();
        int provinceId = provinceInfos.get(provinceWheel.getCurrentItem()).get_id();
        String cityName = cityInfos.get(cityWheel.getCurrentItem()).getName();
        int cityId = cityInfos.get(cityWheel.getCurrentItem()).get_id();
        // A city id of 0 falls back to the province id, so the id-0 entry added by
        // PickLocationSearchPopupWindow reports the whole province.
        if (cityId == 0) {
            cityId = provinceId;
        }
        // The listener is called twice. The first call passes one string, for example "A B " with
        // a trailing space for province A and city B; the second passes the two names separately.
        onPickListner.onPick(cityId, provinceName + " " + cityName + " ");
        onPickListner.onPick(cityId, provinceName, cityName);
    }
}
