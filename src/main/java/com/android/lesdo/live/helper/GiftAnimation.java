/*
 * Shows incoming room gift messages in two stacked slots, an upper and a lower view group, each
 * with a slide-in entrance, an optional combo counter and a fade-out. Messages pushed through
 * showGiftAnimation enter a subject whose published stream splits into two branches in
 * initObservable: one slides a slot in, the other, 300 ms later, runs the counter ticks and scale
 * pulse for combo gifts. Slot state (free flags, shown message, running totals and queues) is read
 * when a message is classified and written on the main thread as animations start and end. A slot
 * is released only when its hide set ends, which then replays one message held back while both
 * slots were busy.
 */
package com.android.lesdo.live.helper;

import android.animation.Animator;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.content.Context;
import android.os.Build;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.OvershootInterpolator;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.lesdo.sns.playstore.R;

import java.util.LinkedList;
import java.util.Queue;
import java.util.concurrent.TimeUnit;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.subjects.PublishSubject;

public class GiftAnimation {
    private ViewGroup upView, downView;

    /**
     * Count text per slot; getShowString writes the slot's running total into it with a leading
     * space.
     */
    private TextView up_tv_gift_continue_num, down_tv_gift_continue_num;

    private RelativeLayout up_rel_continue_group, down_rel_continue_group;

    /**
     * The "x" mark beside the count, made visible together with the count for combo gifts.
     */
    private View up_tv_x, down_tv_x;

    /**
     * The hide animators are built with this plus 300, so every fade takes 800 ms.
     */
    private final int HIDE_ANIMATOR_DURATION = 500;

    private final int SHOW_ANIMATOR_DURATION = 300;

    /**
     * How long a plain slide-in stays fully visible before its hide is posted, and also the start
     * delay of the fade inside the show sets.
     */
    private final int HIDE_STAY_DELAY = 2500;

    /**
     * Used as the delay before the combo branch handles a message; the pulse itself is built with
     * a fixed 300 ms.
     */
    private final int CONTINUE_ANIMATOR_DURATION = 300;

    /**
     * Plain slide-in sets, used for code 0 messages; the end of their content slide posts the
     * slot's hide.
     */
    private AnimatorSet upAnimatorSet;

    private AnimatorSet downAnimatorSet;

    /**
     * Show sets, used for codes 1 and 2; they carry a fade of their own but no end listener, so
     * they never free the slot.
     */
    private AnimatorSet upAnimatorSetShow;

    /**
     * Hide sets fade the whole slot to alpha 0 over 800 ms and on end call onAnimationCompleted,
     * the only place a slot becomes free again.
     */
    private AnimatorSet upAnimatorSetHide;

    private AnimatorSet downAnimatorSetShow;

    private AnimatorSet downAnimatorSetHide;

    /**
     * Scale pulses on each count group; their end either replays a queued combo message or starts
     * the slot's hide.
     */
    private AnimatorSet upContinueAnimatorSet;

    private AnimatorSet downContinueAnimatorSet;

    /**
     * The message each slot is showing, set when its animation starts and cleared when it is
     * freed; checkContinueType compares new messages with these to route combos back to the same
     * slot.
     */
    private RoomGiftMessage upMessage;

    private RoomGiftMessage downMessage;

    /**
     * True while a slot is idle; onAnimationStart sets it false and only onAnimationCompleted sets
     * it true again.
     */
    private boolean upFree = true;

    private boolean downFree = true;

    /**
     * Running totals shown in the counters; they grow across every combo message a slot handles
     * and reset to 0 when it is freed, so combos of 3 then 5 on the same row show 8.
     */
    int upcount = 0;

    int downcount = 0;

    /**
     * Slot codes carried in MessageEXT.type: -1 for a null message, 0 for no slot choice
     * (animation gift, or both slots busy with no match), 1 for the upper slot, 2 for the lower.
     * The stream filters test the literals 0 and -1, so these values must stay as they are.
     */
    private final int NOT_MESSAGE = -1;

    private final int NOT_CONTINUE = 0;

    private final int UP_CONTINUE = 1;

    private final int DOWN_CONTINUE = 2;

    /**
     * Messages that reached the slide-in branch with code 0 while both slots were busy; one is
     * re-emitted each time a slot is freed.
     */
    private Queue<RoomGiftMessage> cache = new LinkedList<RoomGiftMessage>();

    /**
     * Combo messages that arrived while that slot's counter ticks were running; each is replayed
     * when the slot's pulse ends.
     */
    private Queue<RoomGiftMessage> upQueue = new LinkedList<RoomGiftMessage>();

    private Queue<RoomGiftMessage> downQueue = new LinkedList<RoomGiftMessage>();


    private static final String UP = "up";

    private static final String DOWN = "down";

    /**
     * Set from the subscribe of a counter run until its ticks complete; changeContinueGift queues
     * instead of starting a second run while it is true.
     */
    private boolean isUPContinueRunning = false;

    private boolean isDOwnContinueRunning = false;

    /**
     * Bound to the looper of the constructing thread, which must therefore have one; it posts the
     * delayed hide of plain slide-ins.
     */
    private Handler handler = new Handler();

    /**
     * Entry point of every message, including replays from the cache and the combo queues.
     */
    private PublishSubject<RoomGiftMessage> messageQueueSub;

    /**
     * One shared subscription to the subject, connected in initObservable after both branches have
     * subscribed.
     */
    ConnectableObservable<RoomGiftMessage> eventEmitter;

    /**
     * The lower slot is the first parameter. Each slot view must contain the count, count group, x
     * mark, gift content, gift image, avatar, name, gift name and vip level views looked up here
     * and in updateView.
     */
    public GiftAnimation(final ViewGroup downView, final ViewGroup upView) {
        this.upView = upView;
        this.downView = downView;

        up_tv_gift_continue_num = (TextView) upView.findViewById(R.id.tv_gift_continue_num);
        down_tv_gift_continue_num = (TextView) downView.findViewById(R.id.tv_gift_continue_num);
        up_rel_continue_group = (RelativeLayout) upView.findViewById(R.id.rel_continue_group);
        down_rel_continue_group = (RelativeLayout) downView.findViewById(R.id.rel_continue_group);
        up_tv_x = upView.findViewById(com.android.lesdo.R.id.tv_x);
        down_tv_x = downView.findViewById(com.android.lesdo.R.id.tv_x);

        upAnimatorSet = buildAnimationSet(upView);
        downAnimatorSet = buildAnimationSet(downView);
        upAnimatorSetShow = buildAnimationSetShow(upView);
        upAnimatorSetHide = buildAnimationSetHide(upView);

        downAnimatorSetShow = buildAnimationSetShow(downView);
        downAnimatorSetHide = buildAnimationSetHide(downView);

        upContinueAnimatorSet = buildContinueGiftAnimator(up_rel_continue_group, CONTINUE_ANIMATOR_DURATION, UP);
        downContinueAnimatorSet = buildContinueGiftAnimator(down_rel_continue_group, CONTINUE_ANIMATOR_DURATION, DOWN);

        // The subject and its published form must exist before initObservable subscribes to them.
        messageQueueSub = PublishSubject.create();
        eventEmitter = messageQueueSub.asObservable().publish();

        initObservable();
    }

    public void initObservable() {
        // Both branches subscribe before connect, so none of them misses a message; anything sent
        // to the subject before connect would reach no subscriber.
        Observable<MessageEXT> checkContinueObservable = checkContinueObservable();
        showNormalGift(checkContinueObservable);
        changeContinueGift(checkContinueObservable);
        eventEmitter.connect();
    }

    /**
     * Slide-in branch: a message passes if either slot is free when it is classified; otherwise
     * code 0 messages are parked in cache and codes 1, 2 and -1 are dropped here, while the combo
     * branch still handles codes 1 and 2.
     */
    public void showNormalGift(Observable<MessageEXT> checkContinueObservable) {
        checkContinueObservable
                .filter(new Func1<MessageEXT, Boolean>() {
                    @Override
                    public Boolean call(MessageEXT MessageEXT) {
                        if (upFree || downFree) {
                            return true;
                        }
                        if (MessageEXT.type == 0) {
                            cache.add(MessageEXT.message);
                        }
                        return false;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MessageEXT>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(MessageEXT MessageEXT) {
                        // checkAndStart tests the free flags again on the main thread, since a
                        // slot may have been taken between classification and delivery.
                        checkAndStart(MessageEXT);
                    }
                });
    }

    /**
     * Wrappers that fix the slot code for hideContinueText.
     */
    public void hideUpContinueText(Observable<MessageEXT> checkContinueObservable) {
        hideContinueText(checkContinueObservable, UP_CONTINUE);
    }

    public void hideDownContinueText(Observable<MessageEXT> checkContinueObservable) {
        hideContinueText(checkContinueObservable, DOWN_CONTINUE);
    }

    /**
     * Emits a slot's code on the main thread once 1500 ms pass with no further message of that
     * code; the onNext log runs only when typeMode is neither 1 nor 2.
     */
    public void hideContinueText(Observable<MessageEXT> checkContinueObservable, final int typeMode) {
        checkContinueObservable
                .map(new Func1<MessageEXT, Integer>() {
                    @Override
                    public Integer call(MessageEXT messageEXT) {
                        return messageEXT.type;
                    }
                })
                .filter(new Func1<Integer, Boolean>() {
                    @Override
                    public Boolean call(Integer integer) {
                        return integer == typeMode;
                    }
                })
                .debounce(1500, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Integer>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onCompleted() {

                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void onNext(Integer integer) {
                        if (typeMode != UP_CONTINUE && typeMode != DOWN_CONTINUE) {
                            LogUtil.info(" hideContinueText message", new Object[0]);
                        }
                    }
                });
    }


    /**
     * Each subscriber to the returned Observable gets its own map over eventEmitter, so
     * checkContinueType runs once per subscriber for each message, on the emitting thread and
     * before any main-thread handling changes the slots.
     */
    public Observable<MessageEXT> checkContinueObservable() {
        return eventEmitter.publish(new Func1<Observable<RoomGiftMessage>, Observable<MessageEXT>>() {
            @Override
            public Observable<MessageEXT> call(Observable<RoomGiftMessage> messageObservable) {
                return messageObservable.map(new Func1<RoomGiftMessage, MessageEXT>() {
                    @Override
                    public MessageEXT call(RoomGiftMessage message) {
                        int continueType = checkContinueType(message);
                        MessageEXT MessageEXT = new MessageEXT();
                        MessageEXT.type = continueType;
                        MessageEXT.message = message;
                        return MessageEXT;
                    }
                });
            }
        });
    }


    /**
     * Routing order: null gives -1 and an animation gift 0; otherwise the lower slot wins if it
     * shows the same gift from the same user, then the upper slot; failing both, a free lower
     * slot, then a free upper slot, else 0. For example, user A's gift 7 while the upper slot
     * shows A's gift 7 and the lower slot is free returns 1, not 2.
     */
    public int checkContinueType(RoomGiftMessage giftMessage) {
        if (giftMessage == null) {
            // 空消息吧？
            return NOT_MESSAGE;
        }
        int giftType = giftMessage.getGiftID();
        if (GiftUtil.getInstance().isAnimationGift(giftType)) {
            return NOT_CONTINUE;
        }

        boolean isUPContinue = false;
        boolean isSameAUser = false;
        if (upMessage != null) {
            isUPContinue = (upMessage.getGiftID() == giftType);
            isSameAUser = TextUtils.equals(giftMessage.getUserInfo().getUserId(), upMessage.getUserInfo().getUserId());
        }
        boolean isUpContinueShowing = (isSameAUser && isUPContinue); //检查上面是否正在显示连击礼物

        boolean isDownContinue = false;
        boolean isDownSameAUser = false;
        if (downMessage != null) {
            isDownContinue = (downMessage.getGiftID() == giftType);
            isDownSameAUser = TextUtils.equals(giftMessage.getUserInfo().getUserId(), downMessage.getUserInfo().getUserId());
        }
        boolean isDownContinueShowing = (isDownSameAUser && isDownContinue); //检查下面是否正在显示连击礼物

        if (isDownContinueShowing) {
            return DOWN_CONTINUE;
        } else if (isUpContinueShowing) {
            return UP_CONTINUE;
        } else {
            // Reached for a new combo: the free slot picked here is the one checkAndStart fills,
            // lower first, so both branches agree on the slot.
            if (downFree) {
                return DOWN_CONTINUE;
            } else if (upFree) {
                return UP_CONTINUE;
            }
        }
        return NOT_CONTINUE;
    }


    /**
     * The running flag is set in onStart, synchronously at subscribe on the caller's thread, so a
     * message arriving during the ticks is queued, not started twice. onCompleted clears it and
     * starts the scale pulse, which in turn replays a queued combo message or starts the hide.
     */
    public void updateContinueNumAnimation(final int continueNum, final int type) {
        // The model fixes how many ticks run and how much each tick adds.
        final ContinueShowModel continueShowModel = getContinueShowModel(continueNum, type);
        // Everything keys on type; any value other than 1 is treated as the lower slot.
        Subscriber<Long> subscriber = new Subscriber<Long>() {
            @Override
            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            public void onStart() {
                super.onStart();
                if (UP_CONTINUE == type) {
                    isUPContinueRunning = true;
                } else {
                    isDOwnContinueRunning = true;
                }
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onCompleted() {
                if (UP_CONTINUE == type) {
                    upContinueAnimatorSet.start();
                    isUPContinueRunning = false;
                } else {
                    downContinueAnimatorSet.start();
                    isDOwnContinueRunning = false;
                }
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(Long value) {
                getShowString(type, value, continueShowModel, continueNum);
            }
        };

        // Ticks every 38 ms, the first at once, and take stops after times ticks: 345 runs 35
        // ticks, the last at 34 × 38 = 1292 ms; a times of 0 completes at once and goes straight
        // to the pulse.
        Observable.interval(0, 38, TimeUnit.MILLISECONDS)
                .take(continueShowModel.times)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(subscriber);
    }

    @NonNull
    private void getShowString(int type, Long value, ContinueShowModel continueShowModel, int continueNum) {
        // Tick index i counts from 0. Every tick adds levelNum to the slot total except the last,
        // which adds lastNum when there is a remainder; for 345 that is 34 ticks of 10 and one of
        // 5, so the total grows by exactly 345.
        int i = value.intValue();
        int showNum = 0;
        int plusHasNum;
        int times = continueShowModel.times;
        LogUtil.debug("continueShowModel" + continueShowModel.toString() + " -- " + times + " --- " + (i + 1), new Object[0]);
        if (i + 1 == times) {
            showNum = (i + 1) * continueShowModel.levelNum + continueShowModel.lastNum;
            if (continueShowModel.lastNum == 0) {
                plusHasNum = continueShowModel.levelNum;
            } else {
                plusHasNum = continueShowModel.lastNum;
            }
        } else {
            showNum = (i + 1) * continueShowModel.levelNum;
            plusHasNum = continueShowModel.levelNum;
        }
        // The step is added to whatever the slot already shows, so a second combo on the same row
        // continues from the previous total.
        if (type == UP_CONTINUE) {
            upcount = upcount + plusHasNum;
            String showString = " " + upcount;
            up_tv_gift_continue_num.setText(showString);

        } else {
            downcount = downcount + plusHasNum;
            String showString = " " + downcount;
            down_tv_gift_continue_num.setText(showString);

        }
    }

    /**
     * Below 101 the count goes up by 1 per tick, below 1001 by 10, below 10001 by 100, below
     * 100001 by 1000, with one more tick for a remainder; this keeps a run at 100 ticks or fewer
     * for any count up to 100000. Examples: 57 gives 57 ticks of 1, 345 gives 35 ticks, 2500 gives
     * 25 ticks of 100.
     */
    public ContinueShowModel getContinueShowModel(int continueNum, int type) {
        int times, lastNum = 0, levelNum = 1;
        if (continueNum < 101) {
            times = continueNum;
            levelNum = 1;
        } else if (continueNum < 1001) {
            times = continueNum / 10;
            lastNum = continueNum % 10;
            levelNum = 10;
            if (lastNum != 0) {
                // 说明有余数
                times++;
            }
        } else if (continueNum < 10001) {
            times = continueNum / 100;
            lastNum = continueNum % 100;
            levelNum = 100;
            if (lastNum != 0) {
                // 说明有余数
                times++;
            }
        } else if (continueNum < 100001) {
            times = continueNum / 1000;
            lastNum = continueNum % 1000;
            levelNum = 1000;
            if (lastNum != 0) {
                // 说明有余数
                times++;
            }
        } else {
            // Only times is set here, so levelNum stays 1 and lastNum 0: one tick per unit.
            times = continueNum;
        }

        return new ContinueShowModel(continueNum, times, lastNum, levelNum, type);
    }

    /**
     * Combo branch: only codes 1 and 2 pass, 300 ms after emission, on the main thread. The code
     * was fixed at emission, so a combo routed to a free slot is counted on the slot the slide-in
     * branch fills at the same time.
     */
    public void changeContinueGift(Observable<MessageEXT> checkContinueObservable) {
        checkContinueObservable
                .filter(new Func1<MessageEXT, Boolean>() {
                    @Override
                    public Boolean call(MessageEXT MessageEXT) {
                        return !(MessageEXT.type == 0 || MessageEXT.type == -1);
                    }
                })
                .delay(CONTINUE_ANIMATOR_DURATION, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .doOnNext(new Action1<MessageEXT>() {
                    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
                    @Override
                    public void call(MessageEXT MessageEXT) {
                    }
                })
                .subscribe(new Subscriber<MessageEXT>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(MessageEXT MessageEXT) {
                        // If that slot's ticks are still running the message waits in its queue;
                        // otherwise counter and x mark are shown and a tick run starts for this
                        // message's continueNum.
                        if (MessageEXT.type == UP_CONTINUE) {
                            if (isUPContinueRunning) {
                                upQueue.add(MessageEXT.message);
                            } else {
                                int continueNum = MessageEXT.message.getContinueNum();
                                up_tv_gift_continue_num.setVisibility(View.VISIBLE);
                                up_tv_x.setVisibility(View.VISIBLE);
                                updateContinueNumAnimation(continueNum, UP_CONTINUE);
                            }
                        } else if (MessageEXT.type == DOWN_CONTINUE) {
                            if (isDOwnContinueRunning) {
                                downQueue.add(MessageEXT.message);
                            } else {
                                int continueNum = MessageEXT.message.getContinueNum();
                                down_tv_gift_continue_num.setVisibility(View.VISIBLE);
                                down_tv_x.setVisibility(View.VISIBLE);
                                updateContinueNumAnimation(continueNum, DOWN_CONTINUE);
                            }

                        }
                    }
                });
    }


    /**
     * Classification runs at once on the calling thread; display work follows on the main thread.
     */
    public void showGiftAnimation(RoomGiftMessage giftMessage) {
        messageQueueSub.onNext(giftMessage);
    }

    /**
     * Codes 1 and 2 use the show set, which includes the fade; code 0 uses the plain slide-in set,
     * which starts the hide after the stay, and takes down first when it is free.
     */
    private void checkAndStart(MessageEXT MessageEXT) {
        // If both slots are taken by now, the message is dropped here rather than cached.
        if (upFree || downFree) {
            if (MessageEXT.type == DOWN_CONTINUE) {
                startAnimation(downView, downAnimatorSetShow, MessageEXT.message);
            } else if (MessageEXT.type == UP_CONTINUE) {
                startAnimation(upView, upAnimatorSetShow, MessageEXT.message);
            } else if (downFree) {
                startAnimation(downView, downAnimatorSet, MessageEXT.message);
            } else {
                startAnimation(upView, upAnimatorSet, MessageEXT.message);
            }
        }
    }


    private void startAnimation(final ViewGroup view, final AnimatorSet animatorSet, final RoomGiftMessage giftMessage) {

        // Claims the slot and fills its views first; if the set is still running, the slot is
        // refilled but the animation is not restarted.
        if (giftMessage != null) {
            onAnimationStart(view, giftMessage);
            updateView(giftMessage, view);
            LogUtil.debug("执行动画的状态 : " + animatorSet.isRunning(), new Object[0]);
            if (!animatorSet.isRunning()) {
                // Alpha goes back to 1 because the fades leave the slot at alpha 0.
                view.setAlpha(1f);
                view.setVisibility(View.VISIBLE);
                animatorSet.start();
            }
        }
    }

    /**
     * The parameters shadow the fields; the view is compared by identity with the two slot fields
     * to choose which slot's state to claim.
     */
    private void onAnimationStart(final ViewGroup upView, RoomGiftMessage upMessage) {
        if (upView == this.upView) {
            upFree = false;
            this.upMessage = upMessage;
        } else if (upView == downView) {
            downFree = false;
            downMessage = upMessage;
        }
    }


    /**
     * 动画结束
     */
    private void onAnimationCompleted(ViewGroup view) {
        // Clears the slot's message, total and count text, so the next message on this slot counts
        // from 0, then re-emits one cached message now that a slot is free.
        if (view == upView) {
            upFree = true;
            upMessage = null;
            upcount = 0;
            up_tv_gift_continue_num.setText(" " + upcount);
        } else if (view == downView) {
            downFree = true;
            downMessage = null;
            downcount = 0;
            down_tv_gift_continue_num.setText(" " + downcount);
        }
        // 检查缓存中是否有任务
        sendGiftMsgByCom();
    }

    /**
     * Re-emits at most one cached message per call; it is classified anew, so it may now become a
     * combo of a slot that is showing.
     */
    public void sendGiftMsgByCom() {
        LogUtil.info("sendGiftMsgByCom", new Object[0]);
        RoomGiftMessage poll = cache.poll();
        if (poll != null) {
            messageQueueSub.onNext(poll);
        }
    }


    private AnimatorSet buildAnimationSetHide(final ViewGroup view) {
        // Fades the whole slot, not just its content, over 800 ms.
        ObjectAnimator alpha = buildHideAnimator(view, HIDE_ANIMATOR_DURATION + 300);
        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playTogether(alpha);

        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {

                // Frees the slot and drains one cached message.
                onAnimationCompleted(view);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        return animatorSet;
    }


    /**
     * The content slides in; the gift image stays invisible until its own slide starts 150 ms
     * later. No combo pulse follows this set, so the slot's hide starts after the stay, and its end
     * frees the slot.
     */
    private AnimatorSet buildAnimationSet(final ViewGroup view) {
        ObjectAnimator alpha = buildShowAnimator(view.findViewById(R.id.gift_content), SHOW_ANIMATOR_DURATION);
        ObjectAnimator giftANim = buildShowAnimator(view.findViewById(R.id.gift_image), SHOW_ANIMATOR_DURATION);
        // The gift image starts 150 ms after the content; its listener makes it visible only when
        // it starts, so it is hidden while it waits.
        giftANim.setStartDelay(150);

        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.findViewById(R.id.gift_image).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // The hide starts 2500 ms after the content slide ends; the slot is picked by
                // comparing view with upView when the runnable runs.
                handler.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        (view == upView ? upAnimatorSetHide : downAnimatorSetHide).start();
                    }
                }, HIDE_STAY_DELAY);
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        giftANim.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.findViewById(R.id.gift_image).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playTogether(alpha, giftANim);

        return animatorSet;
    }

    /**
     * Same entrance as the plain set plus a fade of the whole slot delayed 2500 ms; with no end
     * listener on this set, the slot is freed only through the hide set after the count pulse.
     */
    private AnimatorSet buildAnimationSetShow(final ViewGroup view) {
        ObjectAnimator alpha = buildShowAnimator(view.findViewById(R.id.gift_content), SHOW_ANIMATOR_DURATION);
        final ObjectAnimator alphaHide = buildHideAnimator(view, HIDE_ANIMATOR_DURATION + 300);
        alphaHide.setStartDelay(HIDE_STAY_DELAY);


        ObjectAnimator giftANimShow = buildShowAnimator(view.findViewById(R.id.gift_image), SHOW_ANIMATOR_DURATION);
        giftANimShow.setStartDelay(150);
        alpha.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.findViewById(R.id.gift_image).setVisibility(View.INVISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {


            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        giftANimShow.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
                view.findViewById(R.id.gift_image).setVisibility(View.VISIBLE);
            }

            @Override
            public void onAnimationEnd(Animator animation) {

            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });


        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(view);
        animatorSet.playSequentially(alpha, giftANimShow, alphaHide);
        animatorSet.playTogether(alpha, giftANimShow);
        return animatorSet;
    }

    /**
     * Slides the target in from 300 px left of its layout position; the overshoot interpolator
     * carries it briefly past 0 before it settles.
     */
    private ObjectAnimator buildShowAnimator(View target, long duration) {
        ObjectAnimator translation = ObjectAnimator.ofFloat(target, "translationX", -300f, 0f).setDuration(duration);
        TimeInterpolator interpolator = new OvershootInterpolator();
        translation.setInterpolator(interpolator);
        return translation;
    }


    /**
     * Leaves the target at alpha 0 when it ends.
     */
    private ObjectAnimator buildHideAnimator(View target, long duration) {
        return ObjectAnimator.ofFloat(target, View.ALPHA, 1f, 0f).setDuration(duration);
    }


    /**
     * Pulses the count group through the keyframes (peak 1.5, dip 0.6, ending at 1) over 300 ms on
     * both axes. Its end replays one queued combo message, or else starts the slot's hide.
     */
    private AnimatorSet buildContinueGiftAnimator(final View target, final long duration, final String tag) {
        // Both axes use the same keyframes so the group scales evenly.
        ObjectAnimator scalex = ObjectAnimator.ofFloat(target, "scaleX", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1f).setDuration(300);
        ObjectAnimator scaley = ObjectAnimator.ofFloat(target, "scaleY", 0.7f, 0.9f, 1.2f, 1.5f, 1.2f, 0.9f, 0.6f, 0.8f, 1f).setDuration(300);

        final AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.setTarget(target);
        animatorSet.playTogether(scalex, scaley);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationEnd(Animator animation) {
                onContinueGiftAnimationEnd(target, tag);
                LogUtil.info("onAnimationEnd", new Object[0]);
            }

            @RequiresApi(api = Build.VERSION_CODES.KITKAT)
            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });

        return animatorSet;
    }

    @RequiresApi(api = Build.VERSION_CODES.KITKAT)
    private void onContinueGiftAnimationEnd(View target, String tag) {
        if (TextUtils.equals(tag, UP)) {
            LogUtil.debug("关闭上面", new Object[0]);
            // A queued message is replayed in place of the hide, while upMessage still holds the
            // current message, so the same user and gift map back to this slot and its own pulse
            // ends the row later. Only with nothing queued does the hide start.
            final RoomGiftMessage poll = upQueue.poll();
            if (poll != null) {
                messageQueueSub.onNext(poll);
            } else {
                upAnimatorSetHide.start();
            }
        } else {
            LogUtil.debug("关闭下面", new Object[0]);
            // Same replay-or-hide rule for the lower slot, using downQueue.
            final RoomGiftMessage poll = downQueue.poll();
            if (poll != null) {
                messageQueueSub.onNext(poll);
            } else {
                downAnimatorSetHide.start();
            }
        }


    }

    private void updateView(RoomGiftMessage message, ViewGroup view) {

        // The avatar is loaded from the path part of the user's portrait URI.
        String portraitUri = message.getUserInfo().getPortraitUri().getPath();
        ImageView audienceAvater = (ImageView) view.findViewById(R.id.audience_avater);
        ImageLoaderHelper.getInstance((Context) null).imageLoader.displayImage(CommonHelper.buildUrlPair(portraitUri, portraitUri), audienceAvater, ImageLoaderHelper.getDisplayOptions());
        TextView audienceName = (TextView) view.findViewById(R.id.audience_name);
        audienceName.setText(message.getUserInfo().getName());

        TextView gift_name = (TextView) view.findViewById(R.id.gift_name);
        int giftID = message.getGiftID();
        GiftInfo.GiftListBean giftByID = GiftUtil.getInstance().getGiftByID(giftID);
        // The gift name comes from the gift table looked up by the message's gift id.
        gift_name.setText("送给主播" + giftByID.getGiftName());

        ImageView vip_level = (ImageView) view.findViewById(R.id.iv_vip_level);

        int vipLevel = message.getVipLevel();


        // The lifelong flag (getIsMaxVip of 1) wins over vipLevel; levels 1 to 4 pick a badge and
        // any other level hides it.
        if (message.getIsMaxVip() == 1) {
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setImageResource(com.android.lesdo.R.drawable.ic_vip_level_lifelong);
        } else if (vipLevel == 1) {
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setImageResource(com.android.lesdo.R.drawable.ic_vip_level_one);
        } else if (vipLevel == 2) {
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setImageResource(com.android.lesdo.R.drawable.ic_vip_level_two);
        } else if (vipLevel == 3) {
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setImageResource(com.android.lesdo.R.drawable.ic_vip_level_three);
        } else if (vipLevel == 4) {
            vip_level.setVisibility(View.VISIBLE);
            vip_level.setImageResource(com.android.lesdo.R.drawable.ic_vip_level_four);
        } else {
            vip_level.setVisibility(View.GONE);
        }
        // Count and x mark appear only for gifts that are not animation gifts, which matches
        // checkContinueType never routing animation gifts to the combo branch.
        if (!GiftUtil.getInstance().isAnimationGift(giftID)) {
            view.findViewById(com.android.lesdo.R.id.tv_x).setVisibility(View.VISIBLE);
            view.findViewById(R.id.tv_gift_continue_num).setVisibility(View.VISIBLE);
        } else {
            view.findViewById(com.android.lesdo.R.id.tv_x).setVisibility(View.GONE);
            view.findViewById(R.id.tv_gift_continue_num).setVisibility(View.GONE);
        }
        ImageView view1 = (ImageView) view.findViewById(R.id.gift_image);

        // The image key joins the gift's MD5 and id with a comma.
        String pic = giftByID.getGiftPicIdMD5() + "," + giftByID.getGiftId();
        ImageLoaderHelper.getInstance((Context) null).imageLoader.displayImage(CommonHelper.buildImageUrlPlain(pic), view1, ImageLoaderHelper.getDisplayOptions());
    }


    /**
     * Pairs a message with the slot code from checkContinueType, so each branch acts on the code
     * computed at emission.
     */
    public static class MessageEXT {
        RoomGiftMessage message;
        int type;

        @Override
        public String toString() {
            return "MessageEXT{" +
                    "message=" + message +
                    ", type=" + type +
                    '}';
        }
    }

    /**
     * Tick plan for one counter run, built by getContinueShowModel and read by getShowString.
     */
    static class ContinueShowModel {
        /**
         * 礼物连续个数
         */
        int continueNum;

        /**
         * 动画显示次数
         */
        int times;

        /**
         * 剩余的显示个数，要补上的
         */
        int lastNum;

        /**
         * 每次增加的个数
         */
        int levelNum;


        public ContinueShowModel(int continueNum, int times, int lastNum, int levelNum, int type) {
            this.continueNum = continueNum;
            this.times = times;
            this.lastNum = lastNum;
            this.levelNum = levelNum;
            this.type = type;
        }

        /**
         * The slot code of the run, 1 or 2.
         */
        int type;

        @Override
        public String toString() {
            return "ContinueShowModel{" +
                    "continueNum=" + continueNum +
                    ", times=" + times +
                    ", lastNum=" + lastNum +
                    ", levelNum=" + levelNum +
                    ", type=" + type +
                    '}';
        }
    }

}
