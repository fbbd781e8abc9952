/*
 * Replaces whatever duration a caller passes to startScroll with the duration held in the field,
 * so every scroll started through either overload takes the same time. That is 1000 ms unless the
 * three-argument constructor sets another value.
 */
package com.norvarix.quicknews.wedget.viewimage.Tricks;

import android.content.Context;
import android.view.animation.Interpolator;
import android.widget.Scroller;

/**
 * Scroller that always scrolls with its own fixed duration.
 */
public class FixedSpeedScroller extends Scroller {
	private int duration = 1000;

	public FixedSpeedScroller(Context context) {
		super(context);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator) {
		super(context, interpolator);
	}

	public FixedSpeedScroller(Context context, Interpolator interpolator, int duration) {
		this(context, interpolator);
		this.duration = duration;
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy, int duration) {
		// The duration argument is dropped and the field is used instead.
		super.startScroll(startX, startY, dx, dy, this.duration);
	}

	@Override
	public void startScroll(int startX, int startY, int dx, int dy) {
		super.startScroll(startX, startY, dx, dy, duration);
	}
}
