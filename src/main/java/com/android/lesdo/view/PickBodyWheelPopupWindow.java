/*
 * Shows two side-by-side spinner wheels in a popup, each filled by a caller-supplied adapter, and
 * reports the pair of selected item indices when the pick button is tapped. The full constructor
 * stores both adapters. Then init halves the screen width, wires the pick and cancel buttons
 * inside the anchor view, and places the left wheel at x 0 and the right wheel one half-width
 * further right. Scroll and change callbacks only log; the selection is read once, in onClick.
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

/**
 * 类名称：PickBodyWheelPopupWindow 类描述：用wheel实现筛选弹出窗
 */
@NBSInstrumented
public class PickBodyWheelPopupWindow extends PopupWindow implements OnClickListener,
		OnWheelChangedListener, OnWheelScrollListener {
	private static final String TAG = "PickBodyWheelPopupWindow";
	private AbstractWheel wheelleft;
	private AbstractWheel wheelright;
	/**
	 * Feeds the left wheel, while adapter below feeds the right one. Both must be stored before
	 * init runs, because the wheels receive them there.
	 */
	private WheelViewAdapter adpter;
	private WheelViewAdapter adapter;
	/**
	 * Half the default display width, set in init and used as the width of both wheels and as the
	 * right wheel's left margin.
	 */
	private int width;

	private PickerListener onPickListner;

	/**
	 * Only the six-argument constructor runs init; windows built through the other constructors
	 * have no wheels and no button handlers.
	 */
	public PickBodyWheelPopupWindow() {
		super();
	}

	public PickBodyWheelPopupWindow(Context mContext, AttributeSet charSequence) {
		super(mContext, charSequence);
	}

	public PickBodyWheelPopupWindow(int width, int height) {
		super(width, height);
	}

	public PickBodyWheelPopupWindow(Context mContext,
			WheelViewAdapter adpter, WheelViewAdapter adpter2, View anchor,
			int w, int h) {
		super(anchor, w, h, true);
		this.adpter = adpter;
		this.adapter = adpter2;
		init(mContext, anchor);
	}

	private void init(Context mContext, View anchor) {
		WindowManager wm = (WindowManager) mContext
				.getSystemService(Context.WINDOW_SERVICE);
		width = wm.getDefaultDisplay().getWidth() / 2;
		this.setOutsideTouchable(true);
		anchor.findViewById(R.id.btn_pick).setOnClickListener(this);
		anchor.findViewById(com.android.lesdo.R.id.btn_cancel).setOnClickListener(this);
		initWheel(anchor, com.android.lesdo.R.id.wvv_infoedit_choice);
		initWheel2(anchor, com.android.lesdo.R.id.wvv_infoedit_choice2);
	}

	private void initWheel2(View v, int id) {
		this.wheelright = (AbstractWheel) v.findViewById(id);

		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(
				width, RelativeLayout.LayoutParams.WRAP_CONTENT);
		layoutParams.leftMargin = width;
		wheelright.setLayoutParams(layoutParams);
		wheelright.setVisibleItems(7);
		wheelright.setViewAdapter(adapter);
		// Starts the right wheel on its second item, index 1, as initWheel does for the left
		// wheel.
		wheelright.setCurrentItem(1);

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
		wheelleft.setViewAdapter(adpter);
		wheelleft.setCurrentItem(1);
		LogUtil2.b(TAG, "initWheel ");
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
		LogUtil2.b(TAG, "onScrollingStarted");
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		LogUtil2.b(TAG, "onScrollingFinished");
	}

	/**
	 * The window is dismissed before the tapped id is examined. For the pick button the listener
	 * receives the raw zero-based indices of the left and right wheels, so setOnPickListner must
	 * have been called first. Cancel only dismisses.
	 */
	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		dismiss();
		switch (v.getId()) {
		case R.id.btn_pick:
			int i = wheelleft.getCurrentItem();
			int j = wheelright.getCurrentItem();
			onPickListner.onPick(i, j);
			break;
		case com.android.lesdo.R.id.btn_cancel:
			dismiss();
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
