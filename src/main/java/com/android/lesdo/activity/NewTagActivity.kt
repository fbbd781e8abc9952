/*
 * Shows every tag from UserSession.USER_TAGS as one group in NewTagAdapter, which is handed
 * pickedTags to hold the chosen tag texts. When the adapter's callback runs, the picked texts are
 * turned into their positions in the full tag list and saved to the profile as newTagList. Only
 * after the save succeeds does the activity return RESULT_OK and close.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.os.Bundle
import android.support.v7.widget.LinearLayoutManager
import android.support.v7.widget.RecyclerView
import android.view.View
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.adapter.NewTagAdapter
import com.android.lesdo.util.UserSession

/** Picks my tags from the tag list; saved to my profile as their indexes. */
class NewTagActivity : BaseActivity() {

    /** One group of tags with its title and icon. */
    class TagBean(val title: String, val icon: Int, val tags: ArrayList<String>, val showDecoration: Boolean)

    /**
     * This same list is passed to NewTagAdapter; its contents are what the save callback turns
     * into indexes.
     */
    private val pickedTags = ArrayList<String>()

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_list_title)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.edit_tag_title)
        val allTags = ArrayList(UserSession.USER_TAGS.toList())
        /**
         * There is a single group, with icon 0 and showDecoration false.
         */
        val beans = arrayListOf(TagBean(getString(R.string.lebal), 0, allTags, false))
        val list = findViewById<View>(R.id.list) as RecyclerView
        list.layoutManager = LinearLayoutManager(this)
        list.adapter = NewTagAdapter(this, beans, pickedTags) {
            val fields = ProfileSaver.ProfileFields()
            // indexOf maps each text to its position in allTags; for example, picking the tags at
            // positions 2 and 5 sends [2, 5]. A repeated tag text maps to its first position, and
            // a text not in allTags maps to -1.
            fields.newTagList = pickedTags.map { allTags.indexOf(it) }.toIntArray()
            ProfileSaver.saveFields(this, fields) {
                setResult(Activity.RESULT_OK)
                finish()
            }
        }
    }
}
