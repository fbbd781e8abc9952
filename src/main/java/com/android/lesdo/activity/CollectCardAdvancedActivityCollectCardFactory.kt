/*
 * Supplies a new CollectCardFragment on every call, usable wherever a function returning that
 * fragment is expected.
 */
package com.android.lesdo.activity

import com.android.lesdo.activity.fragment.profile.CollectCardFragment

internal object CollectCardAdvancedActivityCollectCardFactory : () -> CollectCardFragment {
  override fun invoke(): CollectCardFragment = createCollectCardFragment()

  fun createCollectCardFragment(): CollectCardFragment = CollectCardFragment()
}
