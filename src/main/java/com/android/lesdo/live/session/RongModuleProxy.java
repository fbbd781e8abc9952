/*
 * Host callbacks for chat-room panels; RongChatRoomMsgListPanel calls shouldCollapseInputPanel
 * when its message list starts scrolling.
 */
package com.android.lesdo.live.session;

import io.rong.imlib.model.Message;

public interface RongModuleProxy {
    void shouldCollapseInputPanel();
    void checkBarrageBtn();
    boolean checkBarragePrice();
    boolean sendMessage(Message message);
    boolean isLongClickEnabled();
    void onInputPanelExpand();
    void hideBottomActionBar();
    void showBottomActionBar();
}
