package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;
import com.android.lesdo.callback.PairCallback;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.social.activity.SocialActivity;

/**
 * The posts of one topic. Extras: "topic" (Topic) and "from" (a string resource naming the
 * entry, or a TopicActivity code).
 */
public class HotTopicActivity extends BaseActivity {

    private TopicCardFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        Topic topic = getIntent().getParcelableExtra("topic");
        ((TextView) findViewById(R.id.tv_title)).setText(topic.getTopicName());
        int from = getIntent().getIntExtra("from", 0);
        String fromText = getString(from == TopicActivity.FROM_MORE_TOPICL_LIST || from == 0
                ? R.string.statistics_cardinfo_from_topiclist : from);
        fragment = TopicCardFragment.newInstance(topic.get_id(), fromText);
        // an empty topic: 发一条 opens the post editor with this topic (as the server named it), 看看动态 the moments
        fragment.setTopicEmptyListener(new PairCallback() {
            @Override
            public void onSelected(String topicId, String topicName) {
                Topic chosen = new Topic();
                chosen.set_id(Long.parseLong(topicId));
                chosen.setTopicName(topicName);
                startActivityForResult(CreateCardActivity.startCreateCardActivity(HotTopicActivity.this, chosen, 7), 0);
            }

            @Override
            public void onConfirmed(String topicId, String topicName) {
                startActivity(new Intent(HotTopicActivity.this, SocialActivity.class));
            }
        });
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, fragment).commit();
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        fragment.onActivityResult(requestCode, resultCode, data);
    }
}
