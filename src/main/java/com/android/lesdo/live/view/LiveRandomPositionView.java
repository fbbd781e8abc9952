package com.android.lesdo.live.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

/**
 * A floating button of the live room (red envelope, treasure chest): its icon with up to four
 * small decorations (coins, stars) around it.
 */
public class LiveRandomPositionView extends FrameLayout {

    private static final int[] DECORATION_GRAVITY = {
            Gravity.TOP | Gravity.START, Gravity.TOP | Gravity.END,
            Gravity.BOTTOM | Gravity.START, Gravity.BOTTOM | Gravity.END};

    private final ImageView iconView;

    public LiveRandomPositionView(Context context) {
        this(context, null);
    }

    public LiveRandomPositionView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveRandomPositionView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        iconView = new ImageView(context);
        addView(iconView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    /**
     * @param smallGold  decoration at the top left, or null
     * @param bigGold    decoration at the top right, or null
     * @param star1      decoration at the bottom left, or null
     * @param star2      decoration at the bottom right, or null
     * @param icon       the button's icon
     */
    public void setLiveRandomPositionViewImages(Integer smallGold, Integer bigGold, Integer star1, Integer star2, int icon) {
        Integer[] decorations = {smallGold, bigGold, star1, star2};
        for (int i = 0; i < decorations.length; i++) {
            if (decorations[i] != null) {
                ImageView decoration = new ImageView(getContext());
                decoration.setImageResource(decorations[i]);
                addView(decoration, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, DECORATION_GRAVITY[i]));
            }
        }
        iconView.setImageResource(icon);
        iconView.bringToFront();
    }
}
