/*
 * Pager adapter that turns a list of BannerInfo into rounded, bordered image pages, each opening
 * its banner through BannerClickHandler when tapped. getCount reports fifty times the real size so
 * paging seems endless, and instantiateItem maps each pager position back to a banner with a
 * modulo. Pages are built in code on every call and removed again in destroyItem, and
 * isViewFromObject matches a page to the FrameLayout that instantiateItem returned.
 */
package com.android.lesdo.global.provider

import android.content.Context
import android.support.v4.view.PagerAdapter
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.domain.BannerInfo
import com.android.lesdo.util.BannerClickHandler
import com.android.lesdo.util.CommonHelper
import com.android.lesdo.util.ImageLoaderHelper
import com.android.lesdo.view.RoundImageView

open class BannerPagerAdapter(val mContext: Context, val banners: List<BannerInfo>,
                              val isFromLive: Boolean = false) : PagerAdapter() {

    /**
     * Number of distinct banners, as opposed to the inflated value from getCount.
     */
    val realCount: Int
        get() = banners.size

    override fun instantiateItem(container: ViewGroup, position: Int): Any {
        var position = position
        if (banners.isNotEmpty()) {
            // With 3 banners, pager position 7 maps to 7 % 3 = 1, the second banner.
            position = position % banners.size
        } else {
            position = 0
        }
        val finalPosition = position
        val imageView = RoundImageView(mContext)
        imageView.setAdjustViewBounds(true)
        imageView.setRectAdius(CommonHelper.dpToPxFloat(mContext.resources, 4f))
        imageView.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        imageView.scaleType = ImageView.ScaleType.CENTER_CROP

        if (isFromLive) {
            // Live banners get a random card color as the image background.
            imageView.setBackgroundColor(CommonHelper.getRandomCardColor(mContext))
        }
        ImageLoaderHelper.get(mContext).imageLoader.displayImage(CommonHelper.buildCardUrlComma(banners[position].coverPicIdMD5), imageView,
                ImageLoaderHelper.getDisplayOptions())

        val frameLayout = FrameLayout(mContext)
        frameLayout.layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT)
        frameLayout.addView(imageView)
        frameLayout.setBackgroundResource(R.drawable.shape_live_card_boder)
        val padding = CommonHelper.dpToPxFloat(mContext.resources, 0.5f).toInt()

        frameLayout.setPadding(padding, padding, padding, padding)
        // The click uses finalPosition, the wrapped index, not the raw pager position, to pick the
        // banner.
        frameLayout.setOnClickListener { v ->
            BannerClickHandler.handleClick(mContext, banners[finalPosition], "banner")
        }
        val paddingTop = CommonHelper.dpToPxFloat(mContext.resources, 10f).toInt()
        val paddingBottom = CommonHelper.dpToPxFloat(mContext.resources, 7.5f).toInt()
        val paddingHor = CommonHelper.dpToPxFloat(mContext.resources, 2.5f).toInt()
        // The padding goes on the shared container and is set again on every instantiation, not on
        // the page itself.
        container.setPadding(paddingHor, paddingTop, paddingHor, paddingBottom)
        container.addView(frameLayout)
        return frameLayout
    }

    override fun destroyItem(container: ViewGroup, position: Int, `object`: Any) {
        container.removeView(`object` as View)
    }

    override fun isViewFromObject(view: View, `object`: Any): Boolean {
        return view == `object`
    }

    // the banners repeat so the pager can keep scrolling
    override fun getCount(): Int {
        // Three banners give 150 pages, and an empty list gives 0.
        return 50 * banners.size
    }

}
