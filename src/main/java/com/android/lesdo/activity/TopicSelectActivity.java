/*
 * Lets the user tick up to three topics in a multiple-choice list and returns them to the caller.
 * onCreate binds the list to names, a list that runs parallel to topics, and then starts the
 * request. The response fills both lists in the same order and pre-ticks each row whose id matches
 * a topic passed in. The OK button reads the ticked rows by index, so position i in the list, in
 * names and in topics must stay aligned.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.card.CardJsonParser;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Picks the topics of a new post from the topic list. Extra "topics" holds the topics already
 * picked; the result returns the picked ones under "topics".
 */
public class TopicSelectActivity extends BaseActivity {

    /**
     * Caps the returned topics; rows ticked beyond it are left out of the result, not refused in
     * the list.
     */
    private static final int MAX_TOPICS = 3;

    private final List<Topic> topics = new ArrayList<>();
    private final List<String> names = new ArrayList<>();
    private ArrayList<Topic> picked;
    private ListView list;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.topic_select_title);
        // A caller that sends no topics extra gets an empty list, so the id matching in loadTopics
        // needs no null check.
        picked = getIntent().getParcelableArrayListExtra("topics");
        if (picked == null) {
            picked = new ArrayList<>();
        }
        list = (ListView) findViewById(R.id.list_view);
        list.setChoiceMode(ListView.CHOICE_MODE_MULTIPLE);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_multiple_choice, names));
        Button ok = (Button) findViewById(R.id.title_right_btn);
        ok.setVisibility(View.VISIBLE);
        ok.setText(R.string.picker_ok);
        ok.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                ArrayList<Topic> result = new ArrayList<>();
                // Rows are read in list order and the loop stops at MAX_TOPICS: with rows 1, 4, 6
                // and 9 ticked, rows 1, 4 and 6 are returned and row 9 is dropped.
                for (int i = 0; i < topics.size() && result.size() < MAX_TOPICS; i++) {
                    if (list.isItemChecked(i)) {
                        result.add(topics.get(i));
                    }
                }
                Bundle bundle = new Bundle();
                bundle.putParcelableArrayList("topics", result);
                setResult(RESULT_OK, new Intent().putExtras(bundle));
                finish();
            }
        });
        loadTopics(this);
    }

    private void loadTopics(final Context context) {
        String cmd = JsonHelper.getInstance(context).buildTopicListParams(0, 200);
        ApiClient.getInstance(context).postCommand(cmd, ApiClient.TOPIC_URL, new ResponseHandler(context) {
            @Override
            public void onSuccess(String content) {
                try {
                    Object json = JsonHelper.getInstance(context).parseResponse(content);
                    if (json instanceof JSONObject) {
                        topics.addAll(CardJsonParser.parseTopicList((JSONObject) json));
                    }
                    // names gets one entry per topic in the same order, which keeps row i tied to
                    // topics.get(i).
                    for (int i = 0; i < topics.size(); i++) {
                        names.add(topics.get(i).getTopicName());
                        for (Topic topic : picked) {
                            // A row is ticked when any picked topic has the same get_id(); a
                            // picked topic matching no loaded row is simply not shown.
                            if (topic.get_id() == topics.get(i).get_id()) {
                                list.setItemChecked(i, true);
                            }
                        }
                    }
                    ((ArrayAdapter<?>) list.getAdapter()).notifyDataSetChanged();
                } catch (Exception e) {
                    // Any failure while parsing or filling the lists shows the empty view; rows
                    // added before the failure stay.
                    findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
