/*
 * Binds each photo id in the user card's photo row to an image view. The picture loads from the
 * url built from that id, and a tap calls the given callback with the same id.
 */
package com.android.lesdo.live.adpter

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.util.CommonUtil
import com.android.lesdo.util.ImageLoader
import me.drakeet.multitype.ItemViewProvider

/**
 * One photo in the photo row of the live user card; a tap opens it by its id.
 */
class LiveUserPopPhotoProvider(private val onPhotoClick: (String) -> Unit) : ItemViewProvider<String, LiveUserPopPhotoProvider.ViewHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder =
            ViewHolder(inflater.inflate(R.layout.item_live_user_pop_photo, parent, false))

    override fun onBindViewHolder(holder: ViewHolder, pid: String) {
        val image = holder.view.findViewById<ImageView>(R.id.iv_photo)!!
        ImageLoader.load(CommonUtil.getImageUrl(pid), image)
        // The listener is set on every bind, so a recycled view replaces its old listener and
        // reports the id it now shows.
        image.setOnClickListener { onPhotoClick(pid) }
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view)
}
