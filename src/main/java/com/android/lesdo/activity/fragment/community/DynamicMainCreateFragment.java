/*
 * Lists the posts the signed-in user has created, fetched 20 at a time from
 * ApiClient.DYNAMIC_USER_URL into the inherited cards list. Becoming visible clears CardManager's
 * create cache, fills userId from UserSession if it is empty, and fetches only when no cards are
 * loaded. onResume also triggers pltRefresh once whenever UserSession.cardDeleted is set, so a
 * deletion reloads the list. Each response appends its parsed cards, flags the end on an empty
 * page and closes progress, whatever the outcome.
 */
package com.android.lesdo.activity.fragment.community;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.adapter.CardManager;
import com.android.lesdo.adapter.card.DynamicListCAdapter;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 我发起的
 */
public class DynamicMainCreateFragment extends AbsDynamicCFragment {
    private static final int REQUEST_PICK_IMAGE = 1;

    public DynamicMainCreateFragment() {

    }

    public static DynamicMainCreateFragment newInstance() {
        DynamicMainCreateFragment fragment = new DynamicMainCreateFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            clearCreateCache();
            //切换到这个适配器的时候
            if (TextUtils.isEmpty(userId)){
                initUserId();
            }
            notifyDataSetChanged();
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    private void clearCreateCache(){
        CardManager.getInstance().clearCreateCache();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Checked on each resume, so a deletion made while the page was hidden is picked up on
        // return.
        onReflashByDeleteCard();
    }

    private void onReflashByDeleteCard(){
        if (UserSession.getInstance(getActivity()).cardDeleted){
            // The flag is cleared before refreshing, so one deletion causes one refresh, not one
            // per resume.
            UserSession.getInstance(getActivity()).cardDeleted = false;
            pltRefresh();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // Shares the cards list with the response handler, so appending and calling
        // notifyDataSetChanged shows the new page.
        adapter = new DynamicListCAdapter(getActivity(),cards,userId);
        adapter.setSourceInfo(getFrom(), userId, "");
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected void reflashData() {
        reflashData(offset);
    }

    @Override
    protected String getFailText() {
        return "我还没有想好写什么";
    }

    protected void reflashData(int offset) {
        // Uses the session's user id directly rather than the userId field, with a fixed page size
        // of 20 that the failure path also subtracts.
        String url = JsonHelper.getInstance(getActivity()).buildCreateUrl(
                UserSession.getInstance(getActivity()).userId,offset,20);
        ApiClient.getInstance(getActivity()).postCommand(url,ApiClient.DYNAMIC_USER_URL,new ResponseHandler(getActivity()){
            @Override
            public void onSuccess(String response) {
                try {
                    Object object = JsonHelper.getInstance(getActivity()).parseResponse(response);
                    if (object instanceof JSONObject){
                        JSONObject rootObject = (JSONObject) object;
                        ArrayList<DynamicCard> list;
                        list = JsonHelper.getInstance(getActivity()).parseCreateCards(rootObject);
                        //判断是否已经到最后一页
                        if (list.size()==0){
                            isLastData = true;
                        }
                        cards.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    clossProgress();
                } catch (Exception e) {
                    // Any exception, not only JSON errors, still closes progress; it is logged as
                    // text only.
                    clossProgress();
                    LogUtil.log(e.toString());
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error,content);
                // Rolls back one page, for example 60 to 40, only if no other load has changed the
                // offset since this request began; the first page is never rolled back.
                if (offset > 0 && DynamicMainCreateFragment.this.offset == offset) {
                    DynamicMainCreateFragment.this.offset -= 20;
                }
                clossProgress();
            }
        });
    }

    @Override
    protected boolean isSlefCard() {
        return true;
    }

    private void onZhuGeAction(String action){
        Map<String,String> parms = new HashMap<>();
        parms.put("编辑资料",action);
    }

    @Override
    protected boolean hasMain() {
        return true;
    }

    @Override
    protected void initUserId() {
        userId = UserSession.getInstance(getActivity()).userId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Starts the first load only when the list is empty; the adapter itself is not notified.
     */
    private void notifyDataSetChanged(){
        if (cards.size()==0){
            reflashData();
        }
    }

    /**
     * Source code 0 given to setSourceInfo.
     */
    public int getFrom() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
