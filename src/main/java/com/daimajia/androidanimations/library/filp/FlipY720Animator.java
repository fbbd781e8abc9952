package com.daimajia.androidanimations.library.filp;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * Flips the view twice round its vertical axis (720 degrees), like a card being turned over.
 */
public class FlipY720Animator extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotationY", 0, 720)
        );
    }
}
