/*
 * Callback that receives the user id whose focus control was clicked.
 */
package com.android.lesdo.callback

interface RecommendFocusClickListener  {
    fun onFocusClickListener(userId: String)
}
