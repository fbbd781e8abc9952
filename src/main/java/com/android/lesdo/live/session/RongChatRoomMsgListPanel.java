/*
 * Keeps a list of at most 500 chat-room messages and shows it through RongMsgAdapter in the
 * MessageListViewEx found in rootView. Incoming batches are filtered by content type, appended,
 * and shown with one adapter refresh. The list then scrolls to the bottom only if the last row was
 * visible before the batch arrived. As the TAdapterDelegate, the panel tells the adapter which
 * view holder class each row uses. The container supplies the activity for the adapter and
 * UI-thread work, and the proxy that is told when the list starts scrolling.
 */
package com.android.lesdo.live.session;

import android.os.Handler;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.R;
import com.android.lesdo.im.message.NewRoomPenetrateMessage;
import com.android.lesdo.im.message.PkMsgShowInChatListMessage;
import com.android.lesdo.im.message.RoomAttentionMessage;
import com.android.lesdo.im.message.RoomBonusEmptyMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveCharmLevelMessage;
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage;
import com.android.lesdo.im.message.RoomLiveGiftTransmitMessage;
import com.android.lesdo.im.message.RoomNotiyMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeHideMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShakeMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShowMessage;
import com.android.lesdo.im.message.RoomSnatchSucceedMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.live.session.adapter.RongMsgAdapter;
import com.android.lesdo.live.ui.AutoRefreshListView;
import com.android.lesdo.live.ui.ListViewUtil;
import com.android.lesdo.live.ui.MessageListView;
import com.android.lesdo.live.ui.MessageListViewEx;
import com.android.lesdo.live.ui.RongChatRoomMsgViewHolderFactory;
import com.android.lesdo.live.ui.TAdapterDelegate;
import com.android.lesdo.live.ui.TViewHolder;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;

public class RongChatRoomMsgListPanel implements TAdapterDelegate {
    /**
     * Upper bound enforced by saveMessage; reaching it drops the head of items before each insert.
     */
    private static final int MESSAGE_CAPACITY = 500;

    /**
     * The same list instance is handed to the adapter, so any change here appears after the next
     * notifyDataSetChanged.
     */
    private LinkedList<Message> items;
    private MessageListViewEx messageListView;
    private Handler uiHandler;
    private RongMsgAdapter adapter;
    private RongContainer container;
    private View rootView;
    public RongChatRoomMsgListPanel(RongContainer container, View rootView) {
        this.container = container;
        this.rootView = rootView;

        // init must run after container and rootView are assigned, because initListView reads
        // both.
        init();
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onDestroy() {
        registerObservers(false);
    }

    public boolean onBackPressed() {
        // Cancels any scroll still pending from scrollToBottom, and always returns false.
        uiHandler.removeCallbacksAndMessages(null);
        return false;
    }

    private void init() {
        initListView();

        // A no-argument Handler binds to the looper of the constructing thread, which is where the
        // delayed scrolls in scrollToBottom run.
        uiHandler = new Handler();
        registerObservers(true);
    }

    private void initListView() {
        items = new LinkedList<>();
        adapter = new RongMsgAdapter(container.activity, items, this);
        adapter.setEventListener(new RongMsgItemEventListener());
        // The layout's messageListView must be a MessageListViewEx or this cast throws
        // ClassCastException.
        messageListView = (MessageListViewEx) rootView.findViewById(R.id.messageListView);
        messageListView.requestDisallowInterceptTouchEvent(true);
        messageListView.setMode(AutoRefreshListView.Mode.START);
        messageListView.setOverScrollMode(View.OVER_SCROLL_NEVER);
        messageListView.setAdapter(adapter);
        messageListView.setListViewEventListener(new MessageListView.OnListViewEventListener() {

            @Override
            public void onListViewStartScroll() {
                // When the user starts scrolling the list, the host is asked to collapse its input
                // panel.
                container.proxy.shouldCollapseInputPanel();
            }
        });
    }

    // 刷新消息列表
    public void refreshMessageList() {
        // 需要在主线程中执行
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                adapter.notifyDataSetChanged();
            }
        });
    }

    public void scrollToBottom() {
        // The scroll runs 200 ms later on uiHandler; onBackPressed removes it if it has not run
        // yet.
        uiHandler.postDelayed(new Runnable() {
            @Override
            public void run() {
                ListViewUtil.scrollToBottom(messageListView);
            }
        }, 200);
    }
    // 消息条目的事件回调
    private class RongMsgItemEventListener implements RongMsgAdapter.ViewHolderEventListener {
        @Override
        public void onFailedBtnClick(Message message) {
            // Only outgoing messages react, and both sent-status branches end in resendMessage.
            if (message.getMessageDirection() == Message.MessageDirection.SEND) {
                if (message.getSentStatus() == Message.SentStatus.FAILED) {
                    resendMessage(message);
                } else {
                    resendMessage(message);
                }
            }
        }
        @Override
        public boolean onViewHolderLongClick(View clickView, View viewHolderView, Message item) {
            // Returns true for every long click.
            return true;
        }
        /**
         * 将消息标记为发送中并刷新对应条目
         */
        private void resendMessage(Message message) {
            // Looks up the stored copy by UId; getItemIndex returns -1 when absent, which fails
            // the range check so nothing changes.
            int index = getItemIndex(message.getUId());
            if (index >= 0 && index < items.size()) {
                // The status is set on the element held in items, the list the adapter reads.
                items.get(index).setSentStatus(Message.SentStatus.SENDING);
                refreshViewHolderByIndex(index);
            }
        }
    }
    // 收到消息
    public void onIncomingMessage(List<Message> messages) {
        // Checked before the batch is added, so the view follows new messages only when the user
        // was already at the last row.
        boolean needScrollToBottom = ListViewUtil.isLastMessageVisible(messageListView);

        List<Message> addedListItems = new ArrayList<Message>(messages.size());

        boolean needRefresh = false;
        for (Message item : messages) {

            MessageContent msgContent = item.getContent();
            // Only these content types are stored; messages of any other type in the batch are
            // skipped.
            if (msgContent instanceof RoomTextMessage
                    ||msgContent instanceof RoomGiftMessage
                    ||msgContent instanceof RoomAttentionMessage
                    ||msgContent instanceof RoomNotiyMessage
                    ||msgContent instanceof RoomRedEnvelopeShowMessage
                    ||msgContent instanceof RoomRedEnvelopeShakeMessage
                    ||msgContent instanceof RoomRedEnvelopeHideMessage
                    ||msgContent instanceof RoomSnatchSucceedMessage
                    ||msgContent instanceof RoomBonusEmptyMessage
                    ||msgContent instanceof NewRoomPenetrateMessage
                    ||msgContent instanceof RoomLiveGiftSpotMessage
                    ||msgContent instanceof RoomLiveGiftTransmitMessage
                    ||msgContent instanceof RoomLiveAnchorRatingMessage
                    ||msgContent instanceof RoomLiveCharmLevelMessage
                    ||msgContent instanceof PkMsgShowInChatListMessage
                    ) {
                // isMyMessage returns true for every message, so each message of a listed type is
                // stored at the end of items.
                if(isMyMessage(item)) {
                    saveMessage(item, false);
                    addedListItems.add(item);
                    needRefresh = true;
                }
            }
        }
        // One adapter refresh covers the whole batch, and none happens when nothing was stored.
        if (needRefresh) {
            adapter.notifyDataSetChanged();
        }

        // messages must be non-empty, because its last element is read unconditionally, whatever
        // its content type.
        if (isMyMessage(messages.get(messages.size() - 1)) && needScrollToBottom) {
            ListViewUtil.scrollToBottom(messageListView);
        }
    }

    // 发送消息后，更新本地消息列表
    public void onMsgSend(Message message) {
        // append is false, so the sent message goes to the end of items, and the list always
        // scrolls to the bottom afterwards.
        saveMessage(message, false);

        List<Message> addedListItems = new ArrayList<Message>(1);
        addedListItems.add(message);
        adapter.notifyDataSetChanged();

        ListViewUtil.scrollToBottom(messageListView);
    }

    /**
     * A null or empty list stores nothing; otherwise each element goes through the single-message
     * saveMessage in order.
     */
    private void saveMessage(List<Message> appendList, boolean append) {
        if (appendList == null || appendList.isEmpty()) {
            return;
        }
        for (Message item : appendList) {
            saveMessage(item, append);
        }
    }

    public void saveMessage(Message message, boolean append) {
        if (null == message) {
            return;
        }
        // Keeps the size at or below 500: with 500 items, the head is polled and the new message
        // is inserted, leaving 500.
        if (items.size() >= MESSAGE_CAPACITY) {
            items.poll();
        }
        // append true inserts at index 0, the top of the list; false adds at the end.
        if (append) {
            items.add(0, message);
        } else {
            items.add(message);
        }
    }

    @Override
    public int getViewTypeCount() {
        // Reports four view types regardless of the list contents.
        return 4;
    }

    @Override
    public Class<? extends TViewHolder> viewHolderAtPosition(int position) {
        // The factory chooses the view holder class from the message stored at that position.
        return RongChatRoomMsgViewHolderFactory.getViewHolderByType(items.get(position));
    }

    @Override
    public boolean enabled(int position) {
        // Every row is reported as not enabled.
        return false;
    }

    private void registerObservers(boolean register) {
    }

    private void onMessageStatusChange(Message message) {
    }

    /**
     * 是否是我方发出的消息
     */
    public boolean isMyMessage(Message message) {
        // Returns true for every message.
        return true;
    }





    private void refreshViewHolderByIndex(final int index) {
        container.activity.runOnUiThread(new Runnable() {
            @Override
            public void run() {
                if (index < 0) {
                    return;
                }
            }
        });
    }

    /**
     * Linear scan returning the first index whose UId matches; TextUtils.equals treats two null
     * ids as equal.
     */
    private int getItemIndex(String uuid) {
        for (int i = 0; i < items.size(); i++) {
            Message message = items.get(i);
            if (TextUtils.equals(message.getUId(), uuid)) {
                return i;
            }
        }

        return -1;
    }
}
