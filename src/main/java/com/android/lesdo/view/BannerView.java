package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.FrameLayout;

/**
 * The root of a banner row: it tells its touch listener about every touch, so the row's automatic
 * paging can pause while the user holds it.
 */
public class BannerView extends FrameLayout {

    private BannerTouchEvent bannerTouchEvent;

    public BannerView(Context context) {
        super(context);
    }

    public BannerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setBannerTouchEvent(BannerTouchEvent bannerTouchEvent) {
        this.bannerTouchEvent = bannerTouchEvent;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if (bannerTouchEvent != null) {
            bannerTouchEvent.invoke(ev);
        }
        return super.dispatchTouchEvent(ev);
    }

    public abstract static class BannerTouchEvent {
        public abstract void invoke(MotionEvent ev);
    }
}
