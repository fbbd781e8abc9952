/*
 * Keeps a paged card list for subclasses, like BaseFragment but with protected state fields and
 * views bound in onCreateView. onViewCreated calls init and then initListner, which wires pull to
 * refresh and the reload button to reflashData and the scroll listener to fillData with the next
 * offset. Subclasses fill cardItems and call clossProgress when a request ends, which clears the
 * busy flags the scroll listener checks.
 */
package com.android.lesdo.activity.fragment.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CommonCardItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuRecyclerView;

import java.util.ArrayList;

import in.srain.cube.views.ptr.PtrDefaultHandler;
import in.srain.cube.views.ptr.PtrFrameLayout;

/**
 * Base of the swipe-menu card lists (my collections): same paging as BaseFragment, with Java
 * fields for the list state and the empty view's texts.
 */
public abstract class BaseRecyclerViewFragment extends Fragment
        implements AdapterView.OnItemClickListener, SwipeRefreshLayout.OnRefreshListener {

    protected String from;
    protected ArrayList<CommonCardItem> cardItems = new ArrayList<>();
    protected int offset;
    protected int count = 20;
    protected boolean isLastData;
    protected boolean isChanged;
    protected boolean isRunningGetData;
    protected boolean isRunning;

    protected SwipeMenuRecyclerView mRecyclerView;
    protected View mProgressBar;
    protected View loadfail;
    protected View ll_null_layout;
    protected TextView tv_look_topic;
    protected TextView tv_title_content;
    private PtrFrameLayout ptrFrame;
    private View rootView;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initFrom();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        rootView = inflater.inflate(R.layout.fragment_base_list, container, false);
        mRecyclerView = (SwipeMenuRecyclerView) rootView.findViewById(R.id.list);
        // The layout manager is set here because the scroll listener casts it to
        // LinearLayoutManager without checking.
        mRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
        mProgressBar = rootView.findViewById(R.id.progress);
        loadfail = rootView.findViewById(R.id.loadfail);
        ll_null_layout = rootView.findViewById(R.id.ll_null_layout);
        tv_look_topic = (TextView) rootView.findViewById(R.id.tv_look_topic);
        tv_title_content = (TextView) rootView.findViewById(R.id.tv_title_content);
        ptrFrame = (PtrFrameLayout) rootView.findViewById(R.id.ptr_frame);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // init runs before initListner, so the listeners are attached after the subclass setup.
        init();
        initListner();
    }

    protected abstract void initFrom();

    protected abstract void initAdapter();

    protected abstract void init();

    protected abstract void fillData(int offset);

    protected abstract void openProgressAndClearContentView();

    /** Pull to refresh, the reload button and paging when the end of the list is reached. */
    protected void initListner() {
        ptrFrame.setPtrHandler(new PtrDefaultHandler() {
            @Override
            public void onRefreshBegin(PtrFrameLayout frame) {
                // Pulling goes through onRefresh, so a subclass overriding onRefresh also changes
                // what a pull does.
                onRefresh();
            }
        });
        findViewById(R.id.btn_list_reflash).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                reflashData();
            }
        });
        mRecyclerView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                // Only downward scrolls that show the last row page: with 20 rows, position 19
                // triggers and offset moves from 0 to 20.
                if (dy > 0 && !isRunningGetData && !isRunning && !isLastData && recyclerView.getAdapter() != null
                        && manager.findLastVisibleItemPosition() >= recyclerView.getAdapter().getItemCount() - 1) {
                    isRunningGetData = true;
                    offset += count;
                    fillData(offset);
                }
            }
        });
    }

    @Override
    public void onRefresh() {
        reflashData();
    }

    public void reflashData() {
        // Before onCreateView runs there is no view to clear, so the call is dropped.
        if (rootView == null) {
            return;
        }
        // Unlike BaseFragment.reflashData, isRunning is set without being checked, so a repeated
        // pull or button press starts another request; offset is passed unchanged.
        isRunning = true;
        openProgressAndClearContentView();
        fillData(offset);
    }

    protected void clossProgress() {
        // The views are used without null checks, so this must only run while the fragment's view
        // exists.
        mProgressBar.setVisibility(View.GONE);
        isChanged = false;
        isRunningGetData = false;
        isRunning = false;
        ptrFrame.refreshComplete();
        loadfail.setVisibility(cardItems.size() == 0 ? View.VISIBLE : View.GONE);
    }

    /**
     * Looks only inside this fragment's own view; rootView is null before onCreateView.
     */
    public View findViewById(int id) {
        return rootView.findViewById(id);
    }

    public CommonCardItem loadCardItem(int position) {
        // A position outside cardItems throws IndexOutOfBoundsException.
        return cardItems.get(position);
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
    }
}
