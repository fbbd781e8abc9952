/*
 * Renders one row of an anchor invite list for a live room through the multitype ItemViewProvider.
 * onCreateViewHolder inflates the row and hands the provider's context, allowLevel and inviteType
 * to each ViewHolder, and onBindViewHolder passes the item to ViewHolder.onBindView. The holder
 * fills in the avatar, name and live-type icon. It then chooses which of the invite button, the
 * invited label and a tips text to show: one rule set applies when inviteType is 0, and a
 * status-driven set applies otherwise. It also tints a level badge, and a tap on the invite button
 * sets the item's pk field and posts the item on the activity's RxBus.
 */
package com.android.lesdo.live.provider

import android.content.Context
import android.graphics.drawable.GradientDrawable
import android.os.Build
import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.UserLevelHelper
import com.android.lesdo.live.LiveActivity2
import com.android.lesdo.live.net.InviteAnchorInfo
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.UserSession
import com.android.lesdo.view.CircleCardImageView
import com.android.lesdo.view.NoMultiClickListener

import me.drakeet.multitype.ItemViewProvider

/**
 * allowLevel is the lowest uLiveLevel that can be invited when inviteType is 0. inviteType picks
 * the binding rules and is copied into info.pk on click. mContext must be a LiveActivity2, because
 * the click handler casts it.
 */
class InviteAnchorProvider(val mContext: Context,val allowLevel:Int,val inviteType:Int) :  ItemViewProvider<InviteAnchorInfo, InviteAnchorProvider.ViewHolder>(){


    /**
     * All row logic lives in the holder, so the provider keeps no per-item state.
     */
    override fun onBindViewHolder(holder: ViewHolder, inviteInfo: InviteAnchorInfo) {
        holder.onBindView(inviteInfo)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Passing parent with attachToRoot false applies the parent's layout params while leaving
        // attachment to the RecyclerView.
        val root = inflater.inflate(R.layout.item_invite_anchor_layout, parent, false)
        return ViewHolder(root,mContext,allowLevel,inviteType)
    }

    /**
     * The holder keeps no view references and looks up every child with findViewById on each bind.
     */
    class ViewHolder constructor(val view: View,val mContext: Context,val allowLevel: Int,val inviteType: Int) : RecyclerView.ViewHolder(view) {

        fun onBindView(info: InviteAnchorInfo) {
            // A null or empty avatar hash shows the bundled default header instead of loading a
            // URL.
            if (info.userHeadMD5 != null && !TextUtils.isEmpty(info.userHeadMD5)) {
                ImageLoader.load(CommonHelper.buildImageUrlPlain(info.userHeadMD5), view.findViewById<CircleCardImageView>(R.id.invite_anchor_head_icon), true)
            } else {
                view.findViewById<CircleCardImageView>(R.id.invite_anchor_head_icon).setImageResource(R.drawable.ic_normal_header)
            }
            view.findViewById<TextView>(R.id.invite_anchor_name).text = info.userName

            // 1 = video live, 2 = audio live
            if (info.liveType == 1) {
                // Any liveType other than 1 or 2 leaves the icon's drawable unchanged, so a
                // recycled row keeps the drawable from its last binding.
                view.findViewById<ImageView>(R.id.invite_anchor_type_icon).setImageDrawable(mContext.resources.getDrawable(R.drawable.invite_anchor_video))
            } else if (info.liveType == 2) {
                view.findViewById<ImageView>(R.id.invite_anchor_type_icon).setImageDrawable(mContext.resources.getDrawable(R.drawable.invite_anchor_audio))
            }

            // In mode 0 a row can be invited only if isLive is 1 and uLiveLevel is at least
            // allowLevel. For example, with allowLevel 5 and uLiveLevel 4, a live anchor falls
            // through to the last branch. That also holds for any isLive value other than 0 or 1.
            if(inviteType == 0){
                if (info.isLive == 1 && info.uLiveLevel >= allowLevel ) {
                    // A connStatus other than -1, 1 or 2 changes nothing here, so the row keeps
                    // the visibilities set by its previous binding.
                    when (info.connStatus) {
                        -1, 1 -> {
                            view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.GONE
                            // The invite button is hidden for anchors already invited (isInvite 1)
                            // and for the signed-in user's own row.
                            view.findViewById<TextView>(R.id.tv_invite).visibility = if(info.isInvite!=1 && info.userId != UserSession.getInstance().userId) View.VISIBLE else View.GONE
                            view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                            // This label is shown exactly when isInvite is 1, so it never appears
                            // together with the invite button.
                            view.findViewById<TextView>(R.id.tv_not_invite).visibility =  if(info.isInvite==1) View.VISIBLE else View.GONE
                        }
                        2 -> {
                            view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                            view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                            view.findViewById<TextView>(R.id.tv_invite_tips).text = "正在PK中"
                            // Within mode 0 the tips colour is set only in this branch, so tips
                            // shown by the other mode-0 branches keep whatever colour the view
                            // last had.
                            view.findViewById<TextView>(R.id.tv_invite_tips).setTextColor(mContext.resources.getColor(R.color.c_43bfb9))
                        }
                    }
                } else if(info.isLive == 0){
                    view.findViewById<TextView>(R.id.tv_invite_tips).text = "主播未开播"
                    view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_invite_tips).visibility =View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                } else {
                    view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                    view.findViewById<TextView>(R.id.tv_invite_tips).text = "等级不达标"
                    view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                    view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                }
            }else{
                // In every other mode the row is driven by status. The values -1, 2, 1 and -2 each
                // hide both buttons and show a fixed tips text with its own colour, and -1 also
                // hides the type icon.
                when (info.status) {
                    -1 -> {
                        view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite_tips).text = "未开播"
                        view.findViewById<TextView>(R.id.tv_invite_tips).setTextColor(mContext.resources.getColor(R.color.c_B5DFD8))
                    }
                    2 -> {
                        view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite_tips).text = "正在连麦中"
                        view.findViewById<TextView>(R.id.tv_invite_tips).setTextColor(mContext.resources.getColor(R.color.c_43bfb9))
                    }
                    1 -> {
                        view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite_tips).text = "正在PK中"
                        view.findViewById<TextView>(R.id.tv_invite_tips).setTextColor(mContext.resources.getColor(R.color.c_43bfb9))
                    }
                    -2 -> {
                        view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite_tips).text = "PK已关闭"
                        view.findViewById<TextView>(R.id.tv_invite_tips).setTextColor(mContext.resources.getColor(R.color.c_B5DFD8))
                    }
                    else -> {
                        // Any status not matched above, 0 included, shows the invite button
                        // relabelled to start a PK.
                        view.findViewById<ImageView>(R.id.invite_anchor_type_icon).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_invite).visibility = View.VISIBLE
                        view.findViewById<TextView>(R.id.tv_not_invite).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite_tips).visibility = View.GONE
                        view.findViewById<TextView>(R.id.tv_invite).text = "发起PK"
                        view.findViewById<TextView>(R.id.tv_invite).setTextColor(mContext.resources.getColor(R.color.c_43bfb9))
                        // On the signed-in user's own row the button becomes INVISIBLE rather than
                        // GONE, so it still takes its layout space. An empty userId skips this
                        // check.
                        if (!TextUtils.isEmpty(info.userId)&&UserSession.getInstance().userId.equals(info.userId)) {
                            view.findViewById<TextView>(R.id.tv_invite).visibility = View.INVISIBLE
                        }
                    }
                }
            }

            // The level badge is refreshed in both modes, after the visibility choices.
            showAnchorRank(view.findViewById(R.id.invite_anchor_head_bg),view.findViewById(R.id.invite_anchor_level),info.uLiveLevel)
            // A new listener is set on every bind so that a tap posts the item currently bound,
            // not one from an earlier binding of this recycled row.
            view.findViewById<TextView>(R.id.tv_invite).setOnClickListener(object : NoMultiClickListener() {
                override fun onNoMultiClick(v: View?) {
                    // pk is written just before posting, so the receiver can tell which invite
                    // mode produced the event.
                    info.pk=inviteType
                    inviteAnchor(info)
                }
            })
        }




        /**
         * mutate gives this view's background its own state, so setColors does not recolour other
         * views inflated from the same drawable. A copy built from the tinted drawable's constant
         * state is then set as the background, and the `!!` throws if that state is null.
         */
        private fun showAnchorRank(view: View, view1: TextView, i: Int) {
            val gradientDrawable = view.background.mutate() as GradientDrawable
            gradientDrawable.setColors(UserLevelHelper.getUserHeaderBgColors(i))
            gradientDrawable.constantState!!.let {
                view.background = it.newDrawable().mutate()
            }
            view1.text = "$i"
            // letterSpacing exists only from API 21, so older devices show the level number with
            // default spacing.
            if (Build.VERSION.SDK_INT>=21){
                view1.letterSpacing=-0.1f
            }
            view1.background=UserLevelHelper.getUserHeaderLevelNumBg(i)
        }

        /**
         * The RxBus post hands the InviteAnchorInfo to whatever subscribes on the activity. The
         * cast throws ClassCastException if the provider was created with any context other than a
         * LiveActivity2.
         */
        private fun inviteAnchor(info: InviteAnchorInfo) {
            (mContext as LiveActivity2).getRxBus().post(info)
        }

    }

}
