/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend).
 */
package com.android.lesdo.server;

/**
 * An error reply: {"result": result, "reason": reason}. Results above 50000 also carry "type"
 * (1 toast, 2-4 dialog) for the app's NetErrorUtils.
 */
public class ServerError extends RuntimeException {

    public static final int TOKEN_EXPIRED = 5;
    public static final int SHOW = 50001;

    public final int result;
    public final String reason;
    public int type = 1;

    public ServerError(int result, String reason) {
        super(reason);
        this.result = result;
        this.reason = reason;
    }

    Reply toReply() {
        Reply reply = new Reply(result).put("reason", reason);
        return result > 50000 ? reply.put("type", type) : reply;
    }
}
