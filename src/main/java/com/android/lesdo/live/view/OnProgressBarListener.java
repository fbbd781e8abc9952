/*
 * Callback reporting a changed current position along with the total count.
 */
package com.android.lesdo.live.view;

public interface OnProgressBarListener {
    void onPersitionChanged(int currentPersition, int count);
}
