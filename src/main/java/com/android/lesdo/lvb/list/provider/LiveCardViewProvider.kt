/*
 * Turns one LiveInfoList item into a live-stream card in a multitype RecyclerView list.
 * onCreateViewHolder inflates item_live_user for each new holder, and onBindViewHolder passes each
 * item to ViewHolder.onBindView. onBindView looks up every child view by id on each call and sets
 * the name, count and topic text, the type and status icons, the cover and avatar images, and a
 * click listener. Holders are recycled across items, so a view this bind does not set keeps its
 * state from the previous item.
 */
package com.android.lesdo.lvb.list.provider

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
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.lvb.model.LiveInfoList
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.util.JsonHelper
import com.android.lesdo.util.LogUtil
import com.android.lesdo.view.RoundImageView
import de.hdodenhof.circleimageview.CircleImageView
import me.drakeet.multitype.ItemViewProvider

public class LiveCardViewProvider : ItemViewProvider<LiveInfoList, LiveCardViewProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, t: LiveInfoList) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // With null as the parent, the inflater attaches nothing and builds no parent-based layout
        // params for the root.
        val root = inflater.inflate(R.layout.item_live_user, null)
        return ViewHolder(root)
    }

    /**
     * Keeps only the root view; every lookup in onBindView goes through findViewById again on each
     * bind.
     */
    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(item: LiveInfoList) {
            view.findViewById<TextView>(R.id.tv_name).text = item.userName
            view.findViewById<TextView>(R.id.tv_des).text = "${item.liveNum}"
            view.findViewById<TextView>(R.id.tv_topic).text = item.topic
            // The icon is made visible first; only tvType 0 (video drawable) and 1 (radio
            // drawable) then set its background.
            view.findViewById<ImageView>(R.id.iv_live_type_icon).visibility = View.VISIBLE
            when (item.tvType) {
                0 -> {
                    view.findViewById<ImageView>(R.id.iv_live_type_icon)
                            .setBackgroundResource(R.drawable.live_video_icon)
                }
                1 -> {
                    view.findViewById<ImageView>(R.id.iv_live_type_icon)
                            .setBackgroundResource(R.drawable.live_radio_icon)
                }
            }

            // Only a value of exactly 1 shows the iv_hot_red badge; 0 or any other value hides it.
            item.getIsShowBonus().let {
                if (it == 1) {
                    view.findViewById<ImageView>(R.id.iv_hot_red).visibility = View.VISIBLE
                } else {
                    view.findViewById<ImageView>(R.id.iv_hot_red).visibility = View.GONE
                }
            }

            // A null status skips this whole block; 0 hides the rl_lianmai_icon row, 1 and 2 show
            // it with different drawables.
            item.liveConnectionStatus?.let {
                when (it) {
                    0 -> {
                        view.findViewById<LinearLayout>(R.id.rl_lianmai_icon).visibility = View.GONE
                    }
                    1 -> {
                        view.findViewById<LinearLayout>(R.id.rl_lianmai_icon).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.iv_live_lianmai_icon)
                                .setBackgroundResource(R.drawable.live_lianmai_icon)
                    }
                    2 -> {
                        view.findViewById<LinearLayout>(R.id.rl_lianmai_icon).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.iv_live_lianmai_icon)
                                .setBackgroundResource(R.drawable.live_pking_icon)
                    }
                }
            }


            // The corner radius is 4dp converted to pixels for the current screen density.
            view.findViewById<RoundImageView>(R.id.iv_icon).setRectAdius(
                    CommonHelper.dpToPxFloat(view.resources
                            , 4f))
            // The random card color and the translate drawable are set before the cover image load
            // below.
            view.findViewById<RoundImageView>(R.id.iv_icon).setBackgroundColor(CommonHelper.getRandomCardColor(view.context))
            view.findViewById<RoundImageView>(R.id.iv_icon).setImageResource(R.drawable.translate)
            // The cover falls back to the user picture: if coverPicMD5 is "" or null, userPicIdMD5
            // is used for the card URL.
            var imgUrl: String? = item.coverPicMD5
            if (item.coverPicMD5.isNullOrEmpty()) {
                imgUrl = item.userPicIdMD5;
            }
            LogUtil.log("coverMD5Urldd  ${item.coverPicMD5} ")
            ImageLoaderHelper.getLoader(view.context).loader.display(
                    CommonHelper.buildCard320Url(imgUrl),
                    view.findViewById<RoundImageView>(R.id.iv_icon),
                    ImageLoaderHelper.defaultOptions()
            )

            // The avatar URL comes from userPicId and userPicIdMD5 and is loaded with the loader's
            // own options, not defaultOptions.
            var icon = JsonHelper.getInstance(null).getCoverPicUrl(item.userPicId, item.userPicIdMD5)
            ImageLoaderHelper.getLoader(view.context).loader.display(
                    CommonHelper.buildCard320Url(icon),
                    view.findViewById<CircleImageView>(R.id.iv_user_head),
                    ImageLoaderHelper.getLoader(view.context).options
            )
            view.findViewById<CircleImageView>(R.id.iv_user_head).setBorderColorResource(R.color.white)
            // The 0.5dp width is truncated to an int: density 2 gives 1.0 and 1px, while density
            // 1.5 gives 0.75 and 0px.
            view.findViewById<CircleImageView>(R.id.iv_user_head).setBorderWidth(
                    CommonHelper.dpToPxFloat(view.context.resources
                            , 0.5f).toInt())

            // The tip icon uses buildCardUrl, not the 320 variant; an empty or null liveICONUrl
            // hides iv_tip.
            if (!TextUtils.isEmpty(item.liveICONUrl)) {
                ImageLoaderHelper.getLoader(view.context).loader.display(
                        CommonHelper.buildCardUrl(item.liveICONUrl),
                        view.findViewById<ImageView>(R.id.iv_tip),
                        ImageLoaderHelper.getLoader(view.context).options
                )
                view.findViewById<ImageView>(R.id.iv_tip).visibility = View.VISIBLE
            } else {
                view.findViewById<ImageView>(R.id.iv_tip).visibility = View.GONE

            }

            // Each bind replaces the listener, so a tap opens AudienceActivity2 for the userId of
            // the item bound last.
            view.findViewById<RelativeLayout>(R.id.rl_root).setOnClickListener {
                AudienceActivity2.start(view.context, item.userId)
            }
        }
    }
}
