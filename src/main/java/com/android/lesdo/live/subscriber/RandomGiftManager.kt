package com.android.lesdo.live.subscriber

/**
 * The random ("Do一下") gifts whose draw is still animating; such a gift can't be sent again
 * until its animation ends.
 */
object RandomGiftManager {

    private val playing = HashSet<Int>()

    fun addPlaying(giftId: Int) {
        playing.add(giftId)
    }

    fun removePlaying(giftId: Int) {
        playing.remove(giftId)
    }

    fun checkPlaying(giftId: Int): Boolean = playing.contains(giftId)
}
