/*
 * Turns a wealth or charm level into tier-specific resources and text spans, and opens the level
 * popups. Every lookup first folds the level into a tier index from 0 to 4 through tier, then
 * indexes one of the five-entry tables. All tables must therefore keep five entries in the same
 * tier order. Drawables are loaded from the application context, so only the popups need the
 * caller's context and parent view.
 */
package com.android.lesdo.level

import android.content.Context
import android.graphics.Color
import android.graphics.drawable.Drawable
import android.support.v4.content.ContextCompat
import android.text.Spannable
import android.text.SpannableString
import android.text.style.BackgroundColorSpan
import android.text.style.ForegroundColorSpan
import android.text.style.ImageSpan
import android.view.Gravity
import android.view.View
import com.android.lesdo.R
import com.android.lesdo.live.view.popwindow.LiveCharmPopupWindow
import com.android.lesdo.live.view.popwindow.UserLevelUpgradePopupWindow
import com.dorrotro.android.data.Application

/**
 * Maps wealth levels (user level, 1..30) and charm levels (anchor live level) to their icons,
 * colours and chat spans, and shows the level popups. Levels fall into five tiers:
 * 1-4, 5-9, 10-14, 15-19 and 20 up, the same steps as the wealth milestones.
 */
object UserLevelHelper {

    /**
     * One entry per tier, with index 0 for the lowest. Wealth lookups and charm lookups use
     * separate tables but share the same tier function.
     */
    private val WEALTH_ICONS = intArrayOf(R.drawable.ic_wealth_level_1, R.drawable.ic_wealth_level_2,
            R.drawable.ic_wealth_level_3, R.drawable.ic_wealth_level_4, R.drawable.ic_wealth_level_5)
    private val CHARM_ICONS = intArrayOf(R.drawable.ic_charm_level_1, R.drawable.ic_charm_level_2,
            R.drawable.ic_charm_level_3, R.drawable.ic_charm_level_4, R.drawable.ic_charm_level_5)
    private val CHARM_NUM_BGS = intArrayOf(R.drawable.bg_charm_num_1, R.drawable.bg_charm_num_2,
            R.drawable.bg_charm_num_3, R.drawable.bg_charm_num_4, R.drawable.bg_charm_num_5)
    private val CHARM_HEAD_BGS = intArrayOf(R.drawable.bg_charm_head_1, R.drawable.bg_charm_head_2,
            R.drawable.bg_charm_head_3, R.drawable.bg_charm_head_4, R.drawable.bg_charm_head_5)
    private val LEVEL_NUM_BGS = intArrayOf(R.drawable.bg_level_num_1, R.drawable.bg_level_num_2,
            R.drawable.bg_level_num_3, R.drawable.bg_level_num_4, R.drawable.bg_level_num_5)
    private val CROWNS = intArrayOf(R.drawable.ic_header_crown_1, R.drawable.ic_header_crown_2,
            R.drawable.ic_header_crown_3, R.drawable.ic_header_crown_4, R.drawable.ic_header_crown_5)
    /**
     * Two colours per tier; the level span in getUserLevelSpannableString uses the second one.
     */
    private val HEADER_COLORS = arrayOf(intArrayOf(0xFF9ED8D4.toInt(), 0xFF43BFB9.toInt()),
            intArrayOf(0xFF8FC8FF.toInt(), 0xFF3D8FE0.toInt()), intArrayOf(0xFFD2A8FF.toInt(), 0xFF9152E0.toInt()),
            intArrayOf(0xFFFFC27A.toInt(), 0xFFFF8D00.toInt()), intArrayOf(0xFFFF9AA2.toInt(), 0xFFF26A74.toInt()))
    /**
     * Each pair keeps the RGB of that tier's second header colour. Only the alpha byte differs,
     * and it is zero in the second entry.
     */
    private val ENTER_COLORS = arrayOf(intArrayOf(0x9943BFB9.toInt(), 0x0043BFB9),
            intArrayOf(0x993D8FE0.toInt(), 0x003D8FE0), intArrayOf(0x999152E0.toInt(), 0x009152E0),
            intArrayOf(0x99FF8D00.toInt(), 0x00FF8D00), intArrayOf(0x99F26A74.toInt(), 0x00F26A74))

    /**
     * Example: level 12 fails level < 5 and level < 10 but passes level < 15, giving tier 2.
     * Levels of 0 and below land in tier 0. Anything from 20 up, including above 30, lands in tier
     * 4, so no table index can go out of range.
     */
    private fun tier(level: Int): Int = when {
        level < 5 -> 0
        level < 10 -> 1
        level < 15 -> 2
        level < 20 -> 3
        else -> 4
    }

    private fun context(): Context = Application.getInstance().applicationContext

    /**
     * The !! turns a missing drawable into a NullPointerException at the call instead of handing
     * null to the caller.
     */
    private fun drawable(resId: Int): Drawable = ContextCompat.getDrawable(context(), resId)!!

    fun getUserLevelSmallIcon(level: Int): Drawable = drawable(WEALTH_ICONS[tier(level)])

    /**
     * Returns the same icon as getUserLevelCharmIcon.
     */
    fun getUserUpCharmIcon(liveLevel: Int): Drawable = drawable(CHARM_ICONS[tier(liveLevel)])

    fun getUserLevelCharmIcon(liveLevel: Int): Drawable = drawable(CHARM_ICONS[tier(liveLevel)])

    fun getUserLevelCharmNumIcon(liveLevel: Int): Drawable = drawable(CHARM_NUM_BGS[tier(liveLevel)])

    /**
     * Returns a resource id, not a drawable, for callers that set the resource themselves. The
     * same holds for the other Int-returning lookups below.
     */
    fun updataCharmHeadOfBg(liveLevel: Int): Int = CHARM_HEAD_BGS[tier(liveLevel)]

    fun getUserHeaderBgColors(level: Int): IntArray = HEADER_COLORS[tier(level)]

    fun getUserHeaderLevelNumBg(level: Int): Drawable = drawable(LEVEL_NUM_BGS[tier(level)])

    /** The crown over the avatar; the big one for the user card, the small one elsewhere. */
    fun getUserHeaderCrown(level: Int, isBig: Boolean): Drawable {
        // Only the small crown gets explicit bounds, sized by live_small_crown_size. The big one
        // is returned with the bounds the drawable already has, leaving its size to the view that
        // shows it.
        val crown = drawable(CROWNS[tier(level)])
        if (!isBig) {
            val size = context().resources.getDimensionPixelSize(R.dimen.live_small_crown_size)
            crown.setBounds(0, 0, size, size)
        }
        return crown
    }

    fun getUserLiveEnterBg(level: Int): IntArray = ENTER_COLORS[tier(level)]

    fun getUserLiveLevelIconByLiveHead(liveLevel: Int): Int = CHARM_ICONS[tier(liveLevel)]

    fun getUserLiveLevelByLivePopupWindowHead(liveLevel: Int): Int = CHARM_HEAD_BGS[tier(liveLevel)]

    fun getUserLevelIcon4Upgrade(level: Int): Int = WEALTH_ICONS[tier(level)]

    /** "Lv.N " in the tier colour, put before a name in the chat and entrance lines. */
    fun getUserLevelSpannableString(level: Int): SpannableString {
        // Example: level 7 gives "Lv.7 ". Both spans cover indices 0 to 3, so the trailing space
        // stays uncoloured and separates the tag from the name. Level 7 falls in tier 1, so the
        // background is the second colour of that tier.
        val text = "Lv.$level"
        val span = SpannableString("$text ")
        span.setSpan(BackgroundColorSpan(HEADER_COLORS[tier(level)][1]), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** "VIPn " for members (gold for the top VIP level); empty for others. */
    fun getVipSpannableString(vipLevel: Int, isMaxVip: Int): SpannableString {
        // VIP levels of zero or below yield an empty span, so callers can prepend the result
        // unconditionally.
        if (vipLevel <= 0) {
            return SpannableString("")
        }
        val text = "VIP$vipLevel"
        val span = SpannableString("$text ")
        // Only isMaxVip == 1 picks the top-VIP colour; any other value gets the normal one.
        val color = if (isMaxVip == 1) 0xFFFFB400.toInt() else 0xFFF26A74.toInt()
        span.setSpan(BackgroundColorSpan(color), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        span.setSpan(ForegroundColorSpan(Color.WHITE), 0, text.length, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    fun getChatRedEnvelopeIconSpannableString(text: String): SpannableString =
            iconSpan(R.drawable.ic_chat_red_envelope, text)

    fun getChatEnterIconSpannableString(text: String): SpannableString =
            iconSpan(R.drawable.ic_chat_enter, text)

    private fun iconSpan(resId: Int, text: String): SpannableString {
        // Two leading spaces: the ImageSpan replaces the first, and the second leaves a gap before
        // the text.
        val span = SpannableString("  $text")
        val icon = drawable(resId)
        // The icon is given square bounds from the small crown dimension; an ImageSpan draws its
        // drawable within the drawable's bounds.
        val size = context().resources.getDimensionPixelSize(R.dimen.live_small_crown_size)
        icon.setBounds(0, 0, size, size)
        span.setSpan(ImageSpan(icon), 0, 1, Spannable.SPAN_EXCLUSIVE_EXCLUSIVE)
        return span
    }

    /** The privilege card popup of a charm level (0 level card, 1 year card, 2 month card). */
    fun showLiveCharmDialong(context: Context, privilegeType: Int, parent: View) {
        // Shown centred over the parent's window; privilegeType is passed to the popup unchanged.
        LiveCharmPopupWindow(context, privilegeType).showAtLocation(parent, Gravity.CENTER, 0, 0)
    }

    /** The wealth level-up popup. */
    fun showLevelUpgrade(context: Context, level: Int, parent: View) {
        // The level is handed to the popup as given; no tier is computed here.
        UserLevelUpgradePopupWindow(context, level).showAtLocation(parent, Gravity.CENTER, 0, 0)
    }
}
