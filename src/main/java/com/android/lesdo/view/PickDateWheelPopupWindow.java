/*
 * Lets the user pick a year, month and day on three spinner wheels, and pulls the wheels back when
 * they settle on a date after today. The full constructor stores the three adapters. Then init
 * reads today's date into yearlimit, monthlimit and daylimt, wires the pick and cancel buttons,
 * and places the wheels in thirds of the screen width. Each time a wheel stops,
 * onScrollingFinished clamps the selection against those limits and, through setlimitday, against
 * the month length. A wheel index maps to year = index + 1000, month = index + 1 and day = index +
 * 1.
 */
package com.android.lesdo.view;

import android.content.Context;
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
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.android.lesdo.callback.PickerListener;
import com.android.lesdo.util.LogUtil2;
import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.text.SimpleDateFormat;
import java.util.Date;

/**
 * 类名称：PickDateWheelPopupWindow 类描述：用wheel实现筛选弹出窗
 */
@NBSInstrumented
public class PickDateWheelPopupWindow extends PopupWindow implements
		OnClickListener, OnWheelChangedListener, OnWheelScrollListener {
	private static final String TAG = "PickDateWheelPopupWindow";
	private AbstractWheel wheelleft;
	private AbstractWheel wheelmiddle;
	private AbstractWheel wheelright;
	private WheelViewAdapter adpteryear;
	private WheelViewAdapter adaptermouth;
	private WheelViewAdapter adapterday;
	private int width;

	/**
	 * Today's date as read once by setTimeLimit, so a window kept open past midnight still clamps
	 * against the earlier day.
	 */
	private int yearlimit;
	private int monthlimit;
	private int daylimt;
	private PickerListener onPickListner;
	/**
	 * True from a wheel's scroll start until its clamping in onScrollingFinished ends; onClick
	 * drops taps while it is set.
	 */
	private boolean isRuning;

	public PickDateWheelPopupWindow() {
		super();
	}

	public PickDateWheelPopupWindow(Context mContext, AttributeSet charSequence) {
		super(mContext, charSequence);
	}

	public PickDateWheelPopupWindow(int width, int height) {
		super(width, height);
	}

	public PickDateWheelPopupWindow(Context mContext,
			WheelViewAdapter adpteryear, WheelViewAdapter adaptermouth,
			WheelViewAdapter adapterday, View anchor, int w, int h) {
		super(anchor, w, h, true);
		this.adpteryear = adpteryear;
		this.adaptermouth = adaptermouth;
		this.adapterday = adapterday;
		init(mContext, anchor);
	}

	private void init(Context mContext, View anchor) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth() / 3;
		setTimeLimit();
		this.setOutsideTouchable(true);
		anchor.findViewById(R.id.btn_pick).setOnClickListener(this);
		anchor.findViewById(com.android.lesdo.R.id.btn_cancel).setOnClickListener(this);
		initWheel(anchor, com.android.lesdo.R.id.wvv_infoedit_choice);
		initWheel1(anchor, com.android.lesdo.R.id.wvv_infoedit_choice1);
		initWheel2(anchor, com.android.lesdo.R.id.wvv_infoedit_choice2);
	}

	private void setTimeLimit() {
		// Formats the current time in the default time zone as comma-separated year, month and
		// day, then splits on the commas and parses each part. MM and dd are one-based, matching
		// the index + 1 mapping of the wheels.
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy,MM,dd");
		Date curDate = new Date(System.currentTimeMillis());
		String all = sdf.format(curDate);
		LogUtil2.b(TAG, all);
		String[] limits=	all.split(",");
		yearlimit=Integer.parseInt(limits[0]);
		monthlimit=Integer.parseInt(limits[1]);
		daylimt=Integer.parseInt(limits[2]);
	}

	private void initWheel1(View v, int id) {
		this.wheelmiddle = (AbstractWheel) v.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		// The month wheel is offset by one third of the screen, and initWheel2 offsets the day
		// wheel by twice that.
		layoutParams.leftMargin = width;
		wheelmiddle.setVisibleItems(7);
		wheelmiddle.setLayoutParams(layoutParams);
		wheelmiddle.setViewAdapter(adaptermouth);
		wheelmiddle.setCurrentItem(0);

		LogUtil2.b(TAG, "initWheel ");

		wheelmiddle.addChangingListener(this);
		wheelmiddle.addScrollingListener(this);
		wheelmiddle.setInterpolator(new AnticipateOvershootInterpolator());

	}

	private void initWheel2(View v, int id) {
		this.wheelright = (AbstractWheel) v.findViewById(id);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = width * 2;
		wheelright.setVisibleItems(7);
		wheelright.setLayoutParams(layoutParams);
		wheelright.setViewAdapter(adapterday);
		wheelright.setCurrentItem(0);
		LogUtil2.b(TAG, "initWheel ");

		wheelright.addChangingListener(this);
		wheelright.addScrollingListener(this);
		wheelright.setInterpolator(new AnticipateOvershootInterpolator());

	}

	private void initWheel(View v, int id) {
		this.wheelleft = (AbstractWheel) v.findViewById(id);
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		wheelleft.setLayoutParams(layoutParams);
		wheelleft.setVisibleItems(7);
		wheelleft.setViewAdapter(adpteryear);
		// Index 996 maps to year 1996 under the index + 1000 mapping used throughout this class.
		wheelleft.setCurrentItem(996);
		LogUtil2.b(TAG, "initWheel");
		wheelleft.addChangingListener(this);
		wheelleft.addScrollingListener(this);
		wheelleft.setInterpolator(new AnticipateOvershootInterpolator());
	}

	public void setOnPickListner(PickerListener onPickListner) {
		this.onPickListner = onPickListner;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		LogUtil2.b(TAG, "onChanged");
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		isRuning = true;
		LogUtil2.b(TAG, "onScrollingStarted");
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		LogUtil2.b(TAG, "onScrollingFinished");
		switch (wheel.getId()) {
		case com.android.lesdo.R.id.wvv_infoedit_choice:
			// A year after today's is pulled back to index yearlimit - 1000. Then, only in the
			// current year, a month after today's is clamped. The day is first fitted to the month
			// length by setlimitday and then, in the current month, capped at today's day.
			int year = wheelleft.getCurrentItem() + 1000;
			LogUtil2.b(TAG, year + "");
			if (year > yearlimit) {
				wheelleft.setCurrentItem(yearlimit - 1000);
			}
			if (wheelleft.getCurrentItem() + 1000 == yearlimit
					&& wheelmiddle.getCurrentItem() + 1 > monthlimit) {
				wheelmiddle.setCurrentItem(monthlimit - 1);
			}
			int day = setlimitday();
			if (wheelleft.getCurrentItem() + 1000 == yearlimit
					&& wheelmiddle.getCurrentItem() + 1 == monthlimit
					&& day > daylimt) {
				// The comparison uses the day read before setlimitday changed it. For example, day
				// 31 in the current month with daylimt 15 moves the wheel to index 14.
				wheelright.setCurrentItem(daylimt - 1);
			}
			break;
		case com.android.lesdo.R.id.wvv_infoedit_choice1:
			// The month is clamped only in the current year. The day is then rechecked against the
			// length of the newly chosen month and, in the current month, against today.
			int month = wheelmiddle.getCurrentItem() + 1;
			LogUtil2.b(TAG, month + "");
			// For example, with monthlimit 5 and the month wheel on index 7 (month 8) in the
			// current year, the wheel is set to index 4.
			if (wheelleft.getCurrentItem() + 1000 == yearlimit
					&& month > monthlimit) {
				wheelmiddle.setCurrentItem(monthlimit - 1);
			}
			int monthDay = setlimitday();
			if (wheelleft.getCurrentItem() + 1000 == yearlimit
					&& wheelmiddle.getCurrentItem() + 1 == monthlimit
					&& monthDay > daylimt) {
				wheelright.setCurrentItem(daylimt - 1);
			}
			break;
		case com.android.lesdo.R.id.wvv_infoedit_choice2:
			int currentItem = setlimitday();
			if (wheelleft.getCurrentItem() + 1000 == yearlimit
					&& wheelmiddle.getCurrentItem() + 1 == monthlimit
					&& currentItem > daylimt) {
				wheelright.setCurrentItem(daylimt - 1);
			}
			break;
		}
		isRuning = false;
	}

	/**
	 * Fits the day wheel to the selected month and returns the one-based day read before any
	 * change. Days up to 28 are left alone. In months 4, 6, 9 and 11, day 31 becomes index 29 (day
	 * 30). In month 2, any day past 28 becomes day 29 in a leap year and day 28 otherwise. Other
	 * months are not touched. For example, day index 30 with month index 3 moves the wheel to
	 * index 29 and returns 31.
	 */
	private int setlimitday() {
		int currentItem = wheelright.getCurrentItem() + 1;
		int month = wheelmiddle.getCurrentItem() + 1;
		if (currentItem > 28) {
			switch (month) {
			case 4:
			case 6:
			case 9:
			case 11:
				if (currentItem > 30) {
					wheelright.setCurrentItem(29);
				}
				break;
			case 2:
				LogUtil2.b(TAG, "currentItem : "
						+ currentItem
						+ "    wheelleft.getCurrentItem() : "
						+ wheelleft.getCurrentItem());
				// Leap years get index 28 (day 29); all other years get index 27 (day 28).
				int year = wheelleft.getCurrentItem() + 1000;
				// A year is leap when divisible by 4 and not by 100, unless it is also divisible
				// by 400.
				if (year % 4 == 0 && (year % 100 != 0 || year % 400 == 0)) {
					wheelright.setCurrentItem(28);
				} else {
					wheelright.setCurrentItem(27);
				}
				break;
			}
		}
		return currentItem;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// While any wheel is scrolling or being clamped, taps on either button are dropped without
		// dismissing the window.
		if (isRuning) {
			NBSEventTraceEngine.onClickEventExit();
			return;
		}

		dismiss();
		switch (v.getId()) {
		case R.id.btn_pick:
			// The listener gets the calendar year but the month and day as zero-based wheel
			// indices, each one less than its calendar value.
			int i = wheelleft.getCurrentItem() + 1000;
			int j = wheelmiddle.getCurrentItem();
			int p = wheelright.getCurrentItem();
			onPickListner.onPick(i, j, p);
			break;
		case com.android.lesdo.R.id.btn_cancel:
			dismiss();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
