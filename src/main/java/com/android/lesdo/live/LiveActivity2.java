package com.android.lesdo.live;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage;
import com.android.lesdo.live.net.LiverHandleConnectRequest;
import com.android.lesdo.protocal.RetrofitService;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import java.util.HashMap;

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
import com.android.lesdo.live.zego.BaseZegoLiveActivity;
import com.android.lesdo.live.zego.ViewLive;
import com.android.lesdo.util.LogUtil;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

/**
 * The anchor's own live room: logs into the Zego room as the anchor and publishes the stream.
 * Invites from other anchors (InviteAnchorProvider) are handed to it through its RxBus.
 */
public class LiveActivity2 extends BaseZegoLiveActivity {

    public static Intent startIntent(Context context, String liveUserId) {
        Intent intent = new Intent(context, LiveActivity2.class);
        intent.putExtra(EXTRA_USERID, liveUserId);
        return intent;
    }

    public RxBus getRxBus() {
        return rxBus;
    }

    @Override
    protected void findViews() {
        super.findViews();
        controlLayout = findView(R.id.ll_control);
    }

    @Override
    public int getLayoutId() {
        return R.id.rl_audience_live;
    }

    @Override
    protected int getActivityLayout() {
        return R.layout.activity_audience_live;
    }

    @Override
    protected String getLoadProgressText() {
        return getString(R.string.live_entering);
    }

    @Override
    protected int getLiveTimes() {
        return Integer.MAX_VALUE;
    }

    @Override
    protected boolean isLiveOwn() {
        return true;
    }

    @Override
    protected boolean isCheckDownAnim() {
        return false;
    }

    @Override
    protected boolean isWifi() {
        ConnectivityManager manager = (ConnectivityManager) getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.getType() == ConnectivityManager.TYPE_WIFI;
    }

    @Override
    protected boolean liveFinishVisi() {
        return findViewById(R.id.rl_live_finish).getVisibility() == View.VISIBLE;
    }

    @Override
    protected void initRoomIdAndUrl() {
        roomId = enterLiveInfo.getRongChatRoomId();
        zRoomId = enterLiveInfo.getZegoLiveId();
    }

    @Override
    protected void initParam(int tvType) {
        initZego(1);
        initZegoViews();
        initPublishConfigs();
        listenForCoStreamRequests();
        mZegoLiveRoom.loginRoom(zRoomId, 1, new IZegoLoginCompletionCallback() {
            @Override
            public void onLoginCompletion(int errorCode, ZegoStreamInfo[] streams) {
                if (errorCode == 0) {
                    doPublish();
                }
            }
        });
    }

    @Override
    protected void doPublish() {
        beforePublish();
        publishStream(enterLiveInfo.getZegoLiveStreamId(), enterLiveInfo.getLiveUserId(), enterLiveInfo.getLiveUserName(), true);
        afterPublish();
    }

    @Override
    protected void initZegoViews() {
        liveView = findView(R.id.vl_big_view);
        initViewList(liveView, true);
    }

    @Override
    protected void initPlayConfigs(ViewLive freeViewLive, String streamID) {
    }

    @Override
    protected void initPublishConfigs() {
    }

    @Override
    protected void beforePublish() {
    }

    @Override
    protected void afterPublish() {
    }

    /** The anchor's barrage is free when the room allows it, otherwise it costs a coin. */
    @Override
    public boolean checkBarragePrice() {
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
    protected void onDisconnected() {
        LogUtil.info("IM disconnected");
    }

    @Override
    protected void onChatRoomDestroyedFinishLive() {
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

    // ---- co-streaming (audience <-> anchor) ----

    /** A viewer's join-live request reaches the publishing anchor through Zego; the request popup answers it. */
    private void listenForCoStreamRequests() {
        mZegoLiveRoom.setZegoLivePublisherCallback(new IZegoLivePublisherCallback() {
            @Override
            public void onPublishStateUpdate(int stateCode, String streamID, HashMap<String, Object> streamInfo) {
                if (stateCode == 0) {
                    handlePublishSucc(streamID);
                }
            }

            @Override
            public void onJoinLiveRequest(int seq, String fromUserID, String fromUserName, String roomID) {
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

    /** The anchor's answer goes to the server, which tells the room; the viewer hears it through Zego. */
    @Override
    protected void preLiverHandleConnect(int agree, String connLiveRoomId, final int requestSeq, final String userID, final String userName,
                                         final int isPk, final boolean weatherInLianMai, int connType, String pkID) {
        RetrofitService.Companion.getInstance().getLiveAPI()
                .liverHandleConnect(new LiverHandleConnectRequest(connLiveRoomId, agree, 0, ""))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(info -> {
                    if (info.result == 0 && agree == 1) {
                        liveLianMaiAgreeEvent(info.streamID, userID, requestSeq, isPk, userName);
                    } else {
                        if (info.result != 0) {
                            miuiToastOfContent(info.reason);
                        }
                        liveLianMaiRefuseEvent(requestSeq, isPk, weatherInLianMai);
                    }
                }, ThrowableExtension::printStackTrace);
    }

    /** The viewer's stream comes up in the small view (RoomLianMaiAgreeToAnswerMessage). */
    @Override
    protected void connectLiveFrist(RoomLianMaiAgreeToAnswerMessage message) {
        showCoStream(message);
    }

    @Override
    protected void connectLiveThrid(RoomLianMaiAgreeToAnswerMessage message) {
        showCoStream(message);
    }

    private void showCoStream(RoomLianMaiAgreeToAnswerMessage message) {
        mConnectLiveRoomId = message.connLiveRoomId;
        if (!hasJoinedUsers.contains(message.userID)) {
            hasJoinedUsers.add(message.userID);
        }
        startPlay(false, message.streamID, message.userID, message.userName, false);
    }

    /** The small view's close: the anchor ends the co-streaming. */
    @Override
    protected void closeLianmai(final String streamId, String userId, String userName, boolean isLianMai) {
        cancelConnectLive(mConnectLiveRoomId, streamId, () -> stopPlay(streamId));
    }

    /** Ended (by either side): the viewer's stream leaves the small view. */
    @Override
    public void roomLiveLianMaiEndMessage(RoomLiveLianMaiEndMessage message) {
        hasJoinedUsers.remove(message.getUserId());
        stopPlay(message.getStreamID());
    }

    /** The viewer took back his request before it was answered. */
    @Override
    protected void audienceCancleLianMai(RoomLiveAudienceLianMaiMessage messageContent) {
        if (popup != null && popup.isShowing()) {
            popup.dismiss();
        }
    }
}
