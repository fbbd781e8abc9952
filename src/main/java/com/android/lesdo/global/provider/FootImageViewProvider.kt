/*
 * Shows a FooterImage as a text line with an icon from a drawable resource. Each bind replaces the
 * root's layout params with full width and wrap-content height, because the layout was inflated
 * without a parent.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.android.lesdo.R
import me.drakeet.multitype.ItemViewProvider

class FootImageViewProvider : ItemViewProvider<FooterImage, FootImageViewProvider.ViewHolder>() {
    override fun onBindViewHolder(holder: ViewHolder, t: FooterImage) {
        holder.onBindView(t);
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): FootImageViewProvider.ViewHolder {
        val view = inflater.inflate(R.layout.item_lvb_foot_view, null);
        return ViewHolder(view)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(footerImage: FooterImage) {
            view.findViewById<TextView>(R.id.content).text = footerImage.text
            view.findViewById<ImageView>(R.id.icon).setImageResource(footerImage.iconRes)
            // Uses FrameLayout params, matching the parent width and fitting the content height.
            val layoutParams = FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT)
            view.layoutParams = layoutParams
        }
    }
}
