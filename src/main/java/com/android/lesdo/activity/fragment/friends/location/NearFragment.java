/*
 * Shows nearby people as a three-column RecyclerView grid, with an optional banner fetched once
 * when the view is created. refreshAdapter flattens two lists into the shared items list. First
 * comes a full-width header followed by one-cell nearby socials, then a full-width header followed
 * by one-cell users. Both click listeners turn an adapter position back into an index in
 * socialItems or userItems using those same header offsets. The ordering in refreshAdapter, the
 * arithmetic in startActivityByPosition and the offsets handed to the binders must therefore
 * change together. As an Observer it reloads when notified, but only while the location is valid.
 */
package com.android.lesdo.activity.fragment.friends.location;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.widget.GridLayoutManager;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.adapter.ConversationListAdapter;
import com.android.lesdo.adapter.DataItemAdapter;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.domain.social.Socials;
import com.android.lesdo.live.provider.NearItemViewBinder;
import com.android.lesdo.live.provider.NearSocialItemBinder;
import com.android.lesdo.live.provider.NearSocialItemProvider;
import com.android.lesdo.live.provider.NearSocialItemViewBinder;
import com.android.lesdo.lvb.list.LVBListFragment;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.social.activity.NearSocialActivity;
import com.android.lesdo.social.model.FindSocialForNearUserInfo;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.LocationUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.NearBannerView;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.Observable;
import java.util.Observer;

import me.drakeet.multitype.MultiTypeAdapter;

public class NearFragment extends LocationBaseFragment implements Observer {

    private static final String TAG = NearFragment.class.getSimpleName();
    private NearItemViewBinder viewBinder;
    private NearSocialItemViewBinder binder;
    private LVBListFragment.UpdateAnchorIconListener updateAnchorIcon;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The banner row at the top of the feed shows the first of the server's nearby banners; none, no row.
        final NearBannerView banner = new NearBannerView(getActivity());
        // Kept hidden until a banner actually arrives, so a failed or empty response leaves no
        // blank space.
        banner.setBannerGone();
        ((ViewGroup) view.findViewById(R.id.location_banner)).addView(banner);
        // The request body is an empty BaseRequest serialized with Gson.
        ApiClient.getInstance(getActivity()).postCommand(new Gson().toJson(new BaseRequest()), ApiClient.LBS_BANNER_URL,
                new ResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            // optJSONArray returns null for a missing bannerList instead of
                            // throwing, and the next check handles that case.
                            JSONArray banners = new JSONObject(getPs(content)).optJSONArray("bannerList");
                            if (banners != null && banners.length() > 0) {
                                banner.setData(new Gson().fromJson(banners.getJSONObject(0).toString(), BannerInfo.class));
                                banner.setBannerVisible();
                            }
                        } catch (JSONException e) {
                            // Malformed JSON is only logged, and the banner stays hidden.
                            LogUtil.info("near banner " + e);
                        }
                    }
                });
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    protected void init() {
        mListView.setAdapter(listadapter);
        final GridLayoutManager mlayoutManager = new GridLayoutManager(getActivity(), 3);
        mlayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {
                // social entries and users take one column, headers span the full row
                if (items.get(position) instanceof FindSocialForNearUserInfo.SocialDataBean
                        || items.get(position) instanceof DataItem) {
                    return 1;
                } else {
                    return 3;
                }
            }
        });
        // Tells RecyclerView that adapter changes do not alter the grid's own size.
        mRecyclerGridView.setHasFixedSize(true);
        // With no item animator, the full notifyDataSetChanged in refreshAdapter redraws rows
        // without change animations.
        mRecyclerGridView.setItemAnimator(null);
        mRecyclerGridView.setLayoutManager(mlayoutManager);
        mRecyclerGridView.setAdapter(adapter);

    }

    @Override
    public void initCondition() {
        super.initCondition();
    }

    @Override
    protected void initView() {

        super.initView();
    }

    @Override
    protected void initFrom() {

    }

    @Override
    protected void initAdapter() {
        // The grid and list adapters both read userItems, while the recycler's MultiTypeAdapter
        // reads the combined items list.
        gridadapter = new DataItemAdapter(getActivity(), R.layout.data_grid_item, 2, userItems);
        listadapter = new ConversationListAdapter(getActivity(),
                R.layout.conversion_list_item, userItems);

        NearItemViewBinder.OnItemClickListener listener = new NearItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View v, int position) {
                startActivityByPosition(position);
            }
        };

        NearSocialItemViewBinder.OnItemClickListener listener1 = new NearSocialItemViewBinder.OnItemClickListener() {
            @Override
            public void onItemClick(@NonNull View view, int position) {

                // Position 0 is the social header, so subtracting 1 gives the socialItems index:
                // the first social at position 1 maps to index 0.
                startActivity(NearSocialActivity.Companion.launchIntent(getActivity(), socialItems.get(position - 1), position));
            }
        };

        binder = new NearSocialItemViewBinder(listener1);
        viewBinder = new NearItemViewBinder(listener);

        adapter = new MultiTypeAdapter(items);

        // Each registered class picks its binder. SocialItemDataBeans is the social header,
        // SocialDataBean a social, SocialItemDataBean the user header and DataItem a user.
        adapter.register(FindSocialForNearUserInfo.SocialItemDataBeans.class, new NearSocialItemBinder());
        adapter.register(FindSocialForNearUserInfo.SocialDataBean.class, binder);
        adapter.register(FindSocialForNearUserInfo.SocialItemDataBean.class, new NearSocialItemProvider());
        adapter.register(DataItem.class, viewBinder);

    }


    /**
     * Converts an items position to a userItems index by skipping the rows before the users. With
     * 4 socials, the social header, 4 socials and the user header come first, so the first user
     * sits at 6 and 6 - 4 - 2 = 0. With no socials only the user header precedes, so position 1
     * maps to 0. This relies on socialItems still matching what refreshAdapter last laid out.
     */
    private void startActivityByPosition(int position) {
        int size = socialItems.size();
        if (size > 0) {
            position = position - size - 2;
        } else {
            position = position - 1;
        }
        Intent intent = getProfileIntent(userItems.get(position).mBaseInfo.userID);
        startActivity(intent);
    }

    @Override
    protected void refreshAdapter() {
        items.clear();
        boolean isShow = Socials.getInstance(getActivity()).isShowNearSocial;
        LogUtil.info(" isShow  " + isShow);
        // When isShowNearSocial is off, socialItems is emptied, which drops the whole social
        // section and its offset from every later position calculation.
        if (!isShow) {
            socialItems.clear();
        }

        // A header is added only when its list is non-empty, so an empty list contributes neither
        // a header nor rows.
        if (!socialItems.isEmpty()) {
            items.add(new FindSocialForNearUserInfo.SocialItemDataBeans());
            items.addAll(socialItems);
        }
        if (!userItems.isEmpty()) {
            items.add(new FindSocialForNearUserInfo.SocialItemDataBean());
            items.addAll(userItems);
        }

        // Same offset as startActivityByPosition: 1 with no socials, otherwise the social count +
        // 2, so 4 socials give 6. The user binder gets this offset and the social binder gets the
        // social count.
        int size = socialItems.isEmpty() ? 1 : socialItems.size() + 2;
        binder.setSizes(socialItems.size());
        viewBinder.setAdapterP(size);
        adapter.notifyDataSetChanged();
    }

    @Override
    protected int getChangeTabCode() {
        return 3;
    }

    private Intent getProfileIntent(String userId) {
        UserSession session = UserSession.getInstance((Context) null);
        Intent intent = null;
        // TextUtils.equals also treats two nulls as equal. The signed-in user's own ID opens
        // ProfileAdvancedActivity, and any other ID opens the guest profile with getFromList as
        // its source.
        if (TextUtils.equals(session.userId, userId)) {
            intent = ProfileAdvancedActivity.startProfileAdvActivity(getActivity());
        } else {
            intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(getActivity(),
                    userId, getFromList());
        }
        return intent;
    }

    @Override
    protected String getFromGrid() {
        return getString(R.string.statistics_userinfo_from_locationgrid);
    }

    @Override
    protected String getFromList() {
        return getString(R.string.statistics_userinfo_from_locationlist);
    }

    @Override
    protected void openProgressAndClearContentView() {
        // Only resets the paging offset and shows the spinner, leaving items, socialItems and
        // userItems as they are.
        offset = 0;
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void fillData(int pageIndex) {
        super.fillData(pageIndex);
    }

    @Override
    public void update(Observable o, Object arg) {
        boolean locationValid = LocationUtil.getInstance().getLocationValid();
        // Notifications that arrive while the location is invalid are dropped, not retried.
        if (locationValid) {
            reflashData();
        }
    }

    public void setUpdateAnchorIcon(LVBListFragment.UpdateAnchorIconListener updateAnchorIcon) {
        this.updateAnchorIcon = updateAnchorIcon;
    }

}
