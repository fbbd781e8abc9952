package com.android.lesdo.util

import android.widget.ImageView

/**
 * Shows a picture from a URL in an image view, through the app's one loader (ImageLoaderHelper).
 */
object ImageLoader {

    @JvmField
    val instance: ImageLoader = this

    fun loadImage(url: String?, imageView: ImageView) {
        ImageLoaderHelper.getInstance(imageView.context).imageLoader.displayImage(url, imageView, ImageLoaderHelper.getDisplayOptions())
    }

    fun load(url: String?, imageView: ImageView) = loadImage(url, imageView)

    fun display(url: String?, imageView: ImageView) = loadImage(url, imageView)

    fun displayImage(url: String?, imageView: ImageView) = loadImage(url, imageView)

    /** round: cut the picture to a circle (heads). */
    fun load(url: String?, imageView: ImageView, round: Boolean) {
        if (round) {
            ImageLoaderHelper.getInstance(imageView.context).imageLoader.displayImage(url, imageView, ImageLoaderHelper.circleOptions())
        } else {
            loadImage(url, imageView)
        }
    }

    /** With the given picture while loading and when there is none. */
    fun load(imageView: ImageView, url: String?, placeholderRes: Int) {
        ImageLoaderHelper.getInstance(imageView.context).imageLoader.displayImage(url, imageView, ImageLoaderHelper.getDisplayOptions(placeholderRes))
    }
}
