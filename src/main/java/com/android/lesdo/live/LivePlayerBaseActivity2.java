/*
 * Base screen for watching or hosting a live video room, built on an IM chat room and RxJava
 * streams. onCreate keeps the screen on, reads the room id, builds views and subscribers, and then
 * (after an optional phone and storage permission request and a Wi‑Fi prompt) fetches room info
 * and gift lists and registers the IM listener. Each incoming message is dispatched by type in
 * comingMsg on the UI thread and also posted to an RxBus, whose hot stream eventEmitter feeds the
 * barrage, join and web-gift subscribers. Outgoing messages pass through sendMsgInBackground,
 * which stamps sender and VIP data and drops filtered text. Polling timers live in _subscriptions
 * until onDestroy, and subclasses supply the layout, PK and lianmai behaviour through abstract
 * hooks.
 */
package com.android.lesdo.live;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.PointF;
import android.graphics.drawable.BitmapDrawable;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AlertDialog;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.StaticWebActivity;
import com.android.lesdo.event.RxBus;
import com.android.lesdo.im.IMMessageReceive;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.message.NewRoomPenetrateMessage;
import com.android.lesdo.im.message.PkMsgShowInChatListMessage;
import com.android.lesdo.im.message.RoomBarrageMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomKickUserMessage;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLianMaiRefuseToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage;
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage;
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage;
import com.android.lesdo.im.message.RoomLiveGiftTransmitMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage;
import com.android.lesdo.im.message.RoomSnatchSucceedMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.im.message.RoomUserActionMessage;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.live.adpter.LiveUserAdapter;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.lesdo.live.helper.BonusHelper;
import com.android.lesdo.live.helper.GiftShowAnimationHelper;
import com.android.lesdo.live.helper.LiveCarHelper;
import com.android.lesdo.live.helper.LivePKViewHelper;
import com.android.lesdo.live.helper.PKHelper;
import com.android.lesdo.live.helper.PenetrateAnimationHelper;
import com.android.lesdo.live.helper.PenetrateAnimationHelper;
import com.android.lesdo.live.model.DobiRankInfo;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.model.LiveCarInfo;
import com.android.lesdo.live.model.LiveUserList;
import com.android.lesdo.live.model.RefreshLiveInfo;
import com.android.lesdo.live.model.ReusltInfo;
import com.android.lesdo.live.net.EnterUserLiveRequest;
import com.android.lesdo.live.net.FindGiftListInfoRequest;
import com.android.lesdo.live.net.GetLiveBaseRequest;
import com.android.lesdo.live.net.InBlack;
import com.android.lesdo.live.net.PKEndInfo;
import com.android.lesdo.live.protocol.ForbidUserProtocal;
import com.android.lesdo.live.protocol.ReportLiveOwnerService;
import com.android.lesdo.live.session.RongChatRoomMsgListPanel;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.RongModuleProxy;
import com.android.lesdo.live.session.input.RongInputPanel;
import com.android.lesdo.live.subscriber.BarrageSub;
import com.android.lesdo.live.subscriber.JoinSub;
import com.android.lesdo.live.view.LiveRandomPositionView;
import com.android.lesdo.live.view.OnProgressBarListener;
import com.android.lesdo.live.view.PKProgressBar;
import com.android.lesdo.live.view.animation.GiftAnimLayout;
import com.android.lesdo.live.view.popwindow.LiveListPop;
import com.android.lesdo.live.view.popwindow.LiveUserPopWindow;
import com.android.lesdo.live.zego.ViewLiveClickListener;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.member.model.MemberVipInfo;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.FollowUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.JumpUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.PermissionUtils;
import com.android.lesdo.util.SensitiveWordFilter;
import com.android.lesdo.util.ShareManager;
import com.android.lesdo.util.TrafficMonitor;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.view.BaseRedEnvelopeDialog;
import com.android.lesdo.view.BlackHintProfilePopupWindow;
import com.android.lesdo.view.CustomTextView;
import com.android.lesdo.view.DivergeView;
import com.android.lesdo.view.SendRedEnvelopeSetMoneyDialog;
import com.easemob.chatuidemo.utils.MessageUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;
import com.squareup.picasso.Picasso;
import com.umeng.analytics.MobclickAgent;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.ChatRoomInfo;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.util.ArrayList;
import java.util.LinkedList;
import java.util.List;
import java.util.Queue;
import java.util.Timer;
import java.util.concurrent.Callable;
import java.util.concurrent.TimeUnit;

import org.json.JSONException;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;
import rx.observables.ConnectableObservable;
import rx.schedulers.Schedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * 视频播放基类
 */
public abstract class LivePlayerBaseActivity2 extends TActivity implements RongModuleProxy {

    protected static final String EXTRA_IS_SHARE = "EXTRA_IS_SHARE";
    /**
     * Intent extra keys. parseIntent reads ROOM_ID and EXTRA_URL, while EXTRA_USERID is read again
     * wherever the live user's id is needed: gift lists, the enter-live request, penetrate helpers
     * and blocking.
     */
    protected static final String EXTRA_ROOM_ID = "ROOM_ID";
    protected static final String EXTRA_URL = "EXTRA_URL";
    protected static final String EXTRA_LIVE_TYPE = "EXTRA_LIVE_TYPE";
    protected static final String EXTRA_USERID = "EXTRA_USERID";
    /**
     * Passed as the source tag when opening a guest profile from the user popup.
     */
    public static final String TAG_LIVE_BASE_ACTIVITY = "直播界面";
    /**
     * actionJoinUser adds this to the shown live number for each join message, so a displayed
     * count of 100 becomes 102 after one join.
     */
    private static final int ADD_STEP = 2;

    protected RongChatRoomMsgListPanel messageListPanel;
    protected RongInputPanel inputPanel;
    protected ViewGroup messageActivityBottomLayout;
    protected ViewGroup controlLayout;
    protected String roomId;
    protected String url;
    protected TextView masterNameText;
    protected ImageView master_head;
    protected TextView tv_liver_rank;

    /**
     * Backing list of liveUserAdapter. It is cleared and refilled from enterLiveInfo on entry and
     * from every refresh poll, each time followed by notifyDataSetChanged.
     */
    protected final List<LiveUserList> userIDs = new ArrayList<>();
    /**
     * Ids kicked during this session, held in memory only. If a listed user sends a join again,
     * actionJoinUser sends another kick message instead of counting them.
     */
    protected final List<String> blackList = new ArrayList<>();
    /**
     * Normal gifts and random gifts. Each list is replaced whole when its request in
     * newUpdateGiftList succeeds, and stays empty if that request fails.
     */
    protected final List<GiftInfo.GiftListBean> giftListBeanList = new ArrayList<>();
    protected final List<GiftInfo.GiftListBean> randomGiftListBeanList = new ArrayList<>();
    /**
     * Raised by join messages and lowered by leave messages. Each refresh poll overwrites it with
     * the chat room member count minus one.
     */
    protected int onLineUser = 0;
    /**
     * Filled by giftInfoSubscriber with web gifts that comingMsg posts to the bus.
     */
    protected Queue<GiftInfo.GiftListBean> giftWebAnimQueue = new LinkedList<>();
    protected TextView onlineCountText;
    protected LiveUserAdapter liveUserAdapter;
    protected RecyclerView rl_live_users;
    /**
     * Null until the enter-live request succeeds. Many methods below dereference it without a
     * check, so they may only run after the success branch of updateEnterLiveInfo.
     */
    protected EnterLiveInfo enterLiveInfo;
    protected RelativeLayout rl_bonus_active;
    protected ImageButton sendRedEnvelopeBtn;
    private SendRedEnvelopeSetMoneyDialog sendRedEnvelopeDialog;
    protected LiveRandomPositionView snatchRedEnvelopeBtn;
    protected LiveListPop webList;
    protected LiveUserPopWindow liveUserPopWindow;
    protected LiveRandomPositionView iv_treasure_chest;
    protected TextView tv_treasure_chest_text;
    BlackHintProfilePopupWindow blackHintProfilePopupWindow;

    /**
     * 主播抖币余额显示
     */
    protected TextView tv_do_money_count;

    /**
     * Join banners and barrage banners are driven by these subscribers, which are attached to
     * eventEmitter in findViews.
     */
    protected JoinSub mJoinSub;
    protected BarrageSub mBarrageSub;
    protected DivergeView mDivergeView;
    /**
     * Eight star bitmaps filled by initDivergeViewBitmaps. Provider looks them up by index and the
     * PK progress listener fires one diverge per entry.
     */
    private ArrayList<Bitmap> mDivergeViewBitmaps;

    protected RelativeLayout rel_barrage;
    protected ImageView iv_barrage_pic;
    protected TextView tv_barrage_user_name;
    protected TextView tv_barrage_content;
    protected ImageView iv_barrage_user_vip;
    protected Animator barrageAnimator;

    /**
     * Two centre gift-banner lanes. showGiftForCenter picks one lane per incoming gift message.
     */
    protected GiftShowAnimationHelper upshowGiftHelp;
    protected GiftShowAnimationHelper downshowGiftHelp;
    /**
     * Penetrate banners for this room's live user (the first helper) and for other live users (the
     * second helper), chosen in showLiveGiftMessage.
     */
    private PenetrateAnimationHelper penetrateAnimationHelper;
    private PenetrateAnimationHelper uppenetrateAnimationHelper;

    public BonusHelper bonusHelper;
    public PKHelper pkHelper;

    protected AttentionListener attentionListener;
    /**
     * Cleared by clearPKInfos. The shown code never sets it true.
     */
    protected boolean isAgainPk;

    protected CustomTextView pk_countingdown;
    protected PKProgressBar pk_progress;


    protected ImageView pk_animation_bg;
    protected ImageView pk_animation_white_bg;
    protected ImageView pk_countdown_animation;

    protected GiftAnimLayout gift_anim_layout;
    public LivePKViewHelper videoViewHelper;
    public ViewLiveClickListener viewLiveClickListener;
    /**
     * Room type copied from enterLiveInfo.tvType when entry succeeds, before initParam receives
     * the same value.
     */
    protected int tvTypeByEnterLive;
    /**
     * Hot stream over the RxBus, created in onCreate. Registrations attach through
     * publish(selector), and nothing reaches them until connect() at the end of findViews.
     */
    public ConnectableObservable<Object> eventEmitter;
    /**
     * Set true by updateUI when isShowBonus is 1 and by a red-show message. Set false only by a
     * red-hide message.
     */
    public boolean hasRedEnvelope;
    /**
     * Dialogs closed together by dismissAllDialogs. The list itself is never emptied here.
     */
    public List<BaseRedEnvelopeDialog> dialogList = new ArrayList<>();
    protected String extraUserId;
    private Timer timer;
    private View rel_penetrate_sub;
    /**
     * Epoch millis of the first successful join. comingMsg drops messages sent before it, and
     * while it is still 0 no message is dropped for age. enterRoom overwrites it, but a rejoin in
     * enterRoomSub sets it only when it is still 0.
     */
    private long enterRoomTime;
    /**
     * Holds every long-lived timer and stream so that onDestroy can cancel them all at once. It
     * must exist before findViews, which adds the eventEmitter connection to it.
     */
    private CompositeSubscription _subscriptions;
    /**
     * Kept so that each onStart can remove the previous reconnect watcher before adding a new one,
     * leaving at most one running.
     */
    private Subscription enterRoomSubscription;

    /**
     * 根布局的id
     */
    public abstract int getLayoutId();

    public RxBus rxBus;

    protected abstract void onChaRoomMeassage();

    /**
     * 连接断开
     */
    protected abstract void onDisconnected();

    protected abstract boolean isLiveOwn();

    protected abstract int getLiveTimes();

    /**
     * 连接成功
     */
    protected abstract void onConnected();

    protected abstract void initListener();

    protected abstract int getActivityLayout();

    protected abstract String getLoadProgressText();

    protected abstract void initRoomIdAndUrl();

    protected abstract void doPublish();

    protected abstract void updatePKProgress(EnterLiveInfo enterLiveInfo);

    protected abstract void showPKEndProgress(PKEndInfo data);

    protected abstract void showPKResultWithAnimation(PKEndInfo result);

    protected abstract void showPKMsgInChat(PKEndInfo pkEndInfo, String content);

    protected abstract void sendPKStartMsg();

    protected abstract void afterPKResult();

    protected abstract void endPk(boolean isEnd, String liveConnUserName);

    protected abstract boolean liveFinishVisi();

    protected abstract void initParam(int tvTypeByEnterLive);

    protected abstract void lianmaiIconUpdate(RoomLiveBroadcastingMessage messageContent);

    protected abstract void refreshAnchor2AnchorLianmai(RefreshLiveInfo body, boolean fromRefresh);

    protected abstract void audienceCancleLianMai(RoomLiveAudienceLianMaiMessage messageContent);

    protected abstract void onChatRoomDestroyedFinishLive();

    protected abstract void updateCompetitorIncome(Message message);

    protected abstract void updateMyPKIncome(Message message);

    protected abstract void checkTimer();

    protected abstract void updateMsg(RoomLiveAnchorRatingMessage messageContent);

    protected abstract void checkShowLiveOwnPop();

    protected abstract void upDataHeadBg(EnterLiveInfo enterLiveInfo);


    /**
     * Tells the base activity to run full screen.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * Order matters here: the content view must be set before findViews, and _subscriptions and
     * eventEmitter must exist before findViews because it registers subscribers and connects the
     * emitter. When isCheckDownAnim is true, denying phone or storage permission shows a toast and
     * finishes; granting continues to the Wi‑Fi check.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);// 保持屏幕常亮
        parseIntent();
        _subscriptions = new CompositeSubscription();
        rxBus = getRxBusSingleton();
        // publish() turns the bus stream into a hot connectable one. Subscribers attached before
        // connect() all see the same events from the moment of connection.
        eventEmitter = rxBus.getObservable().publish();

        findViews();

        initStatusBar();

        initListener();
        if (isCheckDownAnim()) {
            PermissionUtils.getRxPermissions(this)
                    .request(PermissionUtils.getPhoneAndStoragePermissions())
                    .subscribe(new Action1<Boolean>() {
                        @Override
                        public void call(Boolean aBoolean1) {
                            if (aBoolean1) {
                                showIsWifiDialog();
                            } else {
                                ToastUtil.show("请配置存储与电话权限");
                                finish();
                            }
                        }
                    });
        } else {
            showIsWifiDialog();
        }
    }

    /**
     * Subclass switch that decides whether onCreate asks for phone and storage permissions before
     * loading.
     */
    protected abstract boolean isCheckDownAnim();

    /**
     * 沉浸式状态栏
     */
    private void initStatusBar() {
        View relHead = findViewById(R.id.rel_head);
        if (relHead != null) {
            //沉浸式状态栏
            relHead.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarColor(true);
            setStatusBarIconColor(false);
        }
    }

    /**
     * On Wi‑Fi, loading starts at once; otherwise the user must confirm first. Both paths run the
     * same three steps: room info, gift lists, then the IM listener.
     */
    private void showIsWifiDialog() {
        if (isWifi()) {
            updateEnterLiveInfo();
            newUpdateGiftList();
            initReceiveMessage();
        } else {
            showNotWifiContinueDialog();
        }
    }

    /**
     * Restarts the reconnect watcher on every start, so returning to the screen gives it a fresh
     * budget of getLiveTimes() checks.
     */
    @Override
    protected void onStart() {
        super.onStart();
        enterRoomObservale();
    }

    protected abstract boolean isWifi();

    /**
     * Merges barrage the local input panel reports as sent with barrage messages arriving on the
     * bus. mergeDelayError holds back an error until both sources finish. The buffer plus
     * observeOn with a request size of 1 hand BarrageSub one item at a time while the rest wait.
     * inputPanel must already exist, which findViews ensures by creating it first.
     */
    public void registerReceiveBarrage() {
        Observable.mergeDelayError(this.inputPanel.getIsBarrageMsgSendObs(),
                this.eventEmitter.publish(new Func1<Observable<Object>, Observable<RoomBarrageMessage>>() {
                    @Override
                    public Observable<RoomBarrageMessage> call(Observable<Object> roomTextMessageObservable) {
                        return roomTextMessageObservable.filter(o -> o instanceof RoomBarrageMessage)
                                .map(o -> (RoomBarrageMessage) o);
                    }
                }))
                .onBackpressureBuffer()
                .observeOn(AndroidSchedulers.mainThread(), 1)
                .subscribe(mBarrageSub);
    }

    /**
     * Routes GiftListBean objects posted to the bus, which comingMsg does for web gifts, to
     * giftInfoSubscriber on the main thread one at a time.
     */
    public void registerGiftWebMsg() {
        this.eventEmitter.publish(new Func1<Observable<Object>, Observable<GiftInfo.GiftListBean>>() {
            @Override
            public Observable<GiftInfo.GiftListBean> call(Observable<Object> roomTextMessageObservable) {
                return roomTextMessageObservable.filter(o -> o instanceof GiftInfo.GiftListBean)
                        .map(o -> (GiftInfo.GiftListBean) o);
            }
        })
                .observeOn(AndroidSchedulers.mainThread(), 1)
                .subscribe(giftInfoSubscriber);
    }

    /**
     * Queues each web gift for animation. On error it logs and calls registerGiftWebMsg again with
     * this same subscriber instance.
     */
    public Subscriber<GiftInfo.GiftListBean> giftInfoSubscriber = new Subscriber<GiftInfo.GiftListBean>() {
        @Override
        public void onCompleted() {

        }

        @Override
        public void onError(Throwable e) {
            ThrowableExtension.printStackTrace(e);
            registerGiftWebMsg();
        }

        @Override
        public void onNext(GiftInfo.GiftListBean giftInfo) {
            giftWebAnimQueue.add(giftInfo);
        }
    };

    /**
     * Feeds JoinSub with entry messages (status 1 or 3) from the bus. For a viewer, startWith
     * first emits the viewer's own entry message, so their own banner shows first. For the owner
     * the first item is null, so JoinSub receives a null before any real message. Leave messages
     * never reach this stream.
     */
    private void receiveRoomMsgObservale() {

        try {

            RoomUserActionMessage msg = isLiveOwn() ? null : createRoomUserActionMessage(true);
            this._subscriptions.add(
                    this.eventEmitter.publish(new Func1<Observable<Object>, Observable<RoomUserActionMessage>>() {
                        @Override
                        public Observable<RoomUserActionMessage> call(Observable<Object> roomTextMessageObservable) {
                            return roomTextMessageObservable.filter(new Func1<Object, Boolean>() {
                                @Override
                                public Boolean call(Object o) {
                                    // 1 进入，3 带座驾进入
                                    return (o instanceof RoomUserActionMessage) && (
                                            ((RoomUserActionMessage) o).getActionStatus() == 1
                                                    || ((RoomUserActionMessage) o).getActionStatus() == 3);

                                }
                            }).map(o -> (RoomUserActionMessage) o);
                        }
                    }).startWith(msg)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(mJoinSub)
            );
        } catch (Exception ex) {
            ThrowableExtension.printStackTrace(ex);
        }
    }

    /**
     * Builds an entry or leave action message with the user's VIP and level data. Status 3 with
     * car images and text is used only when entering and the current car has isPossess equal to 1.
     * Otherwise the status is 1 for entering and 2 for leaving: entering without a car gives 1,
     * and leaving with a car gives 2.
     */
    private RoomUserActionMessage createRoomUserActionMessage(boolean enterOrLeave) {
        MemberVipInfo memberVipInfo = MemberInfoUtil.getInstance().getMemberVipInfo();
        LiveCarInfo enterCarInfo = LiveCarHelper.INSTANCE.getMyCar();
        RoomUserActionMessage roomUserActionMessage;
        if (enterCarInfo != null && enterCarInfo.isPossess == 1 && enterOrLeave) {
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(3)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .setCarEnterImgMD5(enterCarInfo.carEnterImgMD5)
                    .setCarEnterBackImgMD5(enterCarInfo.carEnterImgMD5)
                    .setTextContent(enterCarInfo.carEnterDescribe)
                    .build();
        } else {

            // 1 进入，2 离开
            roomUserActionMessage = new RoomUserActionMessage.Builder()
                    .setActionStatus(enterOrLeave ? 1 : 2)
                    .setVipLevel(memberVipInfo.getMemberLevel())
                    .setIsMaxVip(memberVipInfo.isMaxVip)
                    .setUserLevel(memberVipInfo.userLevel)
                    .build();

        }

        // Attached after either branch, so every action message carries the current sender's info.
        roomUserActionMessage.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        return roomUserActionMessage;
    }

    /**
     * Every 30 seconds, with the first tick after 30 seconds rather than at once, asks the IM
     * wrapper for the current chat room when roomId is set. No result is handled here.
     */
    protected void printCurrentUserNum() {
        this._subscriptions.add(
                Observable.interval(30, TimeUnit.SECONDS).
                        subscribeOn(Schedulers.io()).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                if (!TextUtils.isEmpty(roomId)) {
                                    RongIM.getInstance().getCurrentChatRoom(roomId);
                                }
                            }
                        })
        );
    }

    /**
     * Fetches the rank text at once (startWith 0) and then every 30 seconds. onErrorReturn(null)
     * plus the null filter turn a failed request into a skipped tick, so one timeout does not end
     * the polling. Results are shown in tv_liver_rank on the main thread.
     */
    private void createDobiRank(String liveUserId) {
        this._subscriptions.add(
                Observable.interval(30, TimeUnit.SECONDS).
                        startWith(0L).
                        observeOn(Schedulers.io()).
                        flatMap(new Func1<Long, Observable<DobiRankInfo>>() {
                            @Override
                            public Observable<DobiRankInfo> call(Long aLong) {
                                return getDobiRank(liveUserId).onErrorReturn(throwable -> null);
                            }
                        }).filter(new Func1<DobiRankInfo, Boolean>() {
                    @Override
                    public Boolean call(DobiRankInfo antUserInfo) {
                        return antUserInfo != null;
                    }
                }).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<DobiRankInfo>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(DobiRankInfo dobiRankInfo) {
                                LogUtil.debug("xxxxx" + dobiRankInfo.dobiDesc);
                                tv_liver_rank.setText(dobiRankInfo.dobiDesc);
                            }
                        })
        );
    }

    /**
     * Single rank request for the given live user, subscribed on the IO scheduler.
     */
    private Observable<DobiRankInfo> getDobiRank(String liveUserId) {
        return RetrofitService.Companion.getInstance().getLiveAPI()
                .getDobiRankInfo(new GetLiveBaseRequest(liveUserId))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Every 10 seconds measures traffic speed and shows it as a long toast in kb/s.
     */
    private void testNetSpeed() {
        this._subscriptions.add(
                Observable.interval(10 * 1000, TimeUnit.MILLISECONDS).
                        observeOn(AndroidSchedulers.mainThread()).
                        subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                TrafficMonitor.getInstance().measureSpeed(LivePlayerBaseActivity2.this, new TrafficMonitor.SpeedCallback() {
                                    @Override
                                    public void callback(long speed) {
                                        LogUtil.warn("speed" + speed);
                                        DialogHelper.showLongToast(getApplicationContext(), "发送速度" + speed + "kb/s");
                                    }
                                });
                            }
                        }));
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    /**
     * Skipped while finishing, so no dialog is shown for an activity that is closing. Continue
     * runs the same three loading steps as the Wi‑Fi path, and Back finishes.
     */
    private void showNotWifiContinueDialog() {
        if (!isFinishing()) {
            AlertDialog dialog = new AlertDialog.Builder(this, R.style.AlertDialogHasTitle)
                    .setMessage("当前网络不是wifi，是否继续")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            updateEnterLiveInfo();
                            newUpdateGiftList();
                            initReceiveMessage();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface di, int which) {
                            finish();
                        }
                    })
                    .create();
            dialog.show();
        }
    }


    /**
     * Either value is null when its extra is absent. The RongContainer built in findViews receives
     * this roomId.
     */
    private void parseIntent() {
        roomId = getIntent().getStringExtra(EXTRA_ROOM_ID);
        url = getIntent().getStringExtra(EXTRA_URL);
    }

    @Override
    protected void onResume() {
        super.onResume();
        if (messageListPanel != null) {
            messageListPanel.onResume();

        }
    }

    /**
     * super is never called, so the back key does not close the screen by itself. collapse(true)
     * is evaluated once inside the log string and once more in the condition, and the press is
     * then offered to the message list panel.
     */
    @Override
    public void onBackPressed() {
        LogUtil.info("onBackPressed" + (inputPanel != null && inputPanel.collapse(true)));
        if (inputPanel != null && inputPanel.collapse(true)) {

        }
        if (messageListPanel != null && messageListPanel.onBackPressed()) {

        }
    }

    /**
     * Stops the Timer, the bonus countdown, the IM listener, every subscription in _subscriptions
     * (including the eventEmitter connection and polling timers), PK streams and open user popups.
     * pkHelper is created in findViews, so this assumes findViews has run.
     */
    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (timer != null) {
            timer.cancel();
            timer = null;
        }
        if (bonusHelper != null && bonusHelper.getCountDownTimer() != null) {
            bonusHelper.getCountDownTimer().cancel();
        }
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(messageListener);
        if (this._subscriptions != null) {
            this._subscriptions.clear();
        }
        pkHelper.get_subscriptions().clear();
        cancleUserPop();
    }

    /**
     * Kept as a field so that onDestroy can remove exactly the instance that was registered.
     */
    private IMMessageReceive.OnReceiveMessageListener messageListener;

    /**
     * Registered only after the Wi‑Fi decision, so IM messages that arrive before that point are
     * not passed to this screen.
     */
    private void initReceiveMessage() {
        messageListener = new IMMessageReceive.OnReceiveMessageListener() {
            @Override
            public void onReceived(@NonNull Message message) {
                LivePlayerBaseActivity2.this.onReceived(message);
            }
        };
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(messageListener);
    }

    /**
     * Wraps content as a chat-room message addressed to the current roomId.
     */
    public Message obtainMessage(MessageContent content) {
        return Message.obtain(roomId, Conversation.ConversationType.CHATROOM, content);
    }

    /**
     * Runs on the IM callback thread. The UI work is posted to the main thread, and the content
     * also goes on the bus, where the barrage and join streams pick it up.
     */
    private void onReceived(Message message) {
        refreshUIWithNewMessage(message);
        rxBus.post(message.getContent());
    }


    /**
     * Maps connection states: CONNECTED calls onConnected; DISCONNECTED, NETWORK_UNAVAILABLE and
     * SERVER_INVALID call onDisconnected; any other state changes nothing. Observable.just has no
     * scheduler, so the hooks run synchronously on the caller's thread.
     */
    public void onchangedInUI(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {

        this._subscriptions.add(
                Observable.just(status)
                        .subscribe(new Subscriber<RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {

                                if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED) {
                                    onOnlineStatusChanged(true);
                                } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.DISCONNECTED) {
                                    onOnlineStatusChanged(false);
                                } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.NETWORK_UNAVAILABLE) {
                                    onOnlineStatusChanged(false);
                                } else if (connectionStatus == RongIMClient.ConnectionStatusListener.ConnectionStatus.SERVER_INVALID) {
                                    onOnlineStatusChanged(false);
                                }


                            }


                        }));

    }

    protected void onOnlineStatusChanged(boolean online) {
        if (online) {
            onConnected();
        } else {
            onDisconnected();
        }
    }

    private void clearChatRoom() {
    }

    /**
     * Binds views and builds helpers in an order that matters: the message and input panels must
     * exist before registerReceiveBarrage, and connect() comes last so all three subscribers are
     * attached before any event flows. Red-envelope clicks are throttled to the first tap in each
     * 2-second window.
     */
    protected void findViews() {
        rl_bonus_active = (RelativeLayout) findView(R.id.rl_bonus_active);
        sendRedEnvelopeBtn = (ImageButton) findViewById(R.id.bonus_btn);
        RxView.clicks(sendRedEnvelopeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        SetRedEnvelopeMoney();
                    }
                });
        snatchRedEnvelopeBtn = (LiveRandomPositionView) findViewById(com.lesdo.sns.playstore.R.id.ib_live_snatch);
        // Five image resources set the position view's look. The treasure chest below passes null
        // for the first four and gives only its icon.
        snatchRedEnvelopeBtn.setLiveRandomPositionViewImages(R.drawable.small_gold, R.drawable.big_gold, R.drawable.star_bonus,
                R.drawable.star_bonus, R.drawable.icon_snatch_red_envelope);
        iv_treasure_chest = (LiveRandomPositionView) findViewById(R.id.iv_treasure_chest);
        iv_treasure_chest.setLiveRandomPositionViewImages(null, null, null, null, R.drawable.icon_treasure);
        iv_treasure_chest.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                JumpUtil.INSTANCE.jumpTreasure(LivePlayerBaseActivity2.this);
            }
        });
        RxView.clicks(snatchRedEnvelopeBtn)
                .throttleFirst(2, TimeUnit.SECONDS)
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        // The snatch click is ignored until bonusHelper exists, since it is
                        // created later in this method.
                        if (bonusHelper != null) {
                            bonusHelper.clickOnSnatch(enterLiveInfo);
                        }
                    }
                });
        masterNameText = (TextView) findView(R.id.master_name);
        onlineCountText = (TextView) findView(R.id.online_count_text);
        tv_do_money_count = (TextView) findView(R.id.tv_dobi_count);
        master_head = (ImageView) findView(R.id.master_head);
        tv_liver_rank = (TextView) findView(R.id.tv_liver_rank);

        mJoinSub = new JoinSub(this, findView(R.id.rel_join));

        rel_barrage = (RelativeLayout) findView(R.id.rel_barrage);
        iv_barrage_pic = (ImageView) findView(com.lesdo.sns.playstore.R.id.iv_barrage_pic);
        tv_barrage_user_name = (TextView) findView(R.id.tv_barrage_user_name);
        tv_barrage_content = (TextView) findView(R.id.tv_barrage_content);
        iv_barrage_user_vip = (ImageView) findView(R.id.iv_barrage_user_vip);
        barrageAnimator = buildBarrageAnim(rel_barrage);

        mBarrageSub = new BarrageSub(rel_barrage, tv_barrage_user_name, tv_barrage_content, iv_barrage_pic, iv_barrage_user_vip);

        messageActivityBottomLayout = (ViewGroup) findView(R.id.messageActivityBottomLayout);
        pk_countingdown = (CustomTextView) findView(R.id.ctx_countdown);
        pk_progress = (PKProgressBar) findView(R.id.pk_progress);
        tv_treasure_chest_text = (TextView) findView(R.id.tv_treasure_chest_text);
        mDivergeView = (DivergeView) findView(R.id.divergeView);
        initDivergeViewBitmaps();

        // Posted so that the view has been measured. The end point is the top centre: a measured
        // width of 300 gives (150, 0).
        mDivergeView.post(new Runnable() {
            @Override
            public void run() {
                mDivergeView.setEndPoint(new PointF(mDivergeView.getMeasuredWidth() / 2, 0));
                mDivergeView.setDivergeViewProvider(new Provider());
            }
        });

        pk_progress.setOnProgressBarListener(new OnProgressBarListener() {
            @Override
            public void onPersitionChanged(int position, int offsetPosition) {
                LogUtil.warn("positionchange" + position + "---" + offsetPosition);
                // Centres the diverge view on the bar position: with position 200 and a view width
                // of 60, translationX becomes 170. It then starts one diverge per bitmap, indices
                // 0 to 7.
                mDivergeView.setTranslationX(position - mDivergeView.getWidth() / 2);
                for (int i = 0; i < mDivergeViewBitmaps.size(); i++) {
                    mDivergeView.startDiverges(i);
                }
            }
        });

        pk_countdown_animation = ((ImageView) findView(R.id.iv_animation));
        pk_animation_bg = (ImageView) findView(R.id.iv_animation_bg);
        pk_animation_white_bg = (ImageView) findView(R.id.iv_animation_white_bg);
        findGiftLayout();
        findLiveUsersLayout();

        // Panels are created once and kept. On a later call the input panel reloads with the new
        // container, while an existing message list panel is kept as it is.
        RongContainer container = new RongContainer(this, roomId, this);
        View root = findViewById(getLayoutId());
        if (messageListPanel == null) {
            messageListPanel = new RongChatRoomMsgListPanel(container, root);
        }
        if (inputPanel == null) {
            inputPanel = new RongInputPanel(container, root);
        } else {
            inputPanel.reload(container);
        }

        // Tapping anywhere on the root view collapses the input panel.
        root.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                shouldCollapseInputPanel();
            }
        });
        bonusHelper = new BonusHelper(this, rl_bonus_active);
        pkHelper = new PKHelper(this);
        // PK phases are driven by pkHelper: a preparation countdown, an animated countdown, then
        // the live countdown on pk_countingdown. When PK starts, only the owner sends the start
        // message. At the end the countdown text changes and endPk gets the connected user's name
        // from enterLiveInfo, which must be loaded by then.
        pkHelper.setPkProcessListener(new PKHelper.PKProcessListener() {
            @Override
            public void pkPrepareCountdown(int seconds) {
                pkHelper.countDownBeforePK(seconds);
            }

            @Override
            public void pkAnimationCountdown(int seconds) {
                pkHelper.pkCountdownWithAnimation(pk_countdown_animation,
                        seconds);
            }

            @Override
            public void pkStart(int remainDuration) {
                pkHelper.pkingCountdown(pk_countingdown, remainDuration);
                if (isLiveOwn()) {
                    sendPKStartMsg();
                }
            }

            @Override
            public void pkIng() {

            }

            @Override
            public void pkEnd() {
                pk_countingdown.setText("结果盘点");
                endPk(true, enterLiveInfo.getLiveConnUserName());
            }

            @Override
            public void pkAutoAgain() {

            }
        });

        videoViewHelper = new LivePKViewHelper(this);
        registerReceiveBarrage();
        receiveRoomMsgObservale();
        registerGiftWebMsg();
        // Connecting is what starts delivery to the three registrations above. Adding it to
        // _subscriptions lets onDestroy disconnect it.
        this._subscriptions.add(this.eventEmitter.connect());
    }

    /**
     * Eight entries, star_1 to star_4 twice, which makes indices 0 to 7 valid for Provider. Each
     * drawable must be a BitmapDrawable for the cast to succeed.
     */
    private void initDivergeViewBitmaps() {
        mDivergeViewBitmaps = new ArrayList<>();
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_1, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_2, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_3, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_1, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_2, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_3, null)).getBitmap());
        mDivergeViewBitmaps.add(((BitmapDrawable) ResourcesCompat.getDrawable(getResources(), R.drawable.star_4, null)).getBitmap());
    }

    /**
     * The diverge view passes an Integer index, which must be 0 to 7 to match mDivergeViewBitmaps.
     */
    class Provider implements DivergeView.DivergeViewProvider {
        @Override
        public Bitmap getBitmap(Object object) {
            return mDivergeViewBitmaps == null ? null : mDivergeViewBitmaps.get((Integer) object);

        }
    }

    /**
     * Returns an unstarted animator that slides the view from the parent's right edge to the same
     * distance past the left. With a parent width of 1080 and a left of 40, it runs from 1040 to
     * -1040.
     */
    public ObjectAnimator buildBarrageAnim(View rel_barrage) {
        float offset = ((ViewGroup) rel_barrage.getParent()).getWidth() - rel_barrage.getLeft();
        return ObjectAnimator.ofFloat(rel_barrage, View.TRANSLATION_X, offset, -offset);

    }

    /**
     * The list shows userIDs. Tapping an avatar opens the user popup with the source tag for
     * avatar taps.
     */
    private void findLiveUsersLayout() {
        rl_live_users = (RecyclerView) findView(R.id.rl_live_users);
        liveUserAdapter = new LiveUserAdapter(this, userIDs);
        rl_live_users.setAdapter(liveUserAdapter);


        liveUserAdapter.setOnLiveUserClickListener(new LiveUserAdapter.OnLiveUserClickListener() {
            @Override
            public void onLiveUserClick(LiveUserList liveUserList) {

                LogUtil.info("onLiveUserClick" + liveUserList);
                showLiveUserPop(liveUserList.userId, "用户头像");
            }
        });

    }

    /**
     * Two centre gift lanes, then two penetrate helpers bound to different containers, both keyed
     * by the EXTRA_USERID live user.
     */
    protected void findGiftLayout() {
        gift_anim_layout = (GiftAnimLayout) findView(R.id.gift_anim_layout);
        RelativeLayout giftAnimationView = (RelativeLayout) findView(R.id.gift_animation_view);
        downshowGiftHelp = new GiftShowAnimationHelper(giftAnimationView);

        RelativeLayout giftAnimationViewUp = (RelativeLayout) findView(R.id.gift_animation_view_up);
        upshowGiftHelp = new GiftShowAnimationHelper(giftAnimationViewUp);

        RelativeLayout penetrateSub = (RelativeLayout) findView(R.id.rel_penetrate_sub);
        RelativeLayout penetrateCustomerSub = (RelativeLayout) findView(R.id.rel_penetrate_customer_sub);
        buildBarrageAnim(penetrateSub);
        buildBarrageAnim(penetrateCustomerSub);
        extraUserId = getIntent().getStringExtra(EXTRA_USERID);
        penetrateAnimationHelper = new PenetrateAnimationHelper(penetrateSub, getIntent().getStringExtra(EXTRA_USERID));

        uppenetrateAnimationHelper =
                new PenetrateAnimationHelper(penetrateCustomerSub, getIntent().getStringExtra(EXTRA_USERID));

    }

    /**
     * Hook called after the normal gift list loads, with the free-gift counts from the response.
     * It does nothing here.
     */
    protected void updateGiftUI(int freeGiftNum, int sendFreeGiftNumByLiveUser) {

    }

    public void updateAudienceCoin(String doCoins, boolean isRedEnvelopeByCoin) {

    }

    /**
     * Three independent requests with no ordering between them: normal gifts, random gifts and
     * random-gift results. Each success updates the GiftUtil singleton and, for the first two,
     * replaces the local list. A failure is only logged, and the previous contents stay.
     */
    protected void newUpdateGiftList() {
        String userID = getIntent().getStringExtra(EXTRA_USERID);
        RetrofitService.Companion.getInstance().getLiveAPI()
                .findGiftListInfo(new FindGiftListInfoRequest(userID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    GiftUtil.getInstance().setGiftListBeanList(info.getGiftList());
                    giftListBeanList.clear();
                    giftListBeanList.addAll(info.getGiftList());
                    updateGiftUI(info.getFreeGiftNum(), info.getSendFreeGiftNumByLiveUser());
                }, ThrowableExtension::printStackTrace);

        RetrofitService.Companion.getInstance().getLiveAPI()
                .findDoGiftListInfo(new FindGiftListInfoRequest(userID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    GiftUtil.getInstance().addRandomGiftListBeanList(info.getGiftList());
                    randomGiftListBeanList.clear();
                    randomGiftListBeanList.addAll(info.getGiftList());
                }, ThrowableExtension::printStackTrace);

        RetrofitService.Companion.getInstance().getLiveAPI()
                .findDoGiftResultListInfo(new FindGiftListInfoRequest(userID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    GiftUtil.getInstance().addRandomGiftResultListBeanList(info.getGiftList());
                }, ThrowableExtension::printStackTrace);
    }

    /**
     * The id is added to blackList before anything is sent, so a join message from that user that
     * arrives later is answered with another kick. The server forbid call and the kick message are
     * independent: the message is sent even if the server call fails, because onError does
     * nothing.
     */
    public void kickUserOutRoom(String liveUserID) {
        ArrayList<String> kickUserIDList = new ArrayList<String>();
        kickUserIDList.add(liveUserID);
        //先add进黑名单在发送踢出消息
        blackList.add(liveUserID);
        RetrofitService.Companion.getInstance().getRetrofit()
                .create(ForbidUserProtocal.API.class)
                .forbidUser(ForbidUserProtocal.getRequest(kickUserIDList, roomId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ReusltInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(ReusltInfo reusltInfo) {
                        DialogHelper.showLongToast(getApplicationContext(), "成功踢出");
                    }
                });
        sendMsgInBackground(createKickUserID(liveUserID));
    }

    public Message createKickUserID(String liveUserID) {
        return obtainMessage(new RoomKickUserMessage(liveUserID));
    }

    /**
     * Every 30 seconds, for at most getLiveTimes() ticks, checks the IM connection. A tick that
     * finds it not connected triggers reconnect at once. debounce lets a value through only after
     * 10 quiet seconds, and then the room is rejoined. Example: disconnected at 30 s, reconnect at
     * 30 s, rejoin at about 40 s.
     */
    private void enterRoomObservale() {
        if (enterRoomSubscription != null) {
            this._subscriptions.remove(enterRoomSubscription);
        }
        this._subscriptions.add(enterRoomSubscription =
                Observable.interval(30, TimeUnit.SECONDS).
                        subscribeOn(Schedulers.io()).
                        take(getLiveTimes()).
                        map(new Func1<Long, RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                            @Override
                            public RongIMClient.ConnectionStatusListener.ConnectionStatus call(Long aLong) {
                                return RongIMClient.getInstance().getCurrentConnectionStatus();
                            }
                        }).
                        filter(new Func1<RongIMClient.ConnectionStatusListener.ConnectionStatus, Boolean>() {
                            @Override
                            public Boolean call(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                                return connectionStatus != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                            }
                        }).
                        doOnNext(new Action1<RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                            @Override
                            public void call(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                                IMUtils.INSTANCE.reconnect();
                            }
                        }).
                        debounce(10, TimeUnit.SECONDS).
                        observeOn(Schedulers.io()).
                        subscribe(new Subscriber<RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(RongIMClient.ConnectionStatusListener.ConnectionStatus connectionStatus) {
                                LogUtil.tag("Rong-T").w("sub");
                                enterRoomSub();

                            }
                        }));

    }

    /**
     * Rejoin after a reconnect, passing -1 as the message count. It keeps the original
     * enterRoomTime when one exists and, unlike enterRoom, sends no join message and calls no
     * subclass hook.
     */
    private void enterRoomSub() {
        RongIMClient.getInstance().joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info("RONG_ROOM_onSuccess" + roomId);
                if (enterRoomTime == 0) {
                    enterRoomTime = System.currentTimeMillis();
                }
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        updateOnlineUser();
                    }
                });
            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.info("RONG_ROOM_onError" + errorCode);
            }
        });
    }

    /**
     * First join of the room. The callback arrives off the main thread, so the UI steps are
     * posted: clear cached user info, update the count, announce the join, then call the subclass
     * chat-room hook.
     */
    protected void enterRoom() {
        RongIMClient.getInstance().joinChatRoom(roomId, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info("RONG_ROOM_onSuccess" + roomId);
                enterRoomTime = System.currentTimeMillis();
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        RongIM.getInstance().clearCurrentUserInfo();

                        updateOnlineUser();
                        sendJoinRoomMsg();
                        onChaRoomMeassage();
                    }
                });

            }

            @Override
            public void onError(RongIMClient.ErrorCode errorCode) {
                LogUtil.info("RONG_ROOM_onError" + errorCode);
            }
        });
    }

    public void sendJoinRoomMsg() {
        sendMsgInBackground(obtainMessage(createRoomUserActionMessage(true)));
    }

    public void sendLeaveRoomMsg() {
        sendMsgInBackground(obtainMessage(createRoomUserActionMessage(false)));
    }

    /**
     * Falls back to the logged-in user's id when no EXTRA_USERID is given. Outcomes: a null body
     * closes the live screen; result 1009 or 1002 shows a dialog and waits for the user; result
     * 1001 closes without an alert; any other non-zero result shows an exit alert and closes;
     * result 0 loads the room. A network error shows an exit alert and closes.
     */
    protected void updateEnterLiveInfo() {
        String userID = getIntent().getStringExtra(EXTRA_USERID);
        // 没有userId时取登录用户id
        if (TextUtils.isEmpty(userID)) {
            userID = UserSession.getInstance(this).userId;

        }
        RetrofitService.Companion.getInstance().getLiveAPI()
                .enterLive(new EnterUserLiveRequest(userID))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EnterLiveInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        showExitAlert("网络异常，请稍后重试");
                        onLoginDone();
                        onChatRoomDestroyedFinishLive();
                    }

                    @Override
                    public void onNext(EnterLiveInfo enterLiveInfo) {
                        if (enterLiveInfo == null) {
                            onLoginDone();
                            onChatRoomDestroyedFinishLive();
                        } else if (enterLiveInfo.getResult() != 0) {
                            if (enterLiveInfo.getResult() == 1009 || enterLiveInfo.getResult() == 1002) {
                                showAlertDialog(enterLiveInfo.getResult(), enterLiveInfo.getReason());
                            } else {
                                if (enterLiveInfo.getResult() != 1001) {
                                    showExitAlert(enterLiveInfo.getReason());
                                }
                                onLoginDone();
                                onChatRoomDestroyedFinishLive();
                            }
                        } else {
                            // Assigned first because nearly every following call reads this field.
                            // initRoomIdAndUrl runs before enterRoom so that the join uses the
                            // final room id.
                            LivePlayerBaseActivity2.this.enterLiveInfo = enterLiveInfo;
                            inputPanel.updateView4UserLevel(enterLiveInfo.getLiveUserId(), enterLiveInfo.isFreeSendBarrage,
                                    enterLiveInfo.userLevel);
                            userIDs.clear();
                            userIDs.addAll(LivePlayerBaseActivity2.this.enterLiveInfo.liveUserList);
                            liveUserAdapter.notifyDataSetChanged();
                            tvTypeByEnterLive = LivePlayerBaseActivity2.this.enterLiveInfo.tvType;
                            initRoomIdAndUrl();
                            updateUI();

                            enterRoom();
                            initParam(LivePlayerBaseActivity2.this.enterLiveInfo.tvType);
                            // Starts the refresh poll with the server's refresh interval in
                            // milliseconds.
                            intervalGetOnlineUserAndCoinNum(enterLiveInfo.getRefreshTime());
                            initActiveIcon(enterLiveInfo.getActivityIconMD5(), enterLiveInfo.getActivityIconH5Link());
                            createDobiRank(enterLiveInfo.getLiveUserId());
                            upDataHeadBg(enterLiveInfo);
                            checkShowLiveOwnPop();
                            initBonuses();
                            showTreasureChest(enterLiveInfo.isHasTreasure);
                            updateGiftLayoutParams(enterLiveInfo);
                        }
                    }
                });
    }

    private void updateGiftLayoutParams(EnterLiveInfo enterLiveInfo) {
        gift_anim_layout.setUserNameAndPicMd5(enterLiveInfo.getLiveUserName(), enterLiveInfo.getHeadPicIdMD5());

    }

    /**
     * Not cancelable, so the user must pick a button. Result 1009 adds a button that calls
     * setAction with tab 4 for the EXTRA_USERID user, and Back finishes.
     */
    private void showAlertDialog(int result, String msg) {
        android.app.AlertDialog.Builder builder = new android.app.AlertDialog.Builder(this, R.style.AlertDialogHasTitle);

        if (result == 1009) {//如果为1009需要拉黑
            builder.setPositiveButton("也拉黑她", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    setAction(4, getIntent().getStringExtra(EXTRA_USERID));
                }
            });
        }
        builder.setMessage(msg).setNegativeButton("返回", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();

            }
        }).setCancelable(false).create().show();

    }

    /**
     * Opens the web page and passes the live user id with it, so enterLiveInfo must already be
     * loaded.
     */
    protected void toLinkUrl(String activeUrl) {
        Intent intent = new Intent(this, StaticWebActivity.class);
        intent.putExtra("url", activeUrl);
        intent.putExtra("liveUserID", enterLiveInfo.getLiveUserId());
        startActivity(intent);
    }

    /**
     * The icon is shown only when both the image hash and the link are non-empty. Otherwise it is
     * hidden.
     */
    private void initActiveIcon(String activityIconMD5, String activityIconH5Link) {
        ImageView iv_active = (ImageView) findViewById(R.id.iv_active);
        if (!TextUtils.isEmpty(activityIconMD5) && !TextUtils.isEmpty(activityIconH5Link)) {
            iv_active.setVisibility(View.VISIBLE);
            Picasso.with(this).load(CommonHelper.buildImageUrlPlain(activityIconMD5)).into(iv_active);
            iv_active.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toLinkUrl(activityIconH5Link);
                }
            });
        } else {
            iv_active.setVisibility(View.GONE);
        }
    }

    /**
     * Shows a non-cancelable alert and finishes after time milliseconds unless the activity is
     * already finishing. The one-argument version uses 3000 ms. The timer is in _subscriptions, so
     * onDestroy cancels it.
     */
    public void showExitAlert(String msg, long time) {
        AlertDialog alertDialog = new AlertDialog.Builder(this, R.style.AlertDialogHasTitle).setTitle(msg).setPositiveButton("好的", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                finish();
            }
        }).setCancelable(false).show();
        this._subscriptions.add(
                Observable.timer(time, TimeUnit.MILLISECONDS).
                        subscribe(new Subscriber<Long>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {

                            }

                            @Override
                            public void onNext(Long aLong) {
                                if (!isFinishing()) {
                                    if (alertDialog != null && alertDialog.isShowing()) {
                                        alertDialog.cancel();
                                    }
                                    finish();
                                }
                            }
                        }));
    }


    public void showExitAlert(String msg) {
        showExitAlert(msg, 3000);
    }

    /**
     * The shown live number is raised by ADD_STEP for every join message, blacklisted users
     * included, and the text is not refreshed here. A blacklisted id gets another kick and is not
     * counted in onLineUser.
     */
    public void actionJoinUser(String liveUserID) {
        LogUtil.info("participant" + liveUserID);
        if (enterLiveInfo != null) {
            enterLiveInfo.setLiveNum(ADD_STEP + enterLiveInfo.getLiveNum());
        }
        if (blackList.contains(liveUserID)) {
            sendMsgInBackground(createKickUserID(liveUserID));
        } else {
            onLineUser += 1;
        }

    }

    /**
     * Posts a LeaveRoomEvent, lowers onLineUser and redraws the counts. The shown live number is
     * not lowered.
     */
    public void actionLeaveUser(String liveUserID) {
        rxBus.post(new LeaveRoomEvent());
        onLineUser -= 1;

        updateOnlineUserAndCoinNum();
    }

    public void onChatRoomDestroyedFinishLiveBy2() {

    }

    protected void onLoginDone() {
        DialogHelper.dismissProgressDialog();
    }

    /**
     * The avatar URL is built from the string "md5,id". hasRedEnvelope is only ever set true here,
     * never cleared.
     */
    protected void updateUI() {
        if (this.masterNameText != null) {
            this.masterNameText.setText(enterLiveInfo.getLiveUserName());
        }


        String content = enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId();
        ImageLoaderHelper.getInstance(this).loader.display(CommonHelper.buildAvatarUrl(content),
                master_head, ImageLoaderHelper.defaultOptions());

        if (enterLiveInfo.getIsShowBonus() == 1) {
            hasRedEnvelope = true;
        }
    }

    /**
     * Listener through which follow actions report whether the user is now followed.
     */
    public interface AttentionListener extends CardActionManager.AttentionListener {
        void hasAttention(boolean isHasAttention);
    }

    /**
     * @param: action [关注的方式]
     * @param: userId [被关注的人的id]
     * @return: void
     */
    public void actionUser(String action, String userId) {
        if (!TextUtils.isEmpty(userId)) {
            FollowUtil.follow(action, userId);
            CardActionManager.getInstance().performAction(this, 1, userId);
        }
    }

    public void actionUser(String action, String userId, AttentionListener attentionListener) {
        if (!TextUtils.isEmpty(userId)) {
            FollowUtil.follow(action, userId);
            CardActionManager.getInstance().performAction(this, 1, userId, attentionListener);
        }
    }

    /**
     * 离开聊天室
     */
    public void leaveChatRoom() {
        Subscription subscription = Observable.fromCallable(new Callable<Integer>() {
            @Override
            public Integer call() throws Exception {
                sendLeaveRoomMsg();
                return 0;
            }
        }).delay(500, TimeUnit.MILLISECONDS)

                .subscribe(new Subscriber<Integer>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(Integer integer) {
                        //融云进行登出聊天室
                        RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
                            @Override
                            public void onSuccess() {

                            }

                            @Override
                            public void onError(RongIMClient.ErrorCode errorCode) {

                            }
                        });
                    }
                });
        this._subscriptions.add(subscription);

    }

    // 分享类型：0 微信，1 朋友圈，2 QQ，3 QQ空间，4 微博
    private void setShareType(int shareType) {
        try {
            ShareManager.getInstance().initShareApi(this);
            ShareManager.ShareInfo2 shareContent = new ShareManager.ShareInfo2();
            if (shareType == 1) {
                shareContent.shareTitle = enterLiveInfo.getShareContent();
            } else {
                shareContent.shareTitle = enterLiveInfo.getShareTitle();
            }
            shareContent.shareContent = enterLiveInfo.getShareContent();
            shareContent.url = enterLiveInfo.getShareUrl();
            shareContent.picUrl = enterLiveInfo.getSharePicUrl();
            ShareManager.getInstance().shareByPlatform(this, shareType, shareContent, new ShareManager.ShareCallback() {
                @Override
                public void onSucess() {
                    DialogHelper.showLongToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.share_succeeded));
                }

                @Override
                public void onError() {

                }

                @Override
                public void onCancel() {
                    DialogHelper.showLongToast(getApplicationContext(),
                            getApplicationContext().getResources().getString(R.string.share_cancel));
                }
            });
            cancleUserPop();
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * The avatar case opens a guest profile only when the viewer is not the EXTRA_USERID user and
     * the tapped id is not the live user. In every other case the tap does nothing.
     */
    private View.OnClickListener mLiveUserPopWindowClickListener = (View v) -> {
        switch (v.getId()) {
            case R.id.iv_share_wx_cicle:
                setShareType(1);
                break;
            case R.id.iv_share_wx:
                setShareType(0);
                break;
            case R.id.iv_share_qq_z:
                setShareType(3);
                break;
            case R.id.iv_share_qq:
                setShareType(2);
                break;
            case R.id.iv_share_sn:
                setShareType(4);
                break;
            case R.id.iv_user_avater:
                Object tag = v.getTag();
                if (tag != null && tag instanceof String) {
                    String userId = (String) tag;
                    if (!TextUtils.isEmpty(userId)) {
                        String userId1 = UserSession.getInstance(this).userId;
                        String userId3 = getIntent().getStringExtra(EXTRA_USERID);
                        if (!TextUtils.equals(userId1, userId3)) {
                            if(!TextUtils.equals(userId,enterLiveInfo.getLiveUserId())) {
                                startActivity(ProfileGuestAdvancedActivity.startProfileGuestActivity(getBaseContext(),
                                        userId, TAG_LIVE_BASE_ACTIVITY));
                            }
                        }
                    }

                }
                break;
            case R.id.tv_edit_my_profile:
                startActivity(ProfileAdvancedActivity.startProfileAdvActivity(getBaseContext()));
                break;


        }
    };

    /**
     * Every popup shown is appended, so cancleUserPop can close them all.
     */
    public ArrayList<LiveUserPopWindow> userPops = new ArrayList<>();

    /**
     * Owners and admins (isAdmin 1) get owner controls. setAction is true only when the owner taps
     * their own id, and the report option depends on whether the tapped id is the live user. An
     * analytics event records the source, with different event names for owner and viewer.
     */
    public void showLiveUserPop(final String liveUserID, String source) {
        liveUserPopWindow = new LiveUserPopWindow(this, liveUserID, mLiveUserPopWindowClickListener);
        liveUserPopWindow.fillUserData().setLiveOwner(isLiveOwn() || enterLiveInfo.getIsAdmin() == 1).setAction(isLiveOwn() && TextUtils.equals(liveUserID, UserSession.getInstance(this).userId)).setReportV(TextUtils.equals(liveUserID, enterLiveInfo.getLiveUserId())).setAttentionBtnClickListner(new UserPopAttentionClickListener(this, liveUserID)).setKickBtnClickListner(new UserPopKickClickListener(this, liveUserID)).setReportUserClickListner(new UserPopReportClickListener(this, liveUserID))
                .showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
        userPops.add(liveUserPopWindow);
        if (isLiveOwn()) {
            MobclickAgent.onEvent(getApplicationContext(), "主态触发简介弹层V4_0", source);
        } else {

            MobclickAgent.onEvent(getApplicationContext(), "客态触发简介弹层V4_0", source);
        }

    }

    /**
     * The listener is set first so that a later follow result can mark the popup. Following the
     * live user goes through the sendAttention hook and marks the popup at once. Anyone else is
     * followed through actionUser.
     */
    void onUserPopAttentionClick(String liveUserID, View v) {
            setAttentionListener(isFocus -> {
                if (isFocus) {
                    liveUserPopWindow.showAttentioned();

                }
            });
            if (TextUtils.equals(liveUserID, enterLiveInfo.getLiveUserId())) {
                sendAttention();
                liveUserPopWindow.showAttentioned();
            } else {
                actionUser("attention", liveUserID, attentionListener);
            }
            if (isLiveOwn()) {
                MobclickAgent.onEvent(getApplicationContext(), "主态触发简介弹层关注操作V4_0");
            } else {

                MobclickAgent.onEvent(getApplicationContext(), "客态触发简介弹层关注操作V4_0");
            }

    }

    /**
     * The confirm title uses the popup's name text, or an empty string when it has none.
     * Confirming kicks the user, closes the popup and logs an analytics event.
     */
    void onUserPopKickClick(String liveUserID, View v) {

            String title = TextUtils.isEmpty(liveUserPopWindow.getTv_title().getText()) ? "" : liveUserPopWindow.getTv_title().getText().toString();
            AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogHasTitle);
            builder.setTitle("确认将用户" + title + "踢出房间吗？");
            builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    kickUserOutRoom(liveUserID);
                    liveUserPopWindow.dismiss();
                    MobclickAgent.onEvent(getApplicationContext(), "主态触发简介弹层踢出房间操作V4_0");
                }
            });
            builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {

                }
            });
            builder.show();

    }

    void onUserPopReportClick(String liveUserID, View v) {
        reportUser(liveUserID);
    }

    /**
     * Closes the current popup and every tracked one, then empties the list.
     */
    protected void cancleUserPop() {
        if (liveUserPopWindow != null && liveUserPopWindow.isShowing()) {
            liveUserPopWindow.dismiss();
            liveUserPopWindow = null;
        }
        if (userPops != null && userPops.size() > 0) {
            for (int i = 0; i < userPops.size(); i++) {
                LiveUserPopWindow liveUserPopWindow = userPops.get(i);
                if (liveUserPopWindow != null) {
                    if (liveUserPopWindow.isShowing()) {
                        liveUserPopWindow.dismiss();
                    }
                }
            }
            userPops.clear();
        }
    }

    /**
     * Report dialog with a text field. The keyboard is requested 500 ms after the dialog is shown.
     * Confirm submits the text even when it is empty, and both buttons hide the keyboard.
     */
    public void reportUser(String liveUserID) {


        final EditText edittext = new EditText(LivePlayerBaseActivity2.this);
        edittext.setBackgroundResource(0);
        edittext.setHint("举报原因");
        edittext.setHintTextColor(getResources().getColor(R.color.hint));
        edittext.setTextColor(getResources().getColor(R.color.title));
        AlertDialog.Builder builder = new AlertDialog.Builder(this, R.style.AlertDialogHasTitle);
        builder.setView(edittext);
        builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {

                String reportString = edittext.getText().toString();
                reportService(liveUserID, reportString);
                hideInputMethod(edittext);
            }
        });
        builder.setNegativeButton("取消", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                hideInputMethod(edittext);

            }
        });
        builder.show();
        edittext.postDelayed(new Runnable() {
            @Override
            public void run() {
                InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
                imm.showSoftInput(edittext, 0);
            }
        }, 500);
    }

    private void hideInputMethod(EditText edittext) {
        InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(edittext.getWindowToken(), 0);
        edittext.clearFocus();
    }

    /**
     * Needs enterLiveInfo loaded, since the list is built for the live user id.
     */
    protected void openWebList() {
        webList = new LiveListPop(this, enterLiveInfo.getLiveUserId());
        webList.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /**
     * A success shows a toast. On error the callback returns false.
     */
    private void reportService(String liveUserID, String reportString) {
        new ReportLiveOwnerService(liveUserID, reportString).
                enqueue(new CallBack1<ReusltInfo>() {
                    @Override
                    public void onSuccess(ReusltInfo reusltInfo) {
                        DialogHelper.showLongToast(getApplicationContext(), "举报成功");
                    }

                    @Override
                    public boolean onError(int code, String msg) {
                        return false;
                    }
                });
    }

    private boolean isNotLiveUser(String userID) {
        return TextUtils.equals(enterLiveInfo.getLiveUserId(), userID);
    }

    /**
     * Hooks that subclasses override. sendAttentionAfterSnatch simply forwards to
     * setAttentionAndGone.
     */
    protected void sendAttention() {
    }

    protected void setAttentionAndGone() {
    }

    public void sendAttentionAfterSnatch() {
        setAttentionAndGone();
    }

    protected void updateOnlineUser() {

        updateOnlineUserAndCoinNum();
    }

    /**
     * Does nothing until enterLiveInfo is loaded. It shows the live number with the 人 suffix and
     * the historical coin total.
     */
    protected void updateOnlineUserAndCoinNum() {
        if (enterLiveInfo != null) {
            onlineCountText.setText(enterLiveInfo.getLiveNum() + "人");

            tv_do_money_count.setText(getString(R.string.live_do_money) + enterLiveInfo.getHistoryCoinNum());
        }
    }

    private int culLiveNum() {
        if (onLineUser > 60) {
            return onLineUser * 5;
        } else if (onLineUser > 30 && onLineUser < 59) {
            return onLineUser * 2;
        } else if (onLineUser > 10 && onLineUser < 29) {
            return onLineUser * 2 + 1;
        } else {
            return onLineUser;
        }
    }

    /**
     * Refreshes at once (startWith 0) and then every time milliseconds. flatMap lets requests
     * overlap if one is slow. refreshLive has no error fallback, so one failed request ends this
     * subscription and polling does not resume.
     */
    protected void intervalGetOnlineUserAndCoinNum(Long time) {

        this._subscriptions.add(
                Observable.interval(time, TimeUnit.MILLISECONDS)
                        .subscribeOn(Schedulers.io())
                        .startWith(0L)
                        .flatMap(new Func1<Long, Observable<RefreshLiveInfo>>() {
                            @Override
                            public Observable<RefreshLiveInfo> call(Long aLong) {
                                return refreshLive();
                            }
                        })
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<RefreshLiveInfo>() {
                            @Override
                            public void onCompleted() {
                                LogUtil.info("intervalGetOnlineUserAndCoinNum onCompleted");
                            }

                            @Override
                            public void onError(Throwable e) {
                                LogUtil.warn("intervalGetOnlineUserAndCoinNum onError");
                                ThrowableExtension.printStackTrace(e);
                            }

                            @Override
                            public void onNext(RefreshLiveInfo refreshLiveInfo) {
                                // Room data is applied only for result 0, but the member count
                                // below is fetched after every response.
                                if (refreshLiveInfo.getResult() == 0) {
                                    refreshOnlineUserAndCoinNum(refreshLiveInfo);
                                    refreshAnchor2AnchorLianmai(refreshLiveInfo, true);
                                }
                                RongIM.getInstance().getCurrentChatRoom(roomId, new RongIMClient.ResultCallback<ChatRoomInfo>() {
                                    @Override
                                    public void onSuccess(ChatRoomInfo chatRoomInfo) {
                                        runOnUiThread(new Runnable() {
                                            @Override
                                            public void run() {
                                                // Member count minus one: 25 members gives 24. The
                                                // callback is off the main thread, hence
                                                // runOnUiThread.
                                                onLineUser = chatRoomInfo.getTotalMemberCount() - 1;
                                                updateOnlineUserAndCoinNum();
                                            }
                                        });
                                    }

                                    @Override
                                    public void onError(RongIMClient.ErrorCode errorCode) {

                                    }
                                });
                            }
                        }));
    }


    /**
     * Copies counts, level and the user list into enterLiveInfo and the adapter, then runs the
     * subclass hooks. The lianmai icon is updated only when the connect status differs from the
     * stored one.
     */
    protected void refreshOnlineUserAndCoinNum(RefreshLiveInfo refreshLiveInfo) {
        enterLiveInfo.setLiveNum(refreshLiveInfo.getLiveNum());
        enterLiveInfo.setHistoryCoinNum(refreshLiveInfo.getHistoryCoinNum());
        enterLiveInfo.userLiveLevel = refreshLiveInfo.getLiveUserLevel();
        updateOnlineUserAndCoinNum();
        userIDs.clear();
        userIDs.addAll(refreshLiveInfo.liveUserList);
        liveUserAdapter.notifyDataSetChanged();
        checkTimer();
        upDataHeadBg(enterLiveInfo);
        upDataLianMaiContent(refreshLiveInfo);
        showTreasureChest(refreshLiveInfo.isHasTreasure);
        if (enterLiveInfo.liveConnectStatus != refreshLiveInfo.liveConnectStatus) {
            enterLiveInfo.liveConnectStatus = refreshLiveInfo.liveConnectStatus;
            lianmaiIconUpdate(new RoomLiveBroadcastingMessage(enterLiveInfo.liveConnectStatus));
        }

    }

    protected void showTreasureChest(int hasTreasure) {
    }

    protected void upDataLianMaiContent(RefreshLiveInfo refreshLiveInfo) {

    }

    protected Observable<RefreshLiveInfo> refreshLive() {
        return RetrofitService.Companion.getInstance().getLiveAPI()
                .refreshLive(new EnterUserLiveRequest(enterLiveInfo.getLiveUserId()))
                .subscribeOn(Schedulers.io());
    }

    /**
     * Stamps the sender and the room id. Text and barrage whose content contains a sensitive word,
     * or is exactly 卡, are dropped without any feedback. Text and both gift-message types also get
     * the user's level and VIP fields, while barrage does not.
     */
    public void sendMsgInBackground(Message msg) {

        msg.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        msg.setTargetId(roomId);
        if (msg.getContent() instanceof RoomTextMessage) {
            RoomTextMessage text = (RoomTextMessage) msg.getContent();
            text.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            text.setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            text.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
            String textContent = ((RoomTextMessage) msg.getContent()).getTextContent();
            if (SensitiveWordFilter.containsSensitiveWord(textContent)) {
                LogUtil.warn("含有敏感词" + textContent);
                return;
            }
            if (TextUtils.equals("卡", textContent)) {
                return;
            }
        }
        if (msg.getContent() instanceof RoomBarrageMessage) {
            String textContent = ((RoomBarrageMessage) msg.getContent()).getTextContent();
            if (SensitiveWordFilter.containsSensitiveWord(textContent)) {
                LogUtil.warn("含有敏感词" + textContent);
                return;
            }
            if (TextUtils.equals("卡", textContent)) {
                return;
            }
        }
        if (msg.getContent() instanceof RoomLiveGiftTransmitMessage) {
            RoomLiveGiftTransmitMessage text = (RoomLiveGiftTransmitMessage) msg.getContent();
            text.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            text.setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            text.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
        }
        if (msg.getContent() instanceof RoomLiveGiftSpotMessage) {
            RoomLiveGiftSpotMessage text = (RoomLiveGiftSpotMessage) msg.getContent();
            text.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            text.setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            text.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
        }
        RongIM.getInstance().sendMessage(msg);


    }

    /**
     * Sends to another target id with the sender stamped, and without the filtering and VIP
     * stamping of sendMsgInBackground.
     */
    public void sendMessageInNewRoom(String targetId, Message message) {
        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        message.setTargetId(targetId);
        RongIM.getInstance().sendMessage(message);
    }

    @Override
    protected void onActivityResult(int i, int i1, Intent intent) {
        super.onActivityResult(i, i1, intent);
    }

    /**
     * Called by the input panel. Barrage is not added to the local list here, since it is shown
     * through the barrage stream. The method returns true in every case.
     */
    @Override
    public boolean sendMessage(Message msg) {
        // 发送消息
        sendMsgInBackground(msg);

        // 加入到Adapter中
        if (inputPanel != null && !inputPanel.isBarrage()) {
            messageListPanel.onMsgSend(msg);
        }

        return true;
    }

    /**
     * These dereference controlLayout, which this class never assigns, so a subclass has to set it
     * before the input panel calls them.
     */
    @Override
    public void onInputPanelExpand() {
        controlLayout.setVisibility(View.GONE);
        inputPanel.checkSendButtonEnable();

    }

    @Override
    public void shouldCollapseInputPanel() {
        inputPanel.collapse(false);
        inputPanel.checkSendButtonEnable();
    }

    @Override
    public void showBottomActionBar() {
        controlLayout.setVisibility(View.VISIBLE);
        inputPanel.checkSendButtonEnable();
    }

    @Override
    public void hideBottomActionBar() {
        controlLayout.setVisibility(View.GONE);
        inputPanel.checkSendButtonEnable();
    }

    @Override
    public boolean isLongClickEnabled() {
        return false;
    }

    /**
     * Three gates in order: a message sent before enterRoomTime is dropped, a message for another
     * room id is dropped, and anything else is dispatched by the first matching type branch. Since
     * getSentTime is read first, a null message would already fail there.
     */
    public void comingMsg(Message message) {

        if (message.getSentTime() < enterRoomTime) {
            LogUtil.warn("收到消息 时间问题return " + message.getTargetId());

            if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
                LogUtil.warn("endmessage" + ((RoomLiveLianMaiEndMessage) message.getContent()).toString()
                        + "time" + message.getSentTime());
            }
        } else if (!TextUtils.equals(message.getTargetId(), roomId)) {
            LogUtil.warn("收到消息 roomid问题return " + message.getTargetId());
            if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
                LogUtil.warn("endmessage" + ((RoomLiveLianMaiEndMessage) message.getContent()).toString()
                        + "time" + message.getSentTime() + "enterRoomTime" + enterRoomTime);
            }
        } else {
            if (message != null && MessageUtils.isGiftMsg(message)) {
                LogUtil.info("收到礼物啦啦啦" + message.getTargetId());
                RoomGiftMessage content = (RoomGiftMessage) message.getContent();

                showGiftForCenter(content);

                gift_anim_layout.startAnim(content);
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
                //更新抖比数量
                GiftInfo.GiftListBean giftByID = GiftUtil.getInstance().getGiftByID(content.getGiftID());
                if (giftByID != null) {
                    // A continue number of 1 or less counts as one gift: continueNum 5 at price 10
                    // adds 50, and continueNum 0 adds 10. Unknown gift ids add nothing.
                    int giftNumInt = content.getContinueNum() > 1 ? content.getContinueNum() : 1;
                    int addHistoryCoins = giftNumInt * giftByID.getGiftPrice();
                    enterLiveInfo.setHistoryCoinNum(addHistoryCoins + enterLiveInfo.getHistoryCoinNum());
                }
                updateOnlineUserAndCoinNum();
                // Web gifts go on the bus, where giftInfoSubscriber queues them for animation.
                if (GiftUtil.getInstance().isWebGift(giftByID)) {
                    rxBus.post(giftByID);
                }
                //主播收到礼物更新票数
                updateMyPKIncome(message);
            } else if (message != null && MessageUtils.isLikeLightMsg(message)) {
                //收到喜欢灯
            } else if (message != null && MessageUtils.isChatNotifiMsg(message)) {
                //收到聊天榜
            } else if (message != null && MessageUtils.isAttentiontMsg(message)) {
                //收到关注
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
            } else if (message != null && MessageUtils.isKickUserMsg(message)) {
                //踢人
                if (TextUtils.equals(((RoomKickUserMessage) message.getContent()).getByKickUserId(),
                        UserSession.getInstance(this).userId)) {

                    RongIMClient.getInstance().quitChatRoom(roomId, new RongIMClient.OperationCallback() {
                        @Override
                        public void onSuccess() {

                        }

                        @Override
                        public void onError(RongIMClient.ErrorCode errorCode) {

                        }
                    });
                    onChatRoomDestroyedFinishLiveBy2();
                }
            } else if (message != null && MessageUtils.isTextMsg(message)) {
                //文字信息
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                if (messageListPanel != null) {
                    messageListPanel.onIncomingMessage(messages);
                }
            } else if (message != null && MessageUtils.isUserActionMsg(message)) {
                //用户进出消息
                RoomUserActionMessage userActionMessage = (RoomUserActionMessage) message.getContent();
                if (userActionMessage.getUserInfo() == null) {
                    LogUtil.warn("消息体中没有用户消息，用户消息为空 : " + message.getSenderUserId());
                } else if (userActionMessage.getActionStatus() == 1) {
                    actionJoinUser(userActionMessage.getUserInfo().getUserId());
                } else {
                    actionLeaveUser(userActionMessage.getUserInfo().getUserId());
                }
            } else if (message != null && MessageUtils.isBreakRoomMsg(message)) {
                onChatRoomDestroyedFinishLive();
            } else if (message != null && MessageUtils.isRoomRedShowMsg(message)) {

                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
                hasRedEnvelope = true;
                // A new envelope cancels any running bonus countdown before the list and dialog
                // are refreshed.
                if (bonusHelper.getCountDownTimer() != null) {

                    bonusHelper.getCountDownTimer().cancel();
                }
                bonusHelper.refreshBonusesList(enterLiveInfo);
                bonusHelper.refreshBonusesListDialog();

            } else if (message != null && MessageUtils.isRoomRedHideMsg(message)) {

                hasRedEnvelope = false;

                bonusHelper.changeBonusState(100);
            } else if (message != null && MessageUtils.isRoomRedShakeMsg(message)) {
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
                bonusHelper.startShake();
                // Refreshes the bonus dialog 2 seconds after the shake. This delay is not in
                // _subscriptions.
                Observable.just(0).delay(2, TimeUnit.SECONDS)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Action1<Integer>() {
                            @Override
                            public void call(Integer s) {
                                bonusHelper.refreshBonusesListDialog();
                            }
                        });

            } else if (message != null && MessageUtils.isRoomSnatchSucceedMsg(message)) {
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
                bonusHelper.refreshBonusesListDialog();

            } else if (message != null && MessageUtils.isBonusEmptyMsg(message)) {
                bonusHelper.snatchBonusEmpty();
                bonusHelper.refreshBonusesList(enterLiveInfo);
                bonusHelper.refreshBonusesListDialog();
            } else if (MessageUtils.isPenetrateMsg(message)) {
                showLiveGiftMessage((NewRoomPenetrateMessage) message.getContent());
            } else if (MessageUtils.isLiveGiftSpotMsg(message)) {
                //直播打赏信息
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
            } else if (MessageUtils.isLiveGiftTransmitMsg(message)) {
                //打赏弹幕信息
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
            } else if (MessageUtils.isLiveAnchorRatingMsg(message)) {
                updateMsg((RoomLiveAnchorRatingMessage) message.getContent());
            } else if (MessageUtils.isLiveCharmLevelMsg(message)) {//魅力值恭喜提升信息
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
            } else if (MessageUtils.isRoomLiveBroadcastingMessage(message)) {//主播开始连麦
                lianmaiIconUpdate((RoomLiveBroadcastingMessage) message.getContent());
            } else if (MessageUtils.isRoomLiveAudienceLianMaiMessage(message)) {//观众取消连麦
                audienceCancleLianMai((RoomLiveAudienceLianMaiMessage) message.getContent());
            } else if (MessageUtils.isRoomLianMaiAgreeToAnswerMessageMessage(message)) {//连麦开始
                lianMaiAgreeToAnswerMessage((RoomLianMaiAgreeToAnswerMessage) message.getContent());
            } else if (MessageUtils.isRoomLianMaiRefuseToAnswerMessage(message)) {//连麦拒绝
                roomLianMaiRefuseToAnswerMessage((RoomLianMaiRefuseToAnswerMessage) message.getContent());
            } else if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {//连麦结束
                roomLiveLianMaiEndMessage((RoomLiveLianMaiEndMessage) message.getContent());
            } else if (MessageUtils.isRoomLiveRequestLianMaiMessage(message)) {//请求连麦
                liveRequestLianMaiMessage((RoomLiveRequestLianMaiMessage) message.getContent());
            } else if (MessageUtils.isPKToAnotherRoomMessage(message)) {
                updateCompetitorIncome(message);
            } else if (MessageUtils.isPKMsgShowInChat(message)) {
                List<Message> messages = new ArrayList<>();
                messages.add(message);
                messageListPanel.onIncomingMessage(messages);
            }
        }
    }

    public void roomLiveLianMaiEndMessage(RoomLiveLianMaiEndMessage roomLiveLianMaiEndMessage) {

    }

    public void roomLianMaiRefuseToAnswerMessage(RoomLianMaiRefuseToAnswerMessage roomLianMaiRefuseToAnswerMessage) {

    }

    public void liveRequestLianMaiMessage(RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage) {

    }

    public void lianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage) {

    }

    /**
     * Each call hands the message list panel to both helpers. A message for the EXTRA_USERID live
     * user goes to the first helper, and any other goes to the customer helper.
     */
    private void showLiveGiftMessage(NewRoomPenetrateMessage message) {
        LogUtil.warn("showLiveGiftMessage " + message.toString());
        penetrateAnimationHelper.setMessageListPanel(messageListPanel);
        uppenetrateAnimationHelper.setMessageListPanel(messageListPanel);
        if (TextUtils.equals(message.liveUserId, getIntent().getStringExtra(EXTRA_USERID))) {
            penetrateAnimationHelper.addQueue(message);
        } else {
            uppenetrateAnimationHelper.addQueue(message);
        }

    }

    /**
     * A message already in a lane's queue goes to that same lane. Otherwise it goes to the shorter
     * queue, with ties going down: down 2 and up 1 picks up, both 0 picks down.
     */
    public void showGiftForCenter(RoomGiftMessage content) {
        LogUtil.warn("showGiftForCenter " + content.toString());
        if (downshowGiftHelp.containsMessage(content)) {
            downshowGiftHelp.addQueue(content);
        } else if (upshowGiftHelp.containsMessage(content)) {
            upshowGiftHelp.addQueue(content);
        } else {
            if (downshowGiftHelp.getQueueSize() > upshowGiftHelp.getQueueSize()) {
                upshowGiftHelp.addQueue(content);
            } else {
                downshowGiftHelp.addQueue(content);
            }
        }


    }

    /**
     * Catching Throwable keeps one malformed message from crashing the screen.
     */
    private void refreshUIWithNewMessage(final Message message) {
        runOnUiThread(new Runnable() {
            @Override
            public void run() {
                try {
                    comingMsg(message);
                } catch (Throwable e) {
                    ThrowableExtension.printStackTrace(e);
                }

            }
        });
    }

    /**
     * Sends the barrage check for the live user. The response is ignored and errors are only
     * logged.
     */
    @Override
    public void checkBarrageBtn() {
        RetrofitService.Companion.getInstance().getLiveAPI()
                .checkBarrage(new GetLiveBaseRequest(enterLiveInfo.getLiveUserId()))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<ReusltInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(ReusltInfo reusltInfo) {

                    }
                });
    }

    /**
     * When a last empty bonus id exists, it is stored and the bonus state is set to 100 before the
     * list is refreshed.
     */
    protected void initBonuses() {
        if (enterLiveInfo.getLastEmptyBonusId() != null && !enterLiveInfo.getLastEmptyBonusId().isEmpty()) {
            bonusHelper.setLastBonusId(enterLiveInfo.getLastEmptyBonusId());
            bonusHelper.changeBonusState(100);
        }
        bonusHelper.refreshBonusesList(enterLiveInfo);

    }

    protected void SetRedEnvelopeMoney() {
        sendRedEnvelopeDialog = new SendRedEnvelopeSetMoneyDialog(this, enterLiveInfo);
        sendRedEnvelopeDialog.show();
    }

    public void showBonusListInHolder() {
        bonusHelper.clickOnSnatch(enterLiveInfo);
    }

    private RoomSnatchSucceedMessage createRoomSnatchSucceedMessage(String userId) {
        return new RoomSnatchSucceedMessage(userId);
    }

    /**
     * Sends the snatch message, shows it locally, then passes the message's coin value to
     * updateAudienceCoin with the flag false.
     */
    public void sendSnatchSucceedMsg(String userId) {
        Message message = obtainMessage(createRoomSnatchSucceedMessage(userId));
        sendMsgInBackground(message);
        messageListPanel.onMsgSend(message);
        updateAudienceCoin(((RoomSnatchSucceedMessage) message.getContent()).getDoCoins(), false);
    }

    public PkMsgShowInChatListMessage createPKInChatMessage(String contentLeft, String targetID) {
        return new PkMsgShowInChatListMessage(contentLeft, targetID);
    }

    public void sendPKMsg(String contentLeft, String targetID) {
        Message message = obtainMessage(createPKInChatMessage(contentLeft, targetID));
        sendMsgInBackground(message);
        messageListPanel.onMsgSend(message);
    }


    /**
     * Dismisses each tracked dialog but leaves them in dialogList.
     */
    protected void dismissAllDialogs() {
        if (dialogList != null && dialogList.size() > 0) {
            for (int i = 0; i < dialogList.size(); i++) {
                dialogList.get(i).dismiss();
            }
        }
    }

    /**
     * Resets the PK id to empty, the times to 0 and both coin strings to empty, and clears
     * isAgainPk.
     */
    protected void clearPKInfos() {
        enterLiveInfo.setPkId("");
        enterLiveInfo.setPkStartTime(0L);
        enterLiveInfo.setPkEndTime(0L);
        enterLiveInfo.setCurrentPkOppositeDobi("");
        enterLiveInfo.setCurrentPkDobi("");
        isAgainPk = false;
    }


    /**
     * With justUpadateNum, both coin values are copied only if at least one is not "0": "5" and
     * "0" copies both, while "0" and "0" keeps the old ones. Without it, the id, times and both
     * values are copied as given.
     */
    protected void refreshPkDatas(RefreshLiveInfo refreshLiveInfo, boolean justUpadateNum) {
        if (justUpadateNum) {
            if (!refreshLiveInfo.getCurrentPkDobi().equals("0") || !refreshLiveInfo.getCurrentPkOppositeDobi().equals("0")) {
                enterLiveInfo.setCurrentPkDobi(refreshLiveInfo.getCurrentPkDobi());
                enterLiveInfo.setCurrentPkOppositeDobi(refreshLiveInfo.getCurrentPkOppositeDobi());
            }
        } else {
            enterLiveInfo.setPkId(refreshLiveInfo.getPkId());
            enterLiveInfo.setPkStartTime(refreshLiveInfo.getPkStartTime());
            enterLiveInfo.setPkEndTime(refreshLiveInfo.getPkEndTime());
            enterLiveInfo.setCurrentPkDobi(refreshLiveInfo.getCurrentPkDobi());
            enterLiveInfo.setCurrentPkOppositeDobi(refreshLiveInfo.getCurrentPkOppositeDobi());

        }


    }

    /**
     * Zeroes both incomes, writes them as the bar's side texts, and sets the progress
     * calculateProgress returns for zero incomes.
     */
    protected void clearPKProgress() {
        pk_countingdown.setText(pkHelper.getTimeText(pkHelper.getCountdownTime()));
        pkHelper.setMyIncome(0);
        pkHelper.setCompetitorIncome(0);

        pk_progress.setmLeftText(pkHelper.getMyIncome() + "");
        pk_progress.setmRightText(pkHelper.getCompetitorIncome() + "");
        int progress = pkHelper.calculateProgress();
        pk_progress.setProgress(progress);
    }


    /**
     * Posts the tab and target id. A String result of "14" shows the once-a-day toast. Any other
     * String result with tab 4 shows the block toast and posts the InBlack event. A parse failure
     * is only logged.
     */
    private void setAction(int tab, String targetID) {

        String buildParams = JsonHelper.getInstance(this).
                buildParams(String.valueOf(tab), targetID, null, null);

        ApiClient.getInstance(this).postCommand(buildParams, ApiClient.CREATE_RS_URL, new ResponseHandler(this) {
            @Override
            public void onSuccess(String response) {
                super.onSuccess(response);
                try {
                    Object obj = JsonHelper.getInstance(LivePlayerBaseActivity2.this).parseResult(response);
                    if (obj instanceof String) {
                        if (TextUtils.equals((String) obj, "14")) {
                            DialogHelper.showLongToast(getApplicationContext(), "每天只能送一次小心心哦，\n明天再来吧");

                        } else {
                            switch (tab) {
                                case 4:
                                    DialogHelper.showLongToast(getApplicationContext(), "拉黑成功");
                                    deleteImItem();
                                    break;
                            }
                        }
                    }

                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable t, String strMsg) {
                super.onFailure(t, strMsg);
            }
        });

    }

    /**
     * Posts an InBlack event for the EXTRA_USERID user's private conversation on the bus.
     */
    private void deleteImItem() {
        InBlack inblack = new InBlack(getIntent().getStringExtra(EXTRA_USERID), Conversation.ConversationType.PRIVATE);
        rxBus.post(inblack);
        rxBus.getObservable().publish();
    }

    protected void setAttentionListener(AttentionListener attentionListener) {
        this.attentionListener = attentionListener;
    }

    /**
     * Marker posted on the bus each time a leave message is handled.
     */
    public static class LeaveRoomEvent {
    }
}
