/*
 * Lists the strings from the "items" extra as check-marked rows, each backed by a MyData with a
 * chosen flag. In multi mode (type true), the ticked positions are kept in records in tap order;
 * in single mode, one position is kept in record. EntryClickListener updates the flags and that
 * index state on each tap, then refreshes the list. Back always returns RESULT_OK with records or
 * record, whether or not anything changed.
 */
package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.domain.MyData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one (or, with "type" true, several) entries of a profile list (extra "items"); the
 * "不填写" entry clears the others. Returns "record" (single) or "records" (several).
 */
public class ProfileInfoEditStatus extends BaseActivity {

    /**
     * false means single-choice mode; the extra defaults to false.
     */
    boolean type;
    List<Integer> records = new ArrayList<>();
    /**
     * This stays -1 until an entry is ticked in single mode, so the caller gets -1 when nothing
     * was chosen.
     */
    int record = -1;
    List<MyData> myDatas = new ArrayList<>();
    BaseAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getBooleanExtra("type", false);
        String[] items = getIntent().getStringArrayExtra("items");
        // A missing "items" extra leaves the list empty instead of failing.
        for (int i = 0; items != null && i < items.length; i++) {
            myDatas.add(new MyData(items[i], false));
        }
        ListView list = new ListView(this);
        myAdapter = new BaseAdapter() {
            @Override
            public int getCount() {
                return myDatas.size();
            }

            @Override
            public Object getItem(int position) {
                return myDatas.get(position);
            }

            @Override
            public long getItemId(int position) {
                return position;
            }

            @Override
            public View getView(int position, View convertView, ViewGroup parent) {
                // Rows are recycled. The platform simple_list_item_checked layout has a
                // CheckedTextView as its root, which is why the cast holds.
                CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_checked, parent, false));
                view.setText(myDatas.get(position).getContent());
                view.setChecked(myDatas.get(position).isChosed());
                return view;
            }
        };
        list.setAdapter(myAdapter);
        list.setOnItemClickListener(new EntryClickListener(this));
        setContentView(list);
    }

    /**
     * This resets only the flags; callers clear records themselves when they need to.
     */
    void clearAllItems() {
        for (MyData data : myDatas) {
            data.setChosed(false);
        }
    }

    /** Unticks "不填写" when another entry is chosen. */
    void clearIfChosedDonotToSay() {
        // Finds the entry by the not_write resource text and removes its position from records, so
        // the flags and records stay in step.
        String notWrite = getString(R.string.not_write);
        for (int i = 0; i < myDatas.size(); i++) {
            if (notWrite.equals(myDatas.get(i).getContent()) && myDatas.get(i).isChosed()) {
                myDatas.get(i).setChosed(false);
                records.remove(Integer.valueOf(i));
            }
        }
    }

    @Override
    public void onBackPressed() {
        Intent data = new Intent();
        if (type) {
            // A copy of the positions in tap order; for example, ticking positions 3 and then 1
            // returns [3, 1].
            data.putIntegerArrayListExtra("records", new ArrayList<>(records));
        } else {
            data.putExtra("record", record);
        }
        // The result is RESULT_OK even when the user made no change.
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }

    @NBSInstrumented
    static class EntryClickListener implements AdapterView.OnItemClickListener {
        /**
         * Holds the activity so the handler can reach its lists, flags and adapter.
         */
        final ProfileInfoEditStatus profileInfoEditStatus;

        EntryClickListener(ProfileInfoEditStatus profileInfoEditStatus) {
            this.profileInfoEditStatus = profileInfoEditStatus;
        }

        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // This is the same object as myDatas.get(position), since the adapter's getItem
            // returns that entry.
            MyData hold = (MyData) adapterView.getAdapter().getItem(position);
            if (this.profileInfoEditStatus.type) {
                if (hold.isChosed()) {
                    hold.setChosed(false);
                    // Integer.valueOf makes this remove(Object); a bare int would remove by index
                    // instead.
                    this.profileInfoEditStatus.records.remove(Integer.valueOf(position));
                } else {
                    // Choosing "不填写" clears every other selection and empties records first.
                    if (this.profileInfoEditStatus.myDatas.get(position).getContent().equals("不填写")) {
                        // Example: records is [1, 3] and the user taps "不填写" at position 0. All
                        // flags clear, records empties, and position 0 is then ticked, giving [0].
                        this.profileInfoEditStatus.clearAllItems();
                        this.profileInfoEditStatus.records.removeAll(this.profileInfoEditStatus.records);
                    }
                    // Example: "不填写" at position 0 is ticked and records is [0]. Tapping position
                    // 2 unticks 0, removes it, then adds 2, giving [2].
                    this.profileInfoEditStatus.clearIfChosedDonotToSay();
                    hold.setChosed(true);
                    this.profileInfoEditStatus.records.add(Integer.valueOf(position));
                }
            } else if (hold.isChosed()) {
                // Deselecting in single-select mode leaves record at the old position.
                hold.setChosed(false);
            } else {
                // Single mode keeps at most one tick: every other flag clears before this entry is
                // ticked and its position stored.
                this.profileInfoEditStatus.clearAllItems();
                hold.setChosed(true);
                this.profileInfoEditStatus.record = position;
            }
            // The adapter is refreshed after every tap, in both modes.
            this.profileInfoEditStatus.myAdapter.notifyDataSetChanged();
            NBSEventTraceEngine.onItemClickExit();
        }
    }
}
