/*
 * Shows a full-screen card describing one of three charm card types, chosen by the constructor's
 * type code. The constructor inflates the layout and fills it through initView. It then lets a
 * touch outside the card dismiss it without taking focus; the OK button is the other way to close
 * it.
 */
package com.android.lesdo.live.view.popwindow

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.PopupWindow
import android.widget.TextView

import com.android.lesdo.R

class LiveCharmPopupWindow(private var context: Context, private val type: Int) : PopupWindow(context) {

    init {
        contentView = LayoutInflater.from(context).inflate(R.layout.pop_user_level_charm, null)
        initView(contentView)
        isOutsideTouchable = true
        isFocusable = false
    }

    /**
     * 初始化view
     *
     * @param view view
     */
    protected fun initView(view: View) {
        // Codes 0, 1 and 2 each pick their own title string and image. Any other code matches no
        // branch and leaves the layout's own text and image unchanged.
        when (type){
            0->{
                view.findViewById<TextView>(R.id.tv_level).text=context.resources.getString(R.string.type_charm_0)
                view.findViewById<ImageView>(R.id.iv_level_image).background=context.resources.getDrawable(R.drawable.ic_level_card_dialong)
            }
            1->{
                view.findViewById<TextView>(R.id.tv_level).text=context.resources.getString(R.string.type_charm_1)
                view.findViewById<ImageView>(R.id.iv_level_image).background=context.resources.getDrawable(R.drawable.ic_year_card_dialong)
            }
            2->{
                view.findViewById<TextView>(R.id.tv_level).text=context.resources.getString(R.string.type_charm_2)
                view.findViewById<ImageView>(R.id.iv_level_image).background=context.resources.getDrawable(R.drawable.ic_month_card_dialong)
            }
        }
        view.findViewById<TextView>(R.id.tv_ok).setOnClickListener { dismiss() }
        // The size is set while the view is filled, so the window covers its parent each time it
        // is shown.
        width = ViewGroup.LayoutParams.MATCH_PARENT
        height = ViewGroup.LayoutParams.MATCH_PARENT
    }

}
