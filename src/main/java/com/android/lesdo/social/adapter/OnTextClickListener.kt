package com.android.lesdo.social.adapter

import android.view.View

/**
 * A tap on the content text opens the row like a tap on the row itself.
 */
class OnTextClickListener(val holder: SocialListProvider.ViewHolder) : View.OnClickListener {

    override fun onClick(v: View?) {
        holder.itemView.performClick()
    }
}
