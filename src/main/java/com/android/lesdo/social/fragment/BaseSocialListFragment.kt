package com.android.lesdo.social.fragment

/**
 * Earlier elements win, so items already in the list shadow new ones with the same key.
 */
fun <T, K> ArrayList<T>.addAllAndDistinctBy(needAddList: List<T>, selector: (T) -> K) {
    addAll(needAddList)
    // Keep only the first element for each selector key, then refill this list with the result
    with(distinctBy(selector)) {
        clear()
        addAll(this)
    }
}
