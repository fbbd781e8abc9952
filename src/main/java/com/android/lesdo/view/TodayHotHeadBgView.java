/*
 * Shows a round avatar with five looping pulse layers behind it: one layer breathes by scaling and
 * fading, while four others expand and fade as staggered ripples. The constructor inflates the
 * layout into this view and caches the layers and the avatar, and setCircleImage loads the picture
 * on its own. Attaching to a window or a change in window visibility drives startAnim and
 * clearAnim, which queue delayed starts or stop the animations on the five layers. Each start
 * takes a fresh AnimationSet from getAnim or getAnim2, so no two layers share one animation's
 * timing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Interpolator;
import android.view.animation.ScaleAnimation;
import android.widget.FrameLayout;

import com.android.lesdo.R;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;

public class TodayHotHeadBgView extends FrameLayout {
    private Context mContext;
    private FrameLayout layout;
    /**
     * The pulse layers: the first breathes in place, and the other four carry the ripple rings.
     */
    private View view_today_hot_anim1;
    private View view_today_hot_anim2;
    private View view_today_hot_anim3;
    private View view_today_hot_anim4;
    private View view_today_hot_anim5;
    /**
     * The avatar is null-checked in setCircleImage, so a layout without it only skips image
     * loading.
     */
    private CircleCardImageView tv_today_hot_icon;

    public TodayHotHeadBgView(@NonNull Context context) {
        this(context, null);
    }

    public TodayHotHeadBgView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        mContext = context;
        // Inflating with this as the root attaches the layout's children to this FrameLayout and
        // returns this view itself, so layout refers to this.
        layout = (FrameLayout) ((LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.layout_today_hot_head_anim_view, this);
        view_today_hot_anim1 = layout.findViewById(R.id.view_today_hot_anim1);
        view_today_hot_anim2 = layout.findViewById(R.id.view_today_hot_anim2);
        view_today_hot_anim3 = layout.findViewById(R.id.view_today_hot_anim3);
        view_today_hot_anim4 = layout.findViewById(R.id.view_today_hot_anim4);
        view_today_hot_anim5 = layout.findViewById(R.id.view_today_hot_anim5);
        tv_today_hot_icon = (CircleCardImageView) layout.findViewById(R.id.tv_today_hot_icon);
    }

    /**
     * CommonHelper turns the raw URL into a full image address before the loader shows it in the
     * avatar.
     */
    public void setCircleImage(final String URL) {
        if (tv_today_hot_icon != null) {
            ImageLoader.INSTANCE.displayImage(CommonHelper.buildImageUrlPlain(URL), tv_today_hot_icon);
        }
    }

    @Override
    protected void onWindowVisibilityChanged(int visibility) {
        super.onWindowVisibilityChanged(visibility);
        // Becoming visible again starts the cycle; hidden or gone stops every layer so nothing
        // animates off screen.
        if (visibility == VISIBLE) {
            startAnim();
        } else {
            clearAnim();
        }
    }

    @Override
    protected boolean onRequestFocusInDescendants(int direction, Rect previouslyFocusedRect) {
        // Clearing first makes the layers begin their cycles from the start again, with the same
        // stagger as on first display.
        clearAnim();
        startAnim();
        return super.onRequestFocusInDescendants(direction, previouslyFocusedRect);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startAnim();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        clearAnim();
    }

    /**
     * This only stops animations that are already running, and each null check covers a layout
     * that lacks that layer.
     */
    public void clearAnim() {
        if (view_today_hot_anim1 != null) {
            view_today_hot_anim1.clearAnimation();
        }
        if (view_today_hot_anim2 != null) {
            view_today_hot_anim2.clearAnimation();
        }
        if (view_today_hot_anim3 != null) {
            view_today_hot_anim3.clearAnimation();
        }
        if (view_today_hot_anim4 != null) {
            view_today_hot_anim4.clearAnimation();
        }
        if (view_today_hot_anim5 != null) {
            view_today_hot_anim5.clearAnimation();
        }
    }
    /**
     * Ripple starts are spaced 460 ms apart: layers one and two at 300 ms, three at 760, four at
     * 1220 and five at 1680. With a 2000 ms ripple, this puts rings at offsets 0, 460, 920 and
     * 1380 ms of each cycle, so they keep emerging evenly. Unlike clearAnim, this uses the layers
     * without null checks, so the layout must provide all five.
     */
    public void startAnim() {
        view_today_hot_anim1.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim1.startAnimation(getAnim());
                view_today_hot_anim2.startAnimation(getAnim2());
            }
        },300);
        view_today_hot_anim3.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim3.startAnimation(getAnim2());
            }
        },760);
        view_today_hot_anim4.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim4.startAnimation(getAnim2());
            }
        },1220);
        view_today_hot_anim5.postDelayed(new Runnable() {
            @Override
            public void run() {
                view_today_hot_anim5.startAnimation(getAnim2());
            }
        },1680);
    }
    /**
     * Breathing pulse: the layer grows to 110% about its centre while alpha drops from 0.8 to 0.3
     * over 1500 ms, then REVERSE plays it back, giving an endless 3000 ms in-and-out loop.
     */
    private AnimationSet getAnim() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.10f, 1.0f, 1.10f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(1500);
        scaleAnimation.setRepeatMode(Animation.REVERSE);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(0.8f, 0.3f);
        alphaAnimation.setDuration(1500);
        alphaAnimation.setRepeatMode(Animation.REVERSE);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        return set;
    }

    /**
     * Ripple: the layer grows to 180% about its centre and fades from opaque to clear over 2000
     * ms, then RESTART jumps back to the small opaque state, so each cycle looks like a new ring.
     */
    private AnimationSet getAnim2() {
        ScaleAnimation scaleAnimation = new ScaleAnimation(1.0f, 1.8f, 1.0f, 1.8f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
        scaleAnimation.setDuration(2000);
        scaleAnimation.setRepeatMode(Animation.RESTART);
        scaleAnimation.setRepeatCount(Animation.INFINITE);
        AlphaAnimation alphaAnimation = new AlphaAnimation(1, 0);
        alphaAnimation.setDuration(2000);
        alphaAnimation.setRepeatMode(Animation.RESTART);
        alphaAnimation.setRepeatCount(Animation.INFINITE);
        AnimationSet set = new AnimationSet(true);
        set.addAnimation(scaleAnimation);
        set.addAnimation(alphaAnimation);
        // Because the AnimationSet was built with true, both children follow this curve,
        // 1-(1-t)^2, which moves fast at first and slows at the end. At half the time, t = 0.5
        // gives 0.75, so the ring is already at 160% size and 25% opacity.
        set.setInterpolator(new Interpolator() {
            @Override
            public float getInterpolation(float input) {
                return (float) (1-Math.pow(1-input,2));
            }
        });
        return set;
    }
}
