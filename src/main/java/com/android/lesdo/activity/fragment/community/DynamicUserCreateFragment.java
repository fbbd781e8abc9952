/*
 * Lists the posts created by another user, whose id arrives in the arguments under TARGET_USERID,
 * fetched 20 at a time from ApiClient.DYNAMIC_USER_URL. Becoming visible fetches only when no
 * cards are loaded, and reflashData reads the target id lazily before building the URL. Responses
 * append the parsed cards to the shared list, flag the end on an empty page and close progress.
 */
package com.android.lesdo.activity.fragment.community;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.adapter.card.DynamicListCAdapter;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;

import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import java.util.ArrayList;

import org.json.JSONException;
import org.json.JSONObject;

public class DynamicUserCreateFragment extends AbsDynamicCFragment {
    /**
     * Argument key for the id of the user whose posts are shown.
     */
    public static final String TARGET_USERID = "target_userid";

    public DynamicUserCreateFragment() {
    }

    /**
     * The way to create this fragment: initUserId reads the id from these arguments, which the
     * no-argument constructor does not set.
     */
    public static DynamicUserCreateFragment newInstance(String targetUserId) {
        DynamicUserCreateFragment fragment = new DynamicUserCreateFragment();
        Bundle args = new Bundle();
        args.putString(TARGET_USERID, targetUserId);
        fragment.setArguments(args);
        return fragment;
    }

    private boolean hasFriend = false;


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        if(isVisibleToUser) {
            // Only the first visit loads; later visits keep what is already listed.
            if (cards.size() == 0) {
                reflashData();
            }
        }
        super.setUserVisibleHint(isVisibleToUser);
    }

    @Override
    protected void initAdapter() {
        super.initAdapter();
        adapter = new DynamicListCAdapter(getActivity(),cards,userId);
    }

    @Override
    protected void reflashData() {
        // userId is read from the arguments here if it is still empty, since the URL is built from
        // it.
        if (TextUtils.isEmpty(userId)){
            initUserId();
        }
        String url = JsonHelper.getInstance(getActivity()).buildCreateUrl(userId,offset,20);
        ApiClient.getInstance(getActivity()).postCommand(url,ApiClient.DYNAMIC_USER_URL,new ResponseHandler(getActivity()){
            @Override
            public void onSuccess(String response) {
                try {
                    Object object = JsonHelper.getInstance(getActivity()).parseResponse(response);
                    if (object instanceof JSONObject){
                        JSONObject rootObject = (JSONObject) object;
                        ArrayList<DynamicCard> list;
                        list = JsonHelper.getInstance(getActivity()).parseUserCards(rootObject);
                        //判断是否已经到最后一页
                        if (list.size()==0){
                            isLastData = true;
                        }
                        cards.addAll(list);
                        adapter.notifyDataSetChanged();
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
                // Steps offset back one page, for example 40 to 20, whenever the failed load was
                // past the first page, without checking whether the offset has changed since.
                if (offset > 0) {
                    offset -= 20;
                }
                clossProgress();
            }
        });
    }

    @Override
    protected String getFailText() {
        return "她还没有想好写什么";
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    protected boolean isSlefCard() {
        return false;
    }

    @Override
    protected boolean hasMain() {
        return false;
    }

    @Override
    protected void initUserId() {
        // Requires the arguments Bundle from newInstance; getArguments() is null without it.
        userId = getArguments().getString(TARGET_USERID);
    }
}
