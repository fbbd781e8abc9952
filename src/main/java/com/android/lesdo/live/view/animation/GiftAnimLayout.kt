/*
 * Queues incoming room gift messages and plays one gift animation at a time inside this frame
 * layout. startAnim adds a message to the queue and calls play. play takes the next message only
 * while no animation is running. It works out the gift ID, then sends the gift to the celebration
 * layout, to one of the dedicated child layouts, or to a frame-by-frame image sequence read from
 * the cache directory. Each path passes animEndCallBack along, which clears isAnimRunning and
 * calls play again, so the queue drains one gift after another.
 */
package com.android.lesdo.live.view.animation

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import com.android.lesdo.R
import com.android.lesdo.animation.AnimationListener
import com.android.lesdo.animation.FrameAnimation
import com.android.lesdo.im.message.RoomGiftMessage
import com.android.lesdo.live.constant.GiftUtil
import com.android.lesdo.live.helper.DownloadFileHelper
import com.android.lesdo.update.CacheDirHelper
import com.android.lesdo.util.LogUtil
import java.io.File
import java.util.Arrays
import java.util.LinkedList
import java.util.Queue

/**
 * 送礼物动画
 */
class GiftAnimLayout : FrameLayout {

    /**
     * Gift IDs that play sends to a dedicated child layout; a resolved ID that matches none of
     * them falls through to the frame sequence branch.
     */
    private val GIFT_ID_MUA = 1003
    private val GIFT_ID_666 = 1001
    private val GIFT_ID_HEART = 1002
    private val GIFT_ID_FLOWER = 1004
    private val GIFT_ID_520 = 1005
    private val GIFT_ID_SAKURA = 1006
    private val GIFT_ID_METEOR = 1007
    private val GIFT_ID_EGG = 1010
    private val  GIFT_UP_RAIN = 1011 //下雨
    private val  GIFT_ID_666ZI = 1012 //666字样

    private val GIFT_SCALE_BIG_SMALL = 1013 //忽大忽小

    private val  GIFT_ID_CELE_520 = 1014 //特效动画

    private lateinit var gift_520: Gift520AnimLayout
    private lateinit var gift_sakura: GiftSakuraAnimLayout
    private lateinit var gift_mua: GiftAnimMuaLayout
    private lateinit var gift_meteor: GiftAnimMeteorLayout
    private lateinit var gift_ferri_wheel: GiftAnimFerriWheelLayout
    private lateinit var gift_heart: GiftAnimHeartLayout
    private lateinit var gift_flower: GiftAnimFlowerLayout
    private lateinit var gift_666: GiftAnim666Layout
    private lateinit var gift_666Zi: GiftAnim666ZiLayout
    private lateinit var layout_gift_egg: GiftAnimEggLayout
    private lateinit var gift_scale: GiftAnimScaleLayout
    private lateinit var gift_up: GiftUpRainAnimLayout
    /**
     * Target of startFrameAnim; it is shown when a frame sequence starts and hidden again when it
     * ends.
     */
    private lateinit var iv_frame_gift: ImageView
    private lateinit var gift_cele_520: GiftCelebrationAnimLayout


    /**
     * Set to true when play takes a message and cleared only by animEndCallBack, so a second
     * message cannot start while one is on screen.
     */
    private var isAnimRunning = false
    /**
     * Read only when a celebration gift is played; a null value skips the matching setter, so the
     * layout keeps whatever it had before.
     */
    var userName:String? = null
    var userPicMd5:String? = null

    /**
     * The flag must be cleared before play is called, because play returns at once while
     * isAnimRunning is still true and the queue would stall.
     */
    private val animEndCallBack: () -> Unit = {
        isAnimRunning = false
        play()
    }

    /**
     * Every constructor calls initView, so the lateinit children are bound whichever constructor
     * creates the view.
     */
    constructor(context: Context) : super(context) {
        initView()
    }

    /**
     * Values are read when play takes a celebration gift off the queue, not when it was queued, so
     * the latest call wins.
     */
    fun setUserNameAndPicMd5(userName:String,userPicMd5: String){
        this.userName = userName
        this.userPicMd5 = userPicMd5
    }

    /**
     * Inflates the gift layout as this view's child and binds every lateinit field; play must not
     * run before this, or the field access throws.
     */
    private fun initView() {
        addView(
            LayoutInflater.from(context).inflate(R.layout.layout_gift_animation, null, false)
        )

        gift_520 = findViewById(R.id.layout_gift_520)
        gift_sakura = findViewById(R.id.layout_gift_sakura)
        gift_mua = findViewById(R.id.layout_gift_mua)
        gift_meteor = findViewById(R.id.layout_gift_meteor)
        gift_ferri_wheel = findViewById(R.id.layout_gift_ferri_wheel)
        gift_heart = findViewById(R.id.layout_gift_heart)
        gift_flower = findViewById(R.id.layout_gift_flower)
        gift_666 = findViewById(R.id.layout_gift_666)
        gift_666Zi = findViewById(R.id.layout_gift_666zi)
        layout_gift_egg = findViewById(R.id.layout_gift_egg)
        gift_scale = findViewById(R.id.layout_gift_scale)
        gift_up = findViewById(R.id.layout_gift_up)
        iv_frame_gift = findViewById(R.id.iv_frame_gift)
        gift_cele_520 = findViewById(R.id.layout_gift_cele_520)
    }


    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        initView()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    ) {
        initView()
    }

    /**
     * Pending messages in arrival order; startAnim adds to it, and only play removes from it.
     */
    private val queue: Queue<RoomGiftMessage> = LinkedList()

    /**
     * If an animation is already running, the message just waits in the queue until
     * animEndCallBack calls play.
     */
    fun startAnim(message: RoomGiftMessage) {
        queue.add(message)
        play()
    }

    private fun play() {
        if (queue.size > 0 && !isAnimRunning) {

            isAnimRunning = true

            val currentGift = queue.poll()
           var  giftId = currentGift.getGiftID()

           // A nonzero random type means the message carries a randomly chosen gift, whose ID
           // replaces the message's own gift ID for all later steps.
           if( currentGift.getRandomType() != 0){
               giftId = currentGift.getRandomGiftID()
           }

            // addGift keeps the gift found here even if giftId is replaced below, so setGift
            // receives this gift's data.
            val addGift = GiftUtil.getInstance().getGiftByID(giftId.toInt())

            var addedGiftNum = GiftUtil.getInstance().getGiftByID(giftId.toInt()).getGiftAnimationNum()
            // A positive animation number reuses another gift's animation: a gift with animation
            // number 1003 is sent to the Mua layout while addGift still describes the original
            // gift.
            if (addedGiftNum > 0){
                giftId = GiftUtil.getInstance().getGiftByID(giftId.toInt()).getGiftAnimationNum()
            }

            LogUtil.log("play " +addGift)
            // Checked before any ID match, so a gift with both flags equal to 1 always uses the
            // celebration layout whatever its ID.
            if(addGift.getIsCelebration() == 1 && addGift.getIsAnimation() == 1 ){
            //特效动画
                if (userName !=null)
                gift_cele_520.setUserName(userName!!)

                if (userPicMd5 !=null)
                    gift_cele_520.setUserPicMd5(userPicMd5!!)

                gift_cele_520.startAnim {
                    animEndCallBack()
                }
            }else
            if (giftId == GIFT_ID_MUA) {
                gift_mua.setGift(addGift)
                gift_mua.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_METEOR) {
                gift_meteor.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_666) {
                gift_666.setGift(addGift)
                gift_666.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_666ZI) {
                gift_666Zi.setGift(addGift)
                gift_666Zi.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_HEART) {
                gift_heart.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_SCALE_BIG_SMALL) {
                gift_scale.setGift(addGift)
                gift_scale.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_FLOWER) {
                gift_flower.setGift(addGift)
                gift_flower.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_520) {
                gift_520.startAnim {
                    animEndCallBack()
                }
            }else if (giftId == GIFT_UP_RAIN) {
                gift_up.setGift(addGift)
                gift_up.startAnim {
                    animEndCallBack()
                }
            } else if (giftId == GIFT_ID_SAKURA) {
                gift_sakura.setGift(addGift)
                gift_sakura.startAnim {
                    animEndCallBack()
                }
            } else if(giftId == GIFT_ID_EGG){
                layout_gift_egg.startAnim {
                    animEndCallBack()
                }
            } else {
                //显示序列帧动画
                if( currentGift.getRandomType() == 0) {
                    var giftFileName = currentGift.getGiftFileName()

                    startFrameAnim(
                        giftFileName,
                        currentGift.getGiftIntervalTimeAndroid(),
                        animEndCallBack
                    )
                }else
                {
                    val  randomGiftId = currentGift.getRandomGiftID()
                    var  giftById = GiftUtil.getInstance().getGiftByID(randomGiftId)
                    var giftFileName = giftById.getGiftFileName()
                    startFrameAnim(
                        giftFileName,
                        giftById.getGiftIntervalTimeAndroid(),
                        animEndCallBack
                    )

                }

            }
        }
    }


    /**
     * 显示序列帧动画
     */
    private fun startFrameAnim(
        giftName: String, duration: Int, animEndCallBack: () -> Unit,
    ) {
        // Frames are read from cacheDir/GIFT_ROOT_NAME/giftName; when that folder is missing or
        // empty, the callback runs at once so the queue moves on instead of stalling.
        val cacheDir = CacheDirHelper.getCacheDir(context)
        val root = File(cacheDir, DownloadFileHelper.GIFT_ROOT_NAME)
        val gift = File(root, giftName)
        if (!gift.exists()) {
            animEndCallBack()
            return
        }
        val listFiles = gift.listFiles()
        if (listFiles == null || listFiles.isEmpty()) {
            animEndCallBack()
            return
        }
        val imgFiles = ArrayList<File>()
       for (file in listFiles) {
            val name = file.name
            // Matching is by substring, so any name containing .png or .jpg is kept; all other
            // files are skipped.
            if (name != null && (name.contains(".png") || name.contains(".jpg"))) {
                imgFiles.add(file)
            }
        }

        val names = imgFiles.map { it.name }.toTypedArray()
        // Sorting is by plain string order, so frame_10.png sorts before frame_2.png; names need
        // zero padding such as 01 to 10 to play in sequence.
        Arrays.sort(names)
        // The interval value from the caller is passed as the duration, together with the folder
        // path and the sorted frame names.
        val frameAnimation = FrameAnimation(iv_frame_gift, names, gift.path, duration)
        frameAnimation.setAnimationListener(object : AnimationListener {
            override fun onAnimationStart() { //显示动画布局
                iv_frame_gift.visibility = View.VISIBLE
            }

            // Hides the image view first, then signals the end, which starts the next queued gift.
            override fun onAnimationEnd() { //隐藏动画布局
                iv_frame_gift.visibility = View.GONE
                animEndCallBack()
            }
        })
        frameAnimation.start()
    }

}
