/*
 * Shows VIP users as rows in a multitype RecyclerView list, with name, age and constellation text,
 * a VIP type card image, a round avatar, an attribute icon and a follow button. The provider
 * inflates vip_user_item, and its ViewHolder fills that row on each bind. Tapping the row opens a
 * profile screen. Tapping follow flips the item's isAttention flag, passes the user id to the
 * injected callback and redraws the button in place.
 */
package com.android.lesdo.adapter.provider

import android.content.Intent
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
import com.android.lesdo.callback.RecommendFocusClickListener
import com.android.lesdo.domain.user.VipUser
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import me.drakeet.multitype.ItemViewProvider

/**
 * The callback is told only the user id of each follow tap; whether that tap followed or
 * unfollowed has to be read from the item's isAttention.
 */
class VipRecommendProvider(val recommendFocusClickListener: RecommendFocusClickListener) : ItemViewProvider<VipUser, VipRecommendProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: VipUser) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.vip_user_item, parent, false)
        return ViewHolder(view)
    }

    /**
     * Declared inner so each row's click handler can reach recommendFocusClickListener. Child
     * views are looked up by id on every bind instead of being cached.
     */
    inner class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Every bind sets new click listeners, so a recycled holder's handlers capture the VipUser
         * now shown rather than the row's earlier item.
         */
        fun onBindView(vipUser: VipUser) {
            setVipUserData(vipUser, view)
            setAttention(vipUser, view)
            setAttentionListener(vipUser, view)
        }

        // Picks the attribute icon; an empty attribute is treated as "5"
        fun setSexual(sexual: String, view: View) {
            var sexual = sexual
            if (TextUtils.isEmpty(sexual)) {
                sexual = "5"
            }
            // Values are compared as strings, so only "1" through "5" get a dedicated drawable.
            // Any other value, such as "7" or " 1", falls through to the unknown icon.
            if (TextUtils.equals(1.toString(), sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_t)
            } else if (TextUtils.equals(2.toString(), sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_p)
            } else if (TextUtils.equals(3.toString(), sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_h)
            } else if (TextUtils.equals(4.toString(), sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_bi)
            } else if (TextUtils.equals(5.toString(), sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_ser)
            } else {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_unknown)
            }
            // The icon is made visible in every branch, including the unknown one.
            view.findViewById<ImageView>(R.id.iv_user_attr).visibility = View.VISIBLE
        }

        private fun setVipUserData(bean: VipUser, view: View) {
            view.findViewById<TextView>(R.id.tv_vip_username).text = bean.userName
            view.findViewById<TextView>(R.id.tv_user_attr).text = bean.ageAndConstellation
            // Opens the own profile for the logged-in user, otherwise the guest profile
            view.setOnClickListener {
                val userId = bean.userId
                val intent: Intent
                if (TextUtils.equals(userId, UserSession.getInstance(view.context).userId)) {
                    intent = ProfileAdvancedActivity.startProfileAdvActivity(view.context)
                } else {
                    intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(view.context, userId, "推荐")
                }
                view.context.startActivity(intent)
            }
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildCardUrl(bean.getVipTypePicIdMD5()), view.findViewById<ImageView>(R.id.iv_user_viptype), ImageLoaderHelper.getInstance(view.context).options)
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildListImageUrl(bean.userPicId), view.findViewById<CircleCardImageView>(R.id.iv_vip_user), ImageLoaderHelper.circleOptions())
            val mUserAttr = bean.userAttribute
            val attr = view.findViewById<ImageView>(R.id.iv_user_attr)
            // The ImageView itself is passed as the view. findViewById returns a view when its own
            // id matches, so setSexual's lookup resolves to attr.
            setSexual(mUserAttr, attr)
        }

        private fun setAttentionListener(bean: VipUser, view: View) {
            view.findViewById<TextView>(R.id.iv_attention_btn).setOnClickListener {
                // Flipping the flag on the bound item keeps the list data in step with the button,
                // so a later rebind of this row shows the same label.
                bean.isAttention = !bean.isAttention()
                recommendFocusClickListener.onFocusClickListener(bean.userId)
                // The button is redrawn directly here; the adapter is not notified of any change.
                setAttention(bean, view)
            }
        }

        private fun setAttention(vipUser: VipUser, view: View) {

            if (vipUser.isAttention) {
                view.findViewById<TextView>(R.id.iv_attention_btn).text = view.context.resources.getString(R.string.already_focused)
                // Clearing the drawables removes the plus icon that a recycled holder may still
                // carry from an unfollowed user.
                view.findViewById<TextView>(R.id.iv_attention_btn).setCompoundDrawables(null, null, null, null)
            } else {
                view.findViewById<TextView>(R.id.iv_attention_btn).text = view.context.resources.getString(R.string.focus)
                view.findViewById<TextView>(R.id.iv_attention_btn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_recommend_plus, 0, 0, 0)
                // Sets the gap between the plus icon and the label to 3 dp, converted to pixels
                // and truncated to an Int.
                view.findViewById<TextView>(R.id.iv_attention_btn).compoundDrawablePadding = CommonHelper.dpToPxFloat(view.context.resources, 3.0f).toInt()
            }
        }
    }

}
