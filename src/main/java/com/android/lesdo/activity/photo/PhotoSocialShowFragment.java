/*
 * Does everything in one onViewCreated. It reads pids, index and size from the arguments, finds
 * the views, hides the back button and writes the "n / size" title. Then the subclass builds the
 * adapter and the pager opens on the start page.
 */
package com.android.lesdo.activity.photo;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.AbsPhotoAdapter;

import java.util.ArrayList;

/**
 * Full-screen pager for the photos of a moment or of a post being written: "pids", "index" and
 * "size" come from the arguments; the whole screen (photo_edit_main) is clickable.
 */
public abstract class PhotoSocialShowFragment extends Fragment {

    protected ArrayList<String> pids;
    protected int currentIndex;
    protected int size;

    protected ViewPager vp_photo;
    protected AbsPhotoAdapter adapter;
    protected View title_right_btn;
    protected TextView titleText;
    protected View photo_edit_main;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_show, container, false);
    }

    @SuppressWarnings("unchecked")
    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        pids = (ArrayList<String>) getArguments().getSerializable("pids");
        currentIndex = getArguments().getInt("index", 0);
        // Falls back to the list length, or 0 without a list. For example, index 0 with three
        // photos shows "1 / 3".
        size = getArguments().getInt("size", pids == null ? 0 : pids.size());
        vp_photo = (ViewPager) view.findViewById(R.id.vp_photo);
        title_right_btn = view.findViewById(R.id.title_right_btn);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        photo_edit_main = view.findViewById(R.id.photo_edit_main);
        view.findViewById(R.id.title_left_btn).setVisibility(View.GONE);
        titleText.setText((currentIndex + 1) + " / " + size);
        initAdapter();
        vp_photo.setAdapter(adapter);
        vp_photo.setCurrentItem(currentIndex);
    }

    /**
     * Must set adapter; it is handed to the pager right after this returns.
     */
    protected abstract void initAdapter();
}
