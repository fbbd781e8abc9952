/*
 * Turns a DataNetError into feedback for the user on the UI thread. Type 1 shows a toast, while
 * types 2, 3 and 4 open NetErrorDialog as an activity from the application context. Null errors,
 * other types and dialogs with an empty reason produce nothing.
 */
package com.android.lesdo.util

import android.content.Intent
import android.text.TextUtils
import com.android.lesdo.activity.NetErrorDialog
import com.android.lesdo.data.DataNetError
import com.android.lesdo.utilcode.util.ToastUtil
import com.dorrotro.android.data.Application

object NetErrorUtils {

    fun dealError(dataNetError: DataNetError?) {
        if (dataNetError != null) {
            // The work is handed to runOnUiThread because both Toast and starting an activity
            // touch the UI.
            Application.instance.runOnUiThread {
                // 1 为提示，2、3、4 弹出对话框
                when (dataNetError.type) {
                    1 -> ToastUtil.show(dataNetError.reason)
                    2, 3, 4 -> showAlertDialog(dataNetError)
                }
            }
        }
    }

    private fun showAlertDialog(dataNetError: DataNetError) {
        // TextUtils.isEmpty treats null and "" alike, so no dialog appears without a reason.
        if (!TextUtils.isEmpty(dataNetError.reason)) {
            val application = Application.getInstance()
            val intent = Intent(application, NetErrorDialog::class.java)
            // Starting an activity from a non-Activity context without NEW_TASK throws an
            // AndroidRuntimeException.
            intent.flags = Intent.FLAG_ACTIVITY_NEW_TASK
            // Every error field is copied across so the dialog can render type, title, reason,
            // button text and url.
            intent.putExtra(NetErrorDialog.KEY_TYPE, dataNetError.type)
            intent.putExtra(NetErrorDialog.KEY_TITLE, dataNetError.title)
            intent.putExtra(NetErrorDialog.KEY_REASON, dataNetError.reason)
            intent.putExtra(NetErrorDialog.KEY_BUTTON_TEXT, dataNetError.buttonText)
            intent.putExtra(NetErrorDialog.KEY_URL, dataNetError.url)
            application.startActivity(intent)
        }
    }

}
