/*
 * Another no-argument callback; calling invoke has no effect at all.
 */
package com.android.lesdo.activity.fragment.community

internal object MomentsNoOpFirst : () -> Unit {

    override fun invoke() {/* do nothing */
    }
}
