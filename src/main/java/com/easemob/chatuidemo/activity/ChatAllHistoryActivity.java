/*
 * Lists the private conversations with the other user's name, last message and unread count, and
 * opens ChatActivity for the tapped one. refresh reloads the whole list from
 * IMUtils.getConversationList on every resume and on every received message, clearing and
 * refilling the shared conversations list. onResume and onPause raise and lower IMNotifier's
 * chat-list-showing flag, and onResume also resets the notifier.
 */
package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.android.lesdo.im.IMMessageReceive;
import com.android.lesdo.im.IMNotifier;
import com.android.lesdo.im.IMResultCallback;
import com.android.lesdo.im.db.IMDBManager;
import com.android.lesdo.im.utils.IMMessageUtils;
import com.android.lesdo.im.utils.IMUtils;
import com.easemob.chatuidemo.domain.IMUser;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import java.util.ArrayList;
import java.util.List;

/**
 * 消息页（主页 tab "THREE" 的内容）：会话列表，显示对方昵称、最后一条消息和未读数，点开进入单聊
 */
public class ChatAllHistoryActivity extends BaseActivity {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;

    /**
     * Any received message, from any conversation, triggers a full reload of the list.
     */
    private final IMMessageReceive.OnReceiveMessageListener receiveListener = new IMMessageReceive.OnReceiveMessageListener() {
        @Override
        public void onReceived(Message message) {
            refresh();
        }
    };

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat_all_history);
        adapter = new ArrayAdapter<Conversation>(this, R.layout.row_chat_history, R.id.tv_chat_history_name, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                ((TextView) view.findViewById(R.id.tv_chat_history_name)).setText(nameOf(conversation.getTargetId()));
                ((TextView) view.findViewById(R.id.tv_chat_history_message)).setText(conversation.getLatestMessage() == null ? ""
                        : IMMessageUtils.INSTANCE.getMessageContent(conversation.getLatestMessage()));
                TextView unread = view.findViewById(R.id.tv_chat_history_unread);
                // The unread badge is hidden when the count is 0; e.g. 3 shows "3", 0 shows
                // nothing.
                unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
                unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_chat_history);
        // The empty-state view is shown by the ListView whenever the list holds no conversation.
        list.setEmptyView(findViewById(R.id.tv_chat_history_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetId = conversations.get(position).getTargetId();
                // The resolved name is passed as the title, so ChatActivity skips its own lookup.
                startActivity(ChatActivity.getLaunchIntent(ChatAllHistoryActivity.this, targetId, nameOf(targetId)));
            }
        });
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(receiveListener);
    }

    @Override
    protected void onResume() {
        super.onResume();
        IMNotifier.getInstance().setIsChatListShowing(true);
        // Reset runs on each resume, after the flag is set.
        IMNotifier.getInstance().reset();
        refresh();
    }

    @Override
    protected void onPause() {
        IMNotifier.getInstance().setIsChatListShowing(false);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(receiveListener);
        super.onDestroy();
    }

    private void refresh() {
        IMUtils.INSTANCE.getConversationList(new IMResultCallback<List<? extends Conversation>>() {
            @Override
            public void onSuccess(List<? extends Conversation> result) {
                // Cleared before refilling, so repeated refreshes never duplicate rows.
                conversations.clear();
                for (Conversation conversation : result) {
                    // Only private conversations are kept; every other conversation type is
                    // dropped.
                    if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) conversations.add(conversation);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private String nameOf(String userId) {
        IMUser user = IMDBManager.Companion.getInstance().queryUserById(userId);
        // Falls back to the id when the user is not cached or has a null or empty name; e.g. no
        // cached user for "u1" gives "u1".
        return user != null && user.getUserName() != null && !user.getUserName().isEmpty() ? user.getUserName() : userId;
    }
}
