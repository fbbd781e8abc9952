/*
 * Shows the cards posted in one channel, given as the serializable "channelInfo" argument, loading
 * them page by page from ApiClient.POSTED_FOR_CHANNEL_URL through BaseFragment's hooks. fillData
 * hands each offset to getChannelListByChannelId, which appends the parsed cards to the shared
 * list and redraws the adapter. isRunning lets one request run at a time. requestId is bumped by
 * openProgressAndClearContentView, so responses from before a reset are dropped. Page views go to
 * Umeng under TAG plus the channel name.
 */
package com.android.lesdo.activity.fragment.community;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.ChannelCardAdapter;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

@Deprecated
public class ChannelCardFragment extends BaseFragment {
    /**
     * Log tag, and, with getFrom() appended, the Umeng page name.
     */
    private static final String TAG=ChannelCardFragment.class.getSimpleName();
    private ChannelCardAdapter channelCardListAdapter;
    private ChannelInfo channelInfo;
    private boolean isRunning;
    /**
     * Generation number of the list: each request keeps the value it started with, and a reset
     * that increments it makes the older responses return early.
     */
    private int requestId;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        // Read before super.onCreate so channelInfo is already set if base-class setup reaches
        // initFrom or initAdapter, which both dereference it.
        initChannelInfo();
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initFrom() {
        setFrom(channelInfo.getName());
    }

    @Override
    protected void initAdapter() {
        channelCardListAdapter = new ChannelCardAdapter(getActivity(),getCardItems(),channelInfo);
    }

    @Override
    protected void init() {
        getMListView().setAdapter(channelCardListAdapter);
    }

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG+getFrom());
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG+getFrom());
    }

    private void initChannelInfo(){
        // getArguments() is null for a fragment created without a Bundle, so the fragment must be
        // given one holding this key.
        channelInfo = (ChannelInfo) getArguments().getSerializable("channelInfo");
    }

    @Override
    protected void clossProgress() {
        super.clossProgress();
        // Apart from a reload, this is the only place isRunning is cleared, so every response path
        // must reach it or the next request is dropped.
        isRunning = false;
    }
    /**
     * Resets to the first page: offset 0, a new requestId so in-flight responses are ignored, and
     * isRunning cleared so the next load is not blocked by the orphaned request.
     */
    @Override
    protected void openProgressAndClearContentView() {
        LogUtil2.log(TAG, "openProgress");
        setOffset(0);
        requestId++;
        isRunning = false;
        if (getCardItems()!=null){
            getCardItems().clear();
        }
        if (channelCardListAdapter!=null) {
            channelCardListAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void fillData(int offset) {
        if (channelInfo==null){
            initChannelInfo();
        }
        getChannelListByChannelId(channelInfo,offset);
    }

    public void getChannelListByChannelId(ChannelInfo channelInfo, final int offset){
        if (!isRunning){
            isRunning = true;
            final int id = requestId;
            String query = JsonHelper.getInstance(getActivity()).buildChannelQuery(channelInfo.get_id(),
                    isSameAge(),isSameCity(),offset, getCount());
            ApiClient.getInstance(getActivity()).postCommand(query,ApiClient.POSTED_FOR_CHANNEL_URL, new ResponseHandler(getActivity()){
                @Override
                public void onSuccess(String response) {
                    // A stale response returns without clossProgress; the reset that bumped
                    // requestId has already cleared isRunning.
                    if (id != requestId) {
                        return;
                    }
                    try {
                        Object object = JsonHelper.getInstance(getActivity()).parseResponse(response);
                        if (object instanceof JSONObject){
                            ArrayList list = JsonHelper.getInstance(getActivity()).parseCommonCards((JSONObject) object);
                            // The no-data toast is only for an empty first page; an empty later
                            // page just adds nothing.
                            if (list.size() == 0 && offset == 0){
                                showNoneDataToast();
                            }
                            LogUtil2.log(TAG,"items size "+list.size());
                            getCardItems().addAll(list);
                            channelCardListAdapter.notifyDataSetChanged();
                        }else if (object instanceof String){
                            String s = (String)object;
                            if (TextUtils.equals(s, "101")){
                            }
                        }
                        clossProgress();
                    } catch (JSONException e) {
                        clossProgress();
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                @Override
                public void onFailure(Throwable error, String content) {
                    super.onFailure(error,content);
                    if (id != requestId) {
                        return;
                    }
                    // Steps the offset back one page so that page can be asked for again: with a
                    // count of 20, a failed load at 40 sets it to 20. Skipped for the first page
                    // and when the offset has moved since the request began.
                    if (offset > 0 && getOffset() == offset) {
                        setOffset(offset - getCount());
                    }
                    clossProgress();
                }
            });
        }
    }

    /**
     * Picks the message from the two filters; with neither filter on it uses the same string as
     * with both on, so toast is never left empty.
     */
    protected void showNoneDataToast() {
        String toast = "";
        if (isSameAge() && !isSameCity()){
            toast = getResources().getString(R.string.nullsameage);
        }else if (!isSameAge() && isSameCity()){
            toast = getResources().getString(R.string.nullsamecity);
        }else if (isSameAge() && isSameCity()){
            toast = getResources().getString(R.string.nullsameagecity);
        }else {
            toast = getResources().getString(R.string.nullsameagecity);
        }
        DialogHelper.showLongToast(getActivity().getApplicationContext(),toast);
    }
}
