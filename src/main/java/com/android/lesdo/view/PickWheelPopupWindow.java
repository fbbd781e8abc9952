/*
 * Shows a focusable popup holding a single scroll wheel, filled from a caller-supplied adapter,
 * with pick and cancel buttons. Only the five-argument constructor runs init, which wires both
 * buttons and the wheel inside the given content view. The scroll start and finish callbacks set
 * and clear a running flag that onClick checks, so button presses during a scroll are ignored.
 * Once the wheel is idle, a press dismisses the popup and hands the wheel's current index to the
 * listener from setOnPickListner, which has to be set before any click.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.AnticipateOvershootInterpolator;
import android.widget.PopupWindow;

import antistatic.spinnerwheel.AbstractWheel;
import antistatic.spinnerwheel.OnWheelChangedListener;
import antistatic.spinnerwheel.OnWheelScrollListener;
import antistatic.spinnerwheel.adapters.WheelViewAdapter;

import com.android.lesdo.callback.PickerListener;
import com.android.lesdo.util.LogUtil2;
import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
public class PickWheelPopupWindow extends PopupWindow implements View.OnClickListener,
		OnWheelChangedListener, OnWheelScrollListener {
	
	private static final String TAG = null;
	private AbstractWheel wheel;
	
	private WheelViewAdapter adpter;
	
	private PickerListener onPickListner;

	/**
	 * True from onScrollingStarted until onScrollingFinished; onClick reads it to drop presses
	 * made mid-scroll.
	 */
	private boolean isRuning;

	public PickWheelPopupWindow() {
	}

	public PickWheelPopupWindow(Context context, AttributeSet set) {
		super(context, set);
	}

	public PickWheelPopupWindow(int width, int height) {
		super(width, height);
	}

	@SuppressWarnings("deprecation")
	public PickWheelPopupWindow(Context context,WheelViewAdapter w,View v,int width,int height) {
		// The true flag makes the popup focusable. The adapter is stored before init because
		// initWheel passes it to the wheel.
		super(v,width,height,true);
		this.adpter = w;
		
		init(context,v);
	}
	
	private void init(Context context,View v) {
		setOutsideTouchable(true);
		v.findViewById(R.id.btn_pick).setOnClickListener(this);
		v.findViewById(com.android.lesdo.R.id.btn_cancel).setOnClickListener(this);
		initWheel(v, com.android.lesdo.R.id.wvv_infoedit_choice);
	}
	
	private void initWheel(View v, int resId) {
		wheel = (AbstractWheel) v.findViewById(resId);
		// Seven rows are visible, and the selection starts at index 0 until the user scrolls.
		wheel.setVisibleItems(7);
		wheel.setViewAdapter(adpter);
		wheel.setCurrentItem(0);
		LogUtil2.debug(TAG, "initWheel ");
		wheel.addChangingListener(PickWheelPopupWindow.this);
		wheel.addScrollingListener(this);
		wheel.setInterpolator(new AnticipateOvershootInterpolator());
	}
	
	public void setOnPickListner(PickerListener onPickerListner){
		this.onPickListner = onPickerListner;
	}

	@Override
	public void onChanged(AbstractWheel wheel, int oldValue, int newValue) {
		LogUtil2.debug(TAG, "onChanged");
	}

	@Override
	public void onScrollingStarted(AbstractWheel wheel) {
		LogUtil2.debug(TAG, "onScrollingStarted");
		isRuning = true;
	}

	@Override
	public void onScrollingFinished(AbstractWheel wheel) {
		LogUtil2.debug(TAG, "onScrollingFinished");
		isRuning = false;
	}

	@Override
	public void onClick(View v) {
		NBSEventTraceEngine.onClickEventEnter(v, this);
		// ignore clicks while the wheel is still scrolling
		if(isRuning){
			// The exit trace call is repeated here so the early return still pairs every enter
			// call with an exit.
			NBSEventTraceEngine.onClickEventExit();
			return;
		}
		// The popup is dismissed before the listener runs, so the listener sees it already closed.
		this.dismiss();
		switch (v.getId()) {
		// Cancel still reports the current index, so the listener gets the wheel position on
		// either button.
		case com.android.lesdo.R.id.btn_cancel:
			int currentItem = wheel.getCurrentItem();
			onPickListner.onCancel(currentItem);
			break;
		case R.id.btn_pick:
			currentItem = wheel.getCurrentItem();
			onPickListner.onPick(currentItem);
			break;
		default:
			break;
		}
		NBSEventTraceEngine.onClickEventExit();
	}
}
