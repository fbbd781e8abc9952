package com.fentenix.interfaces.callback;

import org.json.JSONObject;

/**
 * What the host app hears back from an auth flow: the decoded response, or the failed reply.
 */
public interface IAuthCallback {
    void onSuccess(Object response);

    void onFail(JSONObject json);
}
