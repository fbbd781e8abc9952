package com.android.lesdo.live.fragment

import android.view.View
import com.android.lesdo.live.provider.TreasureProvider

/**
 * Handing this to TreasureProvider makes item taps do nothing, whatever the position.
 */
internal class TreasureItemClickListener : TreasureProvider.OnItemClickListener {

    // Clicks on treasure items are ignored
    override fun onItemClick(view: View, position: Int) {
    }
}
