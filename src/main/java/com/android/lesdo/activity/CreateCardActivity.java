/*
 * Builds a post from a title, text, picked photos and topics, and sends it in one request. Photos
 * come from AlbumActivity and topics from the picker opened through JumpUtil, each returning in
 * onActivityResult. On send, local photos are uploaded first through CardActionManager, and the
 * returned picture ids are copied into the request before it is posted; with no photos the request
 * is posted at once. The Application-wide hasCreateCard flag is raised during a send and lowered
 * on success or in failed. Subclasses change only the address, through getPostUrl.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.AddImageAdapter;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JumpUtil;
import com.dorrotro.android.data.Application;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Writes a new post: title, text, up to 6 photos (picked in AlbumActivity, uploaded first) and
 * topics (picked in TopicSelectActivity). Extras "topic" (pre-selected topic, may be null) and
 * "from" (7 topic list, 10 elsewhere).
 */
public class CreateCardActivity extends BaseActivity {

    /**
     * Request codes that let onActivityResult tell the album result from the topic result; they
     * only need to differ.
     */
    private static final int REQUEST_PICK_IMAGE = 1;
    private static final int REQUEST_PICK_TOPIC = 2;
    /**
     * Used both as the adapter's slot count and as the album's pick limit.
     */
    private static final int MAX_IMAGES = 6;

    /**
     * Local paths of the picked photos; the image adapter holds this same list, so it is only
     * changed in place.
     */
    private final ArrayList<String> dataList = new ArrayList<>();
    private ArrayList<Topic> topics = new ArrayList<>();
    private AddImageAdapter imageAdapter;
    private EditText titleInput;
    private EditText contentInput;
    private TextView topicsView;

    /**
     * Gson writes these fields by name into the request body. picIdLength stays "0" and the id
     * lists stay empty when no photos are sent; postedSetID comes from the "postSetId" extra.
     */
    static class CreateCardRequest extends BaseRequest {
        String postedSetID;
        String title;
        String content;
        List<Long> topicIDs = new ArrayList<>();
        List<String> topicNames = new ArrayList<>();
        String picIdLength = "0";
        List<String> picIds = new ArrayList<>();
        List<String> picIdMD5s = new ArrayList<>();

        CreateCardRequest() {
            super("23");
        }
    }

    /**
     * topic may be null; onCreate then starts with no topic picked.
     */
    public static Intent startCreateCardActivity(Context context, Topic topic, int from) {
        Intent intent = new Intent(context, CreateCardActivity.class);
        intent.putExtra("topic", topic);
        intent.putExtra("from", from);
        return intent;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_create_card);
        titleInput = (EditText) findViewById(R.id.et_card_title);
        contentInput = (EditText) findViewById(R.id.et_card_content);
        topicsView = (TextView) findViewById(R.id.tv_card_topics);
        Topic topic = getIntent().getParcelableExtra("topic");
        if (topic != null) {
            topics.add(topic);
        }
        // A "topics" list, if given, is added after the single topic, so both kinds of extra can
        // pre-select topics.
        ArrayList<Topic> given = getIntent().getParcelableArrayListExtra("topics");
        if (given != null) {
            topics.addAll(given);
        }
        // A title passed in is shown and locked, so the post keeps that title.
        if (getIntent().hasExtra("cardTitle")) {
            titleInput.setText(getIntent().getStringExtra("cardTitle"));
            titleInput.setEnabled(false);
        }
        showTopics();
        GridView grid = (GridView) findViewById(R.id.gv_create_images);
        imageAdapter = new AddImageAdapter(this, dataList, MAX_IMAGES);
        grid.setAdapter(imageAdapter);
        grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Positions past the last photo are the add slot: with 2 photos, tapping position
                // 2 opens the album.
                if (position >= dataList.size()) {
                    pickImage();
                }
            }
        });
        topicsView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.INSTANCE.jumpPickTopic(CreateCardActivity.this, topics, REQUEST_PICK_TOPIC);
            }
        });
        findViewById(R.id.btn_create_send).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                send();
            }
        });
    }

    private void pickImage() {
        Intent intent = new Intent(this, AlbumActivity.class);
        // The current paths go along, so photos already picked start checked and count toward the
        // limit.
        intent.putStringArrayListExtra("dataList", dataList);
        intent.putExtra("size", MAX_IMAGES);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    private void showTopics() {
        if (topics.isEmpty()) {
            topicsView.setText(R.string.create_card_topics);
            return;
        }
        StringBuilder text = new StringBuilder();
        for (Topic topic : topics) {
            // Each topic is wrapped in # and followed by a space, and the last space is trimmed:
            // topics film and books show as "#film# #books#".
            text.append('#').append(topic.getTopicName()).append("# ");
        }
        topicsView.setText(text.toString().trim());
    }

    @SuppressWarnings("unchecked")
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled pick or a missing result intent leaves photos and topics as they were.
        if (resultCode != RESULT_OK || data == null) {
            return;
        }
        if (requestCode == REQUEST_PICK_IMAGE) {
            ArrayList<String> list = (ArrayList<String>) data.getSerializableExtra("dataList");
            if (list != null) {
                // Replaced in place rather than reassigned, because the image adapter holds this
                // list.
                dataList.clear();
                dataList.addAll(list);
                imageAdapter.notifyDataSetChanged();
            }
        } else if (requestCode == REQUEST_PICK_TOPIC) {
            ArrayList<Topic> list = data.getParcelableArrayListExtra("topics");
            if (list != null) {
                // No adapter shares topics, so the returned list simply replaces it and showTopics
                // redraws the text.
                topics = list;
                showTopics();
            }
        }
    }

    private void send() {
        final CreateCardRequest request = new CreateCardRequest();
        request.postedSetID = getIntent().getStringExtra("postSetId");
        request.title = titleInput.getText().toString().trim();
        request.content = contentInput.getText().toString().trim();
        // A post needs text or at least one photo; the title is not checked.
        if (TextUtils.isEmpty(request.content) && dataList.isEmpty()) {
            DialogHelper.showToast(getApplicationContext(), getString(R.string.create_card_empty));
            return;
        }
        // While an earlier send is still running, another tap only shows a toast.
        if (Application.getInstance().isHasCreateCard()) {
            DialogHelper.showToast(getApplicationContext(), getString(R.string.create_card_sending));
            return;
        }
        for (Topic topic : topics) {
            request.topicIDs.add(topic.get_id());
            request.topicNames.add(topic.getTopicName());
        }
        // Raised only after the checks above pass, so their early returns leave it lowered; post's
        // success and failed lower it again.
        Application.getInstance().setHasCreateCard(true);
        if (dataList.isEmpty()) {
            post(request);
            return;
        }
        CardActionManager.getInstance().uploadImages(this, dataList, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
            }

            @SuppressWarnings("unchecked")
            @Override
            public void onSuccess(JSONObject response) {
                try {
                    // picIdList arrives as a string holding a JSON array, so it is parsed again;
                    // picIdListMD5 is read as an ArrayList of strings. Any parse or cast error
                    // goes to failed, which also lowers the send flag.
                    JSONArray picIds = new JSONArray(response.getString("picIdList"));
                    for (int i = 0; i < picIds.length(); i++) {
                        request.picIds.add(picIds.getString(i));
                    }
                    request.picIdLength = response.getString("picIdLength");
                    request.picIdMD5s.addAll((ArrayList<String>) response.get("picIdListMD5"));
                    post(request);
                } catch (Exception e) {
                    failed(e.toString());
                }
            }

            @Override
            public void onFailure() {
                failed(getString(R.string.sign_false));
            }
        });
    }

    private void post(CreateCardRequest request) {
        ApiClient.getInstance(this).postCommand(new Gson().toJson(request), getPostUrl(),
                new ResponseHandler(this) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            JSONObject json = new JSONObject(getPs(content));
                            // A missing result counts as -1, so only an explicit 0 is success.
                            if (json.optInt("result", -1) != 0) {
                                failed(json.optString("reason"));
                                return;
                            }
                            Application.getInstance().setHasCreateCard(false);
                            // The caller receives the new post's id under "postedSetID".
                            setResult(RESULT_OK, new Intent().putExtra("postedSetID", json.optString("postedSetID")));
                            finish();
                        } catch (Exception e) {
                            failed(e.toString());
                        }
                    }

                    @Override
                    public void onFailure(Throwable error, String content) {
                        // failed runs after the base handler, lowering the send flag and showing
                        // the response content.
                        super.onFailure(error, content);
                        failed(content);
                    }
                });
    }

    /**
     * ContinueCreateCardActivity overrides this to send to the follow-up address instead of the
     * create address.
     */
    protected String getPostUrl() {
        return ApiClient.POSTED_CREATE_URL;
    }

    /**
     * The failure paths in send and post end here, lowering the send flag so the user can send
     * again.
     */
    private void failed(String reason) {
        Application.getInstance().setHasCreateCard(false);
        DialogHelper.showToast(getApplicationContext(), reason);
    }
}
