/*
 * Delegates card rows to an EssenCardInflater. Each create call builds a new inflater from the
 * inflater's context and uses it to create both the view and the holder with type 0. Binding goes
 * through whichever inflater was created most recently.
 */
package com.android.lesdo.adapter.provider

import android.view.LayoutInflater
import android.view.ViewGroup
import com.android.lesdo.adapter.card.BaseCardAdapter
import com.android.lesdo.adapter.card.EssenCardInflater
import com.android.lesdo.domain.card.CommonCardItem
import me.drakeet.multitype.ItemViewProvider

class RecommentCardViewProvider : ItemViewProvider<CommonCardItem, EssenCardInflater.ViewHolder>() {
    var essenCardInflater: EssenCardInflater? = null

    override fun onBindViewHolder(holder: EssenCardInflater.ViewHolder, cardItem: CommonCardItem) {
        // Does nothing until a holder has been created, because the inflater is still null before
        // then.
        this.essenCardInflater?.bindViewHolder(holder as BaseCardAdapter.CardViewHolder, cardItem)

    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): EssenCardInflater.ViewHolder {
        essenCardInflater = EssenCardInflater(inflater.context)
        return essenCardInflater!!.createEssenHolder(0, essenCardInflater!!.createView(0, parent))
    }
}
