/*
 * Shows the signed-in user's photos and answers through ProfileInfoAdapter. While fewer than nine
 * photos exist, an extra add-photo cell is appended. Tapping that cell starts the system image
 * picker from the host activity; other taps open the album screen with the add cell left out.
 * Picker and edit results reach the adapter only through onActivityResult, which the host has to
 * forward.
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
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.QAInfo;

import java.util.ArrayList;
import java.util.List;

/**
 * My own editable profile (ProfileInfoAdapter): the edit screens it opens report back through
 * the host activity, which forwards onActivityResult here.
 */
public class ProfileInfoFragment extends Fragment implements ProfileInfoAdapter.AlbumClickListener {

    private final ArrayList<AblumImage> albumImages = new ArrayList<>();
    private final List<QAInfo> qaList = new ArrayList<>();
    private ProfileInfoAdapter adapter;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        RecyclerView list = (RecyclerView) inflater.inflate(R.layout.fragment_profile, container, false);
        list.setLayoutManager(new LinearLayoutManager(getActivity()));
        // The adapter is given the signed-in user's id from UserSession.
        adapter = new ProfileInfoAdapter(getActivity(), albumImages, qaList, UserSession.getInstance(getActivity()).userId);
        adapter.setAlbumListener(this);
        list.setAdapter(adapter);
        return list;
    }

    /** Shows my photos and answers once loaded. */
    public void setProfile(List<AblumImage> photos, List<QAInfo> answers) {
        albumImages.clear();
        albumImages.addAll(photos);
        // For example, four photos become five cells with the add cell last; nine or more photos
        // get no add cell.
        if (albumImages.size() < 9) {
            // the cell after my photos adds one
            AblumImage add = new AblumImage();
            add.setPath(ProfileInfoAdapter.addPicAction);
            albumImages.add(add);
        }
        qaList.clear();
        qaList.addAll(answers);
        adapter.setAnswers(qaList);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Every result is passed on whatever its request code; the adapter decides what to do with
        // it.
        adapter.onActivityResult(requestCode, resultCode, data);
    }

    @Override
    public void onAlbumImageSelected(AblumImage album) {
        if (ProfileInfoAdapter.addPicAction.equals(album.getPath())) {
            // Started from the activity, so the picked image comes back to the host's
            // onActivityResult under REQUEST_PICK_PHOTO.
            getActivity().startActivityForResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"),
                    ProfileAdvancedActivity.REQUEST_PICK_PHOTO);
            return;
        }
        // Copies the cells without the add cell so index and size count only real photos. With
        // four photos plus the add cell, tapping the third sends index 2 and size 4.
        ArrayList<AblumImage> photos = new ArrayList<>(albumImages);
        photos.removeIf(image -> ProfileInfoAdapter.addPicAction.equals(image.getPath()));
        Intent intent = new Intent(getActivity(), ProfilePhotoShowActivity.class);
        intent.putParcelableArrayListExtra("pids", photos);
        intent.putExtra("index", photos.indexOf(album));
        intent.putExtra("size", photos.size());
        intent.putExtra("targetid", UserSession.getInstance(getActivity()).userId);
        // Marks the album as the user's own; ProfilePhotoShowActivity passes this on to
        // PhotoEditFragment.
        intent.putExtra("isMain", true);
        startActivity(intent);
    }
}
