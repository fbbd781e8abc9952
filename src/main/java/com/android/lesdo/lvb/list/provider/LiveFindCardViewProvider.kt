/*
 * Renders one live-stream card in a horizontal list. The MultiType adapter first calls
 * onCreateViewHolder, which inflates item_live_find_card, and then calls onBindViewHolder, which
 * hands the LiveInfoList item to the holder's onBindView. onBindView sets the name, live count and
 * topic text. It loads a cover image and an avatar through the shared image loader, shows or hides
 * the bonus, connection and tip icons from the item's flags, and makes a tap on the root open the
 * audience screen for the item's user. Each view is looked up again on every bind instead of being
 * kept in the holder.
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

class LiveFindCardViewProvider : ItemViewProvider<LiveInfoList, LiveFindCardViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: LiveInfoList) {
        bindViewHolder(holder,t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder = inflateViewHolder(inflater,parent)

    protected fun inflateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_live_find_card, parent, false)
        return ViewHolder(view)
    }
    protected fun bindViewHolder(holder: ViewHolder, t: LiveInfoList) {
        holder.onBindView(t)
    }

     class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val view =view
         fun onBindView(item: LiveInfoList) {
            val name = view.findViewById<TextView>(R.id.tv_name);
             name.setText(item.userName)
            val des = view.findViewById<TextView>(R.id.tv_des);
             // The concatenation turns liveNum into text before it is shown.
             des.setText("" + item.liveNum)
            val topic = view.findViewById<TextView>(R.id.tv_topic);
             topic.setText(item.topic)
            val view_iv = view.findViewById<RoundImageView>(R.id.iv_icon);
                view_iv.setRectAdius(10f);//设置矩形圆角的角度
            LogUtil.log(item.coverPicMD5+" " )
            // The cover falls back to the avatar when coverPicMD5 is null or empty. For example,
            // if coverPicMD5 is null and userPicIdMD5 is "abc", the card's large image is built
            // from "abc".
            val txtUrl: String?
            if (item.coverPicMD5.isNullOrEmpty()) {
                txtUrl = item.userPicIdMD5;
            } else {
                txtUrl = item.coverPicMD5;
            }
            // The URL built by buildCard320Url goes into the same iv_icon view whose corner radius
            // was just set, using the shared display options.
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(
                    CommonHelper.buildCard320Url(txtUrl),
                    view.findViewById<RoundImageView>(R.id.iv_icon),
                    ImageLoaderHelper.getInstance(view.context).options)
            // The avatar URL is built by JsonHelper from both userPicId and userPicIdMD5, then
            // sized by buildCard320Url the same way as the cover.
            val iconMD5 = JsonHelper.getInstance(null).getCoverPicUrl(item.userPicId,item.userPicIdMD5);
            ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(
                    CommonHelper.buildCard320Url(iconMD5),
                    view.findViewById<CircleImageView>(R.id.iv_user_head),
                    ImageLoaderHelper.getInstance(view.context).options)

            // Each flag sets the view in both branches because holders are recycled. Without the
            // GONE branch, a holder reused from an item with a bonus would keep showing the bonus
            // icon.
            if (item.isShowBonus == 1) {
                //有红包则展示view
                val view_red = view.findViewById<ImageView>(R.id.iv_hot_red);
                view_red.visibility = View.VISIBLE
            } else {
                val view_red = view.findViewById<ImageView>(R.id.iv_hot_red);
                view_red.visibility = View.GONE
            }
            // Only a liveConnectStatus of exactly 1 shows the connection icon; any other value
            // hides it.
            if (item.liveConnectStatus == 1) {
                val view_lianmai = view.findViewById<LinearLayout>(R.id.rl_lianmai_icon)
                view_lianmai.visibility = View.VISIBLE
            }else {
                val view_lianmai = view.findViewById<LinearLayout>(R.id.rl_lianmai_icon)
                view_lianmai.visibility = View.GONE
            }

            // The tip icon uses buildCardUrl rather than the 320 variant. It is shown only when
            // liveICONUrl is non-empty, and hidden otherwise.
            if (!TextUtils.isEmpty(item.liveICONUrl)) {
                val view_iv = view.findViewById<ImageView>(R.id.iv_tip)
                ImageLoaderHelper.getInstance(view.context).imageLoader.displayImage(CommonHelper.buildCardUrl(item.liveICONUrl),
                        view_iv,
                        ImageLoaderHelper.getInstance(view.context).options)
                val view_iv1 = view.findViewById<ImageView>(R.id.iv_tip)
                view_iv1.visibility=View.VISIBLE
            } else {
                val view_iv1 = view.findViewById<ImageView>(R.id.iv_tip)
                view_iv1.visibility=View.GONE
            }
             val rl_root = view.findViewById<RelativeLayout>(R.id.rl_root)
             // A new listener replaces the old one on every bind, so a tap opens the user of the
             // item bound most recently.
             rl_root.setOnClickListener(object:View.OnClickListener{
                 override fun onClick(v: View?) {
                     AudienceActivity2.start(view.context,item.userId)
                 }
              })
        }

    }
}
