/*
 * Keeps one shared Observable ViewLiveHelper, reached through instance, plus several process-wide
 * singleton objects that each hold their own copy of cover, avatar and audio/video flags. Callers
 * write fields on one object and read them elsewhere; nothing here notifies observers.
 */
package com.android.lesdo.live.zego.util

import java.util.Observable

/**
 * @Description: 数据中转站
 */
class ViewLiveHelper : Observable(){


    object ViewLiveInit {
        /**
         * INSTANCE is a var, so reassigning it changes what instance returns afterwards.
         */
        var INSTANCE: ViewLiveHelper = ViewLiveHelper()
    }

    // 小直播间mvvm
    object LiveSmallModel : LiveViewBaseDate()

    // 大直播间mvvm
    object LiveBigModel : LiveViewBaseDate()

    // 小直播间mvvm
    object AudienceSmallModel : LiveViewBaseDate()

    // 大直播间mvvm
    object AudienceBigModel : LiveViewBaseDate()

    // 小直播间mvvm （连麦者）
    object LiveSmallModela : LiveViewBaseDate(){
        // 连麦者头像地址
        lateinit var lianMaiHeadPicMD5s : String
    }

    /**
     * Every lateinit string throws UninitializedPropertyAccessException if read before it is
     * assigned.
     */
    open class LiveViewBaseDate{
        // 1 视频封面 2 图片文字封面
        var tvType : Int = 0
        // 封面地址
        lateinit var coverPicMD5 : String
        // 是否开启音频
        var adverseIsAudio = 2
        // 是否开启视频
        var adverseIsVoice : Int = 0

        // 当前主播头像
        lateinit var headPicIdMD5 : String
        // 是否来自直播页面
        var mIsFromLive = false
        // 当前观众头像
        lateinit var mAudienceHeadMD5 : String

        // 连麦封面地址
        lateinit var lianMaiCoverPicMD5 : String
        // 连麦头像地址
        lateinit var lianMaiHeadPicMD5 : String
    }

    companion object{
        /**
         * The getter reads ViewLiveInit.INSTANCE on each access instead of caching it.
         */
        val instance: ViewLiveHelper
            get() = ViewLiveInit.INSTANCE
    }


}
