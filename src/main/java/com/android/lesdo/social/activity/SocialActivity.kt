package com.android.lesdo.social.activity

import android.os.Bundle
import android.support.v7.app.AppCompatActivity
import com.android.lesdo.R
import com.android.lesdo.activity.fragment.community.MomentsFragment

/**
 * Social moments on a screen of their own: the community's moments page (the friends' moments and
 * the moments of everyone, one tab each).
 */
class SocialActivity : AppCompatActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_single_fragment)
        if (savedInstanceState == null) {
            supportFragmentManager.beginTransaction().replace(R.id.contenter, MomentsFragment()).commit()
        }
    }
}
