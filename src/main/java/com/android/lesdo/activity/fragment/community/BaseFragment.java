/*
 * Runs a paged card list for subclasses: the base owns the views, the shared cardItems list,
 * offset and the busy flags, while subclasses supply the request in fillData and the view clearing
 * in openProgressAndClearContentView. Loading starts from setUserVisibleHint, pull to refresh or
 * scrolling near the end; each path goes through reflashData or the scroll listener and ends when
 * the subclass calls clossProgress. Until then running or runningGetData stays set and blocks a
 * second reload or page request.
 */
package com.android.lesdo.activity.fragment.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of the pull-to-refresh lists: a RecyclerView in a PtrFrameLayout, a progress view, a
 * load-failure view and an empty view. Subclasses load a page in fillData(offset) and call
 * clossProgress() when the request ends; scrolling near the end loads the next page.
 */
public abstract class BaseFragment extends Fragment implements AdapterView.OnItemClickListener {

    protected SwipeMenuRecyclerView mListView;
    protected View mProgressBar;
    protected View loadfail;
    protected View ll_null_layout;
    protected PtrFrameLayout ptrFrame;

    /** The list needs reloading when next shown. */
    protected boolean changed;
    /** A reload is in progress. */
    protected boolean running;
    /** A next-page request is in progress. */
    protected boolean runningGetData;
    private boolean hasOption;

    /**
     * Exposed by getCardItems as this same instance; its size decides the first load, the progress
     * view and the failure view.
     */
    private final ArrayList<CommonCardItem> cardItems = new ArrayList<>();
    private int offset;
    /**
     * Page size: each scroll-triggered page adds count to offset, so with 20 the offsets go 0, 20,
     * 40.
     */
    private int count = 20;
    private String from;
    private boolean lastData;
    private boolean sameAge;
    private boolean sameCity;
    /**
     * How many rows from the end the last visible row must reach before the next page is fetched;
     * see initListner.
     */
    private int refreshPosition = 2;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Both hooks run before any view exists, so they must not touch mListView or the other
        // views.
        initFrom();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base_list, container, false);
        mListView = (SwipeMenuRecyclerView) view.findViewById(R.id.list);
        mProgressBar = view.findViewById(R.id.progress);
        loadfail = view.findViewById(R.id.loadfail);
        ll_null_layout = view.findViewById(R.id.ll_null_layout);
        ptrFrame = (PtrFrameLayout) view.findViewById(R.id.ptr_frame);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
        init();
        initListner();
        // A page already visible before its view existed (the pager's first page, or a fragment
        // outside a pager) loads now.
        if (getUserVisibleHint()) {
            // Takes the same path the pager would; a hint that arrived before onCreateView
            // returned was dropped because mListView was still null.
            setUserVisibleHint(true);
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && mListView != null) {
            // A first show, or a list flagged by changed, reloads; otherwise the loaded rows are
            // only redrawn.
            if (cardItems.size() == 0 || changed) {
                reflashData();
            } else {
                updateData();
            }
        }
    }

    protected abstract void initFrom();

    protected abstract void initAdapter();

    protected abstract void init();

    protected abstract void fillData(int offset);

    protected abstract void openProgressAndClearContentView();

    protected void initView() {
        mListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        if (ptrFrame != null) {
            ptrFrame.setPtrHandler(new PtrDefaultHandler() {
                @Override
                public void onRefreshBegin(PtrFrameLayout frame) {
                    // While a reload runs the header is closed at once instead of starting a
                    // second request.
                    if (running) {
                        frame.refreshComplete();
                    } else {
                        reflashData();
                    }
                }
            });
        }
    }

    /** Loads the next page when the list is scrolled to within refreshPosition rows of its end. */
    protected void initListner() {
        mListView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                RecyclerView.LayoutManager manager = recyclerView.getLayoutManager();
                // Paging needs a LinearLayoutManager and an adapter; with either missing the
                // scroll is ignored.
                if (!(manager instanceof LinearLayoutManager) || recyclerView.getAdapter() == null) {
                    return;
                }
                int last = ((LinearLayoutManager) manager).findLastVisibleItemPosition();
                int total = recyclerView.getAdapter().getItemCount();
                // With refreshPosition 2 and 20 rows, a last visible position of 18 meets 20 - 2
                // and requests the next page; only downward scrolls count, and the busy flags and
                // lastData block repeats.
                if (dy > 0 && !runningGetData && !running && !lastData && last >= total - refreshPosition) {
                    runningGetData = true;
                    offset += count;
                    fillData(offset);
                }
            }
        });
    }

    /** Clears the list and loads the first page again. */
    public void reflashData() {
        // A reload already running, or no view yet, makes this a no-op with no signal to the
        // caller.
        if (running || mListView == null) {
            return;
        }
        running = true;
        openProgressAndClearContentView();
        setProgressVisibile();
        // offset is passed as it stands; this method does not set it back to 0.
        fillData(offset);
    }

    /** Redraws the list from the data already loaded. */
    protected void updateData() {
        if (mListView != null && mListView.getAdapter() != null) {
            mListView.getAdapter().notifyDataSetChanged();
        }
    }

    /** Shows the progress view while nothing is loaded. */
    protected void setProgressVisibile() {
        if (mProgressBar != null) {
            // The spinner shows only for an empty list, so a list with rows keeps them visible
            // during a reload.
            mProgressBar.setVisibility(cardItems.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    /** Ends a request: hides the progress, clears the busy flags, shows the failure view if empty. */
    protected void clossProgress() {
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.GONE);
        }
        // changed is cleared together with the busy flags, so a list marked changed reloads only
        // once.
        changed = false;
        running = false;
        runningGetData = false;
        if (ptrFrame != null) {
            ptrFrame.refreshComplete();
        }
        if (loadfail != null) {
            // The failure view is visible exactly when no card is held after the request.
            loadfail.setVisibility(cardItems.size() == 0 ? View.VISIBLE : View.GONE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }

    /**
     * Smaller values wait until closer to the end; 1 waits for the last row itself.
     */
    public void setRefreshPosition(int refreshPosition) {
        this.refreshPosition = refreshPosition;
    }

    public SwipeMenuRecyclerView getMListView() {
        return mListView;
    }

    public ArrayList<CommonCardItem> getCardItems() {
        return cardItems;
    }

    public int getCount() {
        return count;
    }

    /**
     * Changes the step added to offset for later pages; pages already loaded are not fetched
     * again.
     */
    public void setCount(int count) {
        this.count = count;
    }

    public int getOffset() {
        return offset;
    }

    public void setOffset(int offset) {
        this.offset = offset;
    }

    public String getFrom() {
        return from;
    }

    public void setFrom(String from) {
        this.from = from;
    }

    public boolean isSameAge() {
        return sameAge;
    }

    public boolean isSameCity() {
        return sameCity;
    }

    public boolean isLastData() {
        return lastData;
    }

    /**
     * true stops scroll paging; clossProgress does not reset it, so it stays set until set again
     * here.
     */
    public void setLastData(boolean lastData) {
        this.lastData = lastData;
    }

    public boolean getHasOption() {
        return hasOption;
    }

    public void setHasOption(boolean hasOption) {
        this.hasOption = hasOption;
    }

    public boolean isChanged() {
        return changed;
    }

    public void setChanged(boolean changed) {
        this.changed = changed;
    }

    public boolean isRunning() {
        return running;
    }

    public void setRunning(boolean running) {
        this.running = running;
    }

    public boolean isRunningGetData() {
        return runningGetData;
    }

    public void setRunningGetData(boolean runningGetData) {
        this.runningGetData = runningGetData;
    }
}
