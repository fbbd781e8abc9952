/*
 * Adapts CommonCardItem rows to a multitype list by handing view creation and binding to a
 * CommonCardInflater.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.lesdo.adapter.card.CommonCardInflater
import com.android.lesdo.domain.card.CommonCardItem
import me.drakeet.multitype.ItemViewProvider

class CommonCardViewProvider :ItemViewProvider<CommonCardItem,CommonCardInflater.ViewHolder>(){

    /**
     * Replaced on every onCreateViewHolder call, so each bind uses the inflater from the latest
     * creation; a bind before any creation throws at the !! check.
     */
    var provider: CommonCardInflater? = null

    override fun onBindViewHolder(holder: CommonCardInflater.ViewHolder, t: CommonCardItem) {
        provider!!.bindCard(holder, t)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CommonCardInflater.ViewHolder {
        provider = CommonCardInflater(inflater.context)
        val holder = provider!!.createViewHolder(0, provider!!.createView(0, parent))
        return holder
    }

}
