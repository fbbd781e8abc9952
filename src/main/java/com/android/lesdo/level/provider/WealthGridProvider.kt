/*
 * Fills a GridLayout with one PopWealthSubView for each privilege in a DataBean, three to a row.
 * Each bind first runs initGrid, which clears the grid and resets its column and row counts. It
 * then runs updataGrid, which derives the item width and the margins from the screen size and adds
 * the children. The clearing has to come first, or children from earlier binds would pile up in a
 * reused holder.
 */
package com.android.lesdo.level.provider

import android.support.v7.widget.RecyclerView
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.GridLayout
import com.android.lesdo.R
import com.android.lesdo.level.model.UserLevelInfo
import com.android.lesdo.level.views.PopWealthSubView
import com.android.lesdo.util.CommonUtil
import me.drakeet.multitype.ItemViewProvider

/**
 * 财富
 */
class WealthGridProvider : ItemViewProvider<UserLevelInfo.DataBean, WealthGridProvider.ViewHoder>() {
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHoder {
        val view = inflater.inflate(R.layout.item_wealth_grid, null)
        return ViewHoder(view)
    }

    override fun onBindViewHolder(holder: ViewHoder, t: UserLevelInfo.DataBean) {
        holder.onBindView(t)
    }

    class ViewHoder(var view: View) : RecyclerView.ViewHolder(view) {
        val GRID_COLUMN_COUNT:Int = 3
        val GRID_ROW_COUNT:Int = 7

        /**
         * Both paddings are in dp and are turned into pixels on every bind.
         */
        val DEFAULT_HORIZONTAL_PADDING:Int = 30
        val DEFAULT_VERTICAL_PADDING:Int = 30

        fun onBindView(t:UserLevelInfo.DataBean) {
            initGrid()
            updataGrid(t)
        }

        fun initGrid() {
            view.findViewById<GridLayout>(R.id.gl_wealth).removeAllViews()
            view.findViewById<GridLayout>(R.id.gl_wealth).setColumnCount(GRID_COLUMN_COUNT)
            view.findViewById<GridLayout>(R.id.gl_wealth).setRowCount(GRID_ROW_COUNT)
        }

        fun updataGrid(t:UserLevelInfo.DataBean) {
            val horPadding = CommonUtil.dpToPx(view.context, DEFAULT_HORIZONTAL_PADDING)
            // Vertical spacing is half of the converted 30dp.
            val veriPadding = (CommonUtil.dpToPx(view.context, DEFAULT_VERTICAL_PADDING)) / 2
            val width = view.context.resources.displayMetrics.widthPixels
            val height = view.context.resources.displayMetrics.heightPixels
            // The screen width is shared by three items and four gaps. If the width is 1080 and
            // horPadding is 90, then (1080 - 4*90) / 3 gives an item width of 240.
            val wItem = (width - (GRID_COLUMN_COUNT + 1) * horPadding) / GRID_COLUMN_COUNT

            val informationList = t.levelPrivilegeData
            informationList?.let {
                // With a null or empty list the grid stays empty, because initGrid has already
                // cleared it.
                if (informationList.isEmpty()) {
                    return
                }

                // This is the row count rounded up, so 7 items make 3 rows.
                val size = when (informationList.size % GRID_COLUMN_COUNT == 0) {
                    true -> informationList.size / GRID_COLUMN_COUNT
                    false -> informationList.size / GRID_COLUMN_COUNT + 1
                }
                // yu is only used to place the first row. For a height of 1920 with 3 rows, wItem
                // 240 and veriPadding 45, it works out to (1920 - 855 + 45) / 3 = 370.
                val yu = (height - (size * (wItem + veriPadding)) + veriPadding) / 3
                repeat(informationList.size) {
                    val fragmentInformationSubView = PopWealthSubView(view.context)
                    fragmentInformationSubView.setPopMenuItem(informationList[it])
                    //设置Item的对其方式, 通过LayoutParams
                    var layoutParams = GridLayout.LayoutParams()
                    //使子View靠左
                    layoutParams.setGravity(Gravity.LEFT)
                    //设置Item的宽
                    layoutParams.width = wItem
                    //设置Item之间的间隔
                    layoutParams.leftMargin = horPadding
                    // The right margin is a quarter of the left margin.
                    layoutParams.rightMargin = horPadding / 4
                    //第一行的上边距与其余行不同
                    if (it / GRID_COLUMN_COUNT == 0) {
                        layoutParams.topMargin = yu / 6
                    } else {
                        layoutParams.topMargin = veriPadding
                    }
                    // Children are added in list order, and GridLayout fills each three-column row
                    // from left to right.
                    view.findViewById<GridLayout>(R.id.gl_wealth).addView(fragmentInformationSubView, layoutParams)
                }
            }
        }
    }
}
