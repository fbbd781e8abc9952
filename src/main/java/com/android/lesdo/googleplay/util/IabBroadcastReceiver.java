/*
 * Forwards each broadcast it receives to the one listener given at construction, without reading
 * the intent's action or extras. Which broadcasts arrive depends entirely on the filter it is
 * registered with.
 */
package com.android.lesdo.googleplay.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

/**
 * Receives the Play store's "purchases updated" broadcast and tells its listener.
 */
public class IabBroadcastReceiver extends BroadcastReceiver {
    public interface IabBroadcastListener {
        void receivedBroadcast();
    }

    private final IabBroadcastListener mListener;

    public IabBroadcastReceiver(IabBroadcastListener listener) {
        mListener = listener;
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // A null listener is allowed, and broadcasts are then dropped.
        if (mListener != null) {
            mListener.receivedBroadcast();
        }
    }
}
