package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;
import com.android.lesdo.callback.PairCallback;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.social.activity.SocialActivity;

/**
 * The posts of one topic. Extras: "topic" (Topic; a topic with only its id takes its name from the
 * server) and "from" (a string resource naming the entry, or a TopicActivity code).
 */
public class HotTopicActivity extends BaseActivity {

    private TopicCardFragment fragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_title_fragment);
        Topic topic = getIntent().getParcelableExtra("topic");
        final TextView title = (TextView) findViewById(R.id.tv_title);
        title.setText(topic.getTopicName());
        int from = getIntent().getIntExtra("from", 0);
        String fromText = getString(from == TopicActivity.FROM_MORE_TOPICL_LIST || from == 0
                ? R.string.statistics_cardinfo_from_topiclist : from);
        fragment = TopicCardFragment.newInstance(topic.get_id(), fromText);
        if (TextUtils.isEmpty(topic.getTopicName())) {
            // handed only its id (a link): the title is the name the server sends with the topic's
            // posts, which the page reads once the reply is handled
            fragment.setOnRefreshListener(new TopicCardFragment.RefreshListener() {
                @Override
                public void onRefreshStart() {
                }

                @Override
                public void onRefreshFinish() {
                    title.post(new Runnable() {
                        @Override
                        public void run() {
                            if (fragment.getTopic() != null) {
                                title.setText(fragment.getTopic().getTopicName());
                            }
                        }
                    });
                }
            });
        }
        // an empty topic: 发一条 opens the post editor with this topic (as the server named it), 看看动态 the moments
        fragment.setTopicEmptyListener(new PairCallback() {
            @Override
            public void onSelected(String topicId, String topicName) {
                Topic chosen = new Topic();
                chosen.set_id(Long.parseLong(topicId));
                chosen.setTopicName(topicName != null ? topicName : topic.getTopicName());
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
