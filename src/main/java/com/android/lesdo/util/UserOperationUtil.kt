/*
 * Sends a follow or unfollow request for another user and reports the outcome to the caller
 * through a Boolean callback. The request runs on the RxJava io scheduler and its result is
 * handled on the Android main thread. There, a success also shows a confirmation toast and
 * notifies IMChatPushHelper. A target equal to the current session's own user ID is rejected
 * locally with a toast, never reaches the network, and never invokes the callback.
 */
package com.android.lesdo.util

import android.content.Context
import android.widget.Toast
import com.android.lesdo.R
import com.android.lesdo.data.chat.CreateRSRequest
import com.android.lesdo.im.IMChatPushHelper
import com.android.lesdo.live.model.ReusltInfo
import com.android.lesdo.live.view.ToastCommom
import com.android.lesdo.protocal.RetrofitService
import com.android.lesdo.utilcode.util.ToastUtil
import rx.android.schedulers.AndroidSchedulers
import rx.schedulers.Schedulers

object UserOperationUtil {

    /**
     * isAttent selects the relation type sent in CreateRSRequest: true sends "1" and false sends
     * "2".
     */
    fun userAttentionOperation(context: Context, userId: String, isAttent: Boolean, callBack : (isAttentSuccess: Boolean)->Unit) {
        if (UserSession.getInstance().userId.equals(userId)) {
            val toast = Toast.makeText(context, "不能关注自己哟!", Toast.LENGTH_SHORT)
            toast.show()

        } else {
            RetrofitService.getInstance().api.createRS(
                    CreateRSRequest(userId, if (isAttent) "1" else "2"))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe( { s: ReusltInfo? ->
                        if (s==null){
                            callBack(false)
                            ToastUtil.showToast(context.getString(R.string.social_attention_error))
                        }else{
                            // Only a result of 0 counts as success. callBack(true) fires before
                            // the three-second toast and the IM attention notification.
                            if(s.result==0){
                                callBack(true)
                                ToastCommom.ToastShow(context, context.getString(R.string.phone_attention_text), 3000)
                                IMChatPushHelper.attention(userId)
                            }
                        }
                    }, { it: Throwable? ->
                        callBack(false)
                        it?.printStackTrace()
                        ToastUtil.showToast(context.getString(R.string.social_attention_error))
                    })
        }
    }

}
