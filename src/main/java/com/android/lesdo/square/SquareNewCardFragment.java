/*
 * Shows a paged list of cards fetched from the hot-or-new endpoint and appends each response page
 * to the base fragment's card list. The overridden hooks create the adapter over that list, attach
 * it to the list view and load data for each pull. A reset clears the list, zeroes the offset and
 * bumps a request id, so late replies to earlier loads are ignored. A pull-down stores the current
 * time, and later page loads send that stored time. Page views and pull events go to analytics.
 */
package com.android.lesdo.square;

import android.content.Context;
import android.content.SharedPreferences;
import android.support.v4.app.Fragment;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.BaseFragment;
import com.android.lesdo.adapter.card.recyclerview.TypedCardAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONObject;

public class SquareNewCardFragment extends BaseFragment {

    private static final String TAG = SquareNewCardFragment.class.getSimpleName();
    private TypedCardAdapter cardItemsAdapter;
    /**
     * Incremented on every reset. Each request captures the value, and its callbacks drop their
     * result if it has changed since.
     */
    private int requestId;


    public static Fragment newInstance() {
        Fragment topicCardListFragment = new SquareNewCardFragment();
        return topicCardListFragment;
    }

    @Override
    protected void initFrom() {
        setFrom(getString(R.string.statistics_cardinfo_from_square_up2));
    }

    @Override
    protected void initAdapter() {
        cardItemsAdapter = new TypedCardAdapter(getActivity(), getCardItems());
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
     * Type 0 (a pull-down) stamps the current time and stores it under firstQueryTime_new. Any
     * other type reads that stored value, or 0 if none was stored or there is no activity, so
     * later pages are queried against the time of the last refresh.
     */
    private long getFirstQueryTime(int type) {
        long firstQueryTime = 0;
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences("lesdo", Context.MODE_PRIVATE);
            if(type==0){
                firstQueryTime = System.currentTimeMillis();
                sharedPreferences.edit().putLong("firstQueryTime_new",firstQueryTime).commit();
            }else{
                firstQueryTime = sharedPreferences.getLong("firstQueryTime_new",0);
            }
        }
        return firstQueryTime;
    }

    @Override
    protected void fillData(final int type) {

        if (getActivity() != null) {
            if (type == 0) {/*下拉事件*/
                MobclickAgent.onEvent(getActivity(), getString((R.string.statistics_new_card_down)));
            } else if (type > 0) {/*上拉事件*/
                MobclickAgent.onEvent(getActivity(),getString((R.string.statistics_new_card_up)));
            }
        }
        int requestType = setTab();

        long firstQueryTime = getFirstQueryTime(type);
        // Captured so the callbacks can tell whether a reset happened while this request was in
        // flight.
        final int id = requestId;
        LogUtil2.debug(TAG,"fillData type"+requestType);
        String filldata = JsonHelper.getInstance(getActivity()).buildFillDataJson(requestType, type, getCount(), isSameAge(), isSameCity(), firstQueryTime);


        ApiClient.getInstance(getActivity()).postCommand(filldata, ApiClient.HOT_OR_NEW_URL, new ResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String content) {
                if (id != requestId) {
                    return;
                }
                try {
                    Object o = JsonHelper.getInstance(getActivity()).parseResponse(content);
                    if (o instanceof JSONObject) {
                        JSONObject jo = (JSONObject) o;
                        ArrayList<CommonCardItem> cardItemArrayList = JsonHelper.getInstance(null).parseCardItems(jo);
                        // An empty page marks the list as having reached its last data.
                        if (cardItemArrayList.size() == 0) {
                            setLastData(true);
                        }
                        getCardItems().addAll(cardItemArrayList);
                        cardItemsAdapter.notifyDataSetChanged();
                    }
                    clossProgress();
                } catch (Exception e) {
                    clossProgress();
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                // Rolls the offset back one page if it still equals this failed load's value. With
                // a page size of 20, a failed load at 40 restores 20. This runs before the
                // stale-request check.
                if (type > 0 && getOffset() == type) {
                    setOffset(type - getCount());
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
     * The request type sent to the server. Because it is protected, a subclass can override it to
     * request a different list.
     */
    protected int setTab() {
        return 6;
    }

    @Override
    protected void openProgressAndClearContentView() {
        LogUtil2.debug(TAG, "openProgress");
        setOffset(0);
        // Bumping the id makes replies to earlier requests be ignored, so old pages are not
        // appended to the cleared list.
        requestId++;
        getCardItems().clear();
        if (cardItemsAdapter != null) {
            cardItemsAdapter.notifyDataSetChanged();
        }
        setLastData(false);
    }
}
