package com.android.lesdo.live;

import android.support.v4.view.ViewPager;
import android.view.View;

/**
 * Pages scale up to 1.2 at the centre and back to 1 at the edges.
 */
public class ZoomOutPageTransformer implements ViewPager.PageTransformer {

    private static final float MIN_SCALE = 1f;
    private static final float MAX_SCALE = 1.2f;


    @Override
    public void transformPage(View view, float position) {

        // Off-screen pages are reset to scale 1, so a page scrolled far away does not stay
        // enlarged.
        if (position < -1) { // [-Infinity,-1)
            // This page is way off-screen to the left.
            view.setTranslationX(0);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);

        } else if (position <= 1) { // a页滑动至b页 ； a页从 0.0 -1 ；b页从1 ~ 0.0
            // Scale grows from MIN_SCALE at the edges to MAX_SCALE at the centre
            final float scaale_result = (1 - Math.abs(position)) * (MAX_SCALE - MIN_SCALE) + MIN_SCALE;

            // Scale worked example: position 0 gives 1.2, position ±0.5 gives 1.1, and ±1 gives
            // 1.0.
            view.setScaleX(scaale_result);
            //  position > 0 时，向左平移，反之向右平移

            if (position > 0) {
                // A shift of about 2 pixels. At position 0.5 the page moves 2.2 px left, and at
                // position 0 it does not move.
                view.setTranslationX(-scaale_result * 2);

            } else if (position < 0) {
                view.setTranslationX(scaale_result * 2);

            } else {
                view.setTranslationX(0);
            }
            view.setScaleY(scaale_result);

        } else { // (1,+Infinity]
            // This page is way off-screen to the right.
            view.setTranslationX(0);
            view.setScaleX(MIN_SCALE);
            view.setScaleY(MIN_SCALE);
        }
    }
}
