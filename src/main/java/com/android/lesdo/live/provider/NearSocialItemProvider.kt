/*
 * Supplies the multitype adapter with a fixed title row for items of SocialItemDataBean type. The
 * holder wraps the inflated item_near_title view, and binding writes the same string resource
 * whatever item it gets.
 */
package com.android.lesdo.live.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.social.model.FindSocialForNearUserInfo
import me.drakeet.multitype.ItemViewProvider

/** The header row of NearFragment's users section (spans the grid). */
class NearSocialItemProvider : ItemViewProvider<FindSocialForNearUserInfo.SocialItemDataBean, NearSocialItemProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_near_title, parent, false))
    }

    /**
     * The item is not read: every bound row shows near_people_title, and the cast expects
     * item_near_title's root to be a TextView.
     */
    override fun onBindViewHolder(holder: ViewHolder, item: FindSocialForNearUserInfo.SocialItemDataBean) {
        (holder.itemView as TextView).setText(R.string.near_people_title)
    }

    class ViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
}
