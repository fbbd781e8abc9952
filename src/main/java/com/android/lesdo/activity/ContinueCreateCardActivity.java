package com.android.lesdo.activity;

import com.android.lesdo.util.ApiClient;

/**
 * Adds a follow-up to my post (extras "postSetId", "cardTitle", "topics", "channelInfo"):
 * text and photos as for a new post, sent to /posted/add.do.
 */
public class ContinueCreateCardActivity extends CreateCardActivity {

    @Override
    protected String getPostUrl() {
        return ApiClient.POSTED_ADD_URL;
    }
}
