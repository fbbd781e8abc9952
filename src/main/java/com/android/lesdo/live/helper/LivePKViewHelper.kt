/*
 * Moves the two videos into a PK layout and back, and places the countdown, the score bar and the
 * star view relative to them. All sizes come from the screen width read once at construction. Each
 * video's layout params are saved when it enters PK and restored when it leaves, so toPK and
 * toNormal must come in pairs for each view.
 */
package com.android.lesdo.live.helper

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import android.widget.RelativeLayout
import com.android.lesdo.live.view.PKProgressBar
import com.android.lesdo.live.zego.ViewLive
import com.android.lesdo.view.CustomTextView
import com.android.lesdo.view.DivergeView

/**
 * Lays the two videos of a PK side by side in the upper part of the room (and back to the full
 * screen anchor with a small window afterwards), and puts the clock, the score bar and the stars
 * under them.
 */
class LivePKViewHelper(val activity: Activity) {

    private val screenWidth = activity.resources.displayMetrics.widthPixels
    /**
     * On a 1080 px wide screen each video is 540 by 720 and starts 270 px down. The multiplication
     * comes first, so only the final division truncates.
     */
    private val pkVideoHeight = screenWidth * 4 / 6
    private val pkTop = screenWidth / 4

    /**
     * An entry exists only while its view is in PK; toNormal on a view without an entry changes
     * nothing.
     */
    private val normalParams = HashMap<ViewLive, ViewGroup.LayoutParams>()

    private fun toPK(view: ViewLive, left: Int) {
        normalParams[view] = view.layoutParams
        val params = RelativeLayout.LayoutParams(screenWidth / 2, pkVideoHeight)
        params.leftMargin = left
        params.topMargin = pkTop
        view.layoutParams = params
    }

    private fun toNormal(view: ViewLive) {
        normalParams.remove(view)?.let { view.layoutParams = it }
    }

    fun changeAnchorViewToPK(view: ViewLive) = toPK(view, 0)

    fun changeAudienceViewToPK(view: ViewLive) = toPK(view, screenWidth / 2)

    fun changeAnchorViewToNormal(view: ViewLive) = toNormal(view)

    fun changeAudienceViewToNormal(view: ViewLive) = toNormal(view)

    private fun below(view: View, offset: Int) {
        // A view whose params have no margins is left unchanged and keeps its visibility.
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // In the 1080 example the score bar's top sits at 990, right under the videos; a negative
        // offset pulls the view up over them.
        params.topMargin = pkTop + pkVideoHeight + offset
        view.layoutParams = params
        view.visibility = View.VISIBLE
    }

    fun setCountDownPositon(view: CustomTextView) {
        val params = view.layoutParams as? ViewGroup.MarginLayoutParams ?: return
        // height is 0 before layout, so the measured height is used then; the clock ends just
        // above the videos' top.
        params.topMargin = pkTop - view.height.coerceAtLeast(view.measuredHeight)
        view.layoutParams = params
        view.visibility = View.VISIBLE
    }

    fun setPKProgressPositon(view: PKProgressBar) = below(view, 0)

    /**
     * Lifts the star view by its own height so that its bottom meets the videos' bottom edge.
     */
    fun setPKDivergeViewPositon(view: DivergeView) = below(view, -view.height.coerceAtLeast(view.measuredHeight))
}
