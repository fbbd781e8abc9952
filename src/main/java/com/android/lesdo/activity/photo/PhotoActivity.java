/*
 * Base for the full-screen photo screens. onCreate sets the single-fragment layout, then init
 * reads the photo ids, current id, target id, isMain flag and count from the Intent. It hands the
 * list, position and count to the subclass's fillContainer. Resume and pause are reported to Umeng
 * analytics.
 */
package com.android.lesdo.activity.photo;

import android.os.Bundle;
import android.text.TextUtils;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;

public abstract class PhotoActivity extends BaseActivity{

    protected static final String TAG = PhotoActivity.class.getSimpleName();

    protected boolean isMain;
    protected String targetId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        // Must follow setContentView, since subclasses place their fragment into a view of that
        // layout.
        init();
    }

    public void init() {
        ArrayList<String> pids = getIntent().getStringArrayListExtra("pids");
        String currentPid = getIntent().getStringExtra("currentpid");
        targetId = getIntent().getStringExtra("targetId");
        isMain = getIntent().getBooleanExtra("isMain",false);
        int currentIndex = getCurrentIndex(pids, currentPid);
        int size = getIntent().getIntExtra("size", 0);
        fillContainer(pids, currentIndex, size);
    }

    /**
     * Returns the position of the first entry equal to currentPid, or 0 when none matches. A
     * missing pids extra leaves pids null here and throws NullPointerException.
     */
    public int getCurrentIndex(ArrayList<String> pids, String currentPid) {
        for (int i = 0,len = pids.size(); i < len; i++) {
            if (TextUtils.equals(pids.get(i), currentPid)) {
                return i;
            }
        }
        return 0;
    }

    protected abstract void fillContainer(ArrayList<String> pids, int index, int size);

    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onResume(this);
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPause(this);
    }

}
