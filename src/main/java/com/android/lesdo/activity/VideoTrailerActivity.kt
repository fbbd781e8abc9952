package com.android.lesdo.activity

import com.android.lesdo.R

/** Newest trailers (extra "from" names the entry). */
class VideoTrailerActivity : CinemaListActivity() {
    override fun titleRes(): Int = R.string.video_trailer_title
}
