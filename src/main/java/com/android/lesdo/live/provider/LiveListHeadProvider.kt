/*
 * Binds one ranked row of a leaderboard list, where the rank shown is the adapter position plus
 * one. The provider inflates the row layout, and its ViewHolder then restyles the row in a set
 * order: rank badge and colours, the live or follow action, avatar, level icon, row height and the
 * rank-1 background. The tabId given to the provider is passed to every holder and chooses the
 * level icon and the first-place background. Tapping follow sends a relationship request on the io
 * scheduler and updates the row on the main thread. Holders are recycled, so each bind sets every
 * attribute that any earlier bind may have changed.
 */
package com.android.lesdo.live.provider

import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.lvb.model.LiveTopListByTypeBean.TopListDataBean
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.UserSession
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.UiUtils
import com.android.lesdo.utilcode.util.ToastUtil
import com.android.lesdo.utilcode.util.FloatWindow
import com.android.lesdo.view.CircleCardImageView
import com.umeng.analytics.MobclickAgent

import me.drakeet.multitype.ItemViewProvider

import org.jetbrains.anko.find

import rx.android.schedulers.AndroidSchedulers
import rx.functions.Action0
import rx.functions.Action1
import rx.schedulers.Schedulers

/**
 * tabId is fixed per provider; every holder it creates receives the same value.
 */
class LiveListHeadProvider(val tabId: Int) : ItemViewProvider<TopListDataBean, LiveListHeadProvider.ViewHolder>() {


    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflating with a null parent means the root's layout_* attributes from the XML are not
        // applied.
        return ViewHolder(tabId, inflater.inflate(R.layout.item_live_head, null))
    }

    override fun onBindViewHolder(holder: ViewHolder, live: TopListDataBean) {
        // adapterPosition is zero-based, so adding 1 gives the displayed rank: the first item is
        // rank 1.
        holder.onBindView(live, holder.adapterPosition + 1)
    }

    class ViewHolder(val tabId: Int, val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Read once when the holder is built, before any bind changes it, so ranks 1–3 can restore
         * the layout's own avatar background after the holder showed a rank of 4 or more.
         */
        private val defaultImageBg = view.find<CircleCardImageView>(R.id.data_list_image).background

        fun onBindView(live: TopListDataBean, position: Int) {
            //设置数据
            setViewData(position, live)
            // TextUtils.equals also treats two nulls as equal; a row for the signed-in user gets
            // no action button.
            if (!TextUtils.equals(live.uId, UserSession.getInstance(null).userId)) {
                //设置直播与关注
                setLiveView(live, position)
            } else {
                //隐藏操作按钮
                view.find<View>(R.id.tv_live).visibility = View.GONE
                // All three action views are hidden because a recycled holder may have left any
                // one of them visible.
                view.find<View>(R.id.tv_not_attention).visibility = View.GONE
                view.find<View>(R.id.tv_attention).visibility = View.GONE
            }

            //设置头像
            setImage(live, position)
            //用户等级
            updataCellVipLevel(live)
            //设置cell的高度
            setCellHeight(position)
            //设置第一名的背景
            setFisrtCellBg(position)

        }

        private fun setFisrtCellBg(position: Int) {
            if (position == 1) {
                // For a tabId outside 0–5, id stays 0, and setBackgroundResource(0) removes the
                // background.
                var id = 0
                when (tabId) {
                    0 -> id = R.drawable.shape_livetop_tab0
                    1 -> id = R.drawable.shape_livetop_tab1
                    2 -> id = R.drawable.shape_livetop_tab2
                    3 -> id = R.drawable.shape_livetop_tab3
                    4 -> id = R.drawable.shape_livetop_tab4
                    5 -> id = R.drawable.shape_livetop_tab5
                }
                view.find<View>(R.id.view_background)
                        .setBackgroundResource(id)
            } else {
                // Clears the first-place background so a holder recycled from rank 1 does not keep
                // it.
                view.find<View>(R.id.view_background).setBackgroundResource(0)
            }
        }

        fun updataCellVipLevel(live: TopListDataBean) {
            // Tabs 0, 2, 4 and 6 show the charm icon from userLiveLevel; any other tab shows the
            // small user-level icon from userLevel, e.g. tabId 1 uses
            // getUserLevelSmallIcon(live.userLevel).
            when (tabId) {
                0 -> {
                    view.find<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(UserLevelHelper.getUserUpCharmIcon(live.userLiveLevel))
                }
                2 -> {
                    view.find<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(UserLevelHelper.getUserUpCharmIcon(live.userLiveLevel))
                }
                4 -> {
                    view.find<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(UserLevelHelper.getUserUpCharmIcon(live.userLiveLevel))
                }
                6 -> {
                    view.find<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(UserLevelHelper.getUserUpCharmIcon(live.userLiveLevel))
                }
                else -> {
                    view.find<ImageView>(R.id.iv_vip_level)
                            .setImageDrawable(UserLevelHelper.getUserLevelSmallIcon(live.userLevel))
                }
            }

        }

        private fun setCellHeight(position: Int) {
            // Heights are in dp: rank 1 gets 86, ranks 2 and 3 get 80, rank 4 onward gets 75; the
            // value is converted to pixels before use.
            var cellHeight = 80
            when (position) {
                1 -> cellHeight = 86
                2 -> cellHeight = 80
                3 -> cellHeight = 80
                else -> cellHeight = 75

            }
            val dp80 = CommonHelper.dpToPx(view.context, cellHeight)
            val llParams = view.find<RelativeLayout>(R.id.rl_image_level).layoutParams as RelativeLayout.LayoutParams
            // The params object is reassigned first and then mutated; the new height and width
            // still reach the view because the view holds that same object by reference.
            view.find<RelativeLayout>(R.id.rl_image_level).layoutParams = llParams
            llParams.height = dp80
            llParams.width = RelativeLayout.LayoutParams.WRAP_CONTENT
        }

        private fun setViewData(position: Int, bean: TopListDataBean) {
            // Ranks 1–3 get a medal image and rank-specific colours for the badge and follow
            // button; higher ranks show the number as text instead.
            if (position < 4) {
                when (position) {
                    1 -> {
                        view.find<ImageView>(R.id.iv_live_level)
                                .setImageResource(R.drawable.idol_hot_list_first)
                        view.find<LinearLayout>(R.id.ll_live_level_bg)
                                .setBackgroundResource(R.drawable.live_level_firsts_bg)
                        view.find<TextView>(R.id.tv_attention)
                                .setTextColor(itemView.context.resources.getColor(R.color.c_ff6e7c))
                        view.find<TextView>(R.id.tv_attention)
                                .background = itemView.context.resources.getDrawable(R.drawable.live_attention_first_bg)
                    }
                    2 -> {
                        view.find<ImageView>(R.id.iv_live_level)
                                .setImageResource(R.drawable.idol_hot_list_second)
                        view.find<LinearLayout>(R.id.ll_live_level_bg)
                                .setBackgroundResource(R.drawable.live_level_seconds_bg)
                        view.find<TextView>(R.id.tv_attention)
                                .setTextColor(itemView.context.resources.getColor(R.color.c_FCAF5A))
                        view.find<TextView>(R.id.tv_attention)
                                .background = itemView.context.resources.getDrawable(R.drawable.live_attention_second_bg)

                    }
                    3 -> {
                        view.find<ImageView>(R.id.iv_live_level)
                                .setImageResource(R.drawable.idol_hot_list_third)
                        view.find<LinearLayout>(R.id.ll_live_level_bg)
                                .setBackgroundResource(R.drawable.live_level_fours_bg)
                        view.find<TextView>(R.id.tv_attention)
                                .setTextColor(itemView.context.resources.getColor(R.color.c_41CDDE))
                        view.find<TextView>(R.id.tv_attention)
                                .background = itemView.context.resources.getDrawable(R.drawable.live_attention_fours_bg)

                    }
                }
                view.find<ImageView>(R.id.iv_live_level)
                        .visibility = View.VISIBLE
                view.find<TextView>(R.id.tv_live_level).visibility = View.GONE
                // Puts back the avatar background captured at construction, undoing the
                // placeholder set for higher ranks.
                view.find<CircleCardImageView>(R.id.data_list_image).background = defaultImageBg

            } else {
                // The rank becomes text directly, e.g. position 7 shows "7".
                view.find<TextView>(R.id.tv_live_level).text = position.toString() + ""
                view.find<ImageView>(R.id.iv_live_level)
                        .visibility = View.GONE
                view.find<TextView>(R.id.tv_live_level).visibility = View.VISIBLE
                view.find<CircleCardImageView>(R.id.data_list_image)
                        .background = view.context.resources.getDrawable(R.drawable.live_level_null_bg)
                // A transparent colour removes any medal background left from a top-three bind.
                view.find<LinearLayout>(R.id.ll_live_level_bg).setBackgroundColor(Color.TRANSPARENT)
                view.find<TextView>(R.id.tv_attention)
                        .setTextColor(itemView.context.resources.getColor(R.color.c_43bfb9))
                view.find<TextView>(R.id.tv_attention)
                        .background = itemView.context.resources.getDrawable(R.drawable.live_attention_bg)
            }
            view.find<TextView>(R.id.tv_name).text = bean.uName
            // doBiNumber is shown exactly as received.
            view.find<TextView>(R.id.tv_gold).text = bean.doBiNumber

        }

        /*
      设置直播或关注
     */
        fun setLiveView(live: TopListDataBean, position: Int) {
            // Only isLive == 1 counts as streaming; any other value falls through to the follow
            // state.
            if (live.isLive == 1) {
                //正在直播
                view.find<TextView>(R.id.tv_live).visibility = View.VISIBLE
                view.find<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.find<TextView>(R.id.tv_attention).visibility = View.GONE
                // The listener captures this bind's live item, and a later bind replaces it.
                view.find<TextView>(R.id.tv_live).setOnClickListener {
                    AudienceActivity2.start(view.context, live.uId)
                }
            } else {
                // Not streaming, so the button shows whether the current user follows this person.
                setAttentionView(live, position)

            }
        }

        fun setImage(live: TopListDataBean, position: Int) {
            // The avatar URL is built from uHeadMD5 and shown with the circular display options.
            ImageLoaderHelper.getInstance(view.context)
                    .imageLoader.displayImage(CommonHelper.buildListImageUrl(live.uHeadMD5),
                    view.find<CircleCardImageView>(R.id.data_list_image),
                    ImageLoaderHelper.circleOptions())
            view.find<CircleCardImageView>(R.id.data_list_image)
                    .setOnClickListener {
                        val uId = live.uId
                        // true is passed for isComment, so the profile intent's final "from" value
                        // is "评论头像".
                        startProfileActivity(uId, true)
                    }

        }


        /*
        关注用户
         */
        fun setAttentionView(live: TopListDataBean, position: Int) {
            // isFocus == 1 shows the followed label; any other value shows the follow button and
            // attaches the request listener.
            if (live.isFocus == 1) {
                //已关注
                view.find<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                view.find<TextView>(R.id.tv_live).visibility = View.GONE
                view.find<TextView>(R.id.tv_attention).visibility = View.GONE
            } else {
                //未关注
                view.find<TextView>(R.id.tv_not_attention).visibility = View.GONE
                view.find<TextView>(R.id.tv_live).visibility = View.GONE
                view.find<TextView>(R.id.tv_attention).visibility = View.VISIBLE
                view.find<TextView>(R.id.tv_attention).setOnClickListener {
                    // Every tap on follow logs an analytics event before the request is sent.
                    MobclickAgent.onEvent(UiUtils.getContext(), "live_rank_item_click_num")
                    // Sends the user id with "1" in the request; the call runs on the io
                    // scheduler, and its result is handled on the main thread so views can be
                    // touched.
                    RetrofitService.getInstance().api.createRS(
                            CreateRSRequest(live.uId, "1")).subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(Action1<ReusltInfo> { info ->
                                if (info == null) {
                                    // A null response is treated as a failure and shows the same
                                    // toast as an error.
                                    ToastUtil.showShort(view.context
                                            .getString(R.string.social_attention_error))

                                } else {
                                    val result = info.result
                                    // Only result 0 counts as success; any other result leaves the
                                    // button as it is and shows no message.
                                    if (result == 0) {
                                        //已关注
                                        view.find<TextView>(R.id.tv_not_attention).visibility = View.VISIBLE
                                        view.find<TextView>(R.id.tv_live).visibility = View.GONE
                                        view.find<TextView>(R.id.tv_attention).visibility = View.GONE
                                        val contentView = LayoutInflater.from(view.context).inflate(R.layout.popup_follow_social, null)
                                        // Shows the follow popup in a floating window built from
                                        // the freshly inflated layout.
                                        FloatWindow.create(contentView.context, contentView, false).show2()
                                        // The IM helper is notified only after the server has
                                        // confirmed the follow.
                                        IMChatPushHelper.attention(live.uId)
                                    }
                                }
                            }, Action1<Throwable> { e ->
                                if (e != null) {
                                    e.printStackTrace()
                                }
                                // Any error shows the failure toast after its stack trace is
                                // printed, and the row stays unchanged.
                                ToastUtil.showShort(view.context
                                        .getString(R.string.social_attention_error))

                            }, Action0 { })

                }
            }
        }

        fun startProfileActivity(liveListId: String, isComment: Boolean) {
            val intent: Intent
            // The signed-in user's own id opens the owner profile with no extras; any other id
            // opens the guest profile with the target id.
            if (TextUtils.equals(liveListId, UserSession.getInstance(null).userId)) {
                intent = Intent(view.context, ProfileAdvancedActivity::class.java)
            } else {
                intent = Intent(view.context, ProfileGuestAdvancedActivity::class.java)
                intent.putExtra("from",
                        view.context.resources.getString(
                                R.string.statistics_userinfo_from_cardinfo)
                )

                intent.putExtra("targetid", liveListId)
                // This second put under "from" replaces the value set above, so the intent carries
                // the avatar-source label chosen by isComment.
                intent.putExtra("from", if (isComment) "评论头像" else "帖子详情页头像")
            }
            // The activity is started from the row view's context.
            view.context.startActivity(intent)
        }
    }

}
