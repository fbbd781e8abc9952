/*
 * Binds DataItem entries of a multitype RecyclerView to grid cells showing the name, the distance
 * and the head picture, and forwards cell clicks to the OnItemClickListener given to the
 * constructor.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.DataItem
import me.drakeet.multitype.ItemViewProvider

/**
 * One nearby user cell of NearFragment's grid (head picture, distance). adapterP is the adapter
 * position of the first user; clicks report the adapter position.
 */
class NearItemViewBinder(val onItemClick: OnItemClickListener) : ItemViewProvider<DataItem, NearItemViewBinder.ViewHolder>() {
    var adapterP: Int = 1

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.near_data_rl_grid_item, parent, false))
    }

    /**
     * Looks each view up again on every bind, because the ViewHolder keeps no references to them.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: DataItem) {
        val info = item.mBaseInfo
        holder.itemView.findViewById<TextView>(R.id.tv_content).text = info.name
        // A null mSocialInfo passes null to setText, which leaves the distance blank.
        holder.itemView.findViewById<TextView>(R.id.data_grid_distance).text = item.mSocialInfo?.distance
        ImageLoaderHelper.getInstance(holder.itemView.context).imageLoader.displayImage(
                CommonHelper.buildListImageUrl(info.userPid), holder.itemView.findViewById<ImageView>(R.id.data_grid_image))
        // The listener reads holder.adapterPosition at click time, so it reports the current
        // position after inserts or removals, or RecyclerView.NO_POSITION while the item is being
        // removed.
        holder.itemView.findViewById<View>(R.id.rl_near).setOnClickListener { v -> onItemClick.onItemClick(v, holder.adapterPosition) }
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    interface OnItemClickListener {
        fun onItemClick(v: View, position: Int)
    }
}
