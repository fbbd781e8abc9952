package com.android.lesdo.social.activity

import android.app.Activity
import android.content.Intent
import com.android.lesdo.social.model.FindSocialForNearUserInfo

/**
 * A nearby user's social post, opened from the nearby list: the post's detail page.
 */
class NearSocialActivity : SocialDetailActivity() {

    companion object {
        fun launchIntent(activity: Activity, social: FindSocialForNearUserInfo.SocialDataBean, position: Int): Intent {
            return Intent(activity, NearSocialActivity::class.java)
                    .putExtra("socialId", social.socialId)
                    .putExtra("position", position)
        }
    }
}
