/*
 * Drives a three-page community pager in which each page is a RecyclerView of cards with its own
 * progress bar, and the friend page also has a load-failure image. The constructor inflates the
 * page views and creates one card adapter per backing list. instantiateItem binds those adapters
 * and captures each page's progress bar. Selecting a page records it as current, notifies the
 * checked callback, then asks the load callback for data. That data comes back through
 * addAllItemsAndNotifyDataSetChanged, and closeProgress hides the page's bar, which keeps later
 * selections of that page from reloading it. Item clicks open the card detail screen using the
 * current page's list.
 */
package com.android.lesdo.adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.adapter.card.CommonCardAdapter2;
import com.android.lesdo.adapter.card.FriendCardAdapter;
import com.android.lesdo.callback.IntValueCallback;
import com.android.lesdo.callback.PositionCallback;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.LogUtil2;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.dorrotro.android.data.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

@Deprecated
@NBSInstrumented
public class  CommunityPagerAdapter extends PagerAdapter implements ViewPager.OnPageChangeListener, AdapterView.OnItemClickListener {
    private static final String TAG = CommunityPagerAdapter.class.getSimpleName();
    /**
     * Pager positions for the three pages; NEAR_LIST has no page here and is only handled in
     * reflashDataByType.
     */
    public static final int HOT_LIST = 0;
    public static final int NEW_LIST = 1;
    public static final int FRIEND_LIST = 2;
    public static final int NEAR_LIST = 6;
    /**
     * Page views indexed by pager position, filled once in the constructor, so getCount is always
     * three.
     */
    private final List<View> views = new ArrayList<>();
    private final Context mContext;
    /**
     * Each list is handed to its card adapter in the constructor and changed later only by
     * addAllItemsAndNotifyDataSetChanged, which notifies that adapter after each change.
     */
    private final ArrayList<CommonCardItem> newCards = new ArrayList<>();
    private final ArrayList<CommonCardItem> hotlist = new ArrayList<>();
    private final ArrayList<CommonCardItem> friendlist = new ArrayList<>();
    private CommonCardAdapter2 newCommunityCardListAdapter;
    private CommonCardAdapter2 hotCommunityCardListAdapter;
    private FriendCardAdapter friendCommunityCardListAdapter;

    private IntValueCallback onCheckedListner;
    /**
     * Starts at HOT_LIST (0) and changes only in onPageSelected; onItemClick uses it to pick which
     * list a click position indexes.
     */
    private int currentPage = 0;
    private PositionCallback onLoadDataListener;
    private AbsListView.OnScrollListener onScrollListener;
    private AdapterView.OnItemClickListener listener;
    private View.OnTouchListener onTouchListener;
    private final LinearLayout rag_community;
    /**
     * These bars and loadfail stay null until instantiateItem creates their page. closeProgress
     * and reflashDataByType check for null, but openProgress and the friend branch of
     * addAllItemsAndNotifyDataSetChanged do not, so those need the page to exist first.
     */
    private ProgressBar pb_community_list_hot;
    private ProgressBar pb_community_list_new;
    private ProgressBar pb_community_list_friend;
    private ImageView loadfail;

    public void setOnCheckedListner(final IntValueCallback listner) {
        this.onCheckedListner = listner;
    }

    public void setOnLoadListener(PositionCallback onLoadDataListener) {
        this.onLoadDataListener = onLoadDataListener;
    }

    public void setOnItemClickListener(AdapterView.OnItemClickListener listener) {
        this.listener = listener;
    }

    public void setOnScrollListener(AbsListView.OnScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public void setOnTouchListener(View.OnTouchListener onTouchListener) {
        this.onTouchListener = onTouchListener;
    }

    public CommunityPagerAdapter(final Context context, LinearLayout rag_community) {
        this.mContext = context;
        this.rag_community = rag_community;
        View community_list_new = View.inflate(context, R.layout.community_list, null);
        View community_list_hot = View.inflate(context, R.layout.community_list_hot, null);
        View community_list_friend = View.inflate(context, R.layout.community_list_friend, null);
        newCommunityCardListAdapter = new CommonCardAdapter2(context, newCards);
        hotCommunityCardListAdapter = new CommonCardAdapter2(context, hotlist);
        friendCommunityCardListAdapter = new FriendCardAdapter(context, friendlist);
        friendCommunityCardListAdapter.setSourceInfo(1, "", "");
        views.add(community_list_new);
        views.add(community_list_hot);
        views.add(community_list_friend);
    }

    @Override
    public int getCount() {
        return views.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        return view == object;
    }


    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        // Removes the cached view, not a new one, so the same view stays in views and is added
        // again by the next instantiateItem.
        container.removeView(views.get(position));
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        View contentView = views.get(position);

        // A reused page gets a fresh LinearLayoutManager and its adapter rebound on every
        // instantiation, and the matching progress bar field is reassigned from the same view.
        RecyclerView mListView = (RecyclerView) contentView.findViewById(R.id.community_list);
        mListView.setLayoutManager(new LinearLayoutManager(mContext));
        switch (position) {
            case HOT_LIST:
                mListView.setAdapter(hotCommunityCardListAdapter);
                pb_community_list_hot = (ProgressBar) contentView.findViewById(R.id.pb_community_list);
                break;
            case NEW_LIST:
                mListView.setAdapter(newCommunityCardListAdapter);
                pb_community_list_new = (ProgressBar) contentView.findViewById(R.id.pb_community_list);
                break;
            case FRIEND_LIST:
                mListView.setAdapter(friendCommunityCardListAdapter);
                pb_community_list_friend = (ProgressBar) contentView.findViewById(R.id.pb_community_list);
                loadfail = (ImageView) contentView.findViewById(R.id.loadfail);
                break;
        }
        // The touch listener is read at instantiation time, so setOnTouchListener must be called
        // before a page is created for that page to get it.
        mListView.setOnTouchListener(onTouchListener);
        container.addView(contentView);
        return views.get(position);
    }

    /**
     * isRefresh true clears the list before adding, and false appends. For example, with 20 hot
     * cards, a refresh with 10 leaves 10, while an append of 10 leaves 30. Positions other than
     * the three pages are ignored.
     */
    public void addAllItemsAndNotifyDataSetChanged(int position, ArrayList<CommonCardItem> list, boolean isRefresh) {
        switch (position) {
            case NEW_LIST:
                if (isRefresh) {
                    newCards.clear();
                }
                newCards.addAll(list);
                newCommunityCardListAdapter.notifyDataSetChanged();
                break;
            case HOT_LIST:
                if (isRefresh) {
                    hotlist.clear();
                }
                hotlist.addAll(list);
                hotCommunityCardListAdapter.notifyDataSetChanged();
                break;
            case FRIEND_LIST:
                if (isRefresh) {
                    friendlist.clear();
                }
                friendlist.addAll(list);
                LogUtil2.debug(TAG, "addAllItemsAndNotifyDataSetChanged friendlist");
                // The toast and fail image appear only when the list is still empty after an
                // append, that is, an empty list plus an empty result. After a refresh, even an
                // empty one, the image is hidden.
                if (friendlist.size() == 0 && !isRefresh) {
                    DialogHelper.showLongToast(mContext, mContext.getResources().getString(R.string.noneattention));
                    loadfail.setVisibility(View.VISIBLE);
                } else {
                    loadfail.setVisibility(View.GONE);
                }
                // The friend notice time is saved on every friend delivery, including empty ones.
                Application.getInstance().saveNoticeFriendTime();
                friendCommunityCardListAdapter.notifyDataSetChanged();
                break;
            default:
                break;
        }

    }

    /**
     * Does nothing for a page that has not been instantiated. Hiding the bar also marks the page
     * as loaded, since reflashDataByType skips a page whose bar is not visible.
     */
    public void closeProgress(int position) {
        LogUtil2.debug(TAG, "close progress position" + position);
        switch (position) {
            case NEW_LIST:
                if (pb_community_list_new != null) {
                    pb_community_list_new.setVisibility(View.GONE);
                }
                break;
            case HOT_LIST:
                if (pb_community_list_hot != null) {
                    pb_community_list_hot.setVisibility(View.GONE);
                }
                break;
            case FRIEND_LIST:
                if (pb_community_list_friend != null) {
                    pb_community_list_friend.setVisibility(View.GONE);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Showing a page's bar again lets the next reflashDataByType for that page reach the load
     * callback. For the friend page it also hides the failure image.
     */
    public void openProgress(int position) {
        LogUtil2.debug(TAG, "close progress position" + position);
        switch (position) {
            case NEW_LIST:
                pb_community_list_new.setVisibility(View.VISIBLE);
                break;
            case HOT_LIST:
                pb_community_list_hot.setVisibility(View.VISIBLE);
                break;
            case FRIEND_LIST:
                pb_community_list_friend.setVisibility(View.VISIBLE);
                loadfail.setVisibility(View.GONE);
                break;
            default:
                break;
        }

    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        NBSEventTraceEngine.onPageSelectedEnter(position, this);
        // onCheckedListner is used without a null check, so setOnCheckedListner must be called
        // before any page change. The callback runs before currentPage is updated and before data
        // is requested.
        onCheckedListner.onValueSelected(position);
        currentPage = position;
        reflashDataByType(position);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    // Loads data only while the page's progress bar is still showing (or not created yet).
    public void reflashDataByType(int position) {
        LogUtil2.debug(TAG, "reflashDataByType type : " + position);
        // For example, after closeProgress(NEW_LIST) hides its bar, reflashDataByType(1) returns
        // early; after openProgress(1), the same call reaches the load callback. NEAR_LIST and any
        // other position always reach it.
        switch (position) {
            case NEW_LIST:
                if (pb_community_list_new == null || pb_community_list_new.getVisibility() == View.VISIBLE) {
                } else {
                    return;
                }
                break;
            case HOT_LIST:
                if (pb_community_list_hot == null || pb_community_list_hot.getVisibility() == View.VISIBLE) {
                } else {
                    return;
                }
                break;
            case FRIEND_LIST:
                if (pb_community_list_friend == null || pb_community_list_friend.getVisibility() == View.VISIBLE) {
                } else {
                    return;
                }
                break;
            case NEAR_LIST:
                break;
        }
        // The load callback is optional; without it, a selection only updates currentPage.
        if (onLoadDataListener != null) {
            onLoadDataListener.onPositionChanged(position);
        }
    }


    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
        LogUtil2.debug(TAG, "currentPage :" + currentPage + "" + "  onItemClick :" + position);
        // The click position indexes the current page's list and must be below that list's size. A
        // currentPage outside the three pages does nothing.
        switch (currentPage) {
            case HOT_LIST:
                startCardInfoByCommonCard(hotlist.get(position), mContext.getResources().getString(R.string.statistics_cardinfo_from_hot));
                break;
            case NEW_LIST:
                startCardInfoByCommonCard(newCards.get(position), mContext.getResources().getString(R.string.statistics_cardinfo_from_new));
                break;
            case FRIEND_LIST:
                startCardInfoByCommonCard(friendlist.get(position), mContext.getResources().getString(R.string.statistics_cardinfo_from_attention));
                // Only friend-page clicks log the card-type analytics event, after the detail
                // screen is launched.
                statisticsTopButtonClick(friendlist.get(position).getType());
                break;
        }
        NBSEventTraceEngine.onItemClickExit();
    }

    void startCardInfoByCommonCard(CommonCardItem commonCard, String from) {
        // getUser must return a CommonUser here, or the cast throws ClassCastException.
        CommonUser commonUser = (CommonUser) commonCard.getUser();
        startCardInfo(commonCard.getPostedSetId(),
                commonUser.getUserId(), commonUser.getUserName(), commonUser.getUserPicId(), commonCard.getChannelId(), from);
    }

    void startCardInfo(String postedId,
                       String userId, String userName, String userPid, String channelId, String from) {
        // mContext must be an Activity, because the intent is started with startActivityForResult
        // and request code 32. The channel info extra is looked up from the card's channel id
        // through Application.
        Intent commonintent = new Intent(mContext, CardInfoSocialEmojiActivity.class);
        commonintent.putExtra("postedId", postedId);
        commonintent.putExtra("userId", userId);
        commonintent.putExtra("userName", userName);
        commonintent.putExtra("userPid", userPid);
        commonintent.putExtra("from", from);
        commonintent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
        ((Activity) mContext).startActivityForResult(commonintent, 32);
    }


    protected void statisticsTopButtonClick(int type) {
        Map<String, String> map = new HashMap<String, String>();
        Resources resources = mContext.getResources();
        String typeString = "";
        // Types 1, 2 and 3 select the common, comment and like labels; any other type falls back
        // to the common label, the same as 1.
        switch (type) {
            case 1:
                typeString = resources.getString(R.string.statistics_community_cardinfo_friend_common);
                break;
            case 2:
                typeString = resources.getString(R.string.statistics_community_cardinfo_friend_comment);
                break;
            case 3:
                typeString = resources.getString(R.string.statistics_community_cardinfo_friend_like);
                break;
            default:
                typeString = resources.getString(R.string.statistics_community_cardinfo_friend_common);
                break;
        }
        // The same string resource serves as both the event id and the map key.
        map.put(resources.getString(R.string.statistics_community_cardinfo_friend), typeString);
        MobclickAgent.onEvent(mContext, resources.getString(R.string.statistics_community_cardinfo_friend), map);
    }

    /**
     * Expects a RecyclerView with id community_list and a ProgressBar with id pb_community_list in
     * contentView.
     */
    class ListHolder {
        final RecyclerView listView;
        final ProgressBar progressBar;

        public ListHolder(View contentView) {
            this.listView = (RecyclerView) contentView.findViewById(R.id.community_list);
            this.progressBar = (ProgressBar) contentView.findViewById(R.id.pb_community_list);
        }
    }

}
