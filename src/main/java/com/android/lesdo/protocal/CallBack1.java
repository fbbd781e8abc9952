package com.android.lesdo.protocal;

/**
 * Callback of a Service call that delivers the parsed reply.
 */
public interface CallBack1<T> extends CallBack {

    void onSuccess(T data);
}
