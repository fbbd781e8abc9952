/*
 * Pull-to-refresh frame that builds its own SingleProgressHeadView as the header in every
 * constructor.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;

import in.srain.cube.views.ptr.PtrFrameLayout;

public class SingleProgressPtrFrameLayout extends PtrFrameLayout {

    private SingleProgressHeadView singleProgressHeadView;

    public SingleProgressPtrFrameLayout(Context context) {
        super(context);
        initView(context);
    }

    public SingleProgressPtrFrameLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    public SingleProgressPtrFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }


    private void initView(Context context) {
        singleProgressHeadView = new SingleProgressHeadView(getContext());
        // setHeaderView only places the view; addPtrUIHandler is what feeds it position and
        // refresh callbacks, so without it the spinner would not turn.
        this.setHeaderView(singleProgressHeadView);
        addPtrUIHandler(singleProgressHeadView);
    }
}
