package com.android.lesdo.animation;

/**
 * Start and end of a frame animation.
 */
public interface AnimationListener {

    void onAnimationStart();

    void onAnimationEnd();
}
