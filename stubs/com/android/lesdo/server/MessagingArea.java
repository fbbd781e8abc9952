/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend): the
 * messaging calls. The IM itself is the in-process hub io.rong.imlib.IMServer (RongCloud stand-in).
 */
package com.android.lesdo.server;

import io.rong.imlib.IMServer;

import java.util.ArrayList;
import java.util.List;

/**
 * IM tokens for RongCloud's hub, and the chat callback the app reports each sent message with.
 */
public class MessagingArea implements ServerArea {

    /** "from>to:type:msg" of every reported chat message, oldest first. */
    public final List<String> reportedMessages = new ArrayList<>();

    @Override
    public void register(Routes routes) {
        routes.on("/live/getRongToken.do", call -> Reply.ok().put("rongYunToken", IMServer.issueToken(call.user().userID)));
        routes.on("/im/imEaseCallBack.do", call -> {
            String from = call.user().userID;
            String to = call.need("toUserId");
            String type = call.cmd.has("bodies") ? call.cmd.getAsJsonObject("bodies").get("type").getAsString() : "";
            String msg = call.cmd.has("bodies") && call.cmd.getAsJsonObject("bodies").has("msg")
                    ? call.cmd.getAsJsonObject("bodies").get("msg").getAsString() : "";
            synchronized (reportedMessages) {
                reportedMessages.add(from + ">" + to + ":" + type + ":" + msg);
            }
            return Reply.ok();
        });
    }
}
