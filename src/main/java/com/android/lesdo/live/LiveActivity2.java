/*
 * Runs the anchor's live room on top of LiveRoomActivity: initParam sets up Zego, installs the
 * publisher callback and logs in, and publishing starts only after a successful login. Other
 * anchors are invited to connect or PK from the two buttons, from random matching or from
 * InviteAnchorInfo events on eventEmitter. Server calls carry these requests, and room messages
 * confirm them and fill the connection fields of enterLiveInfo. Viewer co-streaming requests come
 * from the Zego publisher callback instead, and accepted viewers are kept in coStreamViewers. The
 * agree, close and end handlers test that set first to tell a viewer from another anchor.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.text.TextUtils;
import android.view.Gravity;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage;
import com.android.lesdo.live.model.EndOrRestartPopInfo;
import com.android.lesdo.live.model.GetConnectUserInfo;
import com.android.lesdo.live.model.PKInvitePopInfo;
import com.android.lesdo.live.net.AutoAgainPkRequest;
import com.android.lesdo.live.net.InviteAnchorInfo;
import com.android.lesdo.live.net.InviteAnchorRequest;
import com.android.lesdo.live.net.LiverHandleConnectRequest;
import com.android.lesdo.live.view.popwindow.AnchorToAnchorLianmaiPop;
import com.android.lesdo.live.view.popwindow.EndOrRestartPKPopWindow;
import com.android.lesdo.live.view.popwindow.InviteAnchorPop;
import com.android.lesdo.live.view.popwindow.LivePKPopupWindow;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.view.NoMultiClickListener;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Set;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

import com.android.lesdo.R;
import com.android.lesdo.event.RxBus;
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage;
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.RefreshLiveInfo;
import com.android.lesdo.live.model.StopLiveInfo;
import com.android.lesdo.live.protocol.StopLiveService;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.StateCodeToLogHelper;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * The anchor's own live room: logs into the Zego room as the anchor and publishes the stream.
 * Invites from other anchors (InviteAnchorProvider) are handed to it through its RxBus.
 */
public class LiveActivity2 extends LiveRoomActivity {

    /**
     * Builds the launch intent, with liveUserId carried under EXTRA_USERID.
     */
    public static Intent startIntent(Context context, String liveUserId) {
        Intent intent = new Intent(context, LiveActivity2.class);
        intent.putExtra(EXTRA_USERID, liveUserId);
        return intent;
    }

    /**
     * Exposes rxBus to components outside the activity.
     */
    public RxBus getRxBus() {
        return rxBus;
    }

    @Override
    protected void findViews() {
        super.findViews();
        // The anchor views are looked up after the base views. findAnchorConnectViews also creates
        // inviteSubscription, which onDestroy relies on.
        controlLayout = findView(R.id.ll_control);
        findAnchorConnectViews();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_live;
    }

    @Override
    protected boolean isLiveOwn() {
        // Marks this room as the anchor's own, as opposed to a viewer's room.
        return true;
    }

    @Override
    protected void initParam(int tvType) {
        // Views and publish configs are prepared before login because a successful login publishes
        // at once.
        initZego(1);
        initZegoViews();
        initPublishConfigs();
        listenForCoStreamRequests();
        mZegoLiveRoom.loginRoom(zRoomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams) {
                // Zero is success. Any other code is logged through the helper, and the room is
                // left through onBackPressed, which also asks the server to stop the live.
                if (errorCode == 0) {
                    doPublish();
                } else {
                    StateCodeToLogHelper.Companion.zegoStateCodeByOnLoginCompletion(errorCode);
                    onBackPressed();
                }
            }
        });
    }

    @Override
    protected void doPublish() {
        // Publishes under the stream id, user id and name taken from enterLiveInfo, between the
        // base class's before and after hooks.
        beforePublish();
        publishStream(enterLiveInfo.getZegoLiveStreamId(), enterLiveInfo.getLiveUserId(), enterLiveInfo.getLiveUserName(), true);
        afterPublish();
    }

    @Override
    protected void initZegoViews() {
        // The anchor's own picture goes in the big view.
        liveView = findView(R.id.vl_big_view);
        initViewList(liveView, true);
    }

    /** The anchor's barrage is free when the room allows it, otherwise it costs a coin. */
    @Override
    public boolean checkBarragePrice() {
        // Returns false while enterLiveInfo is not loaded. For example, isFreeSendBarrage 0 with 0
        // coins gives false, and with 1 coin gives true.
        return enterLiveInfo != null && (enterLiveInfo.isFreeSendBarrage == 1 || enterLiveInfo.getUserCoinNum() >= 1);
    }

    @Override
    protected void onChaRoomMeassage() {
    }

    @Override
    protected void onConnected() {
        LogUtil.info("IM connected");
    }

    @Override
    protected void onChatRoomDestroyedFinishLive() {
        // Publishing stops before the Zego logout, then the activity closes. This runs both when
        // the chat room is destroyed and after the stop-live call.
        stopPublish();
        logout();
        finish();
    }

    /** Back ends the live: the server closes the room (StopLiveService), then publishing stops. */
    @Override
    public void onBackPressed() {
        super.onBackPressed();
        if (enterLiveInfo == null) {
            finish();
            return;
        }
        new StopLiveService(enterLiveInfo.getZegoLiveStreamId(), enterLiveInfo.getChatRoomId(), enterLiveInfo.getLivecid())
                .enqueue(new CallBack1<StopLiveInfo>() {
                    @Override
                    public void onSuccess(StopLiveInfo data) {
                        onChatRoomDestroyedFinishLive();
                    }

                    @Override
                    public boolean onError(int errorCode, String message) {
                        onChatRoomDestroyedFinishLive();
                        return true;
                    }
                });
    }

    /**
     * This hook and the ones below are left empty in the anchor's room.
     */
    @Override
    protected void checkTimer() {
    }

    @Override
    protected void checkShowLiveOwnPop() {
    }

    @Override
    protected void upDataHeadBg(EnterLiveInfo enterLiveInfo) {
    }

    @Override
    protected void updateMsg(RoomLiveAnchorRatingMessage messageContent) {
    }

    @Override
    protected void lianmaiIconUpdate(RoomLiveBroadcastingMessage messageContent) {
    }

    @Override
    protected void refreshAnchor2AnchorLianmai(RefreshLiveInfo body, boolean fromRefresh) {
    }

    // ---- PK and co-streaming with another anchor ----

    private Subscription inviteSubscription;

    @Override
    protected void onDestroy() {
        // Stops listening for invite events before the base teardown.
        inviteSubscription.unsubscribe();
        super.onDestroy();
    }

    /** The PK button opens the PK panel, the co-streaming button the list of anchors to invite. */
    private void findAnchorConnectViews() {
        findView(R.id.iv_live_pk).setOnClickListener(v -> showPkStatusPop());
        findView(R.id.iv_live_anchor_lianmai).setOnClickListener(v -> showInvitePop(InviteAnchorPop.INVITE_CONNECT));
        // InviteAnchorProvider posts the anchor whose invite button was tapped
        inviteSubscription = eventEmitter.ofType(InviteAnchorInfo.class).observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::inviteAnchor, ThrowableExtension::printStackTrace);
    }

    private void showPkStatusPop() {
        // Closes the current popup before opening the PK panel. Its invite link opens the same
        // anchor list as the co-streaming button, but in PK mode.
        closePopupWindow();
        pkStatusPop = new LivePKPopupWindow(this, LivePKPopupWindow.Companion.getPk_STATUS());
        pkStatusPop.setPKStatusContent();
        pkStatusPop.setInvateClickListner(v -> showInvitePop(InviteAnchorPop.INVITE_PK));
        pkStatusPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    private void showInvitePop(int inviteType) {
        closePopupWindow();
        // inviteType decides whether the list invites to a PK or to co-streaming. Random match
        // skips the list and goes to randomPk.
        invitePop = new InviteAnchorPop(this, 0, inviteType);
        invitePop.getTv_random_match().setOnClickListener(v -> randomPk());
        invitePop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /** Random match: the server picks a live anchor who is free, and he is invited to a PK. */
    private void randomPk() {
        RetrofitService.Companion.getInstance().getLiveAPI().getRandomUserPk(new BaseRequest())
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A null randomPkUser means there is no candidate. Otherwise its pk field is
                    // set to INVITE_PK, so inviteAnchor sends a PK invite and shows the PK toast.
                    if (info.getRandomPkUser() == null) {
                        miuiToastOfContent("暂时没有可以PK的主播");
                    } else {
                        info.getRandomPkUser().setPk(InviteAnchorPop.INVITE_PK);
                        inviteAnchor(info.getRandomPkUser());
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /**
     * Both the invite events and randomPk end here, and the type sent to the server comes from
     * info.getPk() together with getConnectType.
     */
    private void inviteAnchor(InviteAnchorInfo info) {
        closePopupWindow();
        RetrofitService.Companion.getInstance().getLiveAPI()
                .inviteAnchor(new InviteAnchorRequest(info.getUserId(), info.getPk(), getConnectType(info)))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(reply -> {
                    // getResult is a boxed value, so the null test must come first; otherwise the
                    // != 0 comparison would unbox null and throw. On success a PK invite only
                    // shows a toast, while a co-streaming invite opens AnchorToAnchorLianmaiPop
                    // with that anchor's name.
                    if (reply.getResult() == null || reply.getResult() != 0) {
                        miuiToastOfContent(reply.getReason());
                    } else if (info.getPk() == InviteAnchorPop.INVITE_PK) {
                        miuiToastOfContent("已邀请" + info.getUserName() + "PK");
                    } else {
                        anchorToAnchorLianmaiPop = new AnchorToAnchorLianmaiPop(this, String.valueOf(info.getUserName()));
                        anchorToAnchorLianmaiPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /** Another anchor's invitation arrives in this room over IM. */
    @Override
    public void liveRequestLianMaiMessage(RoomLiveRequestLianMaiMessage message) {
        // Seq 0 and true mark this as an anchor invitation arriving over IM. The viewer path in
        // listenForCoStreamRequests passes the Zego seq and false instead.
        handleJoinLiveRequest(0, message, true);
    }

    @Override
    protected void showBeingInvitedPKWindow(int requestSeq, GetConnectUserInfo connectUserInfo, RoomLiveRequestLianMaiMessage message) {
        closePopupWindow();
        // The inviter card takes name and id from the IM message, and head, room and levels from
        // the server's connect-user info.
        PKInvitePopInfo inviter = new PKInvitePopInfo();
        inviter.userName = message.userName;
        inviter.userHead = connectUserInfo.uHeadMD5;
        inviter.connectLiveRoomId = connectUserInfo.connLiveRoomId;
        inviter.userID = message.userID;
        pkBeingInvitedPop = new LivePKPopupWindow(this, inviter, LivePKPopupWindow.Companion.getPK_BEING_INVITED());
        pkBeingInvitedPop.setBeingInvitedContent();
        pkBeingInvitedPop.setLiveLianMaiAgreeLayoutData(connectUserInfo.uLiveLevel, connectUserInfo.uLevel, true);
        // All three actions pass this method's requestSeq, not the popup's seq. Left and take send
        // agree 0, right sends 1. isPk 1 and weatherInLianMai true route the answer down the
        // anchor path with the message's pkId.
        pkBeingInvitedPop.setLeftClickListner((roomId, seq, userId, userName, a2a) ->
                preLiverHandleConnect(0, roomId, requestSeq, userId, userName, 1, true, 0, message.pkId));
        pkBeingInvitedPop.setRightBtnClickListner((roomId, seq, userId, userName, a2a) ->
                preLiverHandleConnect(1, roomId, requestSeq, userId, userName, 1, true, 0, message.pkId));
        pkBeingInvitedPop.setOnTakeListner((roomId, seq, userId, userName, a2a) ->
                preLiverHandleConnect(0, roomId, requestSeq, userId, userName, 1, true, 0, message.pkId));
        pkBeingInvitedPop.takePopuWindow();
        pkBeingInvitedPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /** The invited anchor's answer; on yes the server starts the connection in both rooms. */
    @Override
    protected void preLiverHandleConnect(int agree, String connLiveRoomId, int requestSeq, String userID, String userName, int isPk, boolean weatherInLianMai, int connType, String pkID) {
        // False comes only from the viewer path, whose answer is handled by answerViewer.
        if (!weatherInLianMai) {
            answerViewer(agree, connLiveRoomId, requestSeq, userID, userName, isPk);
            return;
        }
        // A null pkID is sent as an empty string. Only a failure is reported here; success needs
        // no action in this callback.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .liverHandleConnect(new LiverHandleConnectRequest(connLiveRoomId, agree, isPk, pkID == null ? "" : pkID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info.result != 0) {
                        miuiToastOfContent(info.reason);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /** The other anchor's stream joins the room (RoomLianMaiAgreeToAnswerMessage). */
    @Override
    protected void connectLiveFrist(RoomLianMaiAgreeToAnswerMessage message) {
        // An accepted viewer also arrives as an agree message, and is shown as a co-stream instead
        // of an anchor connection.
        if (coStreamViewers.contains(message.userID)) {
            showCoStream(message);
            return;
        }
        closePopupWindow();
        // hasJoinedUsers lets roomLiveLianMaiEndMessage recognise this anchor later. The fields
        // stored on enterLiveInfo feed pkPopup, autoAgainPk and endAnchorConnect.
        hasJoinedUsers.add(message.userID);
        enterLiveInfo.setConnLiveRoomId(message.connLiveRoomId);
        enterLiveInfo.setLiveConnUserId(message.userID);
        enterLiveInfo.setLiveConnUserName(message.userName);
        enterLiveInfo.setLiveConnUserStreamId(message.streamID);
        enterLiveInfo.adverseUserPicMD5 = message.userPicMD5;
        enterLiveInfo.adverseIsVoice = message.adverseIsAudio;
        // Plays the other anchor's stream, then hands on to connectLiveThrid, which switches to
        // the PK display only when isPk is 1.
        startPlay(false, message.streamID, message.userID, message.userName, false, message.pullAddress, true, message.isPk);
        connectLiveThrid(message);
    }

    /** A PK round starts (the first, or again): the 3-2-1, then the PK clock and score bar. */
    @Override
    protected void connectLiveThrid(RoomLianMaiAgreeToAnswerMessage message) {
        if (coStreamViewers.contains(message.userID)) {
            showCoStream(message);
            return;
        }
        if (message.isPk == 1) {
            closePopupWindow();
            // Clears the previous round's PK subscriptions before a new countdown starts.
            pkHelper.get_subscriptions().clear();
            setViewState2PK();
            // Seconds left until pkStartTime, rounded up and never negative. With 2500 ms left,
            // (2500 + 999) / 1000 gives 3. With 2000 ms already past, (-2000 + 999) / 1000 gives
            // -1, and max turns that into 0.
            pkHelper.countDownBeforePK((int) Math.max(0, (message.pkStartTime - System.currentTimeMillis() + 999) / 1000));
        }
    }

    /** The end-or-again popup (PK_END) or the PK-in-progress one (PKING) of this anchor and the other. */
    private EndOrRestartPKPopWindow pkPopup(String otherName, int type) {
        // This anchor's side comes from enterLiveInfo, and the other side's picture from
        // adverseUserPicMD5, which connectLiveFrist sets. The other name is passed in by the
        // caller.
        EndOrRestartPopInfo me = new EndOrRestartPopInfo();
        me.userHeadMD5 = enterLiveInfo.getHeadPicIdMD5();
        me.userName = enterLiveInfo.getLiveUserName();
        EndOrRestartPopInfo other = new EndOrRestartPopInfo();
        other.userHeadMD5 = enterLiveInfo.adverseUserPicMD5;
        other.userName = otherName;
        closePopupWindow();
        return new EndOrRestartPKPopWindow(this, me, other, type);
    }

    /** After the result: end the connection or play another round with the same anchor. */
    @Override
    protected void afterPKResult() {
        // An empty or null pkId means no end-or-again popup is shown.
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            return;
        }
        pkEndOrRestartPop = pkPopup(enterLiveInfo.getLiveConnUserName(), EndOrRestartPKPopWindow.Companion.getPK_END());
        // One listener serves both the left button and cancel, so cancelling ends the connection
        // just like the left button.
        NoMultiClickListener end = new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                pkEndOrRestartPop.dismiss();
                endAnchorConnect();
            }
        };
        pkEndOrRestartPop.setLeftClickListner(end).setCancelListener(end).setRightClickListner(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                pkEndOrRestartPop.dismiss();
                // Asks the server for another round with the same room and anchor. Only a failure
                // is handled here.
                RetrofitService.Companion.getInstance().getLiveAPI()
                        .autoAgainPk(new AutoAgainPkRequest(enterLiveInfo.getConnLiveRoomId(), enterLiveInfo.getLiveConnUserId()))
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(reply -> {
                            if (reply.getResult() == null || reply.getResult() != 0) {
                                miuiToastOfContent(reply.getReason());
                            }
                        }, ThrowableExtension::printStackTrace);
            }
        });
        pkEndOrRestartPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /** The small view's close: a co-streaming viewer's ends his co-stream; another anchor's asks first during a PK (end or go on). */
    @Override
    protected void closeLianmai(String streamId, String userId, String userName, boolean isLianMai) {
        // A viewer is closed at once. An anchor connection without a pkId ends at once. During a
        // PK a popup asks first: left ends the connection, right only dismisses it and the PK goes
        // on.
        if (coStreamViewers.contains(userId)) {
            endCoStream(streamId);
            return;
        }
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            endAnchorConnect();
            return;
        }
        pkingPop = pkPopup(userName, EndOrRestartPKPopWindow.Companion.getPKING());
        pkingPop.setLeftClickListner(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                pkingPop.dismiss();
                endAnchorConnect();
            }
        }).setRightClickListner(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                pkingPop.dismiss();
            }
        });
        pkingPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    private void endAnchorConnect() {
        // Without a pkId the plain cancel is sent, and with one the overload carrying the pkId is
        // used. Either way closeAnchorConnect runs as the callback.
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            cancelConnectLive(enterLiveInfo.getConnLiveRoomId(), "", this::closeAnchorConnect);
        } else {
            cancelConnectLive(enterLiveInfo.getConnLiveRoomId(), "", enterLiveInfo.getPkId(), 1, this::closeAnchorConnect);
        }
    }

    /** The other anchor ended the connection. */
    @Override
    public void roomLiveLianMaiEndMessage(RoomLiveLianMaiEndMessage message) {
        // remove returns true only for a tracked viewer, so one call both tests for him and
        // forgets him; only his stream stops. For anchors, the end is acted on only if that user
        // joined this room.
        if (coStreamViewers.remove(message.getUserId())) {
            hasJoinedUsers.remove(message.getUserId());
            stopPlay(message.getStreamID());
            return;
        }
        if (hasJoinedUsers.contains(message.getUserId())) {
            closeAnchorConnect();
        }
    }

    /** Back to the room alone: the other stream stops and the PK views go. */
    private void closeAnchorConnect() {
        // Closes popups, lets the base class take down the connection views and forgets joined
        // users. PK views and info are reset only when a pkId exists. The connected room id is
        // emptied last.
        closePopupWindow();
        closeConnectLiveInRefresh();
        hasJoinedUsers.clear();
        if (!TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            pkHelper.get_subscriptions().clear();
            setViewState2Normal();
            clearPKInfos();
        }
        enterLiveInfo.setConnLiveRoomId("");
    }

    // ---- co-streaming (audience <-> anchor) ----

    /** A viewer's join-live request reaches the publishing anchor through Zego; the request popup answers it. */
    private void listenForCoStreamRequests() {
        mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                // State 0 means the stream was published. Other states are ignored here.
                if (stateCode == 0) {
                    handlePublishSucc(streamID);
                }
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
                // The Zego request is wrapped in the same message type as an IM invitation, so
                // handleJoinLiveRequest serves both. The Zego seq is kept, and false marks the
                // viewer path.
                RoomLiveRequestLianMaiMessage request = new RoomLiveRequestLianMaiMessage();
                request.userID = fromUserID;
                request.userName = fromUserName;
                request.roomID = roomID;
                handleJoinLiveRequest(seq, request, false);
            }

            @Override
            public void onPublishQualityUpdate(String streamID, ZegoStreamQuality streamQuality) {
            }

            @Override
            public AuxData onAuxCallback(int dataLen) {
                // Aux audio data is supplied by the base class.
                return handleAuxCallback(dataLen);
            }

            @Override
            public void onCaptureVideoSizeChangedTo(int width, int height) {
            }

            @Override
            public void onMixStreamConfigUpdate(int stateCode, String mixStreamID, HashMap<String, Object> streamInfo) {
            }
        });
    }

    /** Viewers whose co-streaming the anchor accepted (their agree and end messages are handled here). */
    private final Set<String> coStreamViewers = new HashSet<>();

    /** The anchor's answer to a viewer goes to the server, which tells the room; the viewer hears it through Zego. */
    private void answerViewer(final int agree, String connLiveRoomId, final int requestSeq, final String userID, final String userName, final int isPk) {
        // The viewer is added before the server answers, so the agree message is recognised even
        // if it comes before this reply. A failure, a refusal or an error removes him again.
        if (agree == 1) {
            coStreamViewers.add(userID);
        }
        RetrofitService.Companion.getInstance().getLiveAPI()
                .liverHandleConnect(new LiverHandleConnectRequest(connLiveRoomId, agree, 0, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A refusal (agree 0) with result 0 takes the else path without a toast, so
                    // the refuse event is sent for every no as well as for failures.
                    if (info.result == 0 && agree == 1) {
                        liveLianMaiAgreeEvent(info.streamID, userID, requestSeq, isPk, userName);
                    } else {
                        if (info.result != 0) {
                            miuiToastOfContent(info.reason);
                        }
                        coStreamViewers.remove(userID);
                        liveLianMaiRefuseEvent(requestSeq, isPk, false);
                    }
                }, throwable -> {
                    ThrowableExtension.printStackTrace(throwable);
                    coStreamViewers.remove(userID);
                    liveLianMaiRefuseEvent(requestSeq, isPk, false);
                });
    }

    /** The viewer's stream comes up in the small view (RoomLianMaiAgreeToAnswerMessage). */
    private void showCoStream(RoomLianMaiAgreeToAnswerMessage message) {
        // Keeps the viewer's connect room id for endCoStream, and adds him to hasJoinedUsers only
        // if he is not there yet.
        mConnectLiveRoomId = message.connLiveRoomId;
        if (!hasJoinedUsers.contains(message.userID)) {
            hasJoinedUsers.add(message.userID);
        }
        startPlay(false, message.streamID, message.userID, message.userName, false);
    }

    /** The small view's close: the anchor ends the viewer's co-streaming. */
    private void endCoStream(final String streamId) {
        // The viewer's stream is stopped only in the cancel call's callback.
        cancelConnectLive(mConnectLiveRoomId, streamId, () -> stopPlay(streamId));
    }

    /** The viewer took back his request before it was answered. */
    @Override
    protected void audienceCancleLianMai(RoomLiveAudienceLianMaiMessage messageContent) {
        // Only closes the request popup if it is still showing. No other state is undone.
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
