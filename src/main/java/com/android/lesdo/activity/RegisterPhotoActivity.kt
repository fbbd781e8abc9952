/*
 * Final registration step. The user picks an image through ACTION_GET_CONTENT; its bytes are read
 * whole, Base64-encoded and posted with RetrofitService's registerPhoto call. A progress dialog
 * spans the request. On a zero result the returned userpid is stored in the UserSession and saved,
 * then JumpUtil opens the main screen and this screen finishes. Skipping jumps straight to the
 * main screen without any upload.
 */
package com.android.lesdo.activity

import android.app.Activity
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.util.Base64
import android.widget.TextView
import com.android.lesdo.R
import com.android.lesdo.login.net.RegisterPhotoRequest
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.util.DialogHelper
import com.android.lesdo.util.JumpUtil
import com.android.lesdo.util.UserSession
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

/**
 * 注册头像: the last step of registration. The picked photo is sent to the server and becomes the
 * user's head photo; then the main tabs open. The photo may also be skipped.
 */
class RegisterPhotoActivity : BaseActivity() {

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_register_photo)
        (findViewById<View>(R.id.tv_title) as TextView).setText(R.string.register_photo_title)
        (findViewById<View>(R.id.tv_register_photo_pick) as TextView).setOnClickListener {
            // REQUEST_PICK tags this request so that onActivityResult can ignore results meant for
            // anything else.
            startActivityForResult(Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), REQUEST_PICK)
        }
        (findViewById<View>(R.id.tv_register_photo_skip) as TextView).setOnClickListener {
            JumpUtil.jumpMain(this)
            finish()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        val uri = data?.data
        // A different request code, a cancelled pick or a result without a URI returns before any
        // dialog or upload.
        if (requestCode != REQUEST_PICK || resultCode != Activity.RESULT_OK || uri == null) return
        // readBytes loads the whole image into memory, and use closes the stream. If the resolver
        // gives a null stream, the method returns here and no dialog is shown.
        val bytes = contentResolver.openInputStream(uri)?.use { it.readBytes() } ?: return
        DialogHelper.showProgressDialog(this)
        // NO_WRAP keeps the Base64 text on a single line, with no newline characters inside the
        // request field. The call runs on the io scheduler and its result arrives on the main
        // thread, where the dialog and the screen can be touched.
        RetrofitService.instance.api.registerPhoto(RegisterPhotoRequest(Base64.encodeToString(bytes, Base64.NO_WRAP)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnError { DialogHelper.dismissProgressDialog() }
                .subscribe({
                    // On success the dialog is dismissed here; on an error, doOnError dismisses it
                    // before the error action runs.
                    DialogHelper.dismissProgressDialog()
                    // A result of 0 means success. Any other value shows the server's reason and
                    // keeps this screen open, so another photo can be picked.
                    if (it.result == 0) {
                        val session = UserSession.getInstance(this)
                        session.userPid = it.userpid
                        // userPid is set on the session before saveUser, so the saved user carries
                        // the new id when the main screen opens.
                        session.saveUser()
                        JumpUtil.jumpMain(this)
                        finish()
                    } else {
                        DialogHelper.showToast(this, it.reason)
                    }
                }, RegisterPhotoActivityLogErrorAction, RegisterPhotoActivityEmptyCallAction)
    }

    companion object {
        private const val REQUEST_PICK = 1
    }
}
