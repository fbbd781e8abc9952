/*
 * Multitype item provider that shows a BannerHoriList as one horizontally scrolling
 * EssenceScrollBannerView row inside a RecyclerView. onCreateViewHolder builds that view in code
 * with overscroll and no scrollbar, and onBindViewHolder hands the list's data to it through
 * ViewHolder.onBindView.
 */
package com.android.lesdo.global.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.HorizontalScrollView
import com.android.lesdo.view.EssenceScrollBannerView
import me.drakeet.multitype.ItemViewProvider
import me.everything.android.ui.overscroll.OverScrollDecoratorHelper

class BannerHoriViewProvider : ItemViewProvider<BannerHoriList, BannerHoriViewProvider.ViewHolder>() {

    override fun onBindViewHolder(holder: ViewHolder, banner: BannerHoriList) {
        holder.onBindView(banner)
    }

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHolder {
        val scrollBannerView = EssenceScrollBannerView(inflater.context)
        // The cast requires EssenceScrollBannerView to be a HorizontalScrollView, otherwise it
        // throws ClassCastException.
        OverScrollDecoratorHelper.setUpOverScroll(scrollBannerView as HorizontalScrollView)
        scrollBannerView.isHorizontalScrollBarEnabled = false
        scrollBannerView.isDrawingCacheEnabled = false
        return ViewHolder(scrollBannerView)
    }

    class ViewHolder(val view: View) : RecyclerView.ViewHolder(view) {

        fun onBindView(bannerHoriList: BannerHoriList) {
            (view as EssenceScrollBannerView).setData(bannerHoriList.data)
        }
    }
}
