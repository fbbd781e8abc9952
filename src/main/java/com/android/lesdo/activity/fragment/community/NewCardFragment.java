/*
 * Shows the newest cards feed, loading pages from ApiClient.HOT_OR_NEW_URL with the type from
 * setTab and the same-age and same-city filters. initView triggers the first load as soon as the
 * view is set up, and fillData appends each parsed page to the shared card list. Paging is pinned
 * to the time of the first-page request, which is kept in SharedPreferences. requestId, bumped by
 * openProgressAndClearContentView, makes responses from before a reset be ignored.
 */
package com.android.lesdo.activity.fragment.community;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.recyclerview.TypedCardAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.jetbrains.annotations.Nullable;
import org.json.JSONObject;

public class NewCardFragment extends BaseFragment{
    private static final String TAG = NewCardFragment.class.getSimpleName();
    private TypedCardAdapter cardItemsAdapter;
    /**
     * Generation number: each request keeps its starting value and returns early if a reset has
     * changed it.
     */
    private int requestId;

    public static Fragment newInstance(){
        return new NewCardFragment();
    }

    public NewCardFragment() {

    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFrom() {
        setFrom(this.getString(R.string.statistics_cardinfo_from_new));
    }

    @Override
    protected void initAdapter() {
        cardItemsAdapter = new TypedCardAdapter(getActivity(), getCardItems());
        cardItemsAdapter.setQuery(getFrom());
    }

    @Override
    protected void initView() {
        super.initView();
        setRefreshPosition(4);
        // Loads the first page right away instead of waiting for the user to pull.
        reflashData();
    }

    @Override
    protected void init() {
        getMListView().setAdapter(cardItemsAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }

    /**
     * Offset 0 takes the current time and saves it with a synchronous commit; later pages read it
     * back, so every page of one browse shares the first page's timestamp. Returns 0 when
     * detached, or when no time has been saved yet.
     */
    private long getFirstQueryTime(int offset) {
        long currentTime = 0;
        if(getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lesdo", 0);
            if(offset == 0){
                currentTime = System.currentTimeMillis();
                sharedPreferences.edit().putLong("firstQueryTime_new",currentTime).commit();
            }else{
                currentTime = sharedPreferences.getLong("firstQueryTime_new", 0);
            }
        }
        return currentTime;
    }

    @Override
    protected void fillData(final int offset) {

        if(getActivity() != null) {
            // Offset 0 counts as a pull-down refresh and a positive offset as load-more; a
            // negative one logs nothing.
            if(offset == 0){
                MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_new_card_down));
            }else if(offset > 0){
                MobclickAgent.onEvent(getActivity(),getString(R.string.statistics_new_card_up));
            }
        }
        int type = setTab();
        long currentTime = getFirstQueryTime(offset);
        final int id = requestId;
        LogUtil2.log(TAG, "fillData type" + type);
        String query =
                JsonHelper.getInstance(getActivity()).buildCardQuery(type, offset, getCount(), isSameAge(), isSameCity(), currentTime);
        ApiClient.getInstance(getActivity()).postCommand(query,ApiClient.HOT_OR_NEW_URL, new ResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                if (id != requestId) {
                    return;
                }
                try {
                    Object object = JsonHelper.getInstance(getActivity()).parseResponse(response);
                    /** 逐层解析 */
                    if (object instanceof JSONObject) {
                        JSONObject rootObject = (JSONObject) object;
                        ArrayList<CommonCardItem> list = JsonHelper.getInstance((Context) null).parseCommonCards(rootObject);
                        //判断是否已经到最后一页
                        if (list.size() == 0) {
                            setLastData(true);
                        }
                        getCardItems().addAll(list);
                        cardItemsAdapter.notifyDataSetChanged();
                    }
                    clossProgress();
                } catch (Exception e1) {
                    clossProgress();
                    ThrowableExtension.printStackTrace(e1);
                }
            }
            @Override
            public void onFailure(Throwable error, String content) {
                // Rolls the offset back one page (40 to 20 with a count of 20) if it has not moved
                // since; this runs before the staleness check, so it also applies to a stale
                // failure.
                if (offset > 0 && getOffset() == offset) {
                    setOffset(offset - getCount());
                }
                super.onFailure(error, content);
                if (id != requestId) {
                    return;
                }
                clossProgress();
            }
        });
    }

    /**
     * Value given as the type to buildCardQuery; protected, so a subclass can override it.
     */
    protected int setTab(){
        return 1;
    }

    /**
     * Reset for a new first page: also clears the last-data flag, so paging works again after an
     * earlier empty page.
     */
    @Override
    protected void openProgressAndClearContentView() {
        LogUtil2.log(TAG, "openProgress");
        setOffset(0);
        requestId++;
        getCardItems().clear();
        setLastData(false);
        if(cardItemsAdapter!=null) {
            cardItemsAdapter.notifyDataSetChanged();
        }
    }
}
