/*
 * Unpacks the album extras and hosts one PhotoEditFragment in R.id.contenter.
 */
package com.android.lesdo.activity.photo;

import android.os.Bundle;

import com.android.lesdo.R;
import com.android.lesdo.activity.BaseActivity;
import com.android.lesdo.domain.AblumImage;

import java.util.ArrayList;

/**
 * A user's album full screen (PhotoEditFragment). Extras: "pids" (AblumImage list), "index",
 * "size", "targetid", "isMain" (my own album: cover, visibility, delete) and "hasFriend".
 */
public class ProfilePhotoShowActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_single_fragment);
        ArrayList<AblumImage> pids = getIntent().getParcelableArrayListExtra("pids");
        // A negative index, such as indexOf's -1 for a photo not in the list, starts on the first
        // photo.
        int index = Math.max(0, getIntent().getIntExtra("index", 0));
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.contenter, PhotoEditFragment.newInstance(pids,
                        getIntent().getStringExtra("targetid"),
                        getIntent().getBooleanExtra("isMain", false), index,
                        getIntent().getIntExtra("size", pids.size()),
                        getIntent().getBooleanExtra("hasFriend", false)))
                .commit();
    }
}
