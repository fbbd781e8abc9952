/*
 * Provides a ViewPager whose swiping can be switched off. While it is locked, both touch methods
 * return false without calling ViewPager, so the pager neither intercepts nor pages.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;

/**
 *
 * 可锁定滑动的ViewPager
 *
 */
public class PhotoViewViewPager extends ViewPager {

	boolean isLocked = false;

	public PhotoViewViewPager(Context context) {
		super(context);
	}

	public PhotoViewViewPager(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent event) {
		boolean result = false;
		if (!isLocked) {
			try {
				// An IllegalArgumentException from ViewPager is printed and treated as not
				// intercepting.
				result = super.onInterceptTouchEvent(event);
			} catch (IllegalArgumentException e) {
				ThrowableExtension.printStackTrace(e);
			}
		}
		return result;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		boolean result = false;
		if (!isLocked) {
			result = super.onTouchEvent(ev);
		}
		return result;
	}

	/**
	 * 切换锁定状态
	 */
	public void toggleLock() {
		// Each call flips the state, so two calls restore the original.
		isLocked = !isLocked;
	}

	/**
	 * 设置锁定状态
	 */
	public void setLocked(boolean isLocked) {
		this.isLocked = isLocked;
	}

	/**
	 * 是否锁定
	 */
	public boolean isLocked() {
		return isLocked;
	}
}
