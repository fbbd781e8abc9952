/*
 * Shows the community's channel list and opens a channel's feed on tap. onActivityCreated binds
 * the adapter to the channels list and then requests the menu; a parsed reply replaces the list's
 * contents, is handed to Application and refreshes the adapter. Taps index the same list, so rows
 * and channels stay aligned.
 */
package com.android.lesdo.activity.fragment.community;

import android.os.Bundle;
import android.support.v4.app.ListFragment;
import android.view.View;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ChannelCardActivity;
import com.android.lesdo.adapter.ChannelListAdapter;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.dorrotro.android.data.Application;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

/** The community's channels (the channel menu, query/menubar.do, also kept by Application); a channel opens its feed. */
public class ChannelListFragment extends ListFragment {

    private final ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        final ChannelListAdapter adapter = new ChannelListAdapter(getActivity(), channels);
        setListAdapter(adapter);
        ApiClient.getInstance(getActivity()).postCommand(JsonHelper.getInstance(getActivity()).buildMenubarQuery(),
                ApiClient.MENUBAR_URL, new ResponseHandler(getActivity()) {
                    @Override
                    public void onSuccess(String content) {
                        try {
                            Object obj = JsonHelper.getInstance(null).parseResponse(content);
                            if (obj instanceof JSONObject) {
                                // Clearing first keeps a repeated success from appending
                                // duplicates; a reply that is not a JSONObject leaves the list as
                                // it was.
                                channels.clear();
                                channels.addAll(JsonHelper.getInstance(null).parseChannelInfos((JSONObject) obj));
                                // Application receives the channels field after it has been
                                // refilled.
                                Application.getInstance().setChannelInfos(channels);
                                adapter.notifyDataSetChanged();
                            }
                        } catch (JSONException e) {
                            // A parse failure leaves the shown channels as they were and shows the
                            // load-failure toast through the handler's ctx.
                            e.printStackTrace();
                            DialogHelper.showToast(ctx, ctx.getString(R.string.load_fail));
                        }
                    }
                });
    }

    @Override
    public void onListItemClick(ListView l, View v, int position, long id) {
        // position indexes channels directly, which holds because the adapter was built on that
        // same list.
        startActivity(ChannelCardActivity.startChannelCardActivity(getActivity(), channels.get(position)));
    }
}
