/*
 * Lists the posts the signed-in user has commented on, fetched 20 at a time from
 * ApiClient.DYNAMIC_ACTOR_URL into the cards list inherited from AbsDynamicCFragment. When the
 * page becomes visible it clears CardManager's create cache, reads userId from UserSession if it
 * is empty, and fetches only if cards is still empty. reflashData() forwards the inherited offset
 * to reflashData(int). Its response appends the parsed cards, marks the end on an empty page and
 * closes progress on every path. Responses are not matched to a request counter, so each one that
 * arrives is appended.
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
import com.android.lesdo.util.UserSession;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 回复过的
 */
public class DynamicMainCommentFragment extends AbsDynamicCFragment {
    private static final int REQUEST_PICK_IMAGE = 1;

    public DynamicMainCommentFragment() {

    }

    public static DynamicMainCommentFragment newInstance() {
        DynamicMainCommentFragment fragment = new DynamicMainCommentFragment();
        return fragment;
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if (isVisibleToUser) {
            // Runs before super.setUserVisibleHint, and the user id is loaded before fetching
            // because the comment URL is built from userId.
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
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        // The adapter holds the same cards list that responses append to, so notifyDataSetChanged
        // is enough to show a new page.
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
        return "我还没有想好评论谁的帖子";
    }

    protected void reflashData(int offset) {
        // Page size 20 is fixed here and must match the 20 subtracted on failure.
        String url = JsonHelper.getInstance(getActivity()).buildCommentUrl(userId,offset,20);
        ApiClient.getInstance(getActivity()).postCommand(url,ApiClient.DYNAMIC_ACTOR_URL,new ResponseHandler(getActivity()){
            @Override
            public void onSuccess(String response) {
                try {
                    Object object = JsonHelper.getInstance(getActivity()).parseResponse(response);
                    if (object instanceof JSONObject){
                        JSONObject rootObject = (JSONObject) object;
                        ArrayList<DynamicCard> list;
                        list = JsonHelper.getInstance(getActivity()).parseCommentCards(rootObject);
                        //判断是否已经到最后一页
                        if (list.size()==0){
                            isLastData = true;
                        }
                        cards.addAll(list);
                        adapter.notifyDataSetChanged();
                    }
                    clossProgress();
                } catch (Exception e) {
                    clossProgress();
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error,content);
                // Steps offset back one page, for example 40 to 20, so the failed page can be
                // fetched again; only when this fragment's offset still equals the offset of this
                // request.
                if (offset > 0 && DynamicMainCommentFragment.this.offset == offset) {
                    DynamicMainCommentFragment.this.offset -= 20;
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
        // The signed-in user's id from UserSession, so the list shows the viewer's own comments.
        userId = UserSession.getInstance(getActivity()).userId;
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent
            data) {
        super.onActivityResult(requestCode, resultCode, data);
    }
    /**
     * Despite the name, it does not notify the adapter: it starts the first load only when nothing
     * is loaded, so switching back to the tab keeps the current list.
     */
    private void notifyDataSetChanged(){
        if (cards.size()==0){
            reflashData();
        }
    }

    /**
     * Source code 0 passed to the adapter's setSourceInfo.
     */
    public int getFrom() {
        return 0;
    }

    @Override
    public void onPause() {
        super.onPause();
    }
}
