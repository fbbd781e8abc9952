package com.android.lesdo.protocal;

/**
 * Callback of a Service call.
 */
public interface CallBack {

    /**
     * @return true when the error was handled here (the shared error handler then stays silent)
     */
    boolean onError(int errorCode, String message);
}
