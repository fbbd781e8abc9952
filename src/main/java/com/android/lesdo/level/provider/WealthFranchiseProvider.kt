/*
 * Shows one level privilege entry, an icon and a name, as a row in a multitype list.
 * onCreateViewHolder inflates item_wealth_franchise, and onBindViewHolder hands the item to
 * ViewHolder.onBindView. The isSpecial flag chooses between two looks. A value of 0 loads a remote
 * icon named by md5 and uses the title color. Any other value shows a fixed mystery drawable and
 * uses the c_a4bfc4 color.
 */
package com.android.lesdo.level.provider

import android.support.v4.content.ContextCompat
import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.level.model.UserLevelInfo
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import me.drakeet.multitype.ItemViewProvider

class WealthFranchiseProvider: ItemViewProvider<UserLevelInfo.DataBean.LevelPrivilegeDataBean,
            WealthFranchiseProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: UserLevelInfo.DataBean.LevelPrivilegeDataBean) {
        holder.onBindView(t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val root = inflater.inflate(R.layout.item_wealth_franchise, parent, false)

        return ViewHolder(root)
    }

    class ViewHolder(var view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(t:UserLevelInfo.DataBean.LevelPrivilegeDataBean) {
            // Both branches set the name, the text color and the image, so a recycled holder
            // carries no styling over from its earlier item.
            if (t.isSpecial == 0) {
                // The image URL is built from the entry's md5 through CommonUtil.getImageUrl.
                ImageLoader.loadImage(CommonUtil.getImageUrl(t.md5),
                        view.findViewById<ImageView>(R.id.iv_image))
                view.findViewById<TextView>(R.id.tv_name).text = t.text
                view.findViewById<TextView>(R.id.tv_name)
                        .setTextColor(view.context.resources.getColorStateList(R.color.title))
            } else {
                view.findViewById<TextView>(R.id.tv_name).text = t.text
                view.findViewById<TextView>(R.id.tv_name)
                        .setTextColor(view.context.resources.getColorStateList(R.color.c_a4bfc4))
                // The local drawable takes the place of any icon loaded into this holder by an
                // earlier bind.
                view.findViewById<ImageView>(R.id.iv_image)
                        .setImageDrawable(ContextCompat.getDrawable(view.context, R.drawable.wealth_mystery_ic))
            }
        }
    }
}
