package com.dorrotro.android.data;

/**
 * A manager that fills its in-memory cache from the local database. Application calls onLoad on
 * its background thread at start and after a login.
 */
public interface OnLoadListener {

    void onLoad();
}
