/*
 * Shows a single charm header row, built from a UserLiveLevelDetailInfo, inside a multitype
 * RecyclerView list. onCreateViewHolder inflates item_charm_head, and onBindViewHolder passes each
 * item to ViewHolder.onBindData. That method fills the level label, two icons picked by level
 * through UserLevelHelper and two amount texts, then calls updataHead to load the avatar. The
 * child views are looked up on every bind rather than cached in the holder.
 */
package com.android.lesdo.level.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.level.model.UserLiveLevelDetailInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.CircleCardImageView
import me.drakeet.multitype.ItemViewProvider

class CharmHeadProvider : ItemViewProvider<UserLiveLevelDetailInfo,  CharmHeadProvider.ViewHolder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing parent with attachToRoot false lets the XML layout params resolve while leaving
        // RecyclerView to attach the view itself.
        val root = inflater.inflate(R.layout.item_charm_head, parent, false)

        return ViewHolder(root)
    }

    override fun onBindViewHolder(holder: ViewHolder, charm: UserLiveLevelDetailInfo) {
        holder.onBindData(charm)
    }

    class ViewHolder(root: View): RecyclerView.ViewHolder(root) {
        fun onBindData(c: UserLiveLevelDetailInfo) {
            val tvLevel = itemView.findViewById<TextView>(R.id.tv_level)
            // A level of 5 is shown as "Lv.5".
            tvLevel.text = "Lv.${c.uLiveLevel}"

            val cmNum = itemView.findViewById<ImageView>(R.id.charm_num)
            // The number badge and the header background below both come from uLiveLevel, so they
            // follow the same level as the label.
            cmNum.background = UserLevelHelper.getUserLevelCharmNumIcon(c.uLiveLevel)
            val ivUserHeaderBg = itemView.findViewById<ImageView>(R.id.iv_user_header_bg)
            ivUserHeaderBg.setBackgroundResource(UserLevelHelper.updataCharmHeadOfBg(c.uLiveLevel))

            val tvGrandTotal = itemView.findViewById<TextView>(R.id.tv_grand_total)
            // currentDobi and upLevelDobi are shown exactly as they arrive, with no formatting.
            tvGrandTotal.text = c.currentDobi

            val tvIncome = itemView.findViewById<TextView>(R.id.tv_income)
            tvIncome.text = c.upLevelDobi

            updataHead(c)
        }

        fun updataHead(t:UserLiveLevelDetailInfo) {
            val md5 = t.uHeadPortraitMD5
            // When the MD5 is empty nothing is requested, and card_icon is left untouched by this
            // bind.
            if (md5.isNotEmpty()) {
                val imageLoader = ImageLoaderHelper.get(itemView.context).imageLoader
                val imgUrl = CommonUtil.buildAvatarUrl(t.uHeadPortraitMD5)
                val ivHead = itemView.findViewById<CircleCardImageView>(R.id.card_icon)
                // default_loading is passed in the display options as the placeholder drawable.
                imageLoader.displayImage(imgUrl, ivHead,
                        ImageLoaderHelper.getDisplayOptions(R.drawable.default_loading))

            }
        }
    }
}
