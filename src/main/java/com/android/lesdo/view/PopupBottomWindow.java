/*
 * Shows a bottom popup for posting, built from a caller-supplied view with take-photo, pick-photo
 * and cancel buttons. Cancel dismisses the popup directly, and the other two buttons forward to
 * the caller's listener. A touch listener on the root dismisses the popup on a release above the
 * top of the panel.
 */
package com.android.lesdo.view;

import android.app.Activity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.Button;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

/**
 * 底部发布说说窗口 类说明
 */

public class PopupBottomWindow extends PopupWindow {
	private Button btn_take_photo, btn_pick_photo, btn_cancel;
	private View mMenuView;

	public PopupBottomWindow(Activity context,View.OnClickListener itemsOnClick,View v,int width,int height) {
		super(v,width,height);
		mMenuView = v;
		btn_take_photo = (Button) mMenuView
				.findViewById(R.id.btn_take_photo);
		btn_pick_photo = (Button) mMenuView
				.findViewById(R.id.btn_pick_photo);
		btn_cancel = (Button) mMenuView.findViewById(R.id.btn_cancel);
		// 取消按钮
		btn_cancel.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				NBSEventTraceEngine.onClickEventEnter(v, this);
				// 销毁弹出框
				dismiss();
				NBSEventTraceEngine.onClickEventExit();
			}
		});
		// 设置按钮监听
		btn_pick_photo.setOnClickListener(itemsOnClick);
		// Both photo buttons share one listener, which has to tell them apart by view id.
		btn_take_photo.setOnClickListener(itemsOnClick);
		
		// 设置弹出窗体的View
		this.setContentView(mMenuView);
		
		// 设置弹出窗体的宽
		this.setWidth(LayoutParams.MATCH_PARENT);
		// 设置弹出窗体的高
		this.setHeight(LayoutParams.WRAP_CONTENT);
		// 设置弹出窗体可获取焦点
		this.setFocusable(true);
		//设置动画
		this.setAnimationStyle(R.style.AnimBottom);
		// mMenuView添加OnTouchListener监听判断获取触屏位置如果在选择框外面则销毁弹出框
		mMenuView.setOnTouchListener(new View.OnTouchListener() {

			public boolean onTouch(View v, MotionEvent event) {
				
				// The panel's top edge is the dismiss boundary. With top 500, a release at y 200
				// dismisses, and one at y 550 leaves the popup open.
				int height = mMenuView.findViewById(R.id.pop_layout).getTop();
				int y=(int) event.getY();
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (y < height) {
						dismiss();
					}
				}				
				// Returning true consumes all touches on the root, whether or not they dismiss.
				return true;
			}
		});

	}
}
