package com.android.lesdo.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckedTextView;
import android.widget.ListView;

import com.android.lesdo.R;
import com.android.lesdo.domain.MyData;

import java.util.ArrayList;
import java.util.List;

/**
 * Chooses one (or, with "type" true, several) entries of a profile list (extra "items"); the
 * "不填写" entry clears the others. Returns "record" (single) or "records" (several).
 */
public class ProfileInfoEditStatus extends BaseActivity {

    boolean type;
    List<Integer> records = new ArrayList<>();
    int record = -1;
    List<MyData> myDatas = new ArrayList<>();
    BaseAdapter myAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        type = getIntent().getBooleanExtra("type", false);
        String[] items = getIntent().getStringArrayExtra("items");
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
                CheckedTextView view = (CheckedTextView) (convertView != null ? convertView
                        : getLayoutInflater().inflate(android.R.layout.simple_list_item_checked, parent, false));
                view.setText(myDatas.get(position).getContent());
                view.setChecked(myDatas.get(position).isChosed());
                return view;
            }
        };
        list.setAdapter(myAdapter);
        list.setOnItemClickListener(new ProfileInfoEditStatus$1(this));
        setContentView(list);
    }

    void clearAllItems() {
        for (MyData data : myDatas) {
            data.setChosed(false);
        }
    }

    /** Unticks "不填写" when another entry is chosen. */
    void clearIfChosedDonotToSay() {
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
            data.putIntegerArrayListExtra("records", new ArrayList<>(records));
        } else {
            data.putExtra("record", record);
        }
        setResult(RESULT_OK, data);
        super.onBackPressed();
    }
}
