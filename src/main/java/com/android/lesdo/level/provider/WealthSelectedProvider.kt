/*
 * A list item provider that shows a UserLevelInfo as three level labels: the current level, the
 * next level, and a milestone tier. Clicks on any label are reported to the listener given to the
 * constructor. onCreateViewHolder inflates the row and passes that listener to the holder.
 * onBindViewHolder hands the item to the holder, which sets texts, selection and click handlers
 * again on every bind. The value sent as the click's position is a level parsed from the label's
 * "LV." text.
 */
package com.android.lesdo.level.provider

import android.support.v7.widget.RecyclerView
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import com.android.lesdo.R
import com.android.lesdo.level.model.UserLevelInfo

import kotlinx.android.synthetic.main.item_wealth_selected.view.*

import me.drakeet.multitype.ItemViewProvider

/**
 * 财富等级选择
 */
class WealthSelectedProvider(val mOnItemClickListener: OnItemClickListener) : ItemViewProvider<UserLevelInfo, WealthSelectedProvider.ViewHoder>() {

    /**
     * Inflated with attachToRoot false, because the RecyclerView attaches the row itself.
     */
    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): ViewHoder {
        val view = inflater.inflate(R.layout.item_wealth_selected, parent, false)
        return ViewHoder(view, mOnItemClickListener)
    }

    override fun onBindViewHolder(holder: ViewHoder, t: UserLevelInfo) {

        holder.onBindView(t)
    }

    interface OnItemClickListener {
        fun onItemClick(view: View, position: Int)//item点击
    }

    /**
     * The holder keeps the listener so each bind can wire all three labels to it.
     */
    class ViewHoder(var view: View, val mOnItemClickListener: OnItemClickListener) : RecyclerView.ViewHolder(view) {

        fun onBindView(t: UserLevelInfo) {
            updataSelected(t)
        }

        fun updataSelected(t: UserLevelInfo) {
            // For uLevel 3 the left label reads "LV.3" and the center label reads "LV.4".
            view.tv_wealth_left.text = "LV." + t.uLevel.toString()
            view.tv_wealth_center.text = "LV." + (t.uLevel + 1).toString()

            // The right label shows a tier: levels below 5 give LV.5, 7 gives LV.10, and 20 to 30
            // give LV.30. For levels above 30 no branch sets the text.
            if (t.uLevel < 5) {
                view.tv_wealth_right.text = "LV." + "5"
            } else if (t.uLevel in 5..9) {
                view.tv_wealth_right.text = "LV." + "10"
            } else if (t.uLevel in 10..14) {
                view.tv_wealth_right.text = "LV." + "15"
            } else if (t.uLevel in 15..19) {
                view.tv_wealth_right.text = "LV." + "20"
            } else if (t.uLevel in 20..29) {
                view.tv_wealth_right.text = "LV." + "30"
            } else if (t.uLevel in 29..30) {
                view.tv_wealth_right.text = "LV." + "30"
            }
            view.tv_wealth_left.isSelected = true//默认选中

            // The left label was selected just above, so the first branch runs. It clears the
            // other two labels and parses the left text, so "LV.3" gives 3.
            val wealth=if (view.tv_wealth_left.isSelected) {//选中左边的
                view.tv_wealth_center.isSelected = false
                view.tv_wealth_right.isSelected = false
                view.tv_wealth_left.text.toString().removePrefix("LV.").toInt()
            } else if (view.tv_wealth_center.isSelected) {
                view.tv_wealth_left.isSelected = false
                view.tv_wealth_right.isSelected = false
                view.tv_wealth_center.text.toString().removePrefix("LV.").toInt()
            } else if (view.tv_wealth_right.isSelected) {
                view.tv_wealth_left.isSelected = false
                view.tv_wealth_center.isSelected = false
                view.tv_wealth_right.text.toString().removePrefix("LV.").toInt()
            }else{
                0
            }
            // The left label's click listener reads this tag, so its position argument receives
            // this level rather than an adapter position.
            view.tag=wealth

            // Handlers are set again on each bind, so they read the current row's values.
            view.tv_wealth_left.setOnClickListener {
                mOnItemClickListener.onItemClick(it, view.tag as Int)
            }

            view.tv_wealth_center.setOnClickListener {
                // For uLevel 3 the center click passes 4.
                mOnItemClickListener.onItemClick(it, view.tv_wealth_center.text.toString().removePrefix("LV.").toInt())
            }
            view.tv_wealth_right.setOnClickListener {
                mOnItemClickListener.onItemClick(it, view.tv_wealth_right.text.toString().removePrefix("LV.").toInt())
            }
        }
    }
}
