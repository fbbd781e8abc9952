/*
 * Shows the posts of one topic: the screen's container gets a TopicCardFragment built from the
 * intent's topicId and from extras, replacing whatever it held.
 */
package com.android.lesdo.activity;

import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;

/** The posts of a topic given by id (extras "topicId" (int) and "from"). */
public class TopicListActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        // A missing topicId extra gives 0 and a missing from gives null; both are passed on
        // unchecked.
        int topicId = getIntent().getIntExtra("topicId", 0);
        String from = getIntent().getStringExtra("from");
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, TopicCardFragment.newInstance(topicId, from)).commit();
    }
}
