/*
 * Full-screen PopupWindow built from pw_live_being_lian_mai. It shows the other anchor's name and
 * closes itself from its cancel view.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.view.View
import android.view.ViewGroup
import android.widget.PopupWindow
import android.widget.TextView
import com.android.lesdo.R

/**
 * Shown to the anchor while his co-streaming invitation to another anchor is pending.
 */
class AnchorToAnchorLianmaiPop(context: Context, anchorName: String) : PopupWindow() {

    init {
        contentView = View.inflate(context, R.layout.pw_live_being_lian_mai, null)
        // The safe calls skip the name or the click handler if the layout lacks that id.
        contentView.findViewById<TextView>(R.id.tv_lian_mai_name)?.text = anchorName
        // Cancel only dismisses this window; nothing else is notified here.
        contentView.findViewById<TextView>(R.id.cancel)?.setOnClickListener { dismiss() }
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }
}
