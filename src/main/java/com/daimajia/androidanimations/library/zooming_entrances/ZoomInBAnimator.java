package com.daimajia.androidanimations.library.zooming_entrances;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Zoom in with a bounce: the view grows from small past its size and settles back, e.g. on a
 * freshly tapped like button.
 */
public class ZoomInBAnimator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "scaleX", 0.3f, 1.25f, 1f),
                ObjectAnimator.ofFloat(target, "scaleY", 0.3f, 1.25f, 1f),
                ObjectAnimator.ofFloat(target, "alpha", 0.5f, 1f, 1f)
        );
    }
}
