/*
 * Owns the photo and answer lists it gives to ProfileAdapter and refills them in place when the
 * host calls setProfile. setProfile then pushes the header photo, answers and user info into the
 * adapter. onCreateView must run before setProfile, because the adapter is built there. A photo
 * tap starts ProfilePhotoShowActivity with the whole album, the tapped index, the target id from
 * the arguments and the friend flag.
 */
package com.android.lesdo.activity.fragment.profile;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.lesdo.data.UserDetailInfo;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * Another user's profile: photo grid, profile card and answers (ProfileAdapter). The host hands
 * in the profile once loaded; a photo opens the full-screen album.
 */
public class ProfileFragment extends Fragment implements ProfileAdapter.ItemListener {

    private final ArrayList<AblumImage> albumImages = new ArrayList<>();
    private final List<QAInfo> qaInfos = new ArrayList<>();
    private ProfileAdapter adapter;
    private boolean hasFriend;

    /**
     * The target id travels in the arguments. It survives fragment recreation and reaches the
     * album screen on photo taps.
     */
    public static ProfileFragment newInstance(String targetId) {
        ProfileFragment fragment = new ProfileFragment();
        Bundle args = new Bundle();
        args.putString("targetid", targetId);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_profile, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        adapter = new ProfileAdapter(getActivity(), albumImages, qaInfos, null);
        adapter.setListener(this);
        // An empty UserDetailInfo lets the list bind before the real profile arrives.
        adapter.setUserInfo(new UserDetailInfo());
        list.setAdapter(adapter);
        return list;
    }

    /** Shows a loaded profile. */
    public void setProfile(UserDetailInfo info, String headPhoto, List<AblumImage> photos, List<QAInfo> answers, boolean hasFriend) {
        this.hasFriend = hasFriend;
        // Cleared and refilled rather than replaced, so the list objects given to the adapter in
        // onCreateView hold the new photos.
        albumImages.clear();
        albumImages.addAll(photos);
        qaInfos.clear();
        qaInfos.addAll(answers);
        adapter.setPhotoInfo(0, headPhoto, null);
        adapter.setQaInfos(qaInfos);
        adapter.setUserInfo(info);
    }

    @Override
    public void onPhotoClick(AblumImage ablumImage) {
        Intent intent = new Intent(getActivity(), ProfilePhotoShowActivity.class);
        intent.putParcelableArrayListExtra("pids", albumImages);
        // indexOf relies on AblumImage equality. A miss gives -1, which ProfilePhotoShowActivity
        // raises to 0.
        intent.putExtra("index", albumImages.indexOf(ablumImage));
        intent.putExtra("size", albumImages.size());
        intent.putExtra("targetid", getArguments().getString("targetid"));
        intent.putExtra("hasFriend", hasFriend);
        startActivity(intent);
    }

    @Override
    public void onLiveClick() {
    }
}
