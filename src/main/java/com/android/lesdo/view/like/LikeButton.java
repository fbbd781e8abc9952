/*
 * An image button whose liked flag and heart drawable are set together by setLiked; startAnim is a
 * separate pop that changes neither.
 */
package com.android.lesdo.view.like;

import android.content.Context;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;
import android.view.animation.OvershootInterpolator;

import com.android.lesdo.R;

/**
 * The heart of a social post: filled when liked, with a short pop when a like is made.
 */
public class LikeButton extends AppCompatImageView {

    private boolean liked;

    public LikeButton(Context context) {
        this(context, null);
    }

    public LikeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        setImageResource(R.drawable.ic_social_like_normal);
    }

    public boolean isLiked() {
        return liked;
    }

    public void setLiked(boolean liked) {
        this.liked = liked;
        setImageResource(liked ? R.drawable.ic_social_like_selected : R.drawable.ic_social_like_normal);
    }

    /**
     * Snaps to half size, then grows back over 300 ms with an overshoot tension of 3, so it
     * briefly swells past full size.
     */
    public void startAnim() {
        setScaleX(0.5f);
        setScaleY(0.5f);
        animate().scaleX(1f).scaleY(1f).setDuration(300).setInterpolator(new OvershootInterpolator(3f)).start();
    }
}
