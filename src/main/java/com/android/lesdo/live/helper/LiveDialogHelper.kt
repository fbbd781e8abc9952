/*
 * Asks a live-stream audience member who has run out of coins whether to pay, using a
 * non-cancelable alert that either opens a coin payment screen or just closes.
 */
package com.android.lesdo.live.helper

import android.app.Activity
import android.content.DialogInterface
import android.support.v7.app.AlertDialog
import android.text.TextUtils
import com.android.lesdo.R
import com.android.lesdo.pay.CoinPayCentralActivity
import com.android.lesdo.pay.CoinPayCentralWebActivity

object LiveDialogHelper {

    /**
     * The Activity serves both as the dialog's context and as the starting point for the payment
     * screens.
     */
    fun showAddCoinNumPop4AudienceActivity(activity: Activity) {
        // A null listener on the negative button means Cancel only dismisses the dialog. Because
        // setCancelable(false) blocks back-press dismissal, one of the two buttons must be chosen.
        val dialog = AlertDialog.Builder(activity, R.style.AlertDialogHasTitle)
            .setMessage(activity.getString(R.string.live_nomoney_ask))
            .setPositiveButton(activity.getString(R.string.live_nomoney_pay), object : DialogInterface.OnClickListener {
                override fun onClick(dialog: DialogInterface?, which: Int) {

                    // Play Store build opens the in-app coin payment screen, others the web payment page
                    if (TextUtils.equals("com.lesdo.sns.playstore", "com.lesdo.sns.playstore")) {
                        CoinPayCentralActivity.launch(activity, 33)
                    } else {
                        activity.startActivity(CoinPayCentralWebActivity.getLaunchIntent(activity))
                    }
                }
            }).setNegativeButton(activity.getString(R.string.live_nomoney_cancle), null)
            .setCancelable(false)
            .create()
        dialog.show()
    }
}
