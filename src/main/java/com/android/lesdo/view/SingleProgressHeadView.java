/*
 * Serves as the header of a pull-to-refresh frame, inflating a layout that holds a SingleProgress
 * and reacting to the frame's UI callbacks. While the user drags, the pull distance sets the
 * spinner's angle; when refresh begins, a rotate animation is played on it. Crossing the refresh
 * threshold in either direction only writes a log line, and the reset, prepare and complete
 * callbacks do nothing.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.android.lesdo.R;
import com.android.lesdo.util.LogUtil;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class SingleProgressHeadView extends FrameLayout implements PtrUIHandler {

    private SingleProgress mProgressBar;

    public SingleProgressHeadView(Context context) {
        super(context);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initViews(context);
    }

    public SingleProgressHeadView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
        super(context, attrs, defStyleAttr, defStyleRes);
        initViews(context);
    }

    private void initViews(Context context) {
        // The layout must contain a SingleProgress with id progress_bar, since findViewById's
        // result is cast directly.
        LayoutInflater.from(getContext()).inflate(R.layout.pull_to_head_view, this);
        mProgressBar = (SingleProgress) findViewById(R.id.progress_bar);
    }


    @Override
    public void onUIReset(PtrFrameLayout frame) {

    }

    @Override
    public void onUIRefreshPrepare(PtrFrameLayout frame) {
    }

    @Override
    public void onUIRefreshBegin(PtrFrameLayout frame) {
        // Plays one YoYo rotate animation as refresh starts, separate from the drag angle set
        // during the pull.
        YoYo.with(new RotateAnimator())
                .playOn(mProgressBar);
    }

    @Override
    public void onUIRefreshComplete(PtrFrameLayout frame) {

    }

    @Override
    public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
        int mOffsetToRefresh = frame.getOffsetToRefresh();
        final int currentPos = ptrIndicator.getCurrentPosY();
        final int lastPos = ptrIndicator.getLastPosY();

        // The angle follows the pull only while a finger is down: each pixel of offset turns the
        // spinner two degrees, so 45 px gives 90 degrees, and releasing keeps the last angle.
        if (isUnderTouch) {//下拉状态
            mProgressBar.setProgress(currentPos * 2);//设置圆形进度条
        }

        // The first branch catches a move back below the refresh offset after being at or above
        // it, the second a move above it from at or below; both only log, and only during a drag
        // in the prepare state.
        if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {//还没刷新时到最大高度回到初始高度状态
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                LogUtil.log("没到没到没到 ？？？");
            }
        } else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {//还是没刷新状态到了最大高度
            if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
                LogUtil.log("到啦到啦到啦 ？？？");
            }
        }
    }
}
