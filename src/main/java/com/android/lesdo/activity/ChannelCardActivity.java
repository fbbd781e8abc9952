/*
 * Shows one channel's feed: the title is the channel's name and the feed is a ChannelCardFragment
 * placed in the container.
 */
package com.android.lesdo.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.ChannelCardFragment;
import com.android.lesdo.domain.label.ChannelInfo;

/** A channel's feed (ChannelCardFragment, extra "channelInfo"), opened from the community's channel list. */
public class ChannelCardActivity extends BaseActivity {

    public static Intent startChannelCardActivity(Context context, ChannelInfo channel) {
        return new Intent(context, ChannelCardActivity.class).putExtra("channelInfo", channel);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_profile);
        ((TextView) findViewById(R.id.tv_title)).setText(((ChannelInfo) getIntent().getSerializableExtra("channelInfo")).getName());
        ChannelCardFragment feed = new ChannelCardFragment();
        // The whole extras bundle becomes the fragment's arguments, so the fragment finds the
        // channel under the same key. commitNow attaches it before onCreate returns.
        feed.setArguments(getIntent().getExtras());
        getSupportFragmentManager().beginTransaction().replace(R.id.contenter, feed).commitNow();
    }
}
