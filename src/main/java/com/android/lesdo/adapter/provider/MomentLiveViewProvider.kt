/*
 * Renders a Moment that describes a live broadcast. The provider inflates item_moment_live. The
 * nested ViewHolder fills in the user's name, the live title and the avatar from the MomentBody.
 * It also sets up an action button that starts AudienceActivity2 for that user.
 */
package com.android.lesdo.adapter.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.domain.card.friend.Moment
import com.android.lesdo.domain.card.friend.MomentBody
import com.android.lesdo.live.AudienceActivity2
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.RoundImageView

class MomentLiveViewProvider : me.drakeet.multitype.ItemViewProvider<Moment, MomentLiveViewProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        // Inflating with a null root means the parent's layout params are not applied to the
        // layout's root view.
        val itemView = inflater.inflate(R.layout.item_moment_live, null)
        return ViewHolder(itemView)
    }

    override fun onBindViewHolder(holder: ViewHolder, t: Moment) {
        // data is asserted non-null, so a Moment without a body throws NullPointerException during
        // binding.
        holder.onBindView(t.data!!)
    }

    class ViewHolder internal constructor(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(momentBody: MomentBody) {
            val tvName = view.findViewById<View>(R.id.tv_name) as TextView
            tvName.text = momentBody.userName
            val tvTitle = view.findViewById<View>(R.id.title) as TextView
            tvTitle.text = momentBody.liveTitle
            // The avatar URL is built only from userPicIdMD5.
            ImageLoaderHelper.get(view.context).loader.display(CommonHelper.buildListImageUrl(momentBody.userPicIdMD5), view.findViewById<View>(R.id.iv_live_userpid) as RoundImageView, ImageLoaderHelper.options())
            val btnAction = view.findViewById<View>(R.id.btn_action) as TextView
            // The listener captures this momentBody and is replaced on every bind, so a recycled
            // holder opens the stream of the moment it was last bound to.
            btnAction.setOnClickListener { AudienceActivity2.start(view.context, momentBody.userId) }
        }
    }
}
