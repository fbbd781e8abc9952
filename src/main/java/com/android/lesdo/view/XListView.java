/*
 * Adds a pull-down refresh header and a load-more footer to a ListView. Touch moves at the top
 * resize the header; on release it either locks at the refresh height and calls onRefresh, or
 * closes. Reaching the end while idle, or tapping the footer, calls onLoadMore. The refreshing and
 * loading flags block repeat callbacks until the caller ends each one with stopRefresh or
 * stopLoadMore. The list listens to its own scrolls and forwards them to any listener given to
 * setOnScrollListener.
 */
package com.android.lesdo.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.widget.AbsListView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;

/**
 * ListView with pull-down refresh (a header that grows while pulled) and load-more (a footer
 * shown when the end is reached). Both are reported to the IXListViewListener.
 */
public class XListView extends ListView implements AbsListView.OnScrollListener {

    /**
     * Drag damping: the header grows by the finger's travel divided by this, e.g. a 90 px drag
     * opens it by 50 px.
     */
    private static final float OFFSET_RADIO = 1.8f;

    private IXListViewListener listener;
    private OnScrollListener scrollListener;

    private final LinearLayout headerView;
    private final TextView headerHint;
    private final TextView headerTime;
    private final TextView footerView;
    /**
     * Header height at which a release starts a refresh, 60 dp in pixels (180 px at density 3); it
     * also sizes the footer padding.
     */
    private final int refreshHeight;

    private boolean enablePullRefresh = true;
    private boolean enablePullLoad;
    private boolean refreshing;
    private boolean loading;
    private float lastY = -1;

    public XListView(Context context) {
        this(context, null);
    }

    public XListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refreshHeight = (int) (60 * getResources().getDisplayMetrics().density);

        headerView = new LinearLayout(context);
        headerView.setOrientation(LinearLayout.VERTICAL);
        headerView.setGravity(Gravity.CENTER);
        headerHint = new TextView(context);
        headerHint.setText(R.string.xlistview_header_hint_normal);
        headerTime = new TextView(context);
        headerView.addView(headerHint);
        headerView.addView(headerTime);
        // The params are set before setHeaderHeight so that its cast to AbsListView.LayoutParams
        // holds; the header starts closed at 0 px.
        headerView.setLayoutParams(new AbsListView.LayoutParams(LayoutParams.MATCH_PARENT, 0));
        setHeaderHeight(0);
        addHeaderView(headerView, null, false);

        footerView = new TextView(context);
        footerView.setGravity(Gravity.CENTER);
        footerView.setPadding(0, refreshHeight / 4, 0, refreshHeight / 4);
        footerView.setText(R.string.xlistview_footer_hint_normal);
        footerView.setVisibility(View.GONE);
        footerView.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                startLoadMore();
            }
        });
        addFooterView(footerView, null, false);

        // Registers through super, because this class's setOnScrollListener only stores the
        // outside listener.
        super.setOnScrollListener(this);
    }

    public void setXListViewListener(IXListViewListener l) {
        listener = l;
    }

    public void setPullRefreshEnable(boolean enable) {
        enablePullRefresh = enable;
        if (!enable) {
            setHeaderHeight(0);
        }
    }

    public void setPullLoadEnable(boolean enable) {
        enablePullLoad = enable;
        footerView.setVisibility(enable ? View.VISIBLE : View.GONE);
        if (enable) {
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void stopRefresh() {
        if (refreshing) {
            refreshing = false;
        }
        headerHint.setText(R.string.xlistview_header_hint_normal);
        setHeaderHeight(0);
    }

    public void stopLoadMore() {
        if (loading) {
            loading = false;
            footerView.setText(R.string.xlistview_footer_hint_normal);
        }
    }

    public void setRefreshTime(String time) {
        headerTime.setText(time);
    }

    @Override
    public void setOnScrollListener(OnScrollListener l) {
        scrollListener = l;
    }

    private void setHeaderHeight(int height) {
        AbsListView.LayoutParams lp = (AbsListView.LayoutParams) headerView.getLayoutParams();
        // Negative heights from an upward drag are clamped to 0.
        lp.height = Math.max(0, height);
        headerView.setLayoutParams(lp);
        // A list measures a 0 px row by its content, so a closed header hides its texts.
        int shown = lp.height > 0 ? View.VISIBLE : View.GONE;
        headerHint.setVisibility(shown);
        headerTime.setVisibility(shown);
    }

    private void startLoadMore() {
        // Returns early when load-more is off or a load is still pending, so a scroll end or a tap
        // gives at most one onLoadMore until stopLoadMore.
        if (!enablePullLoad || loading) {
            return;
        }
        loading = true;
        footerView.setText(R.string.xlistview_header_hint_loading);
        if (listener != null) {
            listener.onLoadMore();
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = ev.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                // A move without a prior down, with lastY still -1, takes its own position as the
                // start, giving a zero delta.
                if (lastY == -1) {
                    lastY = ev.getRawY();
                }
                float deltaY = ev.getRawY() - lastY;
                lastY = ev.getRawY();
                // The header reacts only when the list is at the top and the header is open or the
                // finger moves down; while it is open, upward moves shrink it again.
                if (enablePullRefresh && !refreshing && getFirstVisiblePosition() == 0
                        && (headerView.getHeight() > 0 || deltaY > 0)) {
                    setHeaderHeight((int) (headerView.getHeight() + deltaY / OFFSET_RADIO));
                    headerHint.setText(headerView.getHeight() > refreshHeight
                            ? R.string.xlistview_header_hint_ready : R.string.xlistview_header_hint_normal);
                }
                break;
            default:
                // Any other action, such as up or cancel, ends the gesture: past the refresh
                // height the header locks there and a refresh starts, otherwise a header that is
                // not refreshing closes.
                lastY = -1;
                if (enablePullRefresh && !refreshing && headerView.getHeight() > refreshHeight) {
                    refreshing = true;
                    headerHint.setText(R.string.xlistview_header_hint_loading);
                    setHeaderHeight(refreshHeight);
                    if (listener != null) {
                        listener.onRefresh();
                    }
                } else if (!refreshing) {
                    setHeaderHeight(0);
                }
                break;
        }
        // The event always reaches the ListView as well, so normal scrolling goes on alongside the
        // pull.
        return super.onTouchEvent(ev);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        // getCount includes the header and footer rows, so this fires when the last row is visible
        // once scrolling stops.
        if (scrollState == SCROLL_STATE_IDLE && getLastVisiblePosition() >= getCount() - 1) {
            startLoadMore();
        }
        if (scrollListener != null) {
            scrollListener.onScrollStateChanged(view, scrollState);
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        if (scrollListener != null) {
            scrollListener.onScroll(view, firstVisibleItem, visibleItemCount, totalItemCount);
        }
    }

    public interface IXListViewListener {
        void onRefresh();

        void onLoadMore();
    }
}
