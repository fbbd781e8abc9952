/*
 * Supplies a pull-to-refresh header that inflates its layout into itself and updates a title text,
 * a progress view and a rotate view from the frame's UI callbacks. Every constructor calls
 * initViews, which reads the rotate duration, builds the two flip animations, looks up the child
 * views and hides them. Each callback first clears and hides the rotate view, then shows or hides
 * the title and progress view. onUIPositionChange changes the title only when the pull crosses the
 * refresh offset while the user is touching the frame. The inner runnable reposts itself once a
 * second until it is stopped.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.android.lesdo.R;

import in.srain.cube.views.ptr.PtrFrameLayout;
import in.srain.cube.views.ptr.PtrUIHandler;
import in.srain.cube.views.ptr.indicator.PtrIndicator;

public class PTFHeaderView extends FrameLayout implements PtrUIHandler {
	/**
	 * Duration in milliseconds of both flip animations; 150 unless the styled attribute at index 0
	 * or setRotateAniTime gives another value.
	 */
	private int mRotateAniTime = 150;

	private RotateAnimation mFlipAnimation;
	private RotateAnimation mReverseFlipAnimation;

	private TextView mTitleTextView;
	private View mProgressBar;
	private TextView mLastUpdateTextView;

    public TextView getmTitleTextView() {
        return mTitleTextView;
    }

    /**
     * The UI callbacks act on whichever views these setters store, so a view that is not part of
     * this layout changes instead of the inflated one.
     */
    public void setmTitleTextView(TextView mTitleTextView) {
        this.mTitleTextView = mTitleTextView;
    }

    public View getmProgressBar() {
        return mProgressBar;
    }

    public void setmProgressBar(View mProgressBar) {
        this.mProgressBar = mProgressBar;
    }

    public TextView getmLastUpdateTextView() {
        return mLastUpdateTextView;
    }

    public void setmLastUpdateTextView(TextView mLastUpdateTextView) {
        this.mLastUpdateTextView = mLastUpdateTextView;
    }

    /**
     * Every callback clears this view's animation and hides it.
     */
    private View mRotateView;

	public PTFHeaderView(Context context) {
		super(context);
		// A null attribute set makes obtainStyledAttributes return defaults, so the 150 ms
		// duration stays.
		initViews(null);
	}

	public PTFHeaderView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initViews(attrs);
	}

	public PTFHeaderView(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initViews(attrs);
	}

	public PTFHeaderView(Context context, AttributeSet attrs, int defStyleAttr, int defStyleRes) {
		super(context, attrs, defStyleAttr, defStyleRes);
		initViews(attrs);
	}

	protected void initViews(AttributeSet attrs) {

		// Both default-style arguments are 0, so only the given attributes and the theme can
		// supply index 0.
		TypedArray arr = getContext().obtainStyledAttributes(attrs, R.styleable.az, 0, 0);
		if (arr != null) {
			mRotateAniTime = arr.getInt(0, mRotateAniTime);
			arr.recycle();
		}

		// Runs after the duration is read, so the animations use the XML value and not the field's
		// initial 150.
		buildAnimation();

		// With this view as root, the layout is attached here and the root is returned, so the
		// lookups below search this view.
		View header = LayoutInflater.from(getContext()).inflate(R.layout.cube_ptr_classic_default_header, this);

		mRotateView = header.findViewById(R.id.ptr_classic_header_rotate_view);
		mTitleTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_title);
		mLastUpdateTextView = (TextView) header.findViewById(R.id.ptr_classic_header_rotate_view_header_last_update);
		mProgressBar = header.findViewById(R.id.ptr_classic_header_rotate_view_progressbar);

		// Must run after the lookups because it dereferences mRotateView and mProgressBar.
		resetView();
	}

	/**
	 * Ignores 0 and the current value; any other value, negative included, rebuilds both
	 * animations, e.g. 300 replaces the 150 ms pair.
	 */
	public void setRotateAniTime(int time) {
		if (time == mRotateAniTime || time == 0) {
			return;
		}
		mRotateAniTime = time;
		buildAnimation();
	}

	private void buildAnimation() {
		// Turns 0 to -180 degrees about the view's centre; fillAfter keeps the final angle once
		// the animation ends.
		mFlipAnimation = new RotateAnimation(0, -180, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mFlipAnimation.setInterpolator(new LinearInterpolator());
		mFlipAnimation.setDuration(mRotateAniTime);
		mFlipAnimation.setFillAfter(true);

		// Turns back from -180 to 0 degrees, so it undoes mFlipAnimation.
		mReverseFlipAnimation = new RotateAnimation(-180, 0, RotateAnimation.RELATIVE_TO_SELF, 0.5f, RotateAnimation.RELATIVE_TO_SELF, 0.5f);
		mReverseFlipAnimation.setInterpolator(new LinearInterpolator());
		mReverseFlipAnimation.setDuration(mRotateAniTime);
		mReverseFlipAnimation.setFillAfter(true);
	}

	private void resetView() {
		hideRotateView();
		// Leaves the title's visibility and text as they are.
		mProgressBar.setVisibility(View.INVISIBLE);
	}

	private void hideRotateView() {
		mRotateView.clearAnimation();
		mRotateView.setVisibility(View.INVISIBLE);
	}

	@Override
	public void onUIReset(PtrFrameLayout frame) {
		resetView();
	}

	@Override
	public void onUIRefreshPrepare(PtrFrameLayout frame) {
		hideRotateView();

		mProgressBar.setVisibility(View.INVISIBLE);
		mTitleTextView.setVisibility(View.INVISIBLE);
		// The text is set while the title is hidden, so it only appears once a later callback
		// shows the title.
		if (frame.isPullToRefresh()) {
			mTitleTextView.setText(getResources().getString(R.string.xlistview_header_hint_normal));
		}

	}

	@Override
	public void onUIRefreshBegin(PtrFrameLayout frame) {
		hideRotateView();
		// This is the only callback that shows the progress view.
		mProgressBar.setVisibility(View.VISIBLE);

		mTitleTextView.setVisibility(View.VISIBLE);
		mTitleTextView.setText(R.string.pull_to_refresh_footer_refreshing_label);
	}

	@Override
	public void onUIRefreshComplete(PtrFrameLayout frame) {
		hideRotateView();
		mProgressBar.setVisibility(View.INVISIBLE);
		mTitleTextView.setVisibility(View.INVISIBLE);
		// The title is hidden here, so this text appears only when a later callback makes the
		// title visible again.
		mTitleTextView.setText(getResources().getString(R.string.xlistview_header_last_time));
	}

	@Override
	public void onUIPositionChange(PtrFrameLayout frame, boolean isUnderTouch, byte status, PtrIndicator ptrIndicator) {
		hideRotateView();
		final int mOffsetToRefresh = frame.getOffsetToRefresh();
		final int currentPos = ptrIndicator.getCurrentPosY();
		final int lastPos = ptrIndicator.getLastPosY();

		// A move is a crossing only when last and current Y lie on opposite sides of the offset.
		// With an offset of 120, a move from 130 to 110 takes the first branch and a move from 120
		// to 125 takes the second. A current Y equal to the offset triggers neither branch.
		if (currentPos < mOffsetToRefresh && lastPos >= mOffsetToRefresh) {
			// Crossings that happen without touch, or in any status other than prepare, leave the
			// title unchanged.
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				crossRotateLineFromBottomUnderTouch(frame);
			}
		} else if (currentPos > mOffsetToRefresh && lastPos <= mOffsetToRefresh) {
			if (isUnderTouch && status == PtrFrameLayout.PTR_STATUS_PREPARE) {
				crossRotateLineFromTopUnderTouch(frame);
			}
		}
	}

	private void crossRotateLineFromTopUnderTouch(PtrFrameLayout frame) {
		// In pull-to-refresh mode nothing changes; otherwise the title shows the release label and
		// the progress view is hidden.
		if (!frame.isPullToRefresh()) {
			mTitleTextView.setVisibility(View.VISIBLE);
			mProgressBar.setVisibility(View.INVISIBLE);
			mTitleTextView.setText(R.string.pull_to_refresh_footer_release_label);
		}

	}

	private void crossRotateLineFromBottomUnderTouch(PtrFrameLayout frame) {
		// Hides the title but chooses its text by mode, so the text shows once a later callback
		// makes the title visible.
		mTitleTextView.setVisibility(View.INVISIBLE);
		if (frame.isPullToRefresh()) {
			mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_all));
		} else {
			mTitleTextView.setText(getResources().getString(R.string.xlistview_footer_hint_ready));
		}
	}

	/**
	 * Calling start sets the flag and runs at once. Each run posts itself to this view 1000 ms
	 * later while the flag is set. Calling stop clears the flag and removes the pending post, so
	 * the chain ends.
	 */
	private class LastUpdateTimeUpdater implements Runnable {

		private boolean mRunning = false;

		private void start() {
			mRunning = true;
			run();
		}

		private void stop() {
			mRunning = false;
			removeCallbacks(this);
		}

		@Override
		public void run() {
			if (mRunning) {
				postDelayed(this, 1000);
			}
		}
	}

}
