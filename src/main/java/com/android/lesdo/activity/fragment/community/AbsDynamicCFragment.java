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
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.DynamicListCAdapter;
import com.android.lesdo.domain.card.DynamicCard;

import java.util.ArrayList;

/**
 * Base of a user's post lists (posts created, posts replied to). Subclasses set userId and the
 * adapter, and load the page at offset in reflashData(); scrolling to the end loads the next
 * page, pulling down starts again. An empty list shows getFailText().
 */
public abstract class AbsDynamicCFragment extends Fragment {

    private static final int PAGE_SIZE = 20;

    protected ArrayList<DynamicCard> cards = new ArrayList<>();
    protected DynamicListCAdapter adapter;
    protected String userId;
    protected int offset;
    protected boolean isLastData;

    private RecyclerView listView;
    private SwipeRefreshLayout swipeLayout;
    private View progressBar;
    private TextView failText;
    private boolean loading;
    private boolean hinted;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        initUserId();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_dynamic_list, container, false);
        listView = (RecyclerView) view.findViewById(R.id.dynamic_list);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.dynamic_swipe);
        progressBar = view.findViewById(R.id.progress);
        failText = (TextView) view.findViewById(R.id.dynamic_fail_text);
        failText.setText(getFailText());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        listView.setLayoutManager(new LinearLayoutManager(getActivity()));
        listView.setAdapter(adapter);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                pltRefresh();
            }
        });
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager manager = (LinearLayoutManager) recyclerView.getLayoutManager();
                if (dy > 0 && !loading && !isLastData
                        && manager.findLastVisibleItemPosition() >= adapter.getItemCount() - 1) {
                    loading = true;
                    offset += PAGE_SIZE;
                    reflashData();
                }
            }
        });
        // Outside a pager no visibility hint arrives, so the first page is loaded here.
        if (!hinted && cards.size() == 0) {
            loading = true;
            progressBar.setVisibility(View.VISIBLE);
            reflashData();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        hinted = true;
    }

    /** Called before the subclass creates its adapter. */
    protected void initAdapter() {
    }

    /** Drops the loaded posts and loads the first page again. */
    protected void pltRefresh() {
        offset = 0;
        isLastData = false;
        cards.clear();
        if (adapter != null) {
            adapter.notifyDataSetChanged();
        }
        loading = true;
        reflashData();
    }

    /** Ends a request: hides the progress and shows the empty text when there are no posts. */
    protected void clossProgress() {
        loading = false;
        if (progressBar == null) {
            return;
        }
        progressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        failText.setVisibility(cards.size() == 0 ? View.VISIBLE : View.GONE);
    }

    protected abstract void reflashData();

    protected abstract String getFailText();

    protected abstract boolean isSlefCard();

    protected abstract boolean hasMain();

    protected abstract void initUserId();
}
