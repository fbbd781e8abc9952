package com.android.lesdo.live.ui;

import io.rong.imlib.model.Message;

/**
 * Every room message type is shown by the one chat row.
 */
public class RongChatRoomMsgViewHolderFactory {

    public static Class<? extends TViewHolder> getViewHolderByType(Message message) {
        return RongMsgViewHolderChat.class;
    }
}
