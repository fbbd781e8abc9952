/*
 * Album viewer fragment that can save the shown image to the gallery. newInstance stores the id
 * list, start index and count as arguments. initAdapter backs the pager with an AlbumPagerAdapter,
 * and initListener makes a tap on a page close the activity and hides the right title button.
 * onActionPhoto loads the current card image and saves it through CommonHelper.saveImageToGallery.
 * It then shows a success or failure toast, and on success asks the system to index the new file
 * via broadcase. onPageSelected keeps currentIndex and the page title current.
 */
package com.android.lesdo.activity.photo;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;

import com.android.lesdo.adapter.AlbumPagerAdapter;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lesdo.sns.playstore.R;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.io.File;
import java.util.ArrayList;

@NBSInstrumented
public class PhotoCreateCardFragment extends PhotoSocialShowFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {

    private static final String TAG = PhotoCreateCardFragment.class.getSimpleName();

    /**
     * pids must be non-null because it is logged before being stored.
     */
    public static PhotoCreateCardFragment newInstance(ArrayList<String> pids, int index, int size) {
        LogUtil2.log(TAG,"pids " + pids.toString() + " SIZE : " + size);
        PhotoCreateCardFragment fragment = new PhotoCreateCardFragment();
        Bundle args = new Bundle();
        args.putSerializable("pids", pids);
        args.putInt("index", index);
        args.putInt("size", size);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        LogUtil2.log(TAG,"onViewCreated");
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    @Override
    protected void initAdapter() {
        adapter = new AlbumPagerAdapter(getActivity(), pids, getActivity().getLayoutInflater());
    }

    private void initListener() {
        // setOnPageChangeListener holds a single listener, so this replaces any page listener set
        // earlier rather than adding one.
        vp_photo.setOnPageChangeListener(this);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                getActivity().finish();
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        // The right title button is hidden, so no tap on it reaches onClick while it stays gone.
        title_right_btn.setVisibility(View.GONE);
    }

    public void onActionPhoto() {//   保存照片到 本地
        try {
            // The image is chosen by the pager's current item. Saving happens in
            // onLoadingComplete, so a failed or cancelled load saves nothing and shows no toast.
            ImageLoaderHelper.getLoader(getActivity()).imageLoader.loadImage(CommonHelper.buildCardUrl(pids.get
                    (vp_photo.getCurrentItem())), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {

                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    // An empty or null result counts as failure. Otherwise it is the saved file's
                    // path, which is wrapped in a File for the scan broadcast.
                    String result = CommonHelper.saveImageToGallery(PhotoCreateCardFragment.this.getContext(), bitmap);
                    if (!TextUtils.isEmpty(result)) {
                        DialogHelper.showLongToast(PhotoCreateCardFragment.this.getContext(), "保存图片成功");
                        broadcase(new File(result));
                    } else {
                        DialogHelper.showLongToast(PhotoCreateCardFragment.this.getContext(), "保存图片失败");
                    }
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        NBSEventTraceEngine.onPageSelectedEnter(index, this);
        this.currentIndex = index;
        titleText.setText((index + 1) + " / " + size);
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            case com.android.lesdo.R.id.vp_photo:
                // A click reported for the pager view goes back rather than finishing directly.
                getActivity().onBackPressed();
                break;
            case R.id.title_right_btn:
                onActionPhoto();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 发广播
     */
    private void broadcase(File file) {
        try {
            // From API 19 only the saved file is scanned. Older releases get ACTION_MEDIA_MOUNTED
            // for the whole external storage directory, a broadcast the system refuses from apps
            // from API 19 on.
            if (Build.VERSION.SDK_INT >= 19) {
                Intent initent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                initent.setData(Uri.fromFile(file));
                getContext().sendBroadcast(initent);
            } else {
                getContext()
                        .sendBroadcast(
                                new Intent(Intent.ACTION_MEDIA_MOUNTED, Uri.parse("file://"
                                        + Environment.getExternalStorageDirectory())));
            }

        } catch (Exception e) {
            // Broadcast errors are printed and swallowed, so the success toast already shown
            // stands.
            ThrowableExtension.printStackTrace(e);
        }
    }
}
