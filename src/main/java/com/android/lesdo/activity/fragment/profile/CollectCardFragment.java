/*
 * Lists the posts the user has collected in a swipe-menu RecyclerView and lets them remove
 * entries. fillData posts a collect-card query and replaces cardItems with the parsed response.
 * clossProgress then clears the loading flags and shows the failure view when nothing is listed.
 * The per-card action button and the swipe menu both open a popup whose save button cancels the
 * collection. On success the card is removed locally, and an emptied list triggers a reload of
 * page 0. Data reloads on resume, whenever the page becomes visible and after returning from a
 * card's detail screen.
 */
package com.android.lesdo.activity.fragment.profile;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.support.v7.widget.RecyclerView;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.fragment.community.BaseRecyclerViewFragment;
import com.android.lesdo.adapter.card.recyclerview.ActionCardAdapter;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.umeng.analytics.MobclickAgent;
import com.yanzhenjie.recyclerview.swipe.SwipeMenu;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuBridge;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuCreator;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItem;
import com.yanzhenjie.recyclerview.swipe.SwipeMenuItemClickListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemMoveListener;
import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener;

import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * 我的收藏中的帖子
 */
public class CollectCardFragment extends BaseRecyclerViewFragment implements ActionCardAdapter.OnActionClickListener {
    private static final String TAG = CollectCardFragment.class.getSimpleName();
    public static final int ATTENTIONCARD  =  1;  //收藏或取消收藏
    public static final int UNATTENTIONCARD  =  1;  //取消收藏
    private ActionCardAdapter cardItemsAdapter;
    /**
     * Request code for the detail screen; onActivityResult matches it to trigger a refresh.
     */
    public static final int REQUEST_CARDINFO = 0x0b;



    @Override
    protected void initFrom() {
        from = getString(R.string.statistics_cardinfo_from_new);
    }

    @Override
    protected void initAdapter() {
        cardItemsAdapter = new ActionCardAdapter(getActivity(), cardItems,this);
    }

    @Override
    protected void init() {
        tv_look_topic.setText("看帖子");
        tv_look_topic.setVisibility(View.GONE);
        tv_title_content.setText("咦~你还没有收藏帖子呢！");
        // The swipe menu and its listeners are configured before the adapter is attached.
        initSwipeMenuRecyclerView();
        mRecyclerView.setAdapter(cardItemsAdapter);
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // Reloads each time the page becomes visible, in addition to the reload in onResume.
        if (isVisibleToUser){
            reflashData();
        }
    }
    @Override
    public void onResume() {
        super.onResume();
        reflashData();
        // onPageStart here pairs with onPageEnd in onPause for Umeng page tracking.
        MobclickAgent.onPageStart(TAG);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
    }
    @Override
    protected void clossProgress() {
        mProgressBar.setVisibility(View.GONE);
        // Clears the base class's loading flags so later loads are not blocked. loadfail is shown
        // only when the list ended up empty.
        isChanged = false;
        isRunningGetData = false;
        isRunning = false;
        if (cardItems.size() == 0){
            loadfail.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // Started for a result so that returning from the detail screen refreshes this list.
        startActivityForResult(CardInfoSocialEmojiActivity.startCardInfoByCommonCard(getActivity(), loadCardItem(position),
                "社区热门"), REQUEST_CARDINFO);
    }
    /**
     * Type 0 stamps the current time into the "lesdo" preferences (mode 0, private) under
     * firstQueryTime_new and returns it. Any other type reads that stamp, or 0 if it was never
     * stored. Without an activity the method returns 0 and stores nothing.
     */
    private long getFirstQueryTime(int firstQueryTimeType) {
        long firstQueryTime = 0;
        if (getActivity() != null) {
            SharedPreferences sharedPreferences = getActivity().getSharedPreferences(
                    "lesdo", 0);
            if (firstQueryTimeType == 0) {
                firstQueryTime = System.currentTimeMillis();
                sharedPreferences.edit()
                        .putLong("firstQueryTime_new", firstQueryTime).commit();
            } else {
                firstQueryTime = sharedPreferences.getLong("firstQueryTime_new", 0);
            }
        }
        return firstQueryTime;
    }
    @Override
    protected void initListner() {
        super.initListner();
        // Hides the manual refresh button inherited from the base layout.
        findViewById(R.id.btn_list_reflash).setVisibility(View.GONE);
    }

    @Override
    protected void fillData(final int pageindex) {
        // The page index and page size go into the query along with the fixed flag "1".
        String postCommand = JsonHelper.getInstance(getActivity()).buildCollectCardQuery(
                pageindex, count, "1");

        ApiClient.getInstance(getActivity()).postCommand(postCommand,
               ApiClient.QUERY_COLLECT_URL, new ResponseHandler(getActivity()) {
            @Override
            public void onSuccess(String response) {
                try {
                    Object res = JsonHelper.getInstance(getActivity()).parseCollectCardList(
                            response);
                    // A result that is not a list leaves cardItems unchanged, but the progress is
                    // still closed below.
                    if (res instanceof ArrayList<?>) {
                        LogUtil2.debug(TAG,"colectlist ");

                        @SuppressWarnings("unchecked")
                        ArrayList<CommonCardItem> list = (ArrayList<CommonCardItem>) res;
                        if (list.isEmpty()) {
                            ll_null_layout.setVisibility(View.VISIBLE);
                        } else {
                            ll_null_layout.setVisibility(View.GONE);
                        }
                        // Replaced rather than appended, so the list always shows only the latest
                        // response.
                        cardItems.clear();
                        cardItems.addAll(list);
                        cardItemsAdapter.notifyDataSetChanged();
                        // Only an empty response marks the end of data; a short page does not.
                        if (list.size() == 0 ) {
                            isLastData = true;
                        }
                        LogUtil2.debug(TAG,"cardItemsAdapter  count  :" + cardItemsAdapter.getItemCount());
                    }

                    clossProgress();

                } catch (JSONException e) {
                    e.printStackTrace();
                    // A parse failure still closes the progress, so the spinner and flags are
                    // reset.
                    clossProgress();
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                // Network failures also go through clossProgress, so loadfail appears if the list
                // is empty.
                clossProgress();
            }
        });

    }
    protected int setTab() {
        return 1;
    }

    @Override
    protected void openProgressAndClearContentView() {

        LogUtil2.debug(TAG, "openProgress");
        // Resets paging and empties the list before loading. The null check covers a call made
        // before initAdapter has built the adapter.
        offset = 0;
        cardItems.clear();
        isLastData = false;
        if (null != cardItemsAdapter) {
            cardItemsAdapter.notifyDataSetChanged();
        }
        if (mProgressBar != null) {
            mProgressBar.setVisibility(View.VISIBLE);
        }
    }

    /**
     * 操作
     */
    @Override
    public void onActionClick(CommonCardItem cardItem) {
        LogUtil2.debug(TAG,"onActionClick");
        showPopup(cardItem);
    }

    /**
     * 展示弹出框
     */
    private void showPopup(final CommonCardItem cardItem) {
        View showView = View.inflate(getActivity(), R.layout.popup_card_edit, null);
        // The popup spans the screen width with wrap-content height and is shown from the bottom
        // of this fragment's view.
        final CardInfoPopupWindow popup = new CardInfoPopupWindow(getActivity(), showView, false, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        popup.setOutsideTouchable(true);
        // The save entry is shown and marked as already saved, and report is hidden, so the only
        // action offered is cancelling the collection.
        popup.setCardSaveVisible(true);
        popup.setSaveCard(true);
        popup.setReportVisi(false);
        popup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                switch (v.getId()) {
                    case R.id.btn_cardinfo_save://取消收藏
                        cancelAttentionCardByPostedId(UNATTENTIONCARD,cardItem);
                        break;
                }
                // Any click in the popup closes it, whether or not it was the save button.
                popup.dismiss();
            }
        });
        popup.showAtLocation(getView(), Gravity.BOTTOM, 0, 0);
    }



    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // resultCode is ignored, so any return from the detail screen refreshes.
        if (requestCode == REQUEST_CARDINFO){
            onRefresh();//刷新一下页面
        }
    }
    public void showReport(final Context context, final String cardId,final boolean reported) {
        // The dialog cannot be cancelled by back or an outside tap; only the confirm button calls
        // setCardAction, with reported false.
        new AlertDialog.Builder(context)
                .setMessage("是否确认举报")
                .setNegativeButton("取消", null)
                .setPositiveButton("确认",
                        new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int whichButton) {
                                setCardAction(false,cardId);

                            }
                        }).setCancelable(false).show();

    }

    protected void setCardAction(final boolean reported,String cardId) {
        LogUtil2.debug(TAG, "submitCard");
        // The reported flag is passed straight through, and the report toast appears only when it
        // is false.
        CardActionManager.getInstance().deleteOrReportCard(getActivity(), cardId, reported, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                if (reported==false) {
                    DialogHelper.showLongToast(getActivity().getApplicationContext(), getString(R.string.report_toast));
                }
            }

            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure() {

            }
        });
        // The report event is counted as soon as the request is sent, whatever its outcome.
        MobclickAgent.onEvent(getActivity(), getResources().getString(R.string.statistics_cardinfo_report));
    }

    /**
     * 收藏或者取消收藏
     */
    protected void setSaveOrAttentionCardAction(final int type,final CommonCardItem cardItem) {
        // On success the focus flag is flipped on the list's entry, located with indexOf. If the
        // card has left the list meanwhile, nothing changes; a failure also leaves it as is.
        CardActionManager.getInstance().saveOrAttendCard(getActivity(),type, cardItem.getPostedSetId(), new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                 //将此处设为取消关注或者收藏
                int index = cardItems.indexOf(cardItem);
                if (index < 0) {
                    return;
                }
                ((CommonCardItem) cardItems.get(index)).setIsPostedSetFocus(!cardItem.isPostedSetFocus());
                cardItemsAdapter.notifyDataSetChanged();
            }

            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure() {

            }
        });
    }
    /**
     * 取消收藏
     */
    public void cancelAttentionCardByPostedId(final int type, final CommonCardItem cardItem) {
        CardActionManager.getInstance().cancelAttendCard(getActivity(), type, cardItem.getPostedSetId(), new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                // The card is looked up again when the callback runs, since the list may have
                // changed while the request was in flight. Removing by that index keeps
                // notifyItemRemoved in step.
                int index = cardItems.indexOf(cardItem);
                if (index < 0) {
                    return;
                }
                cardItems.remove(index);
                cardItemsAdapter.notifyItemRemoved(index);
                if (cardItems.size()== 0){
                    // When the last card is removed, page 0 is refetched, which shows the empty
                    // layout if the server also returns nothing.
                    fillData(0);
                }
            }

            @Override
            public void onSuccess(JSONObject data) {

            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * 初始化SwipeMenuRecyclerView
     */
    private void initSwipeMenuRecyclerView() {

        // Swiping a row away is disabled, so rows expose the menu instead.
        mRecyclerView.setItemViewSwipeEnabled(false); // 关闭滑动
        mRecyclerView.smoothOpenLeftMenu(0);

        // 设置Item拖动监听
        mRecyclerView.setOnItemMoveListener(new OnItemMoveListener() {
            @Override
            public boolean onItemMove(RecyclerView.ViewHolder srcHolder, RecyclerView.ViewHolder targetHolder) {
                // Dragging swaps entries in cardItems only; the new order is not sent anywhere.
                int fromPosition = srcHolder.getAdapterPosition();
                int toPosition = targetHolder.getAdapterPosition();

                //交换数据源中的数据
                Collections.swap(cardItems, fromPosition, toPosition);

                // 更新UI中的Item的位置，主要是给用户看到交互效果
                cardItemsAdapter.notifyItemMoved(fromPosition, toPosition);

                // 返回true，表示数据交换成功，ItemView可以交换位置。
                return true;
            }


            @Override
            public void onItemDismiss(RecyclerView.ViewHolder srcHolder) {
                int adapterPosition = srcHolder.getAdapterPosition();
                // The popup receives the card before it is removed locally. The row disappears
                // even if the later cancel request fails.
                showPopup((CommonCardItem) cardItems.get(adapterPosition));
                cardItems.remove(adapterPosition);
                cardItemsAdapter.notifyItemRemoved(adapterPosition);
            }


        });

        // 右侧的menu
        SwipeMenuCreator rightMenuCreator = new SwipeMenuCreator() {
            @Override
            public void onCreateMenu(SwipeMenu leftMenu,
                          SwipeMenu rightMenu, int position) {
                // The right menu gets two items, an image item and a delete item with text, with
                // widths derived from dp_195 via pxToDp.
                SwipeMenuItem deleteItem = new SwipeMenuItem(getContext())
                        .setBackground(R.drawable.lesdov)
                        .setImage(R.drawable.lesdov)
                        .setWidth(CommonHelper.pxToDp(getContext(),getResources().getDimension(R.dimen.dp_195)))
                        .setHeight(CommonHelper.pxToDp(getContext(),getResources().getDimension(R.dimen.dp_195)));
                SwipeMenuItem deleteItem1 = new SwipeMenuItem(getContext())
                        .setBackground(R.color.FF6B6B)
                        .setImage(R.drawable.ic_search_delete)
                        .setText("删除")
                        .setTextColor(Color.WHITE)
                        .setTextSize(16)
                        .setWidth(CommonHelper.pxToDp(getContext(),getResources().getDimension(R.dimen.dp_195)))
                        .setHeight(Color.WHITE);
                rightMenu.addMenuItem(deleteItem);
                rightMenu.addMenuItem(deleteItem1);

                rightMenu.setOrientation(1);
            }
        };

        // 添加右侧的菜单。
        mRecyclerView.setSwipeMenuCreator(rightMenuCreator);

        // 菜单item的在点击事件。
        SwipeMenuItemClickListener menuItemClickListener = new SwipeMenuItemClickListener() {
            @Override
            public void onItemClick(SwipeMenuBridge menuBridge) {
                // The menu closes first. Only direction -1 opens the popup for the row at that
                // adapter position, and which of the two items was tapped is not checked.
                menuBridge.closeMenu();
                int direction = menuBridge.getDirection();
                int position = menuBridge.getAdapterPosition();
                menuBridge.getPosition();
                if(direction == -1){
                    showPopup((CommonCardItem) cardItems.get(position));

                }

            }
        };

        // 设置Item状态改变监听。
        OnItemStateChangedListener stateChangedListener = (viewHolder, actionState) -> {
        };
        mRecyclerView.setOnItemStateChangedListener(stateChangedListener);
        // 设置菜单Item在点击事件
        mRecyclerView.setSwipeMenuItemClickListener(menuItemClickListener);
    }
}
