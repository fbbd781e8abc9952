/*
 * Turns integer state codes from the login, publish-state and play-state callbacks into log lines
 * through LogUtil, plus a long toast for some codes. All three functions sit in the companion
 * object, so callers invoke them statically, and no state is shared beyond the code constants.
 * Each function is a plain when dispatch: a matched code logs a fixed message, and a code with no
 * branch produces no output at all. Only the network-related codes (1042, 4131, 8, 10) and the
 * missing-room code 1048680 raise a toast; every other matched code is log-only.
 */
package com.android.lesdo.util

import com.dorrotro.android.data.Application

class StateCodeToLogHelper {

    companion object {

        val STATECODE_1042 = 1042
        val STATECODE_4131 = 4131
        val STATECODE_1048680 = 1048680

        /**
         * This holds the companion object itself, not an Android Context.
         */
        val mmContext = this

        /**
         * Takes the code from a room login completion. For example, 4131 shows the network toast
         * and logs the fluctuation message, while 0 or any unlisted value falls into the empty
         * else and does nothing.
         */
        fun zegoStateCodeByOnLoginCompletion(stateCode: Int) {
            when (stateCode) {
                STATECODE_1042 -> {//1042 连不上
                    // The toast uses the application context from Application.getInstance(), so no
                    // caller context is needed and these static helpers can run from any callback.
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("网络连不上，请检查当前网络是否正常")
                }
                STATECODE_4131 -> {//4131 房间连接失败，一般由于网络波动或者其他异常导致
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("网络连接失败，一般由于网络波动或其他异常导致，请检查当前网络是否正常")
                }
                STATECODE_1048680 -> {//1048680 房间不存在
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查房间是否存在")
                    LogUtil.log("房间不存在，请检查房间是否存在")
                }
                else -> {
                }
            }
        }

        /**
         * Maps publish-state codes: 8 and 10 reach the user as a toast, while 0, 3, 4, 6, 7 and 9
         * are only logged. For example, 4 writes one log line and shows nothing, and 1 or 2 hit
         * the empty else.
         */
        fun zegoStateCodeByOnPublishStateUpdate(errorCode: Int) {
            when (errorCode) {
                0 -> {//0	推流成功
                    LogUtil.log("推流成功")
                }
                3 -> {//3	直播遇到严重错误
                    LogUtil.log("直播遇到严重错误")
                }
                4 -> {//4	创建直播流失败
                    LogUtil.log("创建直播流失败")
                }
                6 -> {//6	流不存在。请检查：1.AppID 是否相同，要保证一致。
                    //2.是否同时开启测试环境或同时在正式环境下
                    LogUtil.log("流不存在。请检查：" +
                            "1.AppID 是否相同，要保证一致。\n" +
                            "2.是否同时开启测试环境或同时在正式环境下")
                }
                7 -> {//	7	媒体服务器连接失败。请检查
                    // 1.推流端是否正常推流。
                    // 2.正式环境和测试环境是否设置都是同一个。
                    // 3.网络是否正常
                    LogUtil.log("媒体服务器连接失败。请检查：" +
                            "1.推流端是否正常推流。" +
                            "2.正式环境和测试环境是否设置都是同一个。\n" +
                            "3.网络是否正常")
                }
                10 -> {//	10	逻辑服务器网络错误（网络断开约 3 分钟时会返回该错误）。请检查网络是否正常
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("逻辑服务器网络错误（网络断开约 3 分钟时会返回该错误）。请检查网络是否正常")
                }
                9 -> {//	9	未 loginRoom 就直接 play/publish。请确认推流前已 loginRoom
                    LogUtil.log("\t未 loginRoom 就直接 play/publish。请确认推流前已 loginRoom")
                }
                8 -> {//	8	DNS 解析失败。请检查网络是否正常 。
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("DNS 解析失败。请检查网络是否正常")
                }
                else -> {
                }
            }
        }

        /**
         * Uses the same mapping as the publish handler, but with 5 added and 4 absent. The when
         * has no else, so an unlisted code such as 4 or 1 is ignored without logging.
         */
        fun zegoStateCodeByOnPlayStateUpdate(errorCode: Int) {
            when (errorCode) {
                0 -> {//0	推流成功
                    LogUtil.log("推流成功")
                }

                3 -> {//3	直播遇到严重错误
                    LogUtil.log("直播遇到严重错误")
                }
                5 -> {//5	获取流信息失败。请检查：1.推流方是否推流成功。2.延迟重试
                    LogUtil.log("获取流信息失败。请检查：" +
                            "1.推流方是否推流成功。" +
                            "2.延迟重试")
                }

                6 -> {//6	流不存在。请检查：1.AppID 是否相同，要保证一致。
                    //2.是否同时开启测试环境或同时在正式环境下
                    LogUtil.log("流不存在。请检查：" +
                            "1.AppID 是否相同，要保证一致。\n" +
                            "2.是否同时开启测试环境或同时在正式环境下")
                }
                7 -> {//	7	媒体服务器连接失败。请检查
                    // 1.推流端是否正常推流。
                    // 2.正式环境和测试环境是否设置都是同一个。
                    // 3.网络是否正常
                    LogUtil.log("媒体服务器连接失败。请检查：" +
                            "1.推流端是否正常推流。" +
                            "2.正式环境和测试环境是否设置都是同一个。\n" +
                            "3.网络是否正常")
                }
                10 -> {//	10	逻辑服务器网络错误（网络断开约 3 分钟时会返回该错误）。请检查网络是否正常
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("逻辑服务器网络错误（网络断开约 3 分钟时会返回该错误）。请检查网络是否正常")
                }
                9 -> {//	9	未 loginRoom 就直接 play/publish。请确认推流前已 loginRoom
                    LogUtil.log("\t未 loginRoom 就直接 play/publish。请确认推流前已 loginRoom")
                }
                8 -> {//	8	DNS 解析失败。请检查网络是否正常 。
                    DialogHelper.showLongToast(Application.getInstance().applicationContext, "请检查网络是否正常")
                    LogUtil.log("DNS 解析失败。请检查网络是否正常")
                }
            }
        }
    }

}
