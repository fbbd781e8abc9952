/*
 * Renders each treasure bean as a tile with an image, a name, a red badge and a head background,
 * and opens the prize web page when the tile is tapped. The multitype adapter inflates the tile in
 * onCreateViewHolder and binds it through ViewHolder.onBindView, which also receives the listener
 * given to the constructor. Whether the tile is clickable and whether the badge shows depend on
 * treasureStatus and on whether treasureName is empty.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.live.model.FindCanGetTreasureInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import com.android.lesdo.util.JumpUtil

import me.drakeet.multitype.ItemViewProvider

class TreasureProvider(val onTreasureItemClickListener: OnItemClickListener) : ItemViewProvider<FindCanGetTreasureInfo.TreasuresBean, TreasureProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: TreasureProvider.ViewHolder, t: FindCanGetTreasureInfo.TreasuresBean) {
        holder.onBindView(t, onTreasureItemClickListener)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val view = inflater.inflate(R.layout.item_treasuer_provider, parent, false)
        return ViewHolder(view)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(bean: FindCanGetTreasureInfo.TreasuresBean?, onTreasureItemClickListener: OnItemClickListener) {
            // A null bean skips the whole bind, so the recycled tile keeps showing whatever it was
            // last bound to.
            bean?.let {
                // CommonUtil.getImageUrl derives the image URL from the bean's treasureMD5, and
                // ImageLoader puts the result into iv_image.
                val s = CommonUtil.getImageUrl(bean.treasureMD5)
                ImageLoader.loadImage(s, view.findViewById<ImageView>(R.id.iv_image))
                view.findViewById<TextView>(R.id.tv_name).text = bean.treasureName
                view.findViewById<TextView>(R.id.tv_name).setTextColor(view.context.resources.getColorStateList(R.color.white))
                // Setting the listener makes the tile clickable, but the status branch below sets
                // isClickable again, so that branch decides the final state; a tap on a bean with
                // a null prizeUrl does nothing.
                view.findViewById<RelativeLayout>(R.id.ll_treasure).setOnClickListener(object : View.OnClickListener {
                    override fun onClick(view: View) {
                        bean.prizeUrl?.let {
                            // The context comes from the holder's view (the click parameter
                            // shadows it): the activity that starts the prize page.
                            JumpUtil.jumpTreasureWeb(this@ViewHolder.view.context, it, bean.treasureId)
                        }
                    }

                })

                // Status 1 hides the badge and keeps the tile clickable. Any other status shows
                // the badge only for a non-empty name, and an empty name leaves the badge hidden
                // with isClickable false. For example, status 0 with name "" gives a hidden badge
                // and a tile that does not take clicks.
                if (bean.treasureStatus == 1) {
                    view.findViewById<ImageView>(R.id.icon_btm_red).visibility = View.GONE
                    view.findViewById<ImageView>(R.id.icon_btm_red).setBackgroundResource(R.drawable.icon_btm_red)
                    view.findViewById<RelativeLayout>(R.id.ll_treasure).isClickable = true
                } else {
                    view.findViewById<RelativeLayout>(R.id.ll_treasure).isClickable = true
                    view.findViewById<ImageView>(R.id.icon_btm_red).visibility = View.GONE
                    if (!TextUtils.isEmpty(bean.treasureName)) {
                        view.findViewById<ImageView>(R.id.icon_btm_red).visibility = View.VISIBLE
                        view.findViewById<ImageView>(R.id.icon_btm_red).setBackgroundResource(R.drawable.icon_btm_red)
                    } else {
                        view.findViewById<RelativeLayout>(R.id.ll_treasure).isClickable = false
                    }
                }
                // A non-empty name picks the normal head background, and an empty name picks the
                // grey bg_head_treasure_c5c5c5_icon.
                if (bean.treasureName.length > 0) {
                    view.findViewById<ImageView>(R.id.iv_head_bg).setBackgroundResource(R.drawable.bg_head_treasure_icon)
                } else {
                    view.findViewById<ImageView>(R.id.iv_head_bg).setBackgroundResource(R.drawable.bg_head_treasure_c5c5c5_icon)
                }
            }

        }

    }
}
