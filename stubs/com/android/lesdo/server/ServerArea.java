/*
 * Part of the local replacement of the app's server (stands in for the LesDo backend, which
 * can't be had): one area's endpoints.
 */
package com.android.lesdo.server;

/**
 * One area's endpoints. LocalServer creates one object of each class named here (when it exists)
 * and lets it register its paths; keep the area's in-memory state in its fields.
 */
public interface ServerArea {

    String[] AREAS = {"Account", "SignIn", "Community", "People", "Messaging", "Live", "Pay", "Host"};

    void register(Routes routes);
}
