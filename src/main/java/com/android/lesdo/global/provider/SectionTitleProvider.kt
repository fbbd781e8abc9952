/*
 * Renders SectionTitle items for the MultiType list adapter. onCreateViewHolder inflates
 * item_section_title without attaching it to the parent, because the RecyclerView attaches the row
 * itself. onBindViewHolder writes the item's title into tv_section_title.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.adapter.provider.SectionTitle
import me.drakeet.multitype.ItemViewProvider

/**
 * Shows a SectionTitle as a heading row.
 */
class SectionTitleProvider : ItemViewProvider<SectionTitle, SectionTitleProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        return ViewHolder(inflater.inflate(R.layout.item_section_title, parent, false))
    }

    override fun onBindViewHolder(holder: ViewHolder, t: SectionTitle) {
        // The lookup runs on every bind; the ?. skips setting the text, rather than crashing, when
        // the layout lacks that id.
        holder.view.findViewById<TextView>(R.id.tv_section_title)?.text = t.title
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
