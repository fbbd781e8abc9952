package com.android.lesdo.activity;

import android.view.View;
import android.widget.AdapterView;

import com.android.lesdo.domain.MyData;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;

@NBSInstrumented
class ProfileInfoEditStatus$1 implements AdapterView.OnItemClickListener {
    final ProfileInfoEditStatus profileInfoEditStatus;

    ProfileInfoEditStatus$1(ProfileInfoEditStatus profileInfoEditStatus) {
        this.profileInfoEditStatus = profileInfoEditStatus;
    }

    @Override
    public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
        NBSEventTraceEngine.onItemClickEnter(view, position, this);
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
                    this.profileInfoEditStatus.clearAllItems();
                    this.profileInfoEditStatus.records.removeAll(this.profileInfoEditStatus.records);
                }
                this.profileInfoEditStatus.clearIfChosedDonotToSay();
                hold.setChosed(true);
                this.profileInfoEditStatus.records.add(Integer.valueOf(position));
            }
        } else if (hold.isChosed()) {
            // Deselecting in single-select mode leaves record at the old position.
            hold.setChosed(false);
        } else {
            this.profileInfoEditStatus.clearAllItems();
            hold.setChosed(true);
            this.profileInfoEditStatus.record = position;
        }
        // The adapter is refreshed after every tap, in both modes.
        this.profileInfoEditStatus.myAdapter.notifyDataSetChanged();
        NBSEventTraceEngine.onItemClickExit();
    }
}
