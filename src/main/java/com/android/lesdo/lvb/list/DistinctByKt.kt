package com.android.lesdo.lvb.list

// Removes duplicates among the elements of exactly the given class; all other elements are kept as they are.
inline fun <T, K> Iterable<Any>.distinctBy(clazz: Class<T>, selector: (T) -> K): List<Any> {
    val set = HashSet<K>()
    val list = ArrayList<Any>()
    for (e in this) {
        // Exact class match: subclasses of clazz are kept and never deduplicated.
        if (e.javaClass != clazz) {
            list.add(e)
            continue
        }
        // The first element with a given key wins, and later equal keys are dropped.
        if (set.add(selector(e as T))) {
            list.add(e)
        }
    }
    return list
}
