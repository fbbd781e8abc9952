/*
 * Implements the swipe list's item-state callback with an empty body, so selection and drag state
 * changes are ignored.
 */
package com.android.lesdo.activity.fragment.profile

import android.support.v7.widget.RecyclerView

import com.yanzhenjie.recyclerview.swipe.touch.OnItemStateChangedListener

internal class ItemStateListener : OnItemStateChangedListener {
    override fun onSelectedChanged(viewHolder: RecyclerView.ViewHolder?, actionState: Int) {
        // 状态变化时不做处理
    }
}
