/*
 * Renders a Moment as a card by handing view creation and binding to an AttentionCardInflater,
 * which is stored in the provider field.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.lesdo.adapter.card.AttentionCardInflater
import com.android.lesdo.domain.card.CommonCardItem
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.util.LogUtil

class MomentCardViewProvider : me.drakeet.multitype.ItemViewProvider<Moment, AttentionCardInflater.ViewHolder>() {

    var provider: AttentionCardInflater? = null

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): AttentionCardInflater.ViewHolder {
        // Each onCreateViewHolder call replaces the provider field, so binding uses the inflater
        // made for the most recently created holder.
        provider = AttentionCardInflater(inflater.context)
        return provider!!.createViewHolder(0, provider!!.createView(0, parent))
    }

    override fun onBindViewHolder(holder: AttentionCardInflater.ViewHolder, t: Moment) {
        // A Moment with null data is only logged here, and its null data is still passed to
        // parseMoment2Card.
        if (t.data == null) {
            LogUtil.log(t.toString())
        }
        provider?.bindItem(holder, CommonCardItem.parseMoment2Card(t.data))
    }
}
