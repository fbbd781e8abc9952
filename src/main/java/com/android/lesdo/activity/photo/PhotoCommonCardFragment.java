/*
 * Card viewer fragment. newInstance packs the id list, start index and count into arguments, and
 * initAdapter backs the pager with a PhotoCommonCardAdapter over pids. After the superclass's view
 * setup, initListener attaches the page, tap and title-button handlers. onPageSelected keeps
 * currentIndex and the "n / size" title in step with the pager. Tapping a photo or the left title
 * button closes the activity. The right title button opens a popup holding the current card's id
 * and, once loaded, its bitmap.
 */
package com.android.lesdo.activity.photo;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.android.lesdo.R;
import com.android.lesdo.adapter.PhotoCommonCardAdapter;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.PhotoPopupWindow;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

import uk.co.senab.photoview.PhotoViewAttacher;

@NBSInstrumented
public class PhotoCommonCardFragment extends PhotoShowFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {//  卡片大图展示

    private static final String TAG = PhotoCommonCardFragment.class.getSimpleName();

    /**
     * pids must be non-null, as it is printed before being stored. The list travels as a
     * Serializable argument.
     */
    public static PhotoCommonCardFragment newInstance(ArrayList<String> pids, int index, int size) {
        LogUtil2.log(TAG,"pids " + pids.toString() + " SIZE : " + size);
        PhotoCommonCardFragment fragment = new PhotoCommonCardFragment();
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
        // Runs after super.onViewCreated because it uses the inherited pager, adapter and title
        // buttons.
        initListener();
    }

    @Override
    protected void initAdapter() {
        adapter = new PhotoCommonCardAdapter(getActivity(), pids);
    }

    private void initListener() {
        vp_photo.addOnPageChangeListener(this);
        // This listener only emits trace events. Photo taps are handled by the tap listener below.
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                NBSEventTraceEngine.onClickEventExit();
            }
        });
        adapter.setOnPhotoTapListener(new PhotoViewAttacher.OnPhotoTapListener() {
            @Override
            public void onPhotoTap(View view, float x, float y) {
                // Any tap on the photo closes the hosting activity, and taps outside it do
                // nothing.
                getActivity().finish();
            }

            public void onOutsidePhotoTap() {

            }
        });
        title_left_btn.setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
    }

    public void onActionPhoto() {
        try {
            View contentView = View.inflate(getActivity(), R.layout.popup_photo_other, null);
            final PhotoPopupWindow popupWindow = new PhotoPopupWindow(getActivity(),
                    contentView,
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // The popup's id comes from currentIndex, while the image below comes from the pager's
            // current item. They name the same card once onPageSelected has run for that page.
            popupWindow.setTargetID(pids.get(currentIndex));
            // Loading is asynchronous: the popup is shown right away and gets the bitmap only on
            // completion, so after a failed or cancelled load it has none.
            ImageLoaderHelper.getLoader(getActivity()).imageLoader.loadImage(CommonHelper.buildCardUrl(pids.get(vp_photo
                    .getCurrentItem())), new ImageLoadingListener() {
                @Override
                public void onLoadingStarted(String s, View view) {
                }

                @Override
                public void onLoadingFailed(String s, View view, FailReason failReason) {
                }

                @Override
                public void onLoadingComplete(String s, View view, Bitmap bitmap) {
                    popupWindow.setBitmap(bitmap);
                }

                @Override
                public void onLoadingCancelled(String s, View view) {

                }
            });
            popupWindow.setOutsideTouchable(true);
            // Spans the screen width and sits at the bottom of the window holding photo_edit_main.
            popupWindow.showAtLocation(this.findViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);

        } catch (Exception e) {
            // Any exception from inflating, loading or showing is passed to ThrowableExtension.printStackTrace and does not
            // propagate.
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
        // Positions are zero-based, so with index 2 and size 5 the title reads "3 / 5".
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
            // These ids come from com.lesdo.sns.playstore.R, not the com.android.lesdo.R used
            // elsewhere in this class.
            case com.lesdo.sns.playstore.R.id.title_left_btn:
                getActivity().finish();
                break;
            case com.lesdo.sns.playstore.R.id.title_right_btn:
                onActionPhoto();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
