/*
 * Binds one recommended-user row. The provider inflates the row layout and passes each
 * NewRecommendUser to its ViewHolder. The holder fills in the name, age/constellation, intro,
 * avatar, VIP badge and attribute icon, sets a row click that opens a profile page, and draws the
 * follow button. The follow state lives on the NewRecommendUser item, not in the holder, so
 * setAttention runs on every bind to redraw a recycled row from its item. The button's click flips
 * that flag and calls setAttention again. Views are looked up with findViewById on every call and
 * no references are cached.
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
import com.android.lesdo.domain.user.NewRecommendUser
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import me.drakeet.multitype.ItemViewProvider

class NewRecommendProvider : ItemViewProvider<NewRecommendUser, NewRecommendProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, user: NewRecommendUser) {
        holder.onBindView(user)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // The parent supplies the root's layout params; the view is not attached here, the
        // RecyclerView attaches it later.
        val view = inflater.inflate(R.layout.vip_user_item, parent, false)
        return NewRecommendProvider.ViewHolder(
                view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        /**
         * Profile fields and the row click are set first, then the follow button's look, then its
         * listener. Both listeners are replaced on every rebind, so they always capture the item
         * now shown rather than one bound earlier to this recycled holder.
         */
        fun onBindView(vipUser: NewRecommendUser) {

            //set all profile binds
            setVipUserData(vipUser, view)

            //for attentio and listeners
            setAttention(vipUser, view)
            setAttentionListner(vipUser, view)


        }

        /**
         * Codes "1" to "4" each map to their own icon, and "5" (which also covers an empty value)
         * maps to another. Any other value, such as "7", falls to the unknown icon, so the
         * ImageView always receives an image before it is made visible.
         */
        fun setSexual(sexual: String, view: View) {
            var sexual: String? = sexual
            // an empty attribute is shown as "5"
            if (TextUtils.isEmpty(sexual)) {
                sexual = "5"
            }
            if (TextUtils.equals("1", sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_t)
            } else if (TextUtils.equals("2", sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_p)
            } else if (TextUtils.equals("3", sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_h)
            } else if (TextUtils.equals("4", sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_bi)
            } else if (TextUtils.equals("5", sexual)) {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_ser)
            } else {
                view.findViewById<ImageView>(R.id.iv_user_attr).setImageResource(R.drawable.sex_vip_list_unknown)
            }
            val sexualView = view.findViewById<ImageView>(R.id.iv_user_attr)
            sexualView.visibility = View.VISIBLE
        }


        //set all profile binds
        private fun setVipUserData(user: NewRecommendUser, view: View) {
            view.findViewById<TextView>(R.id.tv_vip_username).text = user.userName
            view.findViewById<TextView>(R.id.tv_user_attr).text = user.ageAndConstellation
            view.findViewById<TextView>(R.id.tv_vip_intro).text = user.intro
            // own profile opens the editable page, anyone else's the guest page
            view.setOnClickListener {
                val guestUserId = user.userId
                val intent: Intent
                // The signed-in user's id is read from the session when the row is clicked, not
                // when it is bound.
                if (TextUtils.equals(guestUserId, UserSession.getInstance(view.context).userId)) {
                    intent = ProfileAdvancedActivity.startProfileAdvActivity(view.context)
                } else {
                    intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(view.context, guestUserId, "推荐")
                }
                view.context.startActivity(intent)
            }

            //bind all images in view
            ImageLoaderHelper.of(view.context).loader.load(CommonHelper.buildCardUrl(user.vipTypePicIdMD5), view.findViewById<ImageView>(R.id.iv_user_viptype), ImageLoaderHelper.of(view.getContext()).defaultOptions)
            ImageLoaderHelper.of(view.context).loader.load(CommonHelper.buildListImageUrl(user.userHeadMD5), view.findViewById<CircleCardImageView>(R.id.iv_vip_user), ImageLoaderHelper.circleOptions())
            val attrValue = user.attribute
            val sexual = view.findViewById<ImageView>(R.id.iv_user_attr)
            // The attribute ImageView itself is passed here, not the row. setSexual still finds
            // it, because findViewById checks the receiving view's own id first.
            setSexual(attrValue, sexual)


        }

        private fun setAttentionListner(user: NewRecommendUser, view: View){
            val attentionBtn = view.findViewById<TextView>(R.id.iv_attention_btn)
            attentionBtn.setOnClickListener(object:View.OnClickListener{
                override fun onClick(v: View?) {
                    // Only the in-memory flag on the item changes. The next bind reads it back, so
                    // the toggled state survives scrolling as long as the same item object stays
                    // in the list.
                    user.isAttention = !user.isAttention
                    setAttention(user, view)
                }

            })
        }


        /**
         * Both branches set the text and the drawables, so a recycled row never keeps the previous
         * user's icon. For example, a followed user shows the followed string with no icon, and an
         * unfollowed one shows the follow string with the plus icon to the left.
         */
        private fun setAttention(user: NewRecommendUser, view: View) {
            if (user.isAttention) {
                view.findViewById<TextView>(R.id.iv_attention_btn).text = view.context.resources.getString(R.string.already_focused)
                view.findViewById<TextView>(R.id.iv_attention_btn).setCompoundDrawables(null, null, null, null)
            } else {
                view.findViewById<TextView>(R.id.iv_attention_btn).text = view.context.resources.getString(R.string.focus)
                view.findViewById<TextView>(R.id.iv_attention_btn).setCompoundDrawablesWithIntrinsicBounds(R.drawable.vip_recommend_plus,
                        0, 0, 0)
                // Converts 3 dp to pixels and truncates the result. For example, at density 2.0
                // this gives a 6 px gap between the icon and the text.
                view.findViewById<TextView>(R.id.iv_attention_btn).compoundDrawablePadding = CommonHelper.dpToPxFloat(view.context.resources, 3f).toInt()
            }
        }


    }
}
