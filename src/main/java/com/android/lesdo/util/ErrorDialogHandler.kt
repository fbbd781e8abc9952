package com.android.lesdo.util

import android.app.Activity
import android.view.Gravity
import android.view.View
import com.android.lesdo.view.BlackHintProfilePopupWindow

/**
 * The blacklist answers of the server: 1009 (the other user blocked you), 1002 (your account is
 * limited, or, with a user, you blocked them) shown in the blacklist hint popup over the screen.
 */
object ErrorDialogHandler {

    fun handleErrorCode(code: Int, reason: String?, userId: Int?, activity: Activity, anchor: View) {
        val from = when (code) {
            1009 -> "1009"
            1002 -> if (userId != null) "1002_2" else "1002_1"
            else -> code.toString()
        }
        val popup = BlackHintProfilePopupWindow(activity, from)
        if (from == code.toString() && reason != null) {
            popup.setDesContent(reason)
        }
        popup.setOnConfirmClickListener { popup.dismiss() }
        if (code == 1009 && userId != null) {
            // "block them too"
            popup.setOnBlackClickListener {
                CardActionManager.getInstance().performAction(activity, 4, userId.toString())
                popup.dismiss()
            }
        }
        popup.showAtLocation(anchor, Gravity.CENTER, 0, 0)
    }
}
