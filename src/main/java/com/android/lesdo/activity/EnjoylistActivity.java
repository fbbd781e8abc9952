/*
 * Lists the users who liked a post and opens a user's profile on tap. onCreate sets up the list,
 * then posts one Gson-encoded EnjoyUserRequest, built from the "postedSetId" extra, through
 * ApiClient. The reply handler fills two parallel lists and refreshes the adapter. names backs the
 * adapter and userIds holds the id for the same row, so a row's position indexes both.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.UserSession;
import com.google.gson.Gson;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/** The users who liked a post (extra "postedSetId"); a tap opens the user's profile. */
public class EnjoylistActivity extends BaseActivity {

    /**
     * Row labels shown by the adapter; they are filled only in the reply handler, in step with
     * userIds.
     */
    private final List<String> names = new ArrayList<>();
    /**
     * User ids in the same order as names; the click handler reads the id at the tapped position.
     */
    private final List<String> userIds = new ArrayList<>();
    private ArrayAdapter<String> adapter;

    /**
     * Request body serialised by Gson, so its field names become the JSON keys. offset keeps its
     * default of 0 and count is set to 100, so one call asks for up to 100 users.
     */
    static class EnjoyUserRequest extends BaseRequest {
        String postedSetID;
        int offset;
        int count;

        EnjoyUserRequest(String postedSetID) {
            super("24");
            this.postedSetID = postedSetID;
            this.count = 100;
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.enjoy_list_title);
        ListView list = (ListView) findViewById(R.id.list_view);
        adapter = new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names);
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The current user's own id opens their own profile page; any other id opens the
                // guest profile and passes the list title along.
                String userId = userIds.get(position);
                startActivity(TextUtils.equals(userId, UserSession.getInstance(EnjoylistActivity.this).userId)
                        ? ProfileAdvancedActivity.startProfileAdvActivity(EnjoylistActivity.this)
                        : ProfileGuestAdvancedActivity.startProfileGuestActivity(EnjoylistActivity.this, userId,
                        getString(R.string.enjoy_list_title)));
            }
        });
        String cmd = new Gson().toJson(new EnjoyUserRequest(getIntent().getStringExtra("postedSetId")));
        ApiClient.getInstance(this).postCommand(cmd, ApiClient.ENJOY_USER_URL, new ResponseHandler(this) {
            @Override
            public void onSuccess(String content) {
                try {
                    // If "users" is missing, the loop makes no passes and the empty view shows. A
                    // user without "userID" throws from getString and lands in the catch, while a
                    // missing name becomes an empty string.
                    JSONObject json = new JSONObject(getPs(content));
                    JSONArray users = json.optJSONArray("users");
                    for (int i = 0; users != null && i < users.length(); i++) {
                        JSONObject user = users.getJSONObject(i);
                        userIds.add(user.getString("userID"));
                        names.add(user.optString("name"));
                    }
                    adapter.notifyDataSetChanged();
                    findViewById(R.id.list_empty).setVisibility(names.isEmpty() ? View.VISIBLE : View.GONE);
                } catch (Exception e) {
                    findViewById(R.id.list_empty).setVisibility(View.VISIBLE);
                }
            }
        });
    }
}
