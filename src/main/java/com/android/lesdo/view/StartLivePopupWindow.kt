/*
 * A bottom-anchored popup for choosing between video and radio live. At construction it forces
 * full width, wrapped height, focus and a bottom animation, whatever size was passed in. A touch
 * listener on the content view closes it when a tap is released above the visible panel.
 */
package com.android.lesdo.view

import android.content.Context
import android.view.MotionEvent
import android.view.View
import android.view.WindowManager
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.PopupWindow

import com.android.lesdo.R

class StartLivePopupWindow(
    private val context: Context,
    contentView: View,
    width: Int,
    height: Int
) : PopupWindow(
    contentView,
    width,
    height
) {
    private var isCardItem = false

    private val TAG = "StartLivePopupWindow"

    init {
        init(contentView)
    }

    override fun update() {
        super.update()
    }

    /**
     * Both icons share one listener, so the caller tells them apart by view id.
     */
    fun setOnClickListener(onClickListener: View.OnClickListener) {
        contentView.findViewById<ImageView>(R.id.iv_video_live).setOnClickListener(onClickListener)
        contentView.findViewById<ImageView>(R.id.iv_radio_live).setOnClickListener(onClickListener)
    }

    private fun init(contentView: View) {
        setContentView(contentView)
        // This overrides the width and height passed to the constructor.
        setWidth(WindowManager.LayoutParams.MATCH_PARENT)
        height = WindowManager.LayoutParams.WRAP_CONTENT
        isFocusable = true
        animationStyle = R.style.AnimBottom
        // 点击弹窗内容区域上方时关闭弹窗
        contentView.setOnTouchListener(object : View.OnTouchListener {
            override fun onTouch(view: View?, event: MotionEvent): Boolean {
                // Both values are in the content view's coordinates. For example, if the panel
                // starts at y = 400, releasing at y = 250 dismisses the popup.
                val top: Int = contentView.findViewById<LinearLayout>(R.id.ll_parent).top
                val y = event.y.toInt()
                if (event.action == MotionEvent.ACTION_UP) {
                    if (y < top) {
                        dismiss()
                    }
                }
                // Returning true consumes every touch on the content view, not only those that
                // dismiss.
                return true
            }
        })
    }
}
