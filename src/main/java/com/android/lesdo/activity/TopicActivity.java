package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.TopicFragment;

/** All topics (TopicFragment); "from" tells the topic pages where the user came from. */
public class TopicActivity extends BaseActivity {

    /** Opened from the "more topics" entries. */
    public static final int FROM_MORE_TOPICL_LIST = 1;

    public static Intent startTopicActivity(Context context, int from) {
        Intent intent = new Intent(context, TopicActivity.class);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.planet_community_topictab_title);
        // The fragment is added only on first creation. After the activity is recreated, the
        // fragment manager restores the existing fragment, so adding it again would stack a second
        // copy.
        if (savedInstanceState == null) {
            TopicFragment fragment = TopicFragment.Companion.newInstance(getIntent().getIntExtra("from", 0));
            getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commit();
        }
    }
}
