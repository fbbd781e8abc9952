package com.android.lesdo.protocal;

/**
 * Told first when a Service call fails on the way (network, decryption).
 */
public interface DataErrorCallBack {

    void onError(Throwable e);
}
