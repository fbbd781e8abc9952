package com.android.lesdo.live;

/**
 * Answer to a co-streaming (join live) request.
 */
public interface RequestJoinLiveListener {

    void agreeConnect(String connectRoomId);

    void refuseConnect(String connectRoomId);
}
