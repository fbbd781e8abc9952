package com.android.lesdo.callback;

/**
 * Steps of a payment as GooglePlayHelper reports them: dialog click, view click, purchases updated.
 */
public interface LifecycleCallback {
    void onPrepare();

    void onStart();

    void onFinish();
}
