package com.android.lesdo.live.helper

/**
 * Where the downloaded gift frame sets live in the cache dir.
 */
object DownloadFileHelper {
    const val GIFT_ROOT_NAME = "gift"
}
