package com.android.lesdo.activity

import com.android.lesdo.R

/** Hot trailers (extra "from" names the entry). */
class VideoActivity : CinemaListActivity() {
    override fun titleRes(): Int = R.string.video_hot_title
}
