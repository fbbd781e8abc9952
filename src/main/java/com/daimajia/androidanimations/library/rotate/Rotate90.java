/*
 * Animates the target's rotation from 0 to 90 degrees about its pivot, the view's centre unless
 * changed, in the base animator's set.
 */
package com.daimajia.androidanimations.library.rotate;

import android.animation.ObjectAnimator;
import android.view.View;

import com.daimajia.androidanimations.library.BaseViewAnimator;

/**
 * A quarter turn about the view's centre.
 */
public class Rotate90 extends BaseViewAnimator {
    @Override
    protected void prepare(View target) {
        getAnimatorAgent().playTogether(
                ObjectAnimator.ofFloat(target, "rotation", 0, 90)
        );
    }
}
