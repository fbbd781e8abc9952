/*
 * Full-screen viewer for a personal photo album whose entries are AblumImage objects. fillData
 * turns those entries into a parallel list of paths, blanking private photos the viewer may not
 * see. initContentView sets the page title from the start index and count. Page changes update
 * currentIndex and the title, and warn when a blanked photo is shown. The album-setting button
 * opens an owner popup when isMain is set, or a viewer popup for another user's album. Back and
 * pager taps return RESULT_OK to the hosting activity.
 */
package com.android.lesdo.activity.photo;

import android.app.Activity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.PhotoMainPopupWindow;
import com.android.lesdo.view.PhotoPopupWindow;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.nostra13.universalimageloader.core.assist.FailReason;
import com.nostra13.universalimageloader.core.assist.ImageLoadingListener;

import java.util.ArrayList;

@NBSInstrumented
public class PhotoEditFragment extends PhotoShowFragment implements ViewPager.OnPageChangeListener, View.OnClickListener {//  个人相册大图展示

    /**
     * Album entries as passed in. fillData builds pids with one entry per element in the same
     * order, so an index picks the same photo in both lists.
     */
    private ArrayList<AblumImage> picsablums;
    private boolean hasFriend;

    /**
     * The parameter named pids holds AblumImage objects and is stored as a Parcelable list under
     * the "pids" key. The target id key is lowercase "targetid".
     */
    public static PhotoEditFragment newInstance(ArrayList<AblumImage> pids, String targetid, boolean isMain, int index, int size,
                                                boolean hasFriend) {
        PhotoEditFragment fragment = new PhotoEditFragment();
        Bundle args = new Bundle();
        args.putParcelableArrayList("pids", pids);
        args.putString("targetid", targetid);
        args.putBoolean("isMain", isMain);
        args.putInt("index", index);
        args.putInt("size", size);
        args.putBoolean("hasFriend", hasFriend);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.photo_ablum_edit, container, false);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initListener();
    }

    private void initListener() {
        // Hides the title bar from the shared layout. tv_album_setting reaches onRightBtnClick
        // through onClick instead.
        findViewById(com.lesdo.sns.playstore.R.id.title_bar_layout).setVisibility(View.GONE);
        findViewById(R.id.tv_album_setting).setOnClickListener(this);
        vp_photo.addOnPageChangeListener(this);
        adapter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                // The null check skips the result and back press when the fragment is no longer
                // attached.
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        });
    }

    @Override
    protected void fillData() {
        // Overrides the superclass's data setup and reads every argument newInstance stored except
        // index and size, which initContentView reads.
        this.width = CommonHelper.getScreenWidth(getActivity());
        targetid = getArguments().getString("targetid");
        isMain = getArguments().getBoolean("isMain", false);
        picsablums = getArguments().getParcelableArrayList("pids");
        hasFriend = getArguments().getBoolean("hasFriend");
        pids = new ArrayList<>();
        for (int i = 0; i < picsablums.size(); i++) {
            AblumImage image = picsablums.get(i);
            LogUtil.log(image.toString());
            // A photo is blanked when the viewer is not the owner, is not a friend, and its auth
            // value is "3". For example, isMain false, hasFriend false and auth "3" give "", while
            // the same photo with hasFriend true gives its path. Blank entries keep pids the same
            // length as picsablums.
            if (!isMain && !hasFriend && (TextUtils.equals(image.getAuth(), "3"))) {
                pids.add("");
            } else {
                LogUtil2.log("Tag","image.getPath():" + image.getPath());
                pids.add(image.getPath());

            }
        }

    }

    @Override
    protected void initContentView(View view) {
        // The superclass runs first, and its title view is then replaced by title_text_alubm from
        // this layout. size is kept for later title updates. Index 0 with size 4 shows "1 / 4".
        super.initContentView(view);
        titleText = (TextView) view.findViewById(R.id.title_text_alubm);
        int index = getArguments().getInt("index", 0);
        this.size = getArguments().getInt("size", 0);
        titleText.setText((index + 1) + " / " + size);
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int index) {
        NBSEventTraceEngine.onPageSelectedEnter(index, this);
        this.currentIndex = index;
        titleText.setText((index + 1) + " / " + size);

        // An empty entry is a blanked private photo, so the user is told only mutual followers can
        // see it.
        if (TextUtils.isEmpty(pids.get(index))) {
            DialogHelper.showLongToast(getActivity().getApplicationContext(), "只有相互关注的好友才能看到私密照哦");
        }
        NBSEventTraceEngine.onPageSelectedExit();
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }

    /**
     * Which popup appears depends on isMain first and targetid second.
     */
    public void onRightBtnClick() {
        if (isMain) {//  个人设置
            View contentView = View.inflate(getActivity(), R.layout.popup_photo_edit, null);
            final PhotoMainPopupWindow popupWindow = new PhotoMainPopupWindow(getActivity(),
                    contentView,
                    getResources().getDisplayMetrics().widthPixels,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            // currentIndex is the last value set by onPageSelected. The guard keeps a negative
            // value from indexing picsablums.
            if (currentIndex >= 0) {
                AblumImage image = picsablums.get(currentIndex);
                // The owner popup gets the entry's old pid as its target, plus the entry itself
                // and its cover flag. It later gets the bitmap loaded from buildOriginalUrl of the
                // pager's current path.
                popupWindow.setTargetID(image.getOldPid());
                popupWindow.setCurrentItem(image);
                popupWindow.setCoverAction(image.isCover());
                ImageLoaderHelper.getLoader(getActivity()).imageLoader.loadImage(CommonHelper.buildOriginalUrl(pids.get
                        (vp_photo.getCurrentItem())), new ImageLoadingListener() {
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
                popupWindow.showAtLocation(this.findViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
            }
        } else if (targetid != null) {//   非个人相册
            String resAblum = pids.get(currentIndex);
            // Blanked photos get a toast instead of a popup.
            if (TextUtils.isEmpty(resAblum)) {
                DialogHelper.showLongToast(getActivity(), "相关注的好友，才能看到私密照哦～");
            } else {
                View contentView = View.inflate(getActivity(), R.layout.popup_photo_other, null);
                final PhotoPopupWindow popupWindow = new PhotoPopupWindow(getActivity(),
                        contentView,
                        getResources().getDisplayMetrics().widthPixels,
                        ViewGroup.LayoutParams.WRAP_CONTENT);
                // Unlike the owner branch, the target id here is the photo's path string itself.
                popupWindow.setTargetID(resAblum);
                ImageLoaderHelper.getLoader(getActivity()).imageLoader.loadImage(CommonHelper.buildOriginalUrl(pids.get
                        (vp_photo.getCurrentItem())), new ImageLoadingListener() {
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
                popupWindow.showAtLocation(this.findViewById(R.id.photo_edit_main), Gravity.BOTTOM, 0, 0);
            }
        }
    }

    @Override
    public void onClick(View view) {
        NBSEventTraceEngine.onClickEventEnter(view, this);
        switch (view.getId()) {
            // The left title button and the pager both set RESULT_OK before going back. Only the
            // pager case checks for a detached activity.
            case com.lesdo.sns.playstore.R.id.title_left_btn:
                getActivity().setResult(Activity.RESULT_OK);
                getActivity().onBackPressed();
                break;
            case R.id.tv_album_setting:
                onRightBtnClick();
                break;
            case R.id.vp_photo:
                if (getActivity() != null) {
                    getActivity().setResult(Activity.RESULT_OK);
                    getActivity().onBackPressed();
                }
        }
        NBSEventTraceEngine.onClickEventExit();
    }
}
