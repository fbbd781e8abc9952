/*
 * Reads the photo list and start page from the arguments, finds the pager and title views, builds
 * the adapter and shows the start page. Subclasses may override fillData, initContentView or
 * initAdapter, but onViewCreated fixes their order. size must be read before the title is written,
 * and pids before the adapter is built. The adapter is set before setCurrentItem so the start page
 * exists.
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
import com.android.lesdo.adapter.PhotoProfileAlumAdapter;
import com.android.lesdo.util.CommonHelper;

import java.util.ArrayList;

/**
 * Full-screen photo pager with a title bar ("n / size"). The arguments carry "pids", "index" and
 * "size"; subclasses may create another pager adapter in initAdapter().
 */
public abstract class PhotoShowFragment extends Fragment {

    protected ArrayList<String> pids;
    protected int currentIndex;
    protected int size;
    protected int width;
    protected String targetid;
    protected boolean isMain;

    protected ViewPager vp_photo;
    protected AbsPhotoAdapter adapter;
    protected View title_left_btn;
    protected View title_right_btn;
    protected TextView titleText;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_photo_show, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        fillData();
        initContentView(view);
        initAdapter();
        vp_photo.setAdapter(adapter);
        vp_photo.setCurrentItem(currentIndex);
    }

    /** The album pager by default (PhotoEditFragment); card viewers give their own adapter. */
    protected void initAdapter() {
        adapter = new PhotoProfileAlumAdapter(getActivity(), pids);
    }

    /** Reads the photos and the page to start on from the arguments. */
    @SuppressWarnings("unchecked")
    protected void fillData() {
        width = CommonHelper.getScreenWidth(getActivity());
        // The list must be in the arguments as a Serializable; a missing entry leaves pids null.
        pids = (ArrayList<String>) getArguments().getSerializable("pids");
        currentIndex = getArguments().getInt("index", 0);
        // Without a "size" argument, falls back to the list's length, or 0 when there is no list.
        size = getArguments().getInt("size", pids == null ? 0 : pids.size());
    }

    protected void initContentView(View view) {
        vp_photo = (ViewPager) view.findViewById(R.id.vp_photo);
        title_left_btn = view.findViewById(R.id.title_left_btn);
        title_right_btn = view.findViewById(R.id.title_right_btn);
        titleText = (TextView) view.findViewById(R.id.tv_title);
        // Read again from the arguments, so the title follows the argument index: index 2 with
        // size 5 shows "3 / 5".
        currentIndex = getArguments().getInt("index", 0);
        titleText.setText((currentIndex + 1) + " / " + size);
    }

    /**
     * Searches inside this fragment's view. Only usable while getView is not null, between
     * onCreateView and onDestroyView.
     */
    public View findViewById(int id) {
        return getView().findViewById(id);
    }
}
