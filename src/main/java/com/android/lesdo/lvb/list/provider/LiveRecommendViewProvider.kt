/*
 * Renders one recommended live host as a list row inside a multitype adapter, with a cover image,
 * an avatar, a name, a title and a follow button. The provider only inflates the row and hands
 * each item to its ViewHolder. The holder fills the views, tracks which item it currently shows,
 * and rebinds click listeners on every bind. A follow tap runs an asynchronous follow operation
 * whose result is written back into the shared item. The button is redrawn only if the holder
 * still shows that item.
 */
package com.android.lesdo.lvb.list.provider

import android.content.Intent
import android.support.constraint.ConstraintLayout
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
import com.android.lesdo.live.net.InterestLiverInfo
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.UiUtils
import com.android.lesdo.util.UserOperationUtil
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.RoundImageView
import com.umeng.analytics.MobclickAgent
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewProvider

class LiveRecommendViewProvider : ItemViewProvider<InterestLiverInfo, LiveRecommendViewProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, t: InterestLiverInfo) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_recommend, null)
        return ViewHolder(view)
    }

    class ViewHolder(val view : View) : RecyclerView.ViewHolder(view){
        /**
         * Holds the item currently bound to this recycled holder, so a late follow callback can
         * tell whether the row has been rebound to another host.
         */
        private var boundItem: InterestLiverInfo? = null

        fun onBindView(item : InterestLiverInfo){
            boundItem = item
            // Fall back to the user's avatar when the live cover is missing
            val url = if (item.coverPicMD5 == null || item.coverPicMD5?.isEmpty()!!) {
                item.userPicIdMD5
            } else {
                item.coverPicMD5
            }
            // The cover image, which is the live cover or the avatar fallback, goes into the
            // rounded image, and the avatar always goes into the circle head. Both use card-sized
            // URLs built from the MD5 values.
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildCard320Url(url), view.findViewById<RoundImageView>(R.id.iv_recommend),
                    ImageLoaderHelper.getInstance(view.context).options)
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildCard320Url(item.userPicIdMD5), view.findViewById<CircleImageView>(R.id.civ_live_recommend_head),
                    ImageLoaderHelper.getInstance(view.context).options)
            view.findViewById<CircleImageView>(R.id.civ_live_recommend_head).setBorderColorResource(R.color.white)
            view.findViewById<CircleImageView>(R.id.civ_live_recommend_head).borderWidth = CommonHelper.dpToPxFloat(view.context.resources, 0.5f).toInt()
            view.findViewById<TextView>(R.id.tv_recommend_name).text = "" + item.userName
            // A null or empty title is explicitly cleared so that a recycled row does not keep the
            // previous host's title.
            if (item.title == null || TextUtils.isEmpty(item.title)) {
                view.findViewById<TextView>(R.id.tv_recommend_title).text = ""
            } else {
                view.findViewById<TextView>(R.id.tv_recommend_title).text = "" + item.title
            }
            // Only the value 1 counts as followed. Null, 0 or any other value shows the follow
            // button state.
            updataAttendStatus(item.isFollow != null && item.isFollow == 1)
            view.findViewById<RoundImageView>(R.id.iv_recommend).setRectAdius(10.toFloat())

            // Listeners are replaced on every bind so their closures capture the current item
            // rather than one from an earlier bind.
            setOnClickListener(item)
        }

        fun setOnClickListener(item : InterestLiverInfo){
            view.findViewById<ConstraintLayout>(R.id.rl_root).setOnClickListener {
                startProfileActivity(item.userId!!)
            }
            view.findViewById<ImageView>(R.id.live_recommend_focus).setOnClickListener {
                // A tap on an already-followed host does nothing. Otherwise the follow flag passed
                // on is always true here, for example true when isFollow is null.
                if (item.isFollow == null || item.isFollow != 1) {
                    MobclickAgent.onEvent(UiUtils.getContext(), "live_attend_interest_attend_num")
                    UserOperationUtil.userAttentionOperation(view.getContext(), item.userId!!, item.isFollow == null || item.isFollow != 1) { b ->
                        item.isFollow = if (b) 1 else 0
                        // The reference check skips the redraw when the holder was recycled to a
                        // different item before the callback arrived.
                        if (boundItem === item) updataAttendStatus(item.isFollow != null && item.isFollow == 1)
                    }
                }
            }
        }

        /**
         * Switches the follow icon and background between the followed drawable on a gray
         * background and the add drawable on a green one.
         */
        fun updataAttendStatus(isFollow : Boolean){
            if (isFollow){
                view.findViewById<ImageView>(R.id.live_recommend_focus).setImageResource(R.drawable.already_focused)
                view.findViewById<ImageView>(R.id.live_recommend_focus).setBackgroundResource(R.drawable.shape_btn_attened_gray_bg)
            } else {
                view.findViewById<ImageView>(R.id.live_recommend_focus).setImageResource(R.drawable.add_focus)
                view.findViewById<ImageView>(R.id.live_recommend_focus).setBackgroundResource(R.drawable.shape_btn_attented_green_bg)
            }
        }

        fun startProfileActivity(userId: String) {
            val intent: Intent
            // Tapping your own entry opens your own profile screen without extras. Any other user
            // opens the guest profile with the target id and a source label.
            if (TextUtils.equals(userId, UserSession.getInstance(null).userId)) {
                intent = Intent(view.context, ProfileAdvancedActivity::class.java)
            } else {
                intent = Intent(view.context, ProfileGuestAdvancedActivity::class.java)
                intent.putExtra("targetid", userId)
                intent.putExtra("from", "直播推荐流头像")
            }
            view.context.startActivity(intent)
        }
    }
}
