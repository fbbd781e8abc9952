/*
 * A no-argument callback object that does nothing when invoked.
 */
package com.android.lesdo.activity.fragment.community

internal object CommunityTopicContentNoOpSecond : () -> Unit {

    override fun invoke() {
        /* do nothing */
    }
}
