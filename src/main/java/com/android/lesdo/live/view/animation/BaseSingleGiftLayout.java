/*
 * Base layout for a single gift animation. Each subclass supplies the Animator, and startAnim adds
 * an end listener and starts it. The gift field is a slot that subclasses may read while building
 * the animator, so it must be set before startAnim.
 */
package com.android.lesdo.live.view.animation;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.content.Context;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.android.lesdo.live.model.GiftInfo;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * One full-screen gift animation. Subclasses build the animator; startAnim plays it and calls the
 * callback when it ends.
 */
public abstract class BaseSingleGiftLayout extends RelativeLayout {

    private GiftInfo.GiftListBean gift;

    public BaseSingleGiftLayout(Context context) {
        super(context);
    }

    public BaseSingleGiftLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseSingleGiftLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Called once per startAnim. A subclass that returned a shared Animator would collect one more
     * end listener on each play.
     */
    protected abstract Animator getAnimator();

    public GiftInfo.GiftListBean getGift() {
        return gift;
    }

    public void setGift(GiftInfo.GiftListBean gift) {
        this.gift = gift;
    }

    /**
     * The callback runs from onAnimationEnd. Android also calls that after cancel(), so a
     * cancelled animation still reaches the callback.
     */
    public void startAnim(final Function0<Unit> callback) {
        Animator animator = getAnimator();
        animator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                callback.invoke();
            }
        });
        animator.start();
    }
}
