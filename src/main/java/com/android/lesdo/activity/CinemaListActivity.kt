/*
 * Hosts the film list fragment under a title. It first puts the banner and footer row providers
 * into the shared multitype pool, so the lists inside can show those rows. A subclass changes only
 * the title, through titleRes.
 */
package com.android.lesdo.activity

import com.android.lesdo.global.provider.BannerList
import com.android.lesdo.global.provider.BannerViewProvider
import com.android.lesdo.global.provider.FooterImage
import com.android.lesdo.global.provider.FootImageViewProvider
import me.drakeet.multitype.GlobalMultiTypePool
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.cimema.CinemaFragment

/** The film list (cinema); a film opens its page. */
open class CinemaListActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The banner and footer rows its pages add come from the shared pool (applyGlobalMultiTypePool).
        GlobalMultiTypePool.register(BannerList::class.java, BannerViewProvider())
        GlobalMultiTypePool.register(FooterImage::class.java, FootImageViewProvider())
        setContentView(R.layout.activity_title_fragment)
        (findViewById<View>(R.id.tv_title) as TextView).setText(titleRes())
        // After a restore the fragment manager brings the fragment back by itself, so a new one is
        // added only on a first start.
        if (savedInstanceState == null) {
            val fragment = CinemaFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.contenter, fragment).commitNow()
            // No pager hosts this fragment, so its visible hint is set by hand once commitNow has
            // attached it.
            fragment.userVisibleHint = true
        }
    }

    protected open fun titleRes(): Int = R.string.cinema_title

    companion object {
        /**
         * Always targets this class, not a subclass.
         */
        fun newIntent(context: Context): Intent = Intent(context, CinemaListActivity::class.java)
    }
}
