/*
 * Lets the anchor start a live. The view shows the user's avatar as the cover, and the start
 * button sends the trimmed title and the type to the server. On a zero result the anchor's room
 * opens for the current user and the hosting activity closes. Otherwise the server's reason
 * appears as a toast and the screen stays. The cover's load callback keeps the loaded bitmap in
 * userPhoto.
 */
package com.android.lesdo.live;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;

import com.android.lesdo.R;
import com.android.lesdo.live.net.StartLiveRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The start-a-live screen: the anchor's photo as cover, a title, and the start button.
 */
public class StartLiveFragment extends Fragment {

    /** The anchor's photo, loaded by CoverLoadingListener (the share picture uses it). */
    Bitmap userPhoto;
    /**
     * The live type from the arguments, set in onCreateView before the button can be pressed.
     */
    int type;

    /**
     * Stores the type in the arguments under the key onCreateView reads it back from, so the type
     * survives recreation of the fragment.
     */
    public static StartLiveFragment newInstance(int type) {
        StartLiveFragment fragment = new StartLiveFragment();
        Bundle args = new Bundle();
        args.putInt(StartLiveActivity.EXTRA_TYPE, type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Missing arguments give type 0.
        type = getArguments() == null ? 0 : getArguments().getInt(StartLiveActivity.EXTRA_TYPE);
        View view = inflater.inflate(R.layout.fragment_start_live, container, false);
        ImageLoaderHelper.getInstance(null).imageLoader.displayImage(
                CommonHelper.buildAvatarUrl(UserSession.getInstance(null).headPicMD5),
                (ImageView) view.findViewById(R.id.iv_cover), new CoverLoadingListener(this));
        // The title is read when the button is tapped, not when the view is created, so edits made
        // up to the tap count; an empty title is still sent.
        view.findViewById(R.id.btn_start).setOnClickListener(v ->
                startLive(((EditText) view.findViewById(R.id.et_title)).getText().toString().trim()));
        return view;
    }

    /** Opens the room on the server, then the anchor's room (LiveActivity2) enters it. */
    void startLive(String title) {
        // The request runs on an io thread and the reply is handled on the main thread, where the
        // toast and the activity start must happen; a failed request is only printed.
        RetrofitService.Companion.getInstance().getLiveAPI().startLive(new StartLiveRequest(title, type))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // Any non-zero result is a refusal, and the reason text comes from the same
                    // reply.
                    if (info.getResult() != 0) {
                        DialogHelper.showToast(getActivity(), info.getReason());
                        return;
                    }
                    // The room opens with the signed-in user's own id. Finishing the host
                    // afterwards keeps this screen out of the back stack.
                    startActivity(LiveActivity2.startIntent(getActivity(), UserSession.getInstance(null).userId));
                    getActivity().finish();
                }, Throwable::printStackTrace);
    }

    /**
     * Image load callback that stores the loaded bitmap on the fragment.
     */
    static class CoverLoadingListener implements ImageLoadingListener {
        /**
         * Held directly so the callback can write userPhoto on the fragment that started the load.
         */
        final StartLiveFragment fragment;

        CoverLoadingListener(StartLiveFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onLoadingStarted(String s, View view) {
            LogUtil.log("onLoadingStarted" + s, new Object[0]);
        }

        @Override
        public void onLoadingFailed(String s, View view, FailReason failReason) {
            LogUtil.log("onLoadingFailed", new Object[0]);
        }

        @Override
        public void onLoadingComplete(String s, View view, Bitmap bitmap) {
            if (bitmap == null) {
                LogUtil.log("BITMAP IS NULL", new Object[0]);
            }
            // Stored even when null, replacing any earlier bitmap. Failure and cancellation leave the
            // field unchanged.
            this.fragment.userPhoto = bitmap;
        }

        @Override
        public void onLoadingCancelled(String s, View view) {
            LogUtil.log("onLoadingCancelled", new Object[0]);
        }
    }
}
