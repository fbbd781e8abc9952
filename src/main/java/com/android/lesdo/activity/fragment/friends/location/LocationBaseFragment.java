/*
 * Fetches pages of users from the server with a Gson-built request and appends them to userItems.
 * They show in the grid or, when a subclass supplies a MultiTypeAdapter, in a recycler view; only
 * in that case is the moments section loaded alongside. onCreate sets the query conditions, the
 * source tags and the adapter before any view exists. onViewCreated then wires the listeners, runs
 * the subclass's init and starts loading. The fields offset, loading and lastData are shared by
 * refresh, scroll paging and the response handlers: loading blocks overlapping requests and
 * lastData stops paging after a short page.
 */
package com.android.lesdo.activity.fragment.friends.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.adapter.ConversationListAdapter;
import com.android.lesdo.adapter.DataItemAdapter;
import com.android.lesdo.data.FindSocialForNearUserRequest;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.social.model.FindSocialForNearUserInfo;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.LocationUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

import me.drakeet.multitype.MultiTypeAdapter;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.schedulers.Schedulers;

/**
 * Base of the friends tabs (nearby, online, new users): asks /findNearPeople.do for a page of
 * users with the subclass's conditions (initCondition: newUser, online) and shows them in a grid
 * (or, when the subclass builds a MultiTypeAdapter, in its own recycler list, which also gets the
 * moments of nearby users: socialItems). Pull down reloads, reaching the end loads the next page;
 * a user opens the profile.
 */
public abstract class LocationBaseFragment extends Fragment {

    /**
     * Number of users asked for per request, and the step by which offset advances. A reply
     * shorter than this marks the last page.
     */
    private static final int PAGE_SIZE = 30;
    /** The moments section's cells (NearSocialItemViewBinder lays out one to six). */
    private static final int SOCIAL_COUNT = 6;

    protected ListView mListView;
    protected UserGridView mGridView;
    protected RecyclerView mRecyclerGridView;
    protected ConversationListAdapter listadapter;
    protected DataItemAdapter gridadapter;
    protected MultiTypeAdapter adapter;
    protected List<Object> items = new ArrayList<>();
    protected ArrayList<DataItem> userItems = new ArrayList<>();
    protected List<FindSocialForNearUserInfo.SocialDataBean> socialItems = new ArrayList<>();
    /**
     * Offset of the most recently requested page. loadMore adds PAGE_SIZE before asking, and a
     * failed later page takes that step back.
     */
    protected int offset;
    protected View mProgressBar;
    /** 1: newest accounts first. */
    protected int newUser;
    /** -1: everyone, 0: online users only. */
    protected int online;

    private SwipeRefreshLayout swipeLayout;
    private View emptyView;
    /**
     * True from fillData until its response is handled. reflashData and loadMore do nothing while
     * it is set.
     */
    private boolean loading;
    /**
     * Set when a reply holds fewer than PAGE_SIZE users or cannot be parsed. Only reflashData
     * clears it.
     */
    private boolean lastData;

    /** The user grid of these tabs. */
    public static class UserGridView extends GridView {
        public UserGridView(Context context, AttributeSet attrs) {
            super(context, attrs);
        }

        public void setGridAdapter(DataItemAdapter adapter) {
            setAdapter(adapter);
        }
    }

    /**
     * Serialized by Gson in fillData, so these field names are the JSON keys the server receives.
     */
    static class NearPeopleRequest extends BaseRequest {
        int offset;
        int count;
        int newUser;
        int online;

        NearPeopleRequest(int offset, int count, int newUser, int online) {
            super("16");
            this.offset = offset;
            this.count = count;
            this.newUser = newUser;
            this.online = online;
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Order matters. Every fillData reads the conditions, and initView chooses recycler or
        // grid by whether initAdapter has set adapter.
        initCondition();
        initFrom();
        initAdapter();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_location, container, false);
        mListView = (ListView) view.findViewById(R.id.location_list);
        mGridView = (UserGridView) view.findViewById(R.id.location_grid);
        mRecyclerGridView = (RecyclerView) view.findViewById(R.id.location_recycler);
        mProgressBar = view.findViewById(R.id.progress);
        swipeLayout = (SwipeRefreshLayout) view.findViewById(R.id.location_swipe);
        emptyView = view.findViewById(R.id.location_empty);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // reflashData comes last so the listeners and the subclass's init are in place before the
        // first response arrives.
        initView();
        init();
        reflashData();
    }

    /** Sets the query conditions; subclasses change them after calling super. */
    public void initCondition() {
        newUser = 0;
        online = -1;
    }

    protected void initView() {
        boolean recycler = adapter != null;
        mRecyclerGridView.setVisibility(recycler ? View.VISIBLE : View.GONE);
        mGridView.setVisibility(recycler ? View.GONE : View.VISIBLE);
        swipeLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                reflashData();
            }
        });
        mGridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions index userItems directly, so the grid and list adapters must show
                // userItems in the same order.
                openProfile(userItems.get(position).mBaseInfo.userID, getFromGrid());
            }
        });
        mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                openProfile(userItems.get(position).mBaseInfo.userID, getFromList());
            }
        });
        mGridView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // Fires once scrolling stops with the last user visible. With 30 users, a last
                // visible position of 29 requests the next page.
                if (scrollState == SCROLL_STATE_IDLE && view.getLastVisiblePosition() >= userItems.size() - 1) {
                    loadMore();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            }
        });
        mRecyclerGridView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                // Fires only on a downward scroll that reaches the bottom, so scrolling up near
                // the end does not page.
                if (dy > 0 && !recyclerView.canScrollVertically(1)) {
                    loadMore();
                }
            }
        });
    }

    private void openProfile(String userId, String from) {
        // Tapping your own entry opens your own profile screen. Anyone else opens the guest
        // profile with the subclass's source tag.
        Intent intent = TextUtils.equals(userId, UserSession.getInstance(getActivity()).userId)
                ? ProfileAdvancedActivity.startProfileAdvActivity(getActivity())
                : ProfileGuestAdvancedActivity.startProfileGuestActivity(getActivity(), userId, from);
        startActivity(intent);
    }

    private void loadMore() {
        // Skipped while a request is out or after the last page. Otherwise, for example, offset 30
        // becomes 60 and the page at 60 is requested.
        if (!loading && !lastData) {
            offset += PAGE_SIZE;
            fillData(offset);
        }
    }

    /** Clears the users and loads the first page again. */
    public void reflashData() {
        // Does nothing before onCreateView has found the grid, or while a request is in flight. A
        // pull-down during loading keeps its spinner until that request's loaded() clears it.
        if (mGridView == null || loading) {
            return;
        }
        lastData = false;
        userItems.clear();
        openProgressAndClearContentView();
        fillData(offset);
        // Nearby moments are fetched only when the recycler list is in use.
        if (adapter != null) {
            loadSocials();
        }
    }

    /** The moments of nearby users, for the list's moments section. */
    private void loadSocials() {
        LocationUtil location = LocationUtil.getInstance();
        // Sends the current longitude and latitude as strings and asks for SOCIAL_COUNT moments.
        // The request runs on the io scheduler, and the reply is handled on the main thread, where
        // socialItems and the adapter may be touched.
        RetrofitService.Companion.getInstance().getSocialAPI()
                .findSocialForNearUser(new FindSocialForNearUserRequest(String.valueOf(location.getLongitude()),
                        String.valueOf(location.getLatitude()), SOCIAL_COUNT))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Action1<FindSocialForNearUserInfo>() {
                    @Override
                    public void call(FindSocialForNearUserInfo info) {
                        // A reply with a non-zero result or no socialData empties the section.
                        // Only a thrown error leaves the previous moments in place.
                        socialItems.clear();
                        if (info.result == 0 && info.socialData != null) {
                            socialItems.addAll(info.socialData);
                        }
                        refreshAdapter();
                    }
                }, new Action1<Throwable>() {
                    @Override
                    public void call(Throwable throwable) {
                        ThrowableExtension.printStackTrace(throwable);
                    }
                });
    }

    /** Asks the server for the page at pageIndex (an offset) with this tab's conditions. */
    protected void fillData(final int pageIndex) {
        // Set before posting so a scroll or pull-down during the request is ignored. loaded()
        // clears it on both success and failure.
        loading = true;
        String cmd = new Gson().toJson(new NearPeopleRequest(pageIndex, PAGE_SIZE, newUser, online));
        ApiClient.getInstance(getActivity()).postCommand(cmd, ApiClient.FIND_NEAR_PEOPLE_URL,
                new ResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(getPs(content));
                            JSONArray users = json.optJSONArray("users");
                            // A missing array or a short page marks the end, so loadMore stops.
                            // For example, 12 users when 30 were asked.
                            if (users == null || users.length() < PAGE_SIZE) {
                                lastData = true;
                            }
                            // Appends rather than replaces; reflashData has already cleared
                            // userItems for a refresh.
                            for (int i = 0; users != null && i < users.length(); i++) {
                                userItems.add(newDataItem(users.getJSONObject(i)));
                            }
                        } catch (Exception e) {
                            // An unparsable reply also ends paging, but any users added before the
                            // error stay in the list.
                            lastData = true;
                        }
                        loaded();
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        super.onFailure(error, content);
                        // Undoes loadMore's advance so the next scroll asks for the same page
                        // again: a failed page at 60 puts offset back to 30. A failure at offset 0
                        // is never rolled back. Nothing changes if offset no longer equals this
                        // page's offset.
                        if (pageIndex > 0 && offset == pageIndex) {
                            offset -= PAGE_SIZE;
                        }
                        loaded();
                    }
                });
    }

    private void loaded() {
        loading = false;
        // With no progress view, no view work is done; only the loading flag has been reset.
        if (mProgressBar == null) {
            return;
        }
        mProgressBar.setVisibility(View.GONE);
        swipeLayout.setRefreshing(false);
        // The empty view follows userItems only, not the moments section.
        emptyView.setVisibility(userItems.isEmpty() ? View.VISIBLE : View.GONE);
        if (gridadapter != null) {
            gridadapter.notifyDataSetChanged();
        }
        if (listadapter != null) {
            listadapter.notifyDataSetChanged();
        }
        // Runs after the list adapters are notified, so the subclass redraws its own adapter with
        // the final users.
        refreshAdapter();
    }

    /**
     * Builds one user entry from a JSON object. org.json's optString and optInt return default
     * values for a missing key, so a partial user still yields an item.
     */
    private static DataItem newDataItem(JSONObject user) {
        DataItem item = new DataItem();
        // BaseUserInfo and SocialInfo are inner classes, so each is created through its DataItem.
        item.mBaseInfo = item.new BaseUserInfo();
        item.mBaseInfo.userID = user.optString("userID");
        item.mBaseInfo.name = user.optString("name");
        item.mBaseInfo.setUserPid(user.optString("userpid"));
        item.mBaseInfo.age = user.optString("age");
        item.mBaseInfo.sexual = user.optString("role");
        item.mBaseInfo.constellation = user.optString("constellation");
        item.mBaseInfo.sign = user.optString("sign");
        item.mSocialInfo = item.new SocialInfo();
        item.mSocialInfo.distance = user.optString("distance");
        item.mSocialInfo.setOnLineStatus(user.optInt("online"));
        return item;
    }

    protected abstract void init();

    protected abstract void initFrom();

    /**
     * Runs in onCreate before any view exists. A non-null adapter afterwards selects the recycler
     * layout.
     */
    protected abstract void initAdapter();

    /**
     * Called after every users response and every moments reply.
     */
    protected abstract void refreshAdapter();

    protected abstract int getChangeTabCode();

    /**
     * Source tags passed to the guest profile for taps in the grid and in the list.
     */
    protected abstract String getFromGrid();

    protected abstract String getFromList();

    /**
     * Called by reflashData after userItems is cleared and before the request is sent.
     */
    protected abstract void openProgressAndClearContentView();
}
