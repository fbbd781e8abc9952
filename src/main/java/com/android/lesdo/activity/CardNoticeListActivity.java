/*
 * Lists the notices held by the CardNoticeManager singleton. The adapter and both click handlers
 * all read the same manager.getCards() list, so whatever the manager changes in it shows once
 * notifyDataSetChanged runs. A tap marks one notice read by its position and id, then opens that
 * notice's post; the title button marks every notice read.
 */
package com.android.lesdo.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.CardNoticeManager;
import com.android.lesdo.adapter.card.NoticeCardAdapter;
import com.android.lesdo.domain.card.CardNotice;

/**
 * Community notices (comments, likes, replies on my posts) from the local notice table: a tap
 * marks the notice read and opens its post; the title button marks all read.
 */
public class CardNoticeListActivity extends BaseActivity {

    private NoticeCardAdapter adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_view);
        ((TextView) findViewById(R.id.tv_title)).setText(R.string.card_notice_title);
        final CardNoticeManager manager = CardNoticeManager.getInstance();
        ListView list = (ListView) findViewById(R.id.list_view);
        adapter = new NoticeCardAdapter(this, manager.getCards());
        list.setAdapter(adapter);
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // The notice is fetched by the clicked position from the manager's list, the same
                // list the adapter draws, so position and item match.
                CardNotice notice = manager.getCards().get(position);
                manager.makeAsRead(position, notice.get_id());
                adapter.notifyDataSetChanged();
                // The post is opened by the notice's posted-set id, with this screen's title
                // string passed along to the post screen.
                startActivity(CardInfoSocialEmojiActivity.startCardInfoByPostedId(CardNoticeListActivity.this,
                        notice.getPostedSetId(), getString(R.string.card_notice_title)));
            }
        });
        Button allRead = (Button) findViewById(R.id.title_right_btn);
        allRead.setVisibility(View.VISIBLE);
        allRead.setText(R.string.card_notice_all_read);
        allRead.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                manager.makeAllRead();
                adapter.notifyDataSetChanged();
            }
        });
        // The empty view is chosen once, from the list's size at creation; marking notices read
        // does not run this check again.
        findViewById(R.id.list_empty).setVisibility(manager.getCards().isEmpty() ? View.VISIBLE : View.GONE);
    }
}
