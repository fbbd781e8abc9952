package com.android.lesdo.social.adapter

import android.view.View

/**
 * Forwards a tap on a part of the row to the row's own click listener.
 */
class ViewHolderClickListener(val itemView: View) : View.OnClickListener {

    override fun onClick(v: View?) {
        itemView.performClick()
    }
}
