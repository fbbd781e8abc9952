/*
 * A stateless set of navigation helpers, each of which builds an explicit intent to one screen and
 * starts it. Extras travel under string keys, so each receiving activity must read exactly the
 * same keys. Some helpers start for a result, which the calling activity receives in
 * onActivityResult with its requestCode. Several helpers also set a slide animation, and jumpMain
 * and jumpRegisterPhoto add FLAG_ACTIVITY_CLEAR_TOP.
 */
package com.android.lesdo.util

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.android.lesdo.R
import com.android.lesdo.activity.HotTopicActivity
import com.android.lesdo.activity.LoginActivity
import com.android.lesdo.activity.MainActivity
import com.android.lesdo.activity.RegisterPhotoActivity
import com.android.lesdo.activity.TopicListActivity
import com.android.lesdo.activity.TopicSelectActivity
import com.android.lesdo.activity.UserSetPasswordActivity
import com.android.lesdo.domain.label.Topic
import com.android.lesdo.live.ExpiredTreasureActivity
import com.android.lesdo.live.ReceivingRecordsActivity
import com.android.lesdo.live.TreasureChestActivity
import com.android.lesdo.live.TreasureWebActivity
import com.umeng.analytics.MobclickAgent
import org.jetbrains.anko.intentFor
import org.jetbrains.anko.startActivity
import org.jetbrains.anko.startActivityForResult
import java.util.ArrayList

object JumpUtil {

    /**
     * 跳转到中奖纪录
     */
    fun jumpReceivingRecords(activity: Activity) {
        // Anko's startActivity builds an explicit intent with no extras.
        activity.startActivity<ReceivingRecordsActivity>()
    }

    /**
     * 跳转到过期宝藏
     */
    fun jumpExpiredTreasure(activity: Activity) {
        activity.startActivity<ExpiredTreasureActivity>()
    }
    /**
     * 跳转到TreasureWebActivity
     */
    fun jumpTreasureWeb(context: Context, prizeUrl: String, goodsId: Int) {
        // The target reads the prize page from "url" and the item from "goodsId".
        context.startActivity<TreasureWebActivity>("url" to prizeUrl, "goodsId" to goodsId)
    }

    /**
     * 跳转宝藏界面
     */
    fun jumpTreasure(activity: Activity) {
        activity.startActivity<TreasureChestActivity>()
    }

    /**
     * 跳转宝藏界面
     */
    fun jumpTreasureForResult(activity: Activity, requestCode: Int) {
        // The result returns to the given activity's onActivityResult with this requestCode.
        activity.startActivityForResult<TreasureChestActivity>(requestCode)
    }

    /**
     * 跳转至 topic select
     */
    fun jumpPickTopic(activity: Activity, topics: ArrayList<Topic>, requestCode: Int) {
        var intent = Intent(activity, TopicSelectActivity::class.java)
        var bundle = Bundle()
        // Topic must be Parcelable for it to be stored in the list extra under "topics".
        bundle.putParcelableArrayList("topics", topics)
        intent.putExtras(bundle)
        activity.startActivityForResult(intent, requestCode)
        // The analytics event is logged after the launch, using the string resource as the event
        // id.
        MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_createcard_topic_pick))
    }

    /**
     * 跳转到话题列表
     */
    fun jumpTopicList(context: Context, topicId: Int) {
        // "from" is always the dynamic-source string, whoever calls this.
        context.startActivity<TopicListActivity>("topicId" to topicId, "from" to context.getString(R.string.statistics_cardinfo_from_dynamic))
    }

    /**
     * 跳转到置顶
     */
    fun jumpHotTopic(context: Context, topic: Topic, from: Int) {
        // Anko accepts the Topic extra because it is Parcelable and throws for types a Bundle
        // cannot hold.
        context.startActivity<HotTopicActivity>("topic" to topic, "from" to from)
    }

    /**
     * 跳转到密码设置
     */
    fun jumpUserSetPassword(context: Context, setPasswordType: Int, code: String, phone: String, loginType: Int) {
        // Keys mix upper case with "type", and UserSetPasswordActivity has to match them exactly.
        context.startActivity<UserSetPasswordActivity>(
                "SET_PASSWORD_TYPE" to setPasswordType,
                "CODE" to code,
                "PHONE" to phone,
                "type" to loginType
        )
    }
    /**
     * 跳转到登陆页面
     */
    fun jumpLogin(activity: Activity, type: Int) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        activity.startActivity<LoginActivity>("type" to type)
    }

    /**
     * 跳转到登陆页面
     */
    fun jumpLoginWithRequestCode(activity: Activity, request: Int, type: Int) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        // The "type" extra goes with the request code, so the caller can tell this login apart in
        // onActivityResult.
        activity.startActivityForResult<LoginActivity>(request, "type" to type)
    }

    /**
     * 跳转到主页
     */
    fun jumpMain(activity: Activity) {
        activity.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
        var intent = activity.intentFor<MainActivity>()
        // If MainActivity is already in the task, the activities above it are finished instead of
        // a second copy being stacked on top.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        activity.startActivity(intent)
    }

    /**
     * 跳转到注册照片页面
     */
    fun jumpRegisterPhoto(context: Activity, registerFlag: Int, fromKey: Int) {
        var intent = context.intentFor<RegisterPhotoActivity>("registerFlag" to registerFlag, "fromKey" to fromKey)
        // Same flag, so going back to the photo step clears any screens opened after it.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        context.startActivity(intent)
        // Set right after startActivity, so the slide animation applies to this launch.
        context.overridePendingTransition(android.R.anim.slide_in_left, android.R.anim.slide_out_right)
    }
}
