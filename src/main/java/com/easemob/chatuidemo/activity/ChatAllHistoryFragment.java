package com.easemob.chatuidemo.activity;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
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
 * 消息页（主页 tab "THREE"）：会话列表，显示对方昵称、最后一条消息和未读数，点开进入单聊
 */
public class ChatAllHistoryFragment extends Fragment {
    private final List<Conversation> conversations = new ArrayList<>();
    private ArrayAdapter<Conversation> adapter;

    private final IMMessageReceive.OnReceiveMessageListener receiveListener = new IMMessageReceive.OnReceiveMessageListener() {
        @Override
        public void onReceived(Message message) {
            refresh();
        }
    };

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_chat_all_history, container, false);
        adapter = new ArrayAdapter<Conversation>(getActivity(), R.layout.row_chat_history, R.id.tv_chat_history_name, conversations) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                View view = super.getView(position, convertView, parent);
                Conversation conversation = getItem(position);
                ((TextView) view.findViewById(R.id.tv_chat_history_name)).setText(nameOf(conversation.getTargetId()));
                ((TextView) view.findViewById(R.id.tv_chat_history_message)).setText(conversation.getLatestMessage() == null ? ""
                        : IMMessageUtils.INSTANCE.getMessageContent(conversation.getLatestMessage()));
                TextView unread = view.findViewById(R.id.tv_chat_history_unread);
                unread.setText(String.valueOf(conversation.getUnreadMessageCount()));
                unread.setVisibility(conversation.getUnreadMessageCount() > 0 ? View.VISIBLE : View.GONE);
                return view;
            }
        };
        ListView list = root.findViewById(R.id.lv_chat_history);
        list.setEmptyView(root.findViewById(R.id.tv_chat_history_empty));
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                String targetId = conversations.get(position).getTargetId();
                startActivity(ChatActivity.getLaunchIntent(getActivity(), targetId, nameOf(targetId)));
            }
        });
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(receiveListener);
        return root;
    }

    @Override
    public void onResume() {
        super.onResume();
        IMNotifier.getInstance().setIsChatListShowing(true);
        IMNotifier.getInstance().reset();
        refresh();
    }

    @Override
    public void onPause() {
        IMNotifier.getInstance().setIsChatListShowing(false);
        super.onPause();
    }

    @Override
    public void onDestroyView() {
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(receiveListener);
        super.onDestroyView();
    }

    private void refresh() {
        IMUtils.INSTANCE.getConversationList(new IMResultCallback<List<Conversation>>() {
            @Override
            public void onSuccess(List<Conversation> result) {
                conversations.clear();
                for (Conversation conversation : result) {
                    if (conversation.getConversationType() == Conversation.ConversationType.PRIVATE) conversations.add(conversation);
                }
                adapter.notifyDataSetChanged();
            }
        });
    }

    private String nameOf(String userId) {
        IMUser user = IMDBManager.Companion.getInstance().queryUserById(userId);
        return user != null && user.getUserName() != null && !user.getUserName().isEmpty() ? user.getUserName() : userId;
    }
}
