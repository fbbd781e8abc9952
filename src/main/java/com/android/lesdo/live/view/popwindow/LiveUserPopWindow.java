/*
 * Shows a full-screen popup card about one user in a live room. The constructor inflates the
 * layout, looks up its views and wires the caller's shared click listener, and the chainable
 * setters then toggle which buttons appear. fillUserData fetches the user's info in the background
 * and, on the main thread, fills in the name, level icons, avatars, counters and a horizontal
 * photo strip. The strip's adapter is built over the userPhotoList instance, so that list is
 * refilled in place, and tapping a photo opens a full-screen viewer at that photo's position.
 * Callers supply the follow, kick and report handlers, while the window itself only dismisses when
 * its root is tapped.
 */
package com.android.lesdo.live.view.popwindow;

import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.GradientDrawable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.photo.ProfilePhotoShowActivity;
import com.android.lesdo.activity.photo.SocialCardPhotoShowActivity;
import com.android.lesdo.data.chat.GetUserInfoForLiveRequest;
import com.android.lesdo.domain.AblumImage;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.live.adpter.LiveUserPopPhotoProvider;
import com.android.lesdo.live.model.UserInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.BitmapUtil;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.CircleCardImageView;

import java.util.ArrayList;

import kotlin.Unit;

import me.drakeet.multitype.MultiTypeAdapter;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class LiveUserPopWindow extends PopupWindow {

    private RelativeLayout rl_user_header_bg;//用户头像背景
    private RelativeLayout rl_user_header_charm_bg;//等级背景
    private ImageView iv_user_live_level;//直播等级
    private ImageView iv_user_level;//等级小图标

    private TextView tv_kick_user, tv_report_user;//踢人、举报

    private Context context;
    private String userID;

    private ImageView iv_user_avater;
    private TextView tv_fans_num, tv_like_num;
    private TextView tv_title;
    private TextView tv_confirm;
    private TextView tv_live_msg;
    private TextView tv_live_user_sign;
    private ImageView iv_head_crown;
    private ImageView charm_num;//等级分数

    private CircleCardImageView iv_live_avater_head;
    private ImageView iv_user_header_charm_bg;//等级背景

    private ImageView iv_share_wx_cicle,iv_share_sn,iv_share_qq,iv_share_qq_z,iv_share_wx;
    private LinearLayout ll_share;
    private TextView tv_share_des;

    /**
     * Shared handler for the avatar, the edit-profile button and every share icon, so it has to
     * tell them apart by the clicked view; the avatar and edit-profile views carry the user id as
     * their tag.
     */
    private View.OnClickListener onClickListener;

    private RecyclerView rv_pw_live_user_photos;

    private LinearLayout ll_action_btn;

    /**
     * Backing list of photo ids for the strip; it is final and changed only in place because the
     * adapter is constructed over this same instance, and showPager looks positions up in it.
     */
    private final ArrayList<String> userPhotoList=new ArrayList<>();
    private MultiTypeAdapter photoAdapter;
    private TextView tv_edit_my_profile;

    public TextView getTv_title() {
        return tv_title;
    }

    public void setTv_title(TextView tv_title) {
        this.tv_title = tv_title;
    }

    private Boolean islive;
    /**
     * The three fields must be assigned before init runs, because init tags views with userID,
     * attaches onClickListener and builds the strip with context.
     */
    public LiveUserPopWindow(Context context, String userID, View.OnClickListener onClickListener) {
        this.context = context;
        this.userID = userID;
        this.onClickListener = onClickListener;
        View view = View.inflate(context, R.layout.pw_live_user, null);
        setContentView(view);
        init(view);
        this.setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    /**
     * Shows or hides the share row, its caption and the report button together, and returns this
     * so the call can be chained after construction.
     */
    public LiveUserPopWindow setReportV(boolean isVisable){
        islive=isVisable;
        if (isVisable){
            tv_share_des.setVisibility(View.VISIBLE);
            ll_share.setVisibility(View.VISIBLE);
            tv_report_user.setVisibility(View.VISIBLE);
        }else {
            tv_share_des.setVisibility(View.GONE);
            ll_share.setVisibility(View.GONE);
            tv_report_user.setVisibility(View.GONE);
        }
        return this;
    }

    public LiveUserPopWindow setLiveOwner(boolean visible) {
        if (visible) {
            tv_kick_user.setVisibility(View.VISIBLE);
        } else {
            tv_kick_user.setVisibility(View.GONE);
        }
        return this;
    }

    public LiveUserPopWindow setAction(boolean visible) {
        if (visible) {
            ll_action_btn.setVisibility(View.GONE);
        } else {
            ll_action_btn.setVisibility(View.VISIBLE);
        }
        return this;
    }

    /**
     * Swaps the follow button for the edit-profile button when true; fillUserData calls it with
     * whether the fetched user is the session's own user.
     */
    public LiveUserPopWindow setEditMine(boolean visible) {
        if (visible) {
            tv_confirm.setVisibility(View.GONE);
            tv_edit_my_profile.setVisibility(View.VISIBLE);
            //两个textview可以见的情况下，根据information_me_goto_profile_alignRight的margin改为15
            LinearLayout.LayoutParams layoutParams =(LinearLayout.LayoutParams)tv_edit_my_profile.getLayoutParams();
            // 15 dp is converted to pixels for the screen density and truncated by the int cast,
            // e.g. at density 2.625 it gives 39.375 and then 39 px. The cast assumes the button's
            // parent is a LinearLayout, and setLayoutParams is what applies the new margin.
            layoutParams.leftMargin= ((int) CommonHelper.dpToPxFloat(context.getResources(),15));
            tv_edit_my_profile.setLayoutParams(layoutParams);
        } else {
            tv_confirm.setVisibility(View.VISIBLE);
            tv_edit_my_profile.setVisibility(View.GONE);
        }
        return this;
    }

    /**
     * Each of these three setters replaces any earlier listener on its button; setOnClickListener
     * also makes the view clickable again, undoing the setClickable(false) from showAttentioned if
     * it is called afterwards.
     */
    public LiveUserPopWindow setAttentionBtnClickListner(View.OnClickListener onClickListener) {
        tv_confirm.setOnClickListener(onClickListener);
        return this;
    }

    public LiveUserPopWindow setKickBtnClickListner(View.OnClickListener onClickListener) {
        tv_kick_user.setOnClickListener(onClickListener);
        return this;
    }

    public LiveUserPopWindow setReportUserClickListner(View.OnClickListener onClickListener) {
        tv_report_user.setOnClickListener(onClickListener);
        return this;
    }

    /**
     * The window fills the screen in both directions and is not focusable, so it does not take key
     * focus from the window beneath it.
     */
    private void init(View v) {
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setOutsideTouchable(true);
        setFocusable(false);

        rl_user_header_bg = (RelativeLayout) v.findViewById(R.id.rl_user_header_bg);
        rl_user_header_charm_bg = (RelativeLayout) v.findViewById(R.id.rl_user_header_charm_bg);
        iv_user_avater = (ImageView) v.findViewById(R.id.iv_user_avater);
        iv_user_level = (ImageView) v.findViewById(R.id.iv_user_level);
        iv_user_live_level = (ImageView) v.findViewById(R.id.iv_user_live_level);
        tv_kick_user = (TextView) v.findViewById(R.id.tv_kick_user);
        tv_report_user = (TextView) v.findViewById(R.id.tv_report_user);
        tv_fans_num = (TextView) v.findViewById(R.id.tv_fans_num);
        tv_like_num = (TextView) v.findViewById(R.id.tv_like_num);
        tv_live_msg = (TextView) v.findViewById(R.id.tv_live_msg);
        tv_live_user_sign = (TextView) v.findViewById(R.id.tv_live_user_sign);
        tv_confirm = (TextView) v.findViewById(R.id.tv_confirm);
        tv_title = (TextView) v.findViewById(R.id.tv_title);
        iv_head_crown = (ImageView) v.findViewById(R.id.iv_head_crown);
        charm_num = (ImageView) v.findViewById(R.id.charm_num);
        iv_share_wx_cicle = (ImageView)v.findViewById(R.id.iv_share_wx_cicle);
        iv_share_sn = (ImageView)v.findViewById(R.id.iv_share_sn);
        iv_share_qq = (ImageView)v.findViewById(R.id.iv_share_qq);
        iv_share_qq_z = (ImageView)v.findViewById(R.id.iv_share_qq_z);
        iv_share_wx = (ImageView)v.findViewById(R.id.iv_share_wx);
        iv_live_avater_head = (CircleCardImageView) v.findViewById(R.id.iv_live_avater_head);
        iv_user_header_charm_bg = (ImageView) v.findViewById(R.id.iv_user_header_charm_bg);
        rv_pw_live_user_photos = (RecyclerView) v.findViewById(R.id.rv_pw_live_user_photos);
        ll_action_btn = (LinearLayout) v.findViewById(R.id.ll_action_btn);
        ll_share = (LinearLayout) v.findViewById(R.id.ll_share);
        tv_share_des = (TextView) v.findViewById(R.id.tv_share_des);
        tv_edit_my_profile = (TextView) v.findViewById(R.id.tv_edit_my_profile);

        // Runs after the lookups above because it needs rv_pw_live_user_photos to be set.
        initRecycleView();
        initViewPager();

        // The root spans the whole window, so any tap that reaches it closes the popup; child
        // views with their own click listeners consume their taps first.
        v.findViewById(R.id.rel_main).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // The tag carries the user id to the shared listener, which receives only the clicked
        // view.
        iv_user_avater.setTag(userID);
        iv_user_avater.setOnClickListener(onClickListener);

        iv_share_wx.setOnClickListener(onClickListener);
        iv_share_wx_cicle.setOnClickListener(onClickListener);
        iv_share_sn.setOnClickListener(onClickListener);
        iv_share_qq.setOnClickListener(onClickListener);
        iv_share_qq_z.setOnClickListener(onClickListener);
        tv_edit_my_profile.setTag(userID);
        tv_edit_my_profile.setOnClickListener(onClickListener);
    }

    private void initViewPager() {
    }

    /**
     * Sets up a horizontal, non-reversed strip in which each String item is drawn by the provider,
     * whose tap callback passes the photo id to showPager.
     */
    private void initRecycleView() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false);
        rv_pw_live_user_photos.setLayoutManager(linearLayoutManager);

        photoAdapter = new MultiTypeAdapter(userPhotoList);
        photoAdapter.register(String.class, new LiveUserPopPhotoProvider(pid->showPager(pid)));
        rv_pw_live_user_photos.setAdapter(photoAdapter);
    }

    /**
     * Maps a tapped photo id back to its position, so the id must be in userPhotoList, because an
     * index of -1 would make pids.get(index) throw. It returns null in place of Unit for the
     * Kotlin-typed callback.
     */
    private Unit showPager(String pid) {
        int index=userPhotoList.indexOf(pid);
        showPhotoEditActivity(userPhotoList, index);
        return null;
    }

    /**
     * Opens the viewer with the whole list and the start position: for photos [a, b, c] and a tap
     * on b, the extras are index 1, size 3, currentpid b and isMain false.
     */
    protected void showPhotoEditActivity(final ArrayList<String> pids, int index) {
        Intent intent = new Intent(context, SocialCardPhotoShowActivity.class);
        intent.putExtra("index", index);
        intent.putExtra("size", pids.size());
        intent.putStringArrayListExtra("pids", pids);
        intent.putExtra("currentpid", pids.get(index));
        intent.putExtra("isMain", false);
        context.startActivity(intent);
    }

    /**
     * Variant for album images, which finds the selected image with indexOf and so by its equals;
     * an image that is not in the list gives index -1.
     */
    protected void showPhotoEditActivity(final ArrayList<AblumImage> pids, AblumImage ablumImageSelected) {
        Intent intent = new Intent(context, ProfilePhotoShowActivity.class);
        int index=pids.indexOf(ablumImageSelected);
        intent.putExtra("size", pids.size());
        intent.putExtra("index", index);
        intent.putParcelableArrayListExtra("pids", pids);
        intent.putExtra("hasFriend", false);
        context.startActivity(intent);
    }

    /**
     * Starts the request and returns at once, before any data arrives, so the views keep their
     * inflated defaults until onNext runs. The call runs on the IO scheduler and results are
     * delivered on the main thread, which is why onNext can touch the views directly.
     */
    public LiveUserPopWindow fillUserData() {
        GetUserInfoForLiveRequest request = new GetUserInfoForLiveRequest(userID);
        RetrofitService.Companion.getInstance().getApi().getUserInfoLive(request)
                .
                        subscribeOn(Schedulers.io())
                .
                        observeOn(AndroidSchedulers.mainThread())
                .
                        subscribe(new Subscriber<UserInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // A failure is only logged, and no view is changed.
                                Log.e("LiveUserPopWindow", "getUserInfoLive failed", e);
                            }

                            @Override
                            public void onNext(final UserInfo userInfo) {
                            tv_title.setText(userInfo.getUserName());
                            // The ids are compared as strings, and TextUtils.equals also treats
                            // two nulls as equal.
                            setEditMine(TextUtils.equals(userInfo.getFindUserId(),UserSession.getInstance().userId));

                                //更新直播等级
                                Bitmap userUpLevelIcon = BitmapUtil.drawableToBitmap(UserLevelHelper.INSTANCE.getUserUpCharmIcon(userInfo.userLiveLevel));
                                // Both level images are derived from userLiveLevel: the live-level
                                // badge is scaled with ratio 0.7 here, and the charm number with
                                // 0.8 below.
                                float sizeRatio = 0.7f;
                                userUpLevelIcon = BitmapUtil.scaleBitmapByRatio(userUpLevelIcon, sizeRatio);
                                iv_user_live_level.setImageBitmap(userUpLevelIcon);
                                // The live-level badge is shown only when userIsLiver is exactly
                                // 1; any other value hides it.
                                if (userInfo.userIsLiver == 1) {
                                    iv_user_live_level.setVisibility(View.VISIBLE);
                                } else {
                                    iv_user_live_level.setVisibility(View.GONE);
                                }
                                //更新等级魅力分数
                                Bitmap upLevelAmount = BitmapUtil.drawableToBitmap(UserLevelHelper.INSTANCE.getUserLevelCharmNumIcon(userInfo.userLiveLevel));
                                float levelRatio = 0.8f;
                                upLevelAmount = BitmapUtil.scaleBitmapByRatio(upLevelAmount, levelRatio);
                                charm_num.setImageBitmap(upLevelAmount);
                                //更新等级背景
                                iv_user_header_charm_bg.setBackground(context.getResources().getDrawable(UserLevelHelper.INSTANCE.getUserLiveLevelByLivePopupWindowHead(userInfo.userLiveLevel)));

                                // The crown is hidden here, and assigning its drawable further
                                // down does not make it visible again.
                                iv_head_crown.setVisibility(View.GONE);

                                //设置等级小icon
                                iv_user_level.setImageDrawable(UserLevelHelper.INSTANCE.getUserLevelSmallIcon(userInfo.userLevel));

                                // The text comes from userContent, which is built from the
                                // constructor's userID.
                                tv_live_msg.setText(userContent(userInfo));
                                tv_live_user_sign.setText(userInfo.getSign());

                                //更新用户头像
                                ImageLoaderHelper.getInstance(context)
                                        .loader
                                        .displayImage(CommonHelper.buildUrlPair(userInfo.getUserPicIdMD5(), userInfo.getUserPicId()), iv_user_avater, ImageLoaderHelper.getOptions());
                                //更新用户头像
                                ImageLoaderHelper.getInstance(context)
                                        .loader
                                        .displayImage(CommonHelper.buildUrlPair(userInfo.getUserPicIdMD5(), userInfo.getUserPicId()), iv_live_avater_head, ImageLoaderHelper.getOptions());
                                //更新用户等级头像icon
                                iv_head_crown.setImageDrawable(UserLevelHelper.INSTANCE.getUserHeaderCrown(userInfo.userLevel, true));
                                //更新背景
                                GradientDrawable drawable = (GradientDrawable) rl_user_header_bg.getBackground().mutate();
                                // mutate() gives this view its own drawable state, so changing the
                                // gradient colors does not alter other views that share the same
                                // background resource. The cast requires the layout's background
                                // to be a GradientDrawable.
                                drawable.setColors(UserLevelHelper.INSTANCE.getUserHeaderBgColors(userInfo.userLevel));


                                // Only the followed case is applied; for any other value the
                                // button keeps the state it already has.
                                if (userInfo.getIsFocus() == 1) {
                                    showAttentioned();
                                }
                                // Appending an empty string turns the count into a String, so the
                                // text overload of setText is used and not the int resource-id
                                // one.
                                tv_like_num.setText(userInfo.getEnjoyNum() + "");
                                tv_fans_num.setText(userInfo.getFansNum() + "");

                                // The list is refilled in place so the adapter, which holds this
                                // same list, sees the new ids, and notifyDataSetChanged then
                                // rebinds every row.
                                userPhotoList.clear();
                                userPhotoList.addAll(userInfo.userPhotoList);
                                photoAdapter.notifyDataSetChanged();
                                // An empty photo list hides the strip entirely.
                                if (userPhotoList.size()>0) {
                                    rv_pw_live_user_photos.setVisibility(View.VISIBLE);
                                } else {
                                    rv_pw_live_user_photos.setVisibility(View.GONE);
                                }
                            }
                        });
        return this;
    }

    /**
     * Marks the follow button as already followed by changing its label, its text color to white
     * and its background, and by making it unclickable.
     */
    public void showAttentioned() {
        tv_confirm.setText(context.getString(R.string.planet_community_noattention_btn));
        tv_confirm.setClickable(false);
        tv_confirm.setTextColor(context.getResources().getColor(R.color.white));
        tv_confirm.setBackgroundResource(R.drawable.bg_pw_common_base_confirm_r5_uncheck);
    }

    /**
     * 构建用户信息
     */
    public String userContent(UserInfo userInfo) {
        // The label is built from the userID passed to the constructor, e.g. userID 123 gives the
        // fixed prefix followed by 123.
        StringBuilder builder = new StringBuilder();
        builder.append("LESDO ID:").append(userID);
        return builder.toString();
    }

}
