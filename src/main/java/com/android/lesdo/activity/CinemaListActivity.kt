package com.android.lesdo.activity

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
        setContentView(R.layout.activity_title_fragment)
        (findViewById<View>(R.id.tv_title) as TextView).setText(titleRes())
        if (savedInstanceState == null) {
            val fragment = CinemaFragment.newInstance()
            supportFragmentManager.beginTransaction().replace(R.id.contenter, fragment).commitNow()
            fragment.userVisibleHint = true
        }
    }

    protected open fun titleRes(): Int = R.string.cinema_title

    companion object {
        fun newIntent(context: Context): Intent = Intent(context, CinemaListActivity::class.java)
    }
}
