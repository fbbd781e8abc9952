/*
 * Shows one private conversation with the user whose id comes from the launch intent: it loads
 * recent history, appends incoming messages for that same user, sends typed text, and plays voice
 * messages when tapped. The messages list is the one store the adapter, the receive listener, the
 * history callback and sendText all write to, and each write is followed by notifyDataSetChanged.
 * The receive listener is registered in onCreate and removed in onDestroy. The player and
 * voiceConnection fields are filled together by playVoice and emptied together by stopVoice.
 */
package com.easemob.chatuidemo.activity;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.ServiceConnection;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.os.IBinder;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.android.lesdo.im.IMMessageReceive;
import com.android.lesdo.im.IMNotifier;
import com.android.lesdo.im.IMResultCallback;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.db.IMDBManager;
import com.android.lesdo.im.utils.IMMessageUtils;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.service.VoiceService;
import com.android.lesdo.util.LogUtil;
import com.easemob.chatuidemo.domain.IMUser;
import com.easemob.chatuidemo.utils.MessageUtils;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;
import io.rong.message.VoiceMessage;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

/**
 * 单聊界面：历史消息、收发文字消息，点语音消息时经 VoiceService 播放
 */
public class ChatActivity extends BaseActivity {
    /**
     * Intent extra keys; getLaunchIntent writes them and onCreate reads them back.
     */
    private static final String EXTRA_TARGET_ID = "targetId";
    private static final String EXTRA_TITLE = "title";

    private String targetId;
    /**
     * Backing list handed to the ArrayAdapter, which works on this same list, so rows change only
     * after the list is edited and the adapter is notified.
     */
    private final List<Message> messages = new ArrayList<>();
    private ArrayAdapter<Message> adapter;
    private EditText input;
    private MediaPlayer player;
    private ServiceConnection voiceConnection;

    private final IMMessageReceive.OnReceiveMessageListener receiveListener = new IMMessageReceive.OnReceiveMessageListener() {
        @Override
        public void onReceived(Message message) {
            // Only private messages from the user of this screen are shown; messages from other
            // chats or from other conversation types are ignored here.
            if (message.getConversationType() == Conversation.ConversationType.PRIVATE
                    && TextUtils.equals(message.getTargetId(), targetId)) {
                messages.add(message);
                adapter.notifyDataSetChanged();
                // The user is looking at the message, so its unread mark is cleared at once.
                clearUnread();
            }
        }
    };

    public static Intent getLaunchIntent(Context context, String targetId, String title) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra(EXTRA_TARGET_ID, targetId);
        intent.putExtra(EXTRA_TITLE, title);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_chat);
        targetId = getIntent().getStringExtra(EXTRA_TARGET_ID);
        String title = getIntent().getStringExtra(EXTRA_TITLE);
        // Title fallback: with no title extra, the cached nickname is used, else the raw id; e.g.
        // no extra and a cached name "Ann" gives "Ann", while no cached user or an empty name
        // gives the targetId itself.
        if (TextUtils.isEmpty(title)) {
            IMUser user = IMDBManager.Companion.getInstance().queryUserById(targetId);
            title = user != null && !TextUtils.isEmpty(user.getUserName()) ? user.getUserName() : targetId;
        }
        ((TextView) findViewById(R.id.tv_title)).setText(title);

        adapter = new ArrayAdapter<Message>(this, R.layout.row_chat_message, R.id.tv_chat_content, messages) {
            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // The default ArrayAdapter view would show Message.toString(), so the text is
                // replaced with the readable content of the message.
                View view = super.getView(position, convertView, parent);
                Message message = getItem(position);
                TextView content = view.findViewById(R.id.tv_chat_content);
                content.setText(IMMessageUtils.INSTANCE.getMessageContent(message.getContent()));
                // Received messages line up at the start and sent ones at the end, which is the
                // only sign of the sender in this row.
                boolean received = IMUtils.INSTANCE.imIsReceivedMessage(ChatActivity.this, message);
                content.setGravity(received ? android.view.Gravity.START : android.view.Gravity.END);
                return view;
            }
        };
        ListView list = findViewById(R.id.lv_chat_messages);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Only rows holding a voice message react to a tap; text rows do nothing.
                if (messages.get(position).getContent() instanceof VoiceMessage) {
                    playVoice((VoiceMessage) messages.get(position).getContent());
                }
            }
        });
        input = findViewById(R.id.et_chat_input);
        findViewById(R.id.btn_chat_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                sendText();
            }
        });

        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(receiveListener);
        // Asks for up to 50 recent messages of this private chat; the result may arrive after the
        // user has already sent or received messages.
        IMUtils.INSTANCE.getLatestMessages(Conversation.ConversationType.PRIVATE, targetId, 50, new IMResultCallback<List<? extends Message>>() {
            @Override
            public void onSuccess(List<? extends Message> result) {
                List<Message> history = new ArrayList<>(result);
                // The history is reversed and put at index 0, so any message already appended by
                // the listener or by sendText stays after it.
                Collections.reverse(history);
                messages.addAll(0, history);
                adapter.notifyDataSetChanged();
            }
        });
        // Opening the chat clears its unread count, even before the history has loaded.
        clearUnread();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // While this screen is in front, IMNotifier is told which user it shows; onPause sets it
        // back to null.
        IMNotifier.getInstance().setTargetChatUserId(targetId);
    }

    @Override
    protected void onPause() {
        IMNotifier.getInstance().setTargetChatUserId(null);
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        // Unregistering stops the listener from writing to the list and adapter after the activity
        // is gone.
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(receiveListener);
        // Releases any playing voice and unbinds VoiceService, so no binding outlives the
        // activity.
        stopVoice();
        super.onDestroy();
    }

    private void sendText() {
        // Input is trimmed first; "  hi " is sent as "hi", and blank input sends nothing and
        // leaves the field as it is.
        String text = input.getText().toString().trim();
        if (TextUtils.isEmpty(text)) return;
        TextMessage content = TextMessage.obtain(text);
        // The current user's info travels inside the message content.
        content.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        Message message = Message.obtain(targetId, Conversation.ConversationType.PRIVATE, content);
        RongIM.getInstance().sendMessage(message);
        MessageUtils.imEaseCallBack(this, message);
        input.setText("");
        // The sent message is shown right away, without waiting for any confirmation.
        messages.add(message);
        adapter.notifyDataSetChanged();
    }

    private void clearUnread() {
        // Both callbacks are empty, so a failure to clear the unread status is silently ignored.
        RongIMClient.getInstance().clearMessagesUnreadStatus(Conversation.ConversationType.PRIVATE, targetId, new RongIMClient.ResultCallback<Boolean>() {
            @Override
            public void onSuccess(Boolean cleared) {
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
            }
        });
    }

    /**
     * VoiceService stays bound while the voice plays, so the proximity sensor picks earpiece or
     * speaker; it is unbound when playback ends.
     */
    private void playVoice(VoiceMessage voice) {
        // Any earlier playback and binding are ended first, so at most one player and one service
        // binding exist at a time.
        stopVoice();
        try {
            player = new MediaPlayer();
            player.setDataSource(this, voice.getUri());
            player.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
                @Override
                public void onCompletion(MediaPlayer mp) {
                    // Normal end of playback goes through stopVoice, which also unbinds the
                    // service.
                    stopVoice();
                }
            });
            player.prepare();
        } catch (Exception e) {
            LogUtil.warn("playVoice " + e);
            // On a failed setup the partly built player is released and the method returns before
            // any binding is made.
            stopVoice();
            return;
        }
        // The connection has empty callbacks; it exists only to hold the binding so stopVoice can
        // unbind it later.
        voiceConnection = new ServiceConnection() {
            @Override
            public void onServiceConnected(ComponentName name, IBinder service) {
            }

            @Override
            public void onServiceDisconnected(ComponentName name) {
            }
        };
        bindService(new Intent(this, VoiceService.class), voiceConnection, Context.BIND_AUTO_CREATE);
        player.start();
    }

    /**
     * Each field is checked and set to null after use, so calling this again, or with nothing
     * playing, does nothing.
     */
    private void stopVoice() {
        if (player != null) {
            player.release();
            player = null;
        }
        if (voiceConnection != null) {
            unbindService(voiceConnection);
            voiceConnection = null;
        }
    }
}
