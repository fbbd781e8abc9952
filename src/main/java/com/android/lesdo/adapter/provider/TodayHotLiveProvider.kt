/*
 * Shows a "today hot" live recommendation card in a multitype RecyclerView list and handles taps
 * on it. The provider inflates the card layout and passes each bean to its ViewHolder. The
 * ViewHolder fills in the background, the text, the follow button and the live badge, then
 * attaches two click listeners. Tapping the avatar opens the live audience screen if the user is
 * live, and a profile screen otherwise. Tapping the follow button sends a follow request whose
 * callback updates the bean and, when the row still shows that bean, the button.
 */
package com.android.lesdo.adapter.provider

import android.annotation.SuppressLint
import android.content.Intent
import android.graphics.Color
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileAdvancedActivity
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.lvb.model.LVBBean
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.UiUtils
import com.android.lesdo.util.UserOperationUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.RoundImageView
import com.android.lesdo.view.TodayHotHeadBgView
import com.umeng.analytics.MobclickAgent
import me.drakeet.multitype.ItemViewProvider

class TodayHotLiveProvider : ItemViewProvider<LVBBean.TodayHotLiveBean, TodayHotLiveProvider.ViewHolder>(){
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.layout_item_todayhot, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: LVBBean.TodayHotLiveBean) {
        holder.bindView(t)
    }

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        /**
         * The bean bound most recently. The follow callback compares it by identity because a
         * recycled holder may be rebound to another bean before the callback runs.
         */
        private var boundItem: LVBBean.TodayHotLiveBean? = null

        @SuppressLint("SetTextI18n")
        fun bindView(item: LVBBean.TodayHotLiveBean) {
            boundItem = item
            val bgUrl = CommonHelper.buildImageUrlPlain(item.bgMD5)
            ImageLoader.loadImage(bgUrl, itemView.findViewById<RoundImageView>(R.id.iv_today_hot_bg))
            // Corner radius of 4dp, converted to pixels for the current screen density.
            itemView.findViewById<RoundImageView>(R.id.iv_today_hot_bg).setRectAdius(CommonHelper.dpToPxFloat(itemView.context.resources, 4.0f))
            // A card colour set as the view's background, which shows behind the loaded image.
            itemView.findViewById<RoundImageView>(R.id.iv_today_hot_bg).setBackgroundColor(CommonHelper.getRandomCardColor(itemView.context))
            // Each optional text field is written only when it is non-empty.
            if (!TextUtils.isEmpty(item.title)) itemView.findViewById<TextView>(R.id.tv_today_hot_title).text = item.title
            if (!TextUtils.isEmpty(item.titleTextColour)) itemView.findViewById<TextView>(R.id.tv_today_hot_title).setTextColor(Color.parseColor(item.titleTextColour))
            if (!TextUtils.isEmpty(item.firstCopywriting)) itemView.findViewById<TextView>(R.id.tv_today_hot_content).text = item.firstCopywriting
            // For example, userName "Mei" and userId "42" give "— Mei  ID 42", with two spaces
            // before ID.
            itemView.findViewById<TextView>(R.id.tv_today_hot_desc).text = "— ${item.userName}  ID ${item.userId}"
            // Only the value 1 counts as followed. Any other value loads the server-supplied
            // follow button image instead.
            if (item.isFollow == 1) {
                itemView.findViewById<ImageView>(R.id.iv_today_hot_attend).setImageResource(R.drawable.today_hot_attend_ok)
            } else {
                val attendUrl = CommonHelper.buildImageUrlPlain(item.followBtnMD5)
                ImageLoader.loadImage(attendUrl, itemView.findViewById<ImageView>(R.id.iv_today_hot_attend))
            }
            // GONE rather than INVISIBLE, so the badge takes no layout space when the user is not
            // live.
            itemView.findViewById<ImageView>(R.id.iv_today_hot_live).visibility = if (item.isLive == 1) View.VISIBLE else View.GONE
            // New listeners are made on every bind, so each one captures the bean that is
            // currently shown.
            itemView.findViewById<ImageView>(R.id.iv_today_hot_attend).setOnClickListener(AttendClickListener(item, this, item))

            itemView.findViewById<TodayHotHeadBgView>(R.id.tv_today_hot_headview).setCircleImage(item.userHeadMd5)
            itemView.findViewById<TodayHotHeadBgView>(R.id.tv_today_hot_headview).setOnClickListener(CardClickListener(item, this, item))
        }

        /**
         * item and bean receive the same object from bindView.
         */
        private class CardClickListener(private val item: LVBBean.TodayHotLiveBean, private val holder: ViewHolder, private val bean: LVBBean.TodayHotLiveBean) : View.OnClickListener {
            override fun onClick(view: View) {
                MobclickAgent.onEvent(UiUtils.getContext(), "live_recommend_card_click_num")
                // isLive is read at click time, so a bean changed after binding still routes
                // correctly.
                if (item.isLive == 1) AudienceActivity2.start(holder.itemView.context, item.userId)
                else holder.startProfileActivity(bean.userId!!)
            }
        }

        /**
         * Opens the user's own profile screen when the id matches the session user. Any other id
         * opens the guest profile with target id and source extras.
         */
        fun startProfileActivity(userId: String) {
            val dstActivity: Intent
            if (userId == UserSession.getInstance(null).userId) {
                dstActivity = Intent(itemView.context, ProfileAdvancedActivity::class.java)
            } else {
                dstActivity = Intent(itemView.context, ProfileGuestAdvancedActivity::class.java)
                dstActivity.putExtra("targetid", userId)
                dstActivity.putExtra("from", "直播推荐流头像")
            }
            itemView.context.startActivity(dstActivity)
        }

        private class AttendClickListener(private val item: LVBBean.TodayHotLiveBean, private val holder: ViewHolder, private val bean: LVBBean.TodayHotLiveBean) : View.OnClickListener {
            override fun onClick(view: View) {
                // Clicks on an already-followed card do nothing.
                if (item.isFollow != 1) {
                    MobclickAgent.onEvent(UiUtils.getContext(), "live_recommend_card_attend_num")
                    // Within this branch the flag passed is always true, so the call always asks
                    // to follow.
                    UserOperationUtil.userAttentionOperation(holder.itemView.context, bean.userId!!, bean.isFollow != 1, { isFollow ->
                        bean.isFollow = if (isFollow) 1 else 0
                        // The image changes only on a successful follow and only if this holder
                        // still shows the bean. Otherwise the updated isFollow takes effect at the
                        // next bind.
                        if (isFollow && holder.boundItem === bean) {
                            holder.itemView.findViewById<ImageView>(R.id.iv_today_hot_attend).setImageResource(R.drawable.today_hot_attend_ok)
                        }
                    })
                }
            }
        }
    }
}
