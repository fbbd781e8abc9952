/*
 * Runs a one-to-one secret chat screen that pairs a Zego audio/video room with a Rong IM chat room
 * keyed by the partner's user id. onCreate either sets up at once for the owner or first has
 * checkChatTime confirm that time is left and the listener is free. Setup runs initStatusBar,
 * initZego, findViews, initListener and then the Wi-Fi check, which leads to initReceiveMessage
 * and updateEnterLiveInfo. A successful enter response stores enterLiveInfo, joins the chat room,
 * fills the header and hands over to the subclass's doBusiness. Incoming IM messages feed both the
 * message panel and an RxBus stream, and every Rx job is held in _subscriptions until onDestroy
 * clears them.
 */
package com.android.lesdo.live.secretchat;

import android.content.DialogInterface;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.event.RxBus;
import com.android.lesdo.im.IMMessageReceive;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomNotiyMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.im.message.RoomUserActionMessage;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.live.TActivity;
import com.android.lesdo.live.helper.LiveCarHelper;
import com.android.lesdo.live.model.LiveCarInfo;
import com.android.lesdo.live.net.CheckChatTimeInfo;
import com.android.lesdo.live.net.CheckChatTimeRequest;
import com.android.lesdo.live.net.ConsumChatTimeRequest;
import com.android.lesdo.live.net.ConsumeChatTimeInfo;
import com.android.lesdo.live.net.EnterAttendChatRoomInfo;
import com.android.lesdo.live.net.EnterUserLiveRequest;
import com.android.lesdo.live.session.RongChatRoomMsgListPanel;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.RongModuleProxy;
import com.android.lesdo.live.ui.MessageListViewEx;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.live.zego.util.ZegoRoomUtil;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.member.model.MemberVipInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ErrorDialogHandler;
import com.android.lesdo.util.FollowUtil;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.NetUtil;
import com.android.lesdo.util.SensitiveWordFilter;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.DateFormatUtil;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.view.CircleCardImageView;
import com.easemob.chatuidemo.utils.MessageUtils;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoExternalRenderCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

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
 * 私密聊天基础界面
 */
public abstract class BaseSecretChatActivity extends TActivity implements RongModuleProxy {

    /**
     * Intent extra key for the partner's user id. The same value is the Rong chat room id joined
     * in enterRoom and the target id of every message built by obtainMessage.
     */
    protected static final String EXTRA_USE_ID = "EXTRA_USER_ID";
    protected ZegoLiveRoom mZegoLiveRoom;                         //ZegoLiveRoom 实例
    /**
     * Collects every Rx subscription started here, including the eventEmitter connection and both
     * polling intervals, so that one clear in onDestroy stops them all.
     */
    protected CompositeSubscription _subscriptions;
    /**
     * Kept apart from the other subscriptions so onStart can drop the previous reconnect poll
     * before starting a new one, rather than stacking timers on each restart.
     */
    private Subscription enterRoomSubscription;
    protected ViewLive video_big; // 视频
    protected ViewLive video_small; // 主播小视频
    protected CircleCardImageView master_head; // 主播头像
    protected TextView master_name; // 主播名字
    protected TextView tv_liver_rank; // 主播等级
    protected TextView tv_dobi_count; // 礼物豆币
    protected RelativeLayout close_btn;// 关闭按钮
    protected MessageListViewEx messageListView; // 消息列表容器
    protected TextView tv_attention; // 关注状态
    protected RongChatRoomMsgListPanel messageListPanel; // 消息展示界面
    protected EnterAttendChatRoomInfo enterLiveInfo; // 直播EnterLiveInfo
    /**
     * Read only by initZego, so changing these after initZego has run has no effect on the room.
     */
    private boolean mEnableCamera = true;      //是否打开摄像头
    private boolean mEnableFrontCam = true;
    /**
     * Held so that onDestroy can unregister this exact instance from the IMMessageReceive
     * singleton.
     */
    private IMMessageReceive.OnReceiveMessageListener messageListener;
    /**
     * Set when the chat-room join succeeds; comingMsg drops any message sent earlier than this.
     * While it is still 0, no sent time is smaller, so nothing is dropped.
     */
    private long enterRoomTime;                 // 进入房间的时间
    private RxBus rxBus; // 底层通信事件总线
    /**
     * Shared hot view of RxBus events. Subscribers can attach before connect() without missing
     * anything, because nothing flows until findViews connects it.
     */
    private ConnectableObservable<Object> eventEmitter;
    // 等级
    private ImageView iv_head_level_icon;
    private TextView tv_head_level_num;

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(getActivityLayout());
        // Keeps the screen on for the whole chat, since a video call should not dim or lock.
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON); // 保持屏幕常亮
        _subscriptions = new CompositeSubscription(); // 订阅者，一次性引用订阅
        rxBus = getRxBusSingleton(); // RxJava 事件驱动
        // publish() lets receiveRoomMsgObservale attach its filter first; findViews then connects
        // the stream so events start flowing only after that.
        eventEmitter = rxBus.getObservable().publish(); // 将Observable转换为可连接的Observable

        // The owner skips the server time check; a viewer only reaches setup once checkChatTime
        // approves.
        if (!isLiveOwn()) {
            checkChatTime();
        } else {
            initStatusBar(); // 初始化沉浸式状态栏
            initZego();
            findViews(); // 查找控件
            initListener();
            showIsWifiDialog(); // 是否WiFi
        }
    }

    /**
     * Viewer gate before any setup runs. With no partner id in the intent it finishes at once.
     * Otherwise it asks the server with the partner id and the current user's id. A network error
     * finishes silently, no remaining time or a busy listener finishes with a toast, and approval
     * runs the setup sequence.
     */
    protected void checkChatTime() {
        String userId = getIntent().getStringExtra(EXTRA_USE_ID);
        if (TextUtils.isEmpty(userId)) {
            ToastUtil.showShort("主播信息有误，请稍后重试");
            finish();
        } else {

            // Added to _subscriptions so a pending check is unsubscribed if the activity is
            // destroyed before the reply arrives.
            _subscriptions.add(RetrofitService.Companion.getInstance()
                    .getLiveAPI()
                    .checkChatTime(new CheckChatTimeRequest(userId, UserSession.getInstance().userId))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<CheckChatTimeInfo>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            finish();
                        }

                        @Override
                        public void onNext(CheckChatTimeInfo checkChatTimeInfo) {
                            // A value of 0 means no chat time is left; this is tested before the
                            // busy flag, so a user with no time sees only the time message.
                            if (checkChatTimeInfo.getTimeIsAllowChat() == 0) {
                                ToastUtil.showShort("您的剩余时间不足，请及时续费");
                                finish();
                            } else if (checkChatTimeInfo.isBusy() == 1) {
                                ToastUtil.showShort("倾听师有点忙，可以私信提前预约哦~");
                                finish();
                            } else {
                                // Same steps in the same order as the owner branch of onCreate.
                                // findViews must come before showIsWifiDialog, because the enter
                                // flow's updateUI and sendNotifyMsg use the views and
                                // messageListPanel it creates.
                                initStatusBar(); // 初始化沉浸式状态栏
                                initZego();
                                findViews(); // 查找控件
                                initListener();
                                showIsWifiDialog(); // 是否WiFi
                            }
                        }
                    }));
        }

    }

    /**
     * 初始化沉浸式状态栏
     */
    private void initStatusBar() {
        // Pads the header down by the status bar height so it sits below the translucent status
        // bar; layouts without rel_head are left untouched.
        View topView = findViewById(R.id.rel_head);
        if (topView != null) {
            topView.setPadding(0, getStatusBarHeight(), 0, 0);
            setStatusBarColor(true);
            setStatusBarIconColor(false);
        }
    }

    protected void initZego() {
        // Configures the shared ZegoLiveRoom from ZegoApiManager before any stream work.
        // startPlay, peparePublishStream, stopPlay and stopPublish all use mZegoLiveRoom, so this
        // must run first.
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();
        // 是否开启闪光灯
        mZegoLiveRoom.enableTorch(false);
        // 是否启用采集视频镜像
        mZegoLiveRoom.enableCaptureMirror(true);
        // 是否启用预览视频镜像
        mZegoLiveRoom.enablePreviewMirror(false);
        // 是否直播时进行麦克风采集音频
        mZegoLiveRoom.enableMic(true);
        // 是否直播时启用摄像头采集视频
        mZegoLiveRoom.enableCamera(mEnableCamera);
        // 是否启用前置摄像头采集视频
        mZegoLiveRoom.setFrontCam(mEnableFrontCam);
        // 美颜
        mZegoLiveRoom.enableBeautifying(ZegoRoomUtil.getZegoBeauty(3));
        // true表示打开音频处理
        mZegoLiveRoom.enableAEC(true);
        // 是否启用扬声器
        mZegoLiveRoom.enableSpeaker(true);
        // 获取当前发送的音量大小
        mZegoLiveRoom.getCaptureSoundLevel();
        // 设置外部渲染回调
        mZegoLiveRoom.setZegoExternalRenderCallback(new IZegoExternalRenderCallback() {
            @Override
            public int dequeueInputBuffer(int width, int height, int stride) {
                // 获取数据
                return 0;
            }

            @Override
            public ByteBuffer getInputBuffer(int index) {
                return null;
            }

            @Override
            public void queueInputBuffer(int index, String streamID, int width, int height, int stride) {
                // 传递数据
            }
        });
    }

    /**
     * 查找控件
     */
    protected void findViews() {
        // These casts assume that the layout from getActivityLayout holds each id with the
        // matching view type. close_btn, tv_head_level_num and iv_head_level_icon are used later
        // without null checks.
        video_big = (ViewLive) findViewById(R.id.video_big);
        video_small = (ViewLive) findViewById(R.id.video_small);
        master_head = (CircleCardImageView) findViewById(R.id.master_head);
        master_name = (TextView) findViewById(R.id.master_name);
        tv_liver_rank = (TextView) findViewById(R.id.tv_liver_rank);
        tv_dobi_count = (TextView) findViewById(R.id.tv_dobi_count);
        close_btn = (RelativeLayout) findViewById(R.id.close_btn);
        messageListView = (MessageListViewEx) findViewById(R.id.messageListView);
        tv_attention = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_attention);
        iv_head_level_icon = (ImageView) findViewById(R.id.iv_head_level_icon);
        tv_head_level_num = (TextView) findViewById(R.id.tv_head_level_num);

        // Closing is left to the subclass through closeLive.
        close_btn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                closeLive();
                NBSEventTraceEngine.onClickEventExit();
            }
        });

        // The container passes this activity as the RongModuleProxy. The panel is built on the
        // root view from getLayoutId, and only when none exists yet, so a panel set earlier is
        // kept.
        RongContainer container = new RongContainer(this, null, this);
        View containerView = findViewById(getLayoutId());
        if (messageListPanel == null) {
            messageListPanel = new RongChatRoomMsgListPanel(container, containerView);
        }

        // Must run before the connect below so its filter is attached when events begin.
        receiveRoomMsgObservale();
        // Starts forwarding RxBus events to every eventEmitter subscriber. The connection's
        // Subscription is stored so that clearing _subscriptions disconnects it.
        _subscriptions.add(eventEmitter.connect()); // 使可连接的Observable开始发射数据
    }

    private void receiveRoomMsgObservale() {
        try {
            if (!isLiveOwn()){
            }
            // Keeps only RoomUserActionMessage events with status 1 (enter) or 3 (car entry) and
            // casts them. Status 2, which createRoomUserActionMessage builds for leaving, is
            // filtered out. startWith puts a null first, so downstream must accept a null item.
            _subscriptions.add
                    (eventEmitter
                            .publish(new Func1<Observable<Object>, Observable<RoomUserActionMessage>>() {
                                @Override
                                public Observable<RoomUserActionMessage> call(Observable<Object> o) {
                                    return o
                                            .filter(new Func1<Object, Boolean>() {
                                                @Override
                                                public Boolean call(Object o) {
                                                    return o instanceof RoomUserActionMessage &&
                                                            (((RoomUserActionMessage) o).getActionStatus() == 1 || // 进入房间消息
                                                                    ((RoomUserActionMessage) o).getActionStatus() == 3); // 座驾消息
                                                }
                                            })
                                            .map(new Func1<Object, RoomUserActionMessage>() {
                                                @Override
                                                public RoomUserActionMessage call(Object o) {
                                                    return (RoomUserActionMessage) o;
                                                }
                                            });
                                }
                            })
                            .startWith((RoomUserActionMessage) null)
                            .subscribeOn(Schedulers.io())
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe()
                    );
        } catch (Exception e) {
            // Any exception while building the chain is logged, and setup continues without this
            // subscription.
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Empty hook for subclasses. It runs after findViews, so overrides can use the views found
     * there.
     */
    protected void initListener() {

    }

    private void showIsWifiDialog() {
        // On Wi-Fi it registers the listener and enters at once; otherwise the dialog decides.
        // Both routes register the listener before entering, so messages arriving during the join
        // still reach onReceived.
        if (NetUtil.isWifiConnected(this)) {
            initReceiveMessage();
            updateEnterLiveInfo();
        } else {
            showNotWifiContinueDialog();
        }
    }

    /**
     * 更新进入直播间的信息：直播间的信息，主播信息，私密聊天界面
     */
    protected void updateEnterLiveInfo() {

        String userIdFromIntent = getIntent().getStringExtra(EXTRA_USE_ID);
        // Falls back to the current user's own id when the extra is empty. The owner path reaches
        // here without the extra being checked. The fallback goes back into the extra, so the room
        // join and the message targets, which read the extra, use it too.
        String chatUserId = TextUtils.isEmpty(userIdFromIntent) ? UserSession.getInstance(this).userId : userIdFromIntent;
        getIntent().putExtra(EXTRA_USE_ID, chatUserId);
        // Fetches room and partner details for chatUserId. The onNext handler uses result codes: 0
        // proceeds, 1009 and 1002 go to the shared error dialog, and any other code finishes.
        // Network errors show a toast and finish.
        _subscriptions.add(RetrofitService.Companion.getInstance()
                .getLiveAPI()
                .enterAttendChatRoom(new EnterUserLiveRequest(chatUserId))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<EnterAttendChatRoomInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                        ToastUtil.showShort("网络异常，请稍后重试");
                        finish();
                    }

                    @Override
                    public void onNext(EnterAttendChatRoomInfo enterLiveInfo) {
                        // A null body is treated as failure and closes the screen.
                        if (enterLiveInfo == null) {
                            finish();
                            return;
                        }
                        if (enterLiveInfo.getResult() == 0) {
                            // Stored first because updateUI, doBusiness and later refreshLive all
                            // read this field.
                            BaseSecretChatActivity.this.enterLiveInfo = enterLiveInfo;
                            //进入直播间
                            enterRoom(false);
                            updateUI();
                            doBusiness();
                        } else {
                            // For these two codes the activity stays open while ErrorDialogHandler
                            // shows the reason. It parses the partner id from the extra with
                            // Integer.parseInt, so the id must be numeric.
                            if ((enterLiveInfo.getResult() == 1009 ||
                                    enterLiveInfo.getResult() == 1002)) {
                                ErrorDialogHandler.INSTANCE.handleErrorCode(enterLiveInfo.getResult(),
                                        enterLiveInfo.getReason(),
                                        Integer.parseInt(getIntent().getStringExtra(EXTRA_USE_ID)),
                                        BaseSecretChatActivity.this,
                                        findViewById(getLayoutId()));
                            } else {
                                if (enterLiveInfo.getResult() == 1001) {
                                }
                                // Every other nonzero code closes the screen, including 1001.
                                finish();
                            }
                        }
                    }
                }));
    }


    /**
     * 发送直播提醒信息
     */
    protected void sendLocalNotifyMsg() {
        // Remind type 0 marks the built-in notice from resources; updateUI uses type 1 for
        // server-supplied remind text.
        sendNotifyMsg(getString(R.string.live_notify_msg), 0);
    }

    /**
     * 更新UI数据
     */
    protected void updateUI() {
        // Requires enterLiveInfo to be set and findViews to have run. The image key is the head
        // picture MD5 joined to itself with a comma; for example, "abc" becomes "abc,abc" before
        // CommonHelper.getImageUrl builds the URL.
        if (master_name != null) {
            master_name.setText(enterLiveInfo.getLiveUserName());
        }
        String headPicKey = enterLiveInfo.getHeadPicIdMD5() + "," +
                enterLiveInfo.getHeadPicIdMD5();
        ImageLoaderHelper.getInstance(this).imageLoader.displayImage(CommonHelper.getImageUrl(headPicKey),
                master_head,
                ImageLoaderHelper.getDefaultOptions());

        // The local notice is added first, then the server remind text if any, so they appear in
        // that order in the panel.
        sendLocalNotifyMsg();
        // Concatenating with "" passes the level as text; an int passed straight to
        // TextView.setText would be taken as a resource id.
        tv_head_level_num.setText(enterLiveInfo.getUserLiveLevel() + "");
        iv_head_level_icon.setBackground(getApplicationContext().getResources().getDrawable(UserLevelHelper.INSTANCE.getUserLiveLevelIconByLiveHead(enterLiveInfo.getUserLiveLevel())));
        // Only the followed state (1) changes visibility; any other value leaves the follow button
        // as the layout set it.
        if (enterLiveInfo.isFocus() == 1) { // 1表示已经关注
            tv_attention.setVisibility(View.GONE);
        }

        if (!TextUtils.isEmpty(enterLiveInfo.getRemindContent())){
            sendNotifyMsg(enterLiveInfo.getRemindContent(), 1);
        }

    }


    /**
     * 发送提醒信息
     *
     * @param msg        msg
     * @param remindType remindType
     */
    private void sendNotifyMsg(String msg, int remindType) {
        // Builds a chat-room notice to the partner id, stamps it with the current user info and
        // adds it to the panel through onMsgSend. RongIM.sendMessage is not called here.
        Message remindMsg = createRoomNotifyMsg(msg, remindType);
        remindMsg.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        messageListPanel.onMsgSend(remindMsg);
    }

    /**
     * 创建提醒消息
     *
     * @param msg        提醒信息
     * @param remindType 类型
     * @return 一个message
     */
    private Message createRoomNotifyMsg(String msg, int remindType) {
        RoomNotiyMessage notiMessage = new RoomNotiyMessage(msg, remindType);
        return obtainMessage(notiMessage);
    }

    /**
     * Reads the extra each time it is called, so after updateEnterLiveInfo writes its fallback id
     * back, later messages target that id.
     */
    public Message obtainMessage(MessageContent content) {
        return Message.obtain(
                getIntent().getStringExtra(EXTRA_USE_ID),
                Conversation.ConversationType.CHATROOM,
                content);
    }

    /**
     * Number of 30-second ticks that enterRoomObservale polls the connection; for example, 120
     * ticks cover about 60 minutes.
     */
    protected abstract int getLiveTimes();

    /**
     * 每隔60秒请求一次聊天时长消耗
     */
    protected void refreshTime() {
        // Every 60 seconds it asks the server to consume chat time, and only replies with result 0
        // reach consumeTime. retry() resubscribes the whole chain after any error, including the
        // interval, so the next tick comes 60 seconds after the failure and onError is normally
        // not reached. Call it only after enterLiveInfo is set, because refreshLive reads it.
        _subscriptions.add(Observable.interval(60, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .flatMap(new Func1<Long, Observable<ConsumeChatTimeInfo>>() {
                    @Override
                    public Observable<ConsumeChatTimeInfo> call(Long aLong) {
                        return refreshLive();
                    }
                })
                .retry()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConsumeChatTimeInfo>() {
                    @Override
                    public void onCompleted() {
                        LogUtil.info("intervalGetOnlineUserAndCoinNum onCompleted");
                    }

                    @Override
                    public void onError(Throwable e) {
                        LogUtil.debug("intervalGetOnlineUserAndCoinNum onError");
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(ConsumeChatTimeInfo liveRoomInfo) {
                        if (liveRoomInfo.getResult() == 0 ) {
                            consumeTime(liveRoomInfo);
                        }
                    }
                })
        );
    }

    protected abstract void consumeTime(ConsumeChatTimeInfo liveRoomInfo);


    /**
     * Builds one consume request for the live user in enterLiveInfo with an amount of 1;
     * refreshTime subscribes to it once per tick.
     */
    private Observable<ConsumeChatTimeInfo> refreshLive() {
        return RetrofitService.Companion.getInstance()
                .getLiveAPI()
                .consumChatTime(new ConsumChatTimeRequest(enterLiveInfo.getLiveUserId(), 1))
                .subscribeOn(Schedulers.io());
    }

    /**
     * 进入房间
     *
     * @param isReconnect isReconnect
     */
    protected void enterRoom(boolean isReconnect) {
        // Joins the Rong chat room named by the partner id. Success records enterRoomTime, and on
        // the first join only, it announces the user with an enter or car message. Reconnects,
        // which enterRoomObservale triggers, only rejoin. Errors are just logged; the reconnect
        // poll covers later retries when the connection is down.
        String userID = getIntent().getStringExtra(EXTRA_USE_ID);
        RongIMClient.getInstance().joinChatRoom(userID, -1, new RongIMClient.OperationCallback() {
            @Override
            public void onSuccess() {
                LogUtil.info("RONG_ROOM_onSuccess--time" + System.currentTimeMillis());
                LogUtil.info("RONG_ROOM_onSuccess" + userID);
                // Set before the UI post so comingMsg begins filtering older messages as soon as
                // the join is confirmed.
                enterRoomTime = System.currentTimeMillis();

                // The Rong callback is not assumed to run on the main thread, so the send is
                // posted to it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        if (!isReconnect) {
                            // Clears the cached user info before building the action message,
                            // which reads getCurrentUserInfo itself.
                            RongIM.getInstance().clearCurrentUserInfo();
                            sendMsgInBackground(obtainMessage(createRoomUserActionMessage(true)));
                        }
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
     * 发送消息
     *
     * @param message 要发送的消息
     */
    public void sendMsgInBackground(Message message) {
        // Resets user info and target on every message before sending. Text messages also get the
        // sender's user level, top-VIP flag and VIP level. They are dropped without notice when
        // they contain a sensitive word or equal the single-character string checked below. Other
        // content types go out with only the stamping.
        String obtainMessageTarget = getIntent().getStringExtra(EXTRA_USE_ID);
        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        message.setTargetId(obtainMessageTarget);
        if (message.getContent() instanceof RoomTextMessage) {
            RoomTextMessage roomTextMessage = (RoomTextMessage) message.getContent();
            roomTextMessage.setUserLevel(MemberInfoUtil.getInstance().getMemberVipInfo().userLevel);
            roomTextMessage.setIsMaxVip(MemberInfoUtil.getInstance().getMemberVipInfo().isMaxVip);
            roomTextMessage.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());
            String roomMessage = ((RoomTextMessage) message.getContent()).getTextContent();
            if (SensitiveWordFilter.containsSensitiveWord(roomMessage)) {
                LogUtil.debug("含有敏感词" + roomMessage);
                return;
            }

            if (roomMessage != null && "卡".equals(roomMessage)) {
                 return;
            }
        }
        RongIM.getInstance().sendMessage(message);
    }

    /**
     * Picks the action status. Entering with an owned car (isPossess 1) gives status 3 with the
     * car image and entry text. Otherwise the status is 1 for entering or 2 for leaving, with
     * levels only. For example, leaving while owning a car still yields 2, because the car branch
     * needs enterRoom.
     */
    private RoomUserActionMessage createRoomUserActionMessage(boolean enterRoom) {
        MemberVipInfo memberVipInfo = MemberInfoUtil.getInstance().getMemberVipInfo();
        LiveCarInfo myCar = LiveCarHelper.INSTANCE.getMyCar();

        RoomUserActionMessage.Builder message = new RoomUserActionMessage.Builder();
        RoomUserActionMessage roomUserActionMessage = null;
        if (myCar != null && myCar.isPossess == 1 && enterRoom) {
            roomUserActionMessage = message.
                    setActionStatus(3).  // 座驾消息
                    setVipLevel(memberVipInfo.getMemberLevel()). // vip等级
                    setIsMaxVip(memberVipInfo.isMaxVip). // true代表是至尊会员
                    setUserLevel(memberVipInfo.userLevel). // 用户等级
                    setCarEnterImgMD5(myCar.carEnterImgMD5). // 入场动画
                    setCarEnterBackImgMD5(myCar.carEnterImgMD5). // 入场动画
                    setTextContent(myCar.carEnterDescribe). // 入场动画显示内容
                    build();
        } else {
            roomUserActionMessage = message.
                    setActionStatus(enterRoom ? 1 : 2).
                    setVipLevel(memberVipInfo.getMemberLevel()).
                    setIsMaxVip(memberVipInfo.isMaxVip).
                    setUserLevel(memberVipInfo.userLevel).
                    build();
        }
        // User info is set on the content itself so receivers can show who entered.
        roomUserActionMessage.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        return roomUserActionMessage;
    }

    /**
     * 初始化监听该直播间接收到的消息
     */
    private void initReceiveMessage() {
        // Registers with the IMMessageReceive singleton. The same object is kept in
        // messageListener so onDestroy removes exactly this registration.
        messageListener = new IMMessageReceive.OnReceiveMessageListener() {
            @Override
            public void onReceived(@NonNull Message message) {
                BaseSecretChatActivity.this.onReceived(message);
            }
        };
        IMMessageReceive.INSTANCE.setOnReceiveMessageListener(messageListener);
    }

    /**
     * 接收到数据之后，并作出相应的处理
     *
     * @param message message
     */
    private void onReceived(Message message) {
        // The UI update is posted to the main thread, while the content (not the Message) is
        // posted to the bus right away on the calling thread.
        refreshUIWithNewMessage(message);            // 刷新消息展示的界面
        rxBus.post(message.getContent());            // 事件驱动发射事件
    }

    /**
     * 刷新UI
     *
     * @param message
     */
    private void refreshUIWithNewMessage(final Message message) {
        // Exceptions from handling one message are logged and swallowed so a malformed message
        // cannot crash the screen.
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
     * Messages sent before enterRoomTime are logged and dropped; end-of-link messages also log
     * their details. For example, with enterRoomTime 1000, a message sent at 999 is dropped and
     * one sent at 1000 is shown. Only text messages are added to the panel, as a one-element list.
     */
    private void comingMsg(final Message message) {
        if (message.getSentTime() < enterRoomTime) {
            LogUtil.debug("收到消息 时间问题return " + message.getTargetId());
            if (MessageUtils.isRoomLiveLianMaiEndMessage(message)) {
                LogUtil.debug("endmessage" + ((RoomLiveLianMaiEndMessage) message.getContent()).toString() + "time" +
                        message.getSentTime());
            }
        } else {
            if (message != null && MessageUtils.isTextMsg(message)) {
                List<Message> msgs = new ArrayList<>();
                msgs.add(message);
                messageListPanel.onIncomingMessage(msgs);
            }
        }
    }

    /**
     * 非WiFi网络时询问是否继续
     */
    private void showNotWifiContinueDialog() {
        // Skips the dialog when the activity is already finishing, so no window is attached to a
        // closing screen. Continue follows the same path as the Wi-Fi case, and back closes the
        // screen.
        if (!isFinishing()) {
            new AlertDialog.Builder(this, R.style.AlertDialogHasTitle)
                    .setMessage("当前网络不是wifi，是否继续")
                    .setPositiveButton("继续", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            initReceiveMessage();
                            updateEnterLiveInfo();
                        }
                    })
                    .setNegativeButton("返回", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            finish();
                        }
                    })
                    .create()
                    .show();
        }
    }

    /**
     * 关闭直播界面
     */
    protected abstract void closeLive();

    /**
     * Subclass hook for leaving the chat on an error.
     */
    protected abstract void errorExit();

    /**
     * True selects the owner path in onCreate, which skips the time check.
     */
    public abstract boolean isLiveOwn();

    /**
     * Layout passed to setContentView in onCreate.
     */
    protected abstract int getActivityLayout();

    /**
     * Id of the root view used for the message panel and for the error dialog anchor.
     */
    public abstract int getLayoutId();

    protected abstract void onChatRoomDestroyedFinishLive();

    /**
     * Zego 创建视频流信息
     *
     * @param streamID   流ID
     * @param userID     _mUserID，即用户ID
     * @param userName   用户昵称
     * @param extraInfo  流的附加信息
     */
    protected ZegoStreamInfo createZegoStreamInfo(String streamID, String userID, String userName, String extraInfo) {
        // Fills a ZegoStreamInfo field by field so subclasses can pass it to startPlay.
        ZegoStreamInfo streamInfo = new ZegoStreamInfo();
        streamInfo.streamID = streamID;
        streamInfo.userID = userID;
        streamInfo.userName = userName;
        streamInfo.extraInfo = extraInfo;
        return streamInfo;
    }

    /**
     * Synchronized on the activity so concurrent calls cannot bind the same view twice. It does
     * nothing when the stream id is empty or already shown in video_big or video_small. Otherwise
     * it frees the target view, binds the id and starts playback with or without extra play info.
     * The start result is only logged, and view mode 1 is applied in either case.
     */
    protected synchronized void startPlay(ZegoStreamInfo streamInfo, ViewLive playView,
                                          ZegoStreamExtraPlayInfo extraInfo) {
        if (!TextUtils.isEmpty(streamInfo.streamID) && !isStreamExisted(streamInfo.streamID)) {

            if (!playView.isFree()) {
                playView.setFree();
            }
            playView.setStreamID(streamInfo.streamID);

            boolean isPlay = false;
            if (extraInfo != null) {
                isPlay = mZegoLiveRoom.startPlayingStream(streamInfo.streamID, playView.getTextureView(), extraInfo);
            } else {
                isPlay = mZegoLiveRoom.startPlayingStream(streamInfo.streamID, playView.getTextureView());
            }
            LogUtil.debug("=========isPlay===========" + isPlay);
            // 设置播放的视图模式
            mZegoLiveRoom.setViewMode(1, streamInfo.streamID);
        }
    }

    /**
     * With a non-empty id it marks publishView as the publishing view and shows the local preview
     * on it. It then publishes audio with the microphone on and the camera off. The preview view
     * is set before startPreview so the preview has a surface to draw on.
     */
    protected void peparePublishStream(ViewLive publishView, String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            publishView.setStreamID(streamID);
            publishView.setPublishView(true);

            LogUtil.debug(": start publishing(" + streamID + ")");

            // 设置流量控制特性
            mZegoLiveRoom.enableTrafficControl(3, true);

            // 设置预览显示视图
            mZegoLiveRoom.setPreviewView(publishView.getTextureView());

            // 开启预览
            mZegoLiveRoom.startPreview();

            // 是否直播时进行麦克风采集音频
            mZegoLiveRoom.enableMic(true);

            // 是否启用摄像头
            mZegoLiveRoom.enableCamera(false);

            // 开始发布音视频流
            mZegoLiveRoom.startPublishing(streamID, "测试秘语", 0);

            // 设置预览视图的模式
            mZegoLiveRoom.setPreviewViewMode(1);
        }
    }

    /**
     * streamID停止播放
     *
     * @param streamID
     */
    protected void stopPlay(String streamID) {
        // Empty ids are ignored, so callers may pass an unset stream id.
        if (!TextUtils.isEmpty(streamID)) {
            LogUtil.debug(": stop play stream(" + streamID + ")");
            mZegoLiveRoom.stopPlayingStream(streamID);
        }
    }

    /**
     * Undoes peparePublishStream: it stops the preview and publishing, then detaches the preview
     * view.
     */
    protected void stopPublish() {
        // 停止预览
        mZegoLiveRoom.stopPreview();

        // 停止音视频流发布
        mZegoLiveRoom.stopPublishing();

        // 设置预览视图
        mZegoLiveRoom.setPreviewView(null);
    }

    /**
     * 释放视图控件
     *
     * @param streamID
     */
    protected void releaseVideoView(String streamID, ViewLive videoView) {
        // Frees the view only while it still holds this stream, so a view already rebound to
        // another stream is left alone.
        if (!TextUtils.isEmpty(streamID) && streamID.equals(videoView.getStreamID())) {
            videoView.setFree();
        }
    }

    /**
     * Needs findViews to have run, since both video views are read without null checks.
     */
    private boolean isStreamExisted(String streamID) {
        return streamID.equals(video_big.getStreamID()) ||
                streamID.equals(video_small.getStreamID());
    }

    /**
     * Runs after a successful enter, once the room join has started and the header is filled.
     */
    public abstract void doBusiness();

    /**
     * Tells the TActivity base that this screen is full screen.
     */
    @Override
    public boolean isFullScreen() {
        return true;
    }

    /**
     * 关注用户
     */
    public void actionUser(String mGiftReceiveId, String receiveId) {

        // Without a receiver id nothing happens. Otherwise it follows the receiver and runs card
        // action 1 for the same id.
        if (TextUtils.isEmpty(receiveId)) {
            return;
        }

        FollowUtil.follow(mGiftReceiveId, receiveId);
        CardActionManager.getInstance().performAction(this, 1, receiveId);
    }


    @Override
    protected void onStart() {
        super.onStart();
        // Each start restarts the reconnect poll, because enterRoomObservale replaces any earlier
        // one.
        enterRoomObservale();
    }

    /**
     * Every 30 seconds, for up to getLiveTimes ticks, it reads the Rong connection status. A
     * status other than CONNECTED triggers a reconnect at once. debounce then passes the status on
     * 10 seconds later, unless another one arrives first, and onNext rejoins the room as a
     * reconnect. For example, a disconnected tick at 60 s reconnects at 60 s and rejoins near 70
     * s.
     */
    private void enterRoomObservale() {
        if (enterRoomSubscription != null) {
            // Removing a subscription from a CompositeSubscription also unsubscribes it, which
            // stops the old timer.
            _subscriptions.remove(enterRoomSubscription);
        }
        _subscriptions.add(enterRoomSubscription = Observable.interval(30, TimeUnit.SECONDS)
                .subscribeOn(Schedulers.io())
                .take(getLiveTimes())
                .map(new Func1<Long, RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                    @Override
                    public RongIMClient.ConnectionStatusListener.ConnectionStatus call(Long aLong) {
                        return RongIMClient.getInstance().getCurrentConnectionStatus();
                    }
                })
                .filter(new Func1<RongIMClient.ConnectionStatusListener.ConnectionStatus, Boolean>() {
                    @Override
                    public Boolean call(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                        return status != RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED;
                    }
                })
                .doOnNext(new Action1<RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                    @Override
                    public void call(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                        IMUtils.INSTANCE.reconnect();
                    }
                })
                .debounce(10, TimeUnit.SECONDS)
                .observeOn(Schedulers.io())
                .subscribe(new Subscriber<RongIMClient.ConnectionStatusListener.ConnectionStatus>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(RongIMClient.ConnectionStatusListener.ConnectionStatus status) {
                        LogUtil.tag("Rong-T").w("sub");
                        enterRoom(true);
                    }
                }));
    }

    /**
     * Formats the value with the pattern HH:mm:ss through DateFormatUtil.
     */
    protected String getFormatTime(long minutes) {
        return DateFormatUtil.format(minutes, "HH:mm:ss");
    }

    @Override
    protected void onResume() {
        super.onResume();
        // On the viewer path the panel is only created after the time check succeeds, so an early
        // resume can find it null.
        if (messageListPanel != null) {
            messageListPanel.onResume();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onStop() {
        super.onStop();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregisters the listener first, then clears _subscriptions. That unsubscribes the bus
        // connection, both intervals and any pending requests.
        IMMessageReceive.INSTANCE.removeOnReceiveMessageListener(messageListener);
        if (_subscriptions != null) {
            _subscriptions.clear();
        }
    }
}
