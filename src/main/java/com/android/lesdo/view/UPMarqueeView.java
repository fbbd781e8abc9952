/*
 * Rotates through a list of views every 3000 ms, using enter and exit animations loaded from
 * resources, and reports which item was tapped. setViews replaces the children, binds a click to
 * each view and starts flipping. setOnItemClickListener works before or after setViews, because
 * each click reads the listener when it fires.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.ViewFlipper;

import com.android.lesdo.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import java.util.List;

public class UPMarqueeView extends ViewFlipper{
    private Context mContext;
    /**
     * This stays false here, so both animations keep the durations from their resources and
     * animDuration is not applied.
     */
    private boolean isSetAnimDuration = false;
    private int interval = 3000;
    private int animDuration = 500;
    private OnItemClickListener onItemClickListener;

    public UPMarqueeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context, attrs, 0);
    }

    private void init(Context context, AttributeSet attrs, int defStyleAttr){
        mContext = context;
        setFlipInterval(interval);
        Animation animIn = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_in);
        if (isSetAnimDuration) animIn.setDuration(animDuration);
        setInAnimation(animIn);
        Animation animOut = AnimationUtils.loadAnimation(mContext, R.anim.anim_marquee_out);
        if (isSetAnimDuration) animOut.setDuration(animDuration);
        setOutAnimation(animOut);
    }

    /**
     * Null or empty input returns at once, leaving the current children and the flipping state as
     * they were.
     */
    public void setViews(final List<View> views){
        if(views == null  || views.size() == 0 )
            return;

        removeAllViews();
        for (int i = 0; i < views.size(); i++) {
            // Capturing the index lets each click report its own position together with the view
            // at that index in the given list.
            final int position = i;
            views.get(i).setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (onItemClickListener != null)
                        onItemClickListener.onItemClick(position, views.get(position));
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // A view that still has a parent can't be added elsewhere, so it is detached first.
            // This empties the whole old parent, taking any siblings with it.
            ViewGroup group =(ViewGroup) views.get(i).getParent();
            if (group != null) {
                group.removeAllViews();
            }
            addView(views.get(i));
        }

        // Flipping starts only after all views are added, and then advances at the interval set in
        // init.
        startFlipping();
    }

    public void setOnItemClickListener(OnItemClickListener onItemClickListener) {
        this.onItemClickListener = onItemClickListener;
    }

    public interface OnItemClickListener{
        void onItemClick(int position, View view);
    }
}
