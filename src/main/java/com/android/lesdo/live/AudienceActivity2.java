/*
 * The viewer side of a live room built on LiveRoomActivity. It joins the anchor's room through
 * Zego, plays streams, and fills in the hooks the base class calls on chat and room events. Coins
 * live in enterLiveInfo and are mirrored into the gift panel by setCoinNum, which every balance
 * change in this class goes through. Gifts are paid on the server first, then announced as a
 * RoomGiftMessage and shown locally. Co-streaming runs from the button through showLianMaiPop and
 * askToCoStream, and co-stream messages decide whether to publish, play or stop a stream.
 */
package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;

import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.live.model.AudiencePopInfo;
import com.android.lesdo.live.net.UserCancelConnectLiveRequest;
import com.android.lesdo.live.net.UserConnectLiveRequest;
import com.android.lesdo.live.view.popwindow.AudiencePopWindow;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.NoMultiClickListener;
import com.android.lesdo.R;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.message.RoomAttentionMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage;
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage;
import com.android.lesdo.im.message.RoomNotiyMessage;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.live.helper.LiveDialogHelper;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.model.LiveCar;
import com.android.lesdo.live.model.RefreshLiveInfo;
import com.android.lesdo.live.net.SendGiftInfo;
import com.android.lesdo.live.net.SendGiftRequest;
import com.android.lesdo.live.view.LiveSendGiftLayout;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.ArrayList;
import java.util.List;

import io.rong.imlib.model.Message;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The live room as a viewer: plays the anchor's stream, chat and barrage, gifts from the bottom
 * gift panel, red envelopes, the user cards.
 */
public class AudienceActivity2 extends LiveRoomActivity implements LiveSendGiftLayout.OnGiftClickListener {

    /**
     * The gift panel. While it is visible it replaces controlLayout, and the back key closes it
     * before leaving the room.
     */
    private LiveSendGiftLayout sendGiftLayout;

    /**
     * Puts the anchor's user id under EXTRA_USERID; start uses this and adds a task flag when
     * needed.
     */
    public static Intent startIntent(Context context, String liveUserId) {
        Intent intent = new Intent(context, AudienceActivity2.class);
        intent.putExtra(EXTRA_USERID, liveUserId);
        return intent;
    }

    public static void start(Context context, String liveUserId) {
        Intent intent = startIntent(context, liveUserId);
        // A context that is not an activity has no task to start into, so Android requires
        // FLAG_ACTIVITY_NEW_TASK there.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void findViews() {
        // Base views are found first, then this layout's own controls. One ControlClickListener
        // routes all five buttons to handleFindViewsClick.
        super.findViews();
        controlLayout = findView(R.id.ll_control);
        sendGiftLayout = findView(R.id.live_send_gift_layout);
        sendGiftLayout.setOnClickListener(this);
        View.OnClickListener clickListener = new ControlClickListener(this);
        findViewById(R.id.iv_live_close).setOnClickListener(clickListener);
        findViewById(R.id.iv_live_gift).setOnClickListener(clickListener);
        findViewById(R.id.iv_live_chat).setOnClickListener(clickListener);
        findViewById(R.id.master_head).setOnClickListener(clickListener);
        findViewById(R.id.iv_live_rank).setOnClickListener(clickListener);
        View lianMai = findViewById(R.id.iv_live_lianmai);  // the viewer's co-streaming button (the anchor's room has none)
        lianMai.setVisibility(View.VISIBLE);
        lianMai.setOnClickListener(v -> showLianMaiPop());
    }

    /**
     * Ids not matched below do nothing.
     */
    void handleFindViewsClick(View view) {
        int id = view.getId();
        if (id == R.id.iv_live_close) {
            finish();
        } else if (id == R.id.iv_live_gift) {
            // Recipient and balance are refreshed each time the panel opens, but only once room
            // data has arrived. Before that, the panel opens with whatever it held.
            if (enterLiveInfo != null) {
                sendGiftLayout.setLiveUserId(enterLiveInfo.getLiveUserId());
                sendGiftLayout.setUserCoinNum(String.valueOf(enterLiveInfo.getUserCoinNum()));
            }
            sendGiftLayout.setVisibility(View.VISIBLE);
            controlLayout.setVisibility(View.GONE);
        } else if (id == R.id.iv_live_chat) {
            inputPanel.switchToTextLayout(true);
        } else if (id == R.id.master_head) {
            if (enterLiveInfo != null) {
                showLiveUserPop(enterLiveInfo.getLiveUserId(), "主播头像");
            }
        } else if (id == R.id.iv_live_rank) {
            openWebList();
        }
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open gift panel and restores the controls; only a second press
        // leaves the room.
        if (sendGiftLayout != null && sendGiftLayout.getVisibility() == View.VISIBLE) {
            sendGiftLayout.setVisibility(View.GONE);
            controlLayout.setVisibility(View.VISIBLE);
            return;
        }
        super.onBackPressed();
        finish();
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_audience_live;
    }

    /**
     * Marks this room as a viewer's rather than the anchor's own.
     */
    @Override
    protected boolean isLiveOwn() {
        return false;
    }

    @Override
    protected void initParam(int tvType) {
        // Setup order: engine, views, play settings for the anchor's stream id, both callbacks,
        // then loginRoom. The callbacks are thus in place for whatever the room reports after
        // login.
        initZego(1);
        initZegoViews();
        initPlayConfigs(liveView, enterLiveInfo.getZegoLiveStreamId());
        mZegoLiveRoom.setZegoRoomCallback(new IZegoRoomCallback() {
            @Override
            public void onKickOut(int reason, String roomID) {
            }

            @Override
            public void onDisconnect(int errorCode, String roomID) {
                handleDisconnect(errorCode, roomID);
            }

            @Override
            public void onReconnect(int errorCode, String roomID) {
            }

            @Override
            public void onTempBroken(int errorCode, String roomID) {
            }

            @Override
            public void onStreamUpdated(int type, ZegoStreamInfo[] streams, String roomID) {
                // Only added and deleted stream updates are acted on; other update types are
                // ignored.
                if (type == STREAM_ADDED) {
                    handleStreamAdded(streams, roomID, false);
                } else if (type == STREAM_DELETED) {
                    handleStreamDeleted(streams, roomID);
                }
            }

            @Override
            public void onStreamExtraInfoUpdated(ZegoStreamInfo[] streams, String roomID) {
            }

            @Override
            public void onRecvCustomCommand(String userID, String userName, String content, String roomID) {
            }
        });
        mZegoLiveRoom.setZegoLivePlayerCallback(new IZegoLivePlayerCallback() {
            @Override
            public void onPlayStateUpdate(int stateCode, String streamID) {
                // State 0 is taken as playing; every other code goes to handlePlayStop along with
                // the code.
                if (stateCode == 0) {
                    handlePlaySucc(streamID);
                } else {
                    handlePlayStop(stateCode, streamID);
                }
            }

            @Override
            public void onPlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
                handlePlayQualityUpdate(streamID, quality);
            }

            @Override
            public void onInviteJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
            }

            @Override
            public void onRecvEndJoinLiveCommand(String fromUserId, String fromUserName, String roomID) {
                // Passes this viewer's own publish stream id along with the sender of the command.
                handleEndJoinLiveCommand(roomID, mPublishStreamID, fromUserId);
            }

            @Override
            public void onVideoSizeChangedTo(String streamID, int width, int height) {
                handleVideoSizeChanged(streamID, width, height);
            }
        });
        mZegoLiveRoom.loginRoom(zRoomId, 2, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams) {
                // Error code 0 is success and hands over the streams already in the room. Any
                // other code goes to the failure handler.
                if (errorCode == 0) {
                    handleAudienceLoginRoomSuccess(streams);
                } else {
                    handleAudienceLoginRoomFail(errorCode);
                }
            }
        });
    }

    @Override
    protected void initZegoViews() {
        liveView = findView(R.id.vl_big_view);
        initViewList(liveView, false);
    }

    @Override
    protected void doPublish() {
    }

    @Override
    protected void closeLianmai(String streamId, String userId, String userName, boolean isLianMai) {
        // Stops the own stream first, then tells the server, using the connect room id stored by
        // askToCoStream.
        stopPublish(streamId);
        userCancelConnectLive(new UserCancelConnectLiveRequest(mConnectLiveRoomId, 0, ""));
    }

    @Override
    protected void onChaRoomMeassage() {
        // the chat list names every line's sender: the notice goes under the viewer's own user info
        RoomNotiyMessage content = new RoomNotiyMessage(getString(R.string.live_notify_msg));
        content.setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        List<Message> notice = new ArrayList<>();
        notice.add(obtainMessage(content));
        messageListPanel.onIncomingMessage(notice);
    }

    /** Following the anchor from her card: the room is told (as in the secret chat room), then the follow is sent. */
    @Override
    protected void sendAttention() {
        // Order of steps: the room gets the notice, the local list shows it, and the follow is
        // sent. Last, isFocus is set to 1 locally so setAttentionAndGone does not follow a second
        // time.
        Message message = obtainMessage(new RoomAttentionMessage("关注了主播"));
        sendMsgInBackground(message);
        messageListPanel.onMsgSend(message);
        actionUser("attention", enterLiveInfo.getLiveUserId());
        enterLiveInfo.setIsFocus(1);
    }

    /** After a grabbed red envelope the anchor is followed, unless she already is. */
    @Override
    protected void setAttentionAndGone() {
        // Any value other than 1 counts as not yet followed.
        if (enterLiveInfo.getIsFocus() != 1) {
            sendAttention();
        }
    }

    @Override
    protected void onConnected() {
        LogUtil.info("IM connected");
    }

    /** The anchor ended the live: stop playing, leave the rooms and show the end panel. */
    @Override
    protected void onChatRoomDestroyedFinishLive() {
        // Streams are stopped before logging out of the room; after that the finish panel is made
        // visible.
        stopAllStream();
        logout();
        findViewById(R.id.rl_live_finish).setVisibility(View.VISIBLE);
    }

    /** The anchor kicked this viewer (the chat room is already quit): tell him and leave. */
    @Override
    public void onChatRoomDestroyedFinishLiveBy2() {
        showExitAlert("你已被主播踢出直播间");
    }

    @Override
    protected void checkTimer() {
    }

    /** The chest icon shows while the user has treasures to open (enter / refresh replies). */
    @Override
    protected void showTreasureChest(int hasTreasure) {
        // Any value other than 1 hides the icon.
        iv_treasure_chest.setVisibility(hasTreasure == 1 ? View.VISIBLE : View.GONE);
    }

    @Override
    protected void checkShowLiveOwnPop() {
    }

    @Override
    protected void upDataHeadBg(EnterLiveInfo enterLiveInfo) {
        ImageView headLevel = findView(R.id.iv_head_level_icon);
        // The tier icon comes from the charm level (userLiveLevel) of the info passed in, not from
        // the activity's field.
        headLevel.setImageResource(UserLevelHelper.INSTANCE.getUserLiveLevelIconByLiveHead(enterLiveInfo.userLiveLevel));
    }

    @Override
    protected void updateMsg(RoomLiveAnchorRatingMessage messageContent) {
        List<Message> messages = new ArrayList<>();
        // The rating is added as an incoming line, so it shows like any other message from the
        // room.
        messages.add(obtainMessage(messageContent));
        messageListPanel.onIncomingMessage(messages);
    }

    @Override
    protected void lianmaiIconUpdate(RoomLiveBroadcastingMessage messageContent) {
    }

    @Override
    protected void audienceCancleLianMai(RoomLiveAudienceLianMaiMessage messageContent) {
    }

    @Override
    protected void refreshAnchor2AnchorLianmai(RefreshLiveInfo body, boolean fromRefresh) {
    }

    /** A barrage is free for those who may send it free, otherwise it needs BARRAGE_PRICE coins. */
    @Override
    public boolean checkBarragePrice() {
        // Without room data no barrage is allowed. Example: with free sending off and 0 coins, 0
        // >= 1 is false, so the top-up popup opens and false is returned.
        if (enterLiveInfo == null) {
            return false;
        }
        if (enterLiveInfo.isFreeSendBarrage == 1 || getCoinNum() >= BARRAGE_PRICE) {
            return true;
        }
        LiveDialogHelper.INSTANCE.showAddCoinNumPop4AudienceActivity(this);
        return false;
    }

    /**
     * A red envelope sent (isRedEnvelopeByCoin) takes doCoins from the balance; coins grabbed from
     * an envelope are added to it.
     */
    @Override
    public void updateAudienceCoin(String doCoins, boolean isRedEnvelopeByCoin) {
        if (enterLiveInfo != null && !TextUtils.isEmpty(doCoins)) {
            // parseInt throws NumberFormatException for non-numeric text. Example: with a balance
            // of 100 and doCoins "30", a sent envelope leaves 70 and a grabbed one gives 130.
            int coins = Integer.parseInt(doCoins);
            setCoinNum(isRedEnvelopeByCoin ? getCoinNum() - coins : getCoinNum() + coins);
        }
    }

    /**
     * Keeps both copies of the balance in step: enterLiveInfo holds the number that getCoinNum
     * reads, and the gift panel shows the same value. Needs enterLiveInfo to be non-null.
     */
    private void setCoinNum(int coins) {
        enterLiveInfo.setUserCoinNum(coins);
        sendGiftLayout.setUserCoinNum(String.valueOf(coins));
    }

    @Override
    protected void updateGiftUI(int freeGiftNum, int sendFreeGiftNumByLiveUser) {
        sendGiftLayout.updateGiftUI(freeGiftNum, sendFreeGiftNumByLiveUser, giftListBeanList);
    }

    @Override
    public void onSendGiftBtnClick(GiftInfo.GiftListBean bean, int num) {
        // A normal send: num gifts in one request, with continueNum 1.
        sendGift(bean, num, 1);
    }

    @Override
    public void onDonutProgressClick(GiftInfo.GiftListBean bean, int num) {
        // A combo tap: one gift per request, with num passed as continueNum.
        sendGift(bean, 1, num);
    }

    /**
     * The server takes the price from the viewer's coins; then the gift goes to the room as a
     * gift message and is shown here as well.
     */
    private void sendGift(GiftInfo.GiftListBean bean, int giftNum, int continueNum) {
        if (enterLiveInfo == null) {
            return;
        }
        // Example: price 10 with giftNum 5 needs 50 coins. A combo tap has giftNum 1, so it is
        // checked against a single price.
        if (getCoinNum() < bean.getGiftPrice() * giftNum) {
            LiveDialogHelper.INSTANCE.showAddCoinNumPop4AudienceActivity(this);
            return;
        }
        // The request runs on the IO scheduler and the reply is handled on the main thread; any
        // error only shows a toast.
        RetrofitService.Companion.getInstance().getLiveAPI()
                .sendGift(new SendGiftRequest(enterLiveInfo.getLiveUserId(), roomId, bean.getGiftId(), giftNum, continueNum))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> onGiftSent(bean, giftNum, continueNum, info), e -> ToastUtil.show(getString(R.string.live_gift_send_failed)));
    }

    private void onGiftSent(GiftInfo.GiftListBean bean, int giftNum, int continueNum, SendGiftInfo info) {
        // A missing or non-zero result is a refusal. Its reason is shown, and nothing is sent to
        // the room.
        if (info.getResult() == null || info.getResult() != 0) {
            ToastUtil.show(info.getReason());
            return;
        }
        // The new balance is taken from the server's reply rather than subtracted locally.
        setCoinNum(info.getUserCoinNum());
        sendGiftLayout.sendGiftServiceSucceed(bean.getIsContinuity() == 1);
        RoomGiftMessage gift = new RoomGiftMessage();
        gift.setGiftID(bean.getGiftId());
        gift.setGiftName(bean.getGiftName());
        gift.setGiftPrice(bean.getGiftPrice());
        gift.setGiftFileName(bean.getGiftFileName());
        gift.setIsAnimation(bean.getIsAnimation());
        gift.setIsContinuity(bean.getIsContinuity());
        gift.setGiftIntervalTimeAndroid(bean.getGiftIntervalTimeAndroid());
        // Example: a normal send of five (giftNum 5, continueNum 1) shows as 5. A combo count of 3
        // (giftNum 1, continueNum 3) shows as 3.
        gift.setContinueNum(Math.max(continueNum, giftNum));
        gift.setTextContent(getString(R.string.live_gift_send_text, bean.getGiftName()));
        // The message goes to the room, then shows here through the centre display, the gift
        // animation and the chat list.
        Message message = obtainMessage(gift);
        sendMsgInBackground(message);
        showGiftForCenter(gift);
        gift_anim_layout.startAnim(gift);
        messageListPanel.onMsgSend(message);
        // Only isUpLevelAlert == 1 opens the level-up popup, using the level from the reply.
        if (info.isUpLevelAlert() == 1) {
            UserLevelHelper.INSTANCE.showLevelUpgrade(this, info.getUserLevel(), findViewById(getLayoutId()));
        }
    }

    @Override
    public void onPayLiveCarSucceed(LiveCar liveCar, int price) {
        // The price is subtracted locally from the current balance.
        setCoinNum(getCoinNum() - price);
    }

    @Override
    public void onGetCoinClick() {
        LiveDialogHelper.INSTANCE.showAddCoinNumPop4AudienceActivity(this);
    }

    @Override
    public int getCoinNum() {
        // Returns 0 until the room data has arrived.
        return enterLiveInfo == null ? 0 : enterLiveInfo.getUserCoinNum();
    }

    /**
     * Coins per barrage for viewers without free sending; checkBarragePrice uses it.
     */
    private static final int BARRAGE_PRICE = 1;
    /** Zego stream update types. */
    private static final int STREAM_ADDED = 2001;
    private static final int STREAM_DELETED = 2002;

    // ---- co-streaming (audience <-> anchor) ----

    private AudiencePopWindow lianMaiPop;

    /** The co-streaming button: ask the anchor to co-stream, then wait for his answer (or take it back). */
    private void showLianMaiPop() {
        if (enterLiveInfo == null) {
            return;
        }
        // The popup opens in its no-application state with the viewer's user level; the other
        // constructor values are empty or zero.
        lianMaiPop = new AudiencePopWindow(this, new AudiencePopInfo(AudiencePopWindow.Companion.getLIAN_MAI_NO_PEOPLE_APPLICATION(),
                null, null, 0, 0, false, 0, 0, enterLiveInfo.userLevel));
        lianMaiPop.setPostClickListner(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                askToCoStream();
            }
        }).setCanclePostClickListner(new NoMultiClickListener() {
            @Override
            public void onNoMultiClick(View v) {
                lianMaiPop.dismiss();
                // The cancel goes to the server with whatever connect room id mConnectLiveRoomId
                // currently holds.
                userCancelConnectLive(new UserCancelConnectLiveRequest(mConnectLiveRoomId, 0, ""));
            }
        });
        lianMaiPop.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
    }

    /** The server notes the request, then the anchor is asked through Zego; on yes the viewer publishes. */
    private void askToCoStream() {
        RetrofitService.Companion.getInstance().getLiveAPI()
                .userConnectLive(new UserConnectLiveRequest(enterLiveInfo.getLiveRoomId(), enterLiveInfo.tvType))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    // A non-zero result shows the server's reason and leaves the popup as it is.
                    if (info.result != 0) {
                        ToastUtil.show(info.reason);
                        return;
                    }
                    // Stored so that a later cancel or closeLianmai refers to this request.
                    mConnectLiveRoomId = info.connectLiveRoomId;
                    lianMaiPop.updateUIForWaitPost();
                    requestJoinLive(info.connectLiveRoomId, new RequestJoinLiveListener() {
                        @Override
                        public void agreeConnect(String connectRoomId) {
                            // Both answers stop the popup's countdown before dismissing it.
                            lianMaiPop.cancleCountDown();
                            lianMaiPop.dismiss();
                            UserSession session = UserSession.getInstance();
                            // Publishes under the stream id from the server reply, with the
                            // signed-in user's id and name.
                            publishStream(info.streamID, session.userId, session.name, false);
                        }

                        @Override
                        public void refuseConnect(String connectRoomId) {
                            lianMaiPop.cancleCountDown();
                            lianMaiPop.dismiss();
                            miuiToastOfContent("主播拒绝了申请");
                        }
                    });
                }, e -> miuiToastOfContent("您的网络环境较差，申请连麦失败"));
    }

    /** Another viewer co-streams: his stream shows in the small view. */
    @Override
    protected void connectLiveFrist(RoomLianMaiAgreeToAnswerMessage message) {
        // This viewer's own stream is published, not played, so a message naming this user is
        // skipped.
        if (!TextUtils.equals(message.userID, UserSession.getInstance().userId)) {
            startPlay(false, message.streamID, message.userID, message.userName, false);
        }
    }

    @Override
    protected void connectLiveThrid(RoomLianMaiAgreeToAnswerMessage message) {
        // Handled exactly like connectLiveFrist.
        connectLiveFrist(message);
    }

    /** Co-streaming ended (by the anchor or the co-streamer): my own stream stops, or another's leaves. */
    @Override
    public void roomLiveLianMaiEndMessage(RoomLiveLianMaiEndMessage message) {
        // Both branches use the stream id carried by the message.
        if (TextUtils.equals(message.getUserId(), UserSession.getInstance().userId)) {
            stopPublish(message.getStreamID());
        } else {
            stopPlay(message.getStreamID());
        }
    }

    /**
     * Forwards a click to the activity's handleFindViewsClick.
     */
    @NBSInstrumented
    static final class ControlClickListener implements View.OnClickListener {
        private final AudienceActivity2 activity;

        ControlClickListener(AudienceActivity2 activity) {
            this.activity = activity;
        }

        @Override
        public void onClick(View view) {
            // The enter and exit calls bracket the handler so the trace covers just this click.
            NBSEventTraceEngine.onClickEventEnter(view, this);
            this.activity.handleFindViewsClick(view);
            NBSEventTraceEngine.onClickEventExit();
        }
    }
}
