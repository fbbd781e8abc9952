/*
 * Acts as a function returning whatever TopicListFragment.newInstance() gives, reached through
 * both invoke and the named method.
 */
package com.android.lesdo.activity

import com.android.lesdo.activity.fragment.profile.TopicListFragment

internal object CollectCardAdvancedActivityTopicListFactory : () -> TopicListFragment {
  override fun invoke(): TopicListFragment = createTopicListFragment()

  fun createTopicListFragment(): TopicListFragment = TopicListFragment.newInstance()
}
