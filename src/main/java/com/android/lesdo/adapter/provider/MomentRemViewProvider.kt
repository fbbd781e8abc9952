/*
 * Renders one row of three recommended users from a MomentRemUser, each in its own sub-view of
 * item_friends_attention. The ViewHolder finds the item_one, item_two and item_three sub-views and
 * fills each one from the matching recommendUser entry. Each card shows the user's avatar, name
 * and introduction. Tapping the avatar opens the user's guest profile, and tapping the follow icon
 * follows the user through FollowUtil. Follow state lives in each RecommendUser's isFollow field,
 * which the click handler changes, so a later bind of the same object shows the followed style.
 */
package com.android.lesdo.adapter.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.activity.ProfileGuestAdvancedActivity
import com.android.lesdo.domain.card.friend.MomentRemUser
import com.android.lesdo.domain.user.RecommendUser
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.FollowUtil
import com.android.lesdo.util.ImageLoaderHelper

class MomentRemViewProvider : me.drakeet.multitype.ItemViewProvider<MomentRemUser, MomentRemViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val item_friends_attention = inflater.inflate(R.layout.item_friends_attention, null)
        return ViewHolder(item_friends_attention)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: MomentRemUser) {
        holder.onBindView(t)
    }


    class ViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(momentRemUser: MomentRemUser) {
            val viewOne = view.findViewById<View>(R.id.item_one)
            // Indexes 0 to 2 are read directly, so recommendUser needs at least three entries or
            // binding throws. Any entries after the third are never shown.
            initAttentionItemCard(viewOne, momentRemUser.recommendUser[0])
            val viewTwo = view.findViewById<View>(R.id.item_two)
            initAttentionItemCard(viewTwo, momentRemUser.recommendUser[1])
            val viewThree = view.findViewById<View>(R.id.item_three)
            initAttentionItemCard(viewThree, momentRemUser.recommendUser[2])
        }

        fun initAttentionItemCard(view: View, userInfo:RecommendUser) {
            val head_pic = view.findViewById<View>(R.id.iv_headpic) as ImageView
            val user_name = view.findViewById<View>(R.id.tv_user_name) as TextView
            val des = view.findViewById<View>(R.id.tv_des) as TextView
            val iv_attention = view.findViewById<View>(R.id.iv_attention) as ImageView
            try {
                ImageLoaderHelper.get(view.context).loader.display(CommonHelper.buildUrlPair(userInfo.headPicIdMds, userInfo.headPicId), head_pic, ImageLoaderHelper.options())
                user_name.text = userInfo.userName
                // An isFollow value of 0 shows the unfollowed style: a green background and the
                // plus icon. Any other value shows the gray followed style.
                if(userInfo.isFollow == 0){
                    iv_attention.setBackgroundResource(R.drawable.bg_green_rectangle_solid_r3)
                    iv_attention.setImageResource(R.drawable.moment_rem_puls)
                }else{
                    iv_attention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3)
                    iv_attention.setImageResource(R.drawable.moment_rem_yes)
                }
                des.text = userInfo.introduction
                head_pic.setOnClickListener(View.OnClickListener {
                    view.context.startActivity(ProfileGuestAdvancedActivity.startProfileGuestActivity(view.context, userInfo.userId, "朋友圈关注推荐"))
                })
                iv_attention.setOnClickListener(View.OnClickListener {
                    // Only an unfollowed user gets followed, and tapping an already followed card
                    // does nothing. Setting isFollow to 1 keeps the followed style when this
                    // RecommendUser is bound again.
                    if(userInfo.isFollow == 0){
                        FollowUtil.follow(view.context, userInfo.userId)
                        userInfo.isFollow = 1
                        iv_attention.setImageResource(R.drawable.moment_rem_yes)
                        iv_attention.setBackgroundResource(R.drawable.bg_grayd8dfdf_rectangle_solid_r3)
                    }
                })
            } catch (e: Exception) {
                e.printStackTrace()
                DialogHelper.showLongToast(view.context, view.context.getString(R.string.social_friend_remoment_data_error))
            }
        }
    }
}
