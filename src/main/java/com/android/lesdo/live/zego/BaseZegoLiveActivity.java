package com.android.lesdo.live.zego;

import android.content.res.AssetManager;
import android.graphics.Rect;
import android.graphics.drawable.BitmapDrawable;
import android.os.Build;
import android.support.v7.app.AlertDialog;
import android.telephony.PhoneStateListener;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;

import com.android.lesdo.R;
import com.android.lesdo.im.message.PKToAnotherRoomMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLianMaiRefuseToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage;
import com.android.lesdo.live.CancleConnectListener;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.RequestJoinLiveListener;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.lesdo.live.model.CheckLiveConnectStatusInfo;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.model.GetConnectUserInfo;
import com.android.lesdo.live.model.GiftInfo;
import com.android.lesdo.live.model.LiverHandleConnectInfo;
import com.android.lesdo.live.model.ZegoStreamPullInfo;
import com.android.lesdo.live.net.CancelConnectLiveRequest;
import com.android.lesdo.live.net.CheckLiveConnectStatusRequest;
import com.android.lesdo.live.net.GetConnectUserInfoRequest;
import com.android.lesdo.live.net.InviteAnchorInfo;
import com.android.lesdo.live.net.InviteCancelOrEndPKRequest;
import com.android.lesdo.live.net.PKEndInfo;
import com.android.lesdo.live.net.UserCancelConnectLiveRequest;
import com.android.lesdo.live.view.popwindow.AnchorToAnchorLianmaiPop;
import com.android.lesdo.live.view.popwindow.AudiencePopWindow;
import com.android.lesdo.live.view.popwindow.EndOrRestartPKPopWindow;
import com.android.lesdo.live.view.popwindow.InviteAnchorPop;
import com.android.lesdo.live.view.popwindow.LiveLianMaiPopWindow;
import com.android.lesdo.live.view.popwindow.LivePKPopupWindow;
import com.android.lesdo.live.zego.util.ZegoRoomUtil;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.android.lesdo.utilcode.util.FloatWindow;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.jakewharton.rxbinding.view.RxView;
import com.networkbench.agent.impl.instrumentation.NBSGsonInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoExternalRenderCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.AuxData;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;
import com.zego.zegoliveroom.entity.ZegoStreamQuality;

import io.rong.imlib.model.Message;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.Type;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.jetbrains.annotations.NotNull;

import rx.Observable;
import rx.Observer;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Subclasses supply the engine hooks (initPlayConfigs, closeLianmai, the publish hooks) and fill
 * in the empty protected methods such as connectLiveFrist, preLiverHandleConnect and
 * showBeingInvitedPKWindow, which this class calls at fixed points in the join and PK flows.
 */
@NBSInstrumented
public abstract class BaseZegoLiveActivity extends LivePlayerBaseActivity2 implements ViewLiveClickListener {


    /**
     * These three keys and FIRST_ANCHOR make up the JSON map that handlePublishSucc writes into
     * the stream extra info; handleAudienceLoginRoomSuccess and setPlayViewShareUrl read the same
     * keys back on the viewer side.
     */
    public static final String KEY_MIX_STREAM_ID = "mixStreamID";
    public static final String KEY_RTMP = "rtmp";
    public static final String KEY_HLS = "Hls";
    public static final String FIRST_ANCHOR = "first";
    /**
     * The video pair shares the value 0 and the radio pair shares 1, so a value alone cannot tell
     * a single live from a live-to-live connection.
     */
    public static final int VIDEO_LIVE_TYPE = 0;
    public static final int VIDEO_LIVE_TO_LIVE_TYPE = 0;
    public static final int RADIO_LIVE_TYPE = 1;
    public static final int RADIO_LIVE_TO_LIVE_TYPE = 1;

    /**
     * The join-request pop-up; liveLianMaiWindows creates it only when none is showing, and
     * closePopupWindow dismisses it and sets it back to null.
     */
    protected LiveLianMaiPopWindow popup;

    /**
     * roomLianMaiRefuseToAnswerMessage passes mRepeat to liveLianMaiRefuseEvent, which dismisses
     * the pop-up only for the value 1, so of these two constants only LIVE_THE_FIRST triggers the
     * dismissal.
     */
    protected static final int LIVE_THE_FIRST = 1;
    protected static final int LIVE_REPEAT = 2;


    protected int mRepeat;

    protected String mFromUserID;
    protected String mFromUserName;
    protected String zRoomId;

    /**
     * setAppOrientation reads the display rotation into a local of the same name, so it does not
     * update this field.
     */
    protected int mAppOrientation = 0;

    protected ZegoLiveRoom mZegoLiveRoom;

    /**
     * Defaults are mic on and camera off; initZego overwrites the camera flags based on
     * orientation, and peparePublishStream applies all three to the engine again before
     * publishing.
     */
    protected boolean mEnableMic = true;
    protected boolean mEnableCamera = false;
    protected boolean mEnableFrontCam = false;

    /**
     * initZego sets these flags, but the mirror calls it makes on the engine pass fixed literals
     * rather than these fields.
     */
    protected boolean isEnablePreviewMirror = false;
    protected boolean isEnableCaptureMirror = false;

    protected boolean mEnableBackgroundMusic = false;

    //当前用户是否接到电话
    protected boolean mHostHasBeenCalled = false;

    /**
     * handleAuxCallback fills a buffer of AUX_DATA_LENGHT bytes on each call and labels it with
     * the channel count and sample rate below.
     */
    static final int AUX_DATA_LENGHT = 3528;
    static final int AUX_DATA_CHANNEL_COUNT = 2;
    static final int AUX_DATA_SAMPLE_RATE = 44100;
    /**
     * Stays open across handleAuxCallback calls so each call reads on from where the previous one
     * stopped; it is reset to null at end of stream.
     */
    protected InputStream mIsBackgroundMusic;

    /**
     * The latest agree message, stored by lianMaiAgreeToAnswerMessage; startPlay passes it to the
     * slot only when weatherInLianMai is true and this is non-null.
     */
    protected RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage;
    protected Boolean isAudio;
    /**
     * Set from the weatherInLianMai flag on every handleJoinLiveRequest call.
     */
    protected Boolean hasLiveRequestLianMaiMessage = false;

    //-------------------推流参数------------------//

    protected int mPublishFlag = 0;

    /**
     * Becomes true only in handlePublishSucc(String) and false in handlePublishStop, so it follows
     * engine callbacks rather than the startPublishing call itself; stopPublish() does nothing
     * while it is false.
     */
    protected boolean mIsPublishing = false;
    protected String mPublishTitle;
    protected String mPublishStreamID;

    protected String mMixStreamID;


    /**
     * Filled by getConnectUserInfo only when the response carries a non-empty connLiveRoomId; the
     * same value is copied into enterLiveInfo.
     */
    protected String mConnectLiveRoomId;
    protected String mConnectLiveId;

    /**
     * Head picture MD5 of the user asking to join; checkLiveConnectStatus resets it to empty
     * before fetching, and getAudienceHeadPic falls back to the session user when it is empty.
     */
    protected String uHeadMD5 = "";
    protected LiveLianMaiPopWindow livePopup;
    protected LiveLianMaiPopWindow lianMaiPopup;
    protected LiveLianMaiPopWindow beingPopup;
    protected  InviteAnchorPop invitePop;


    protected AudiencePopWindow inviteWaitPop;

    /**
     * Static, so the queue is shared by every instance of this activity and outlives each one.
     * Entries are added on agree, removed in closeConnectLiveInRefresh and cleared in finish.
     */
    protected static final LinkedList<ZegoStreamPullInfo> zegoQueue = new LinkedList<ZegoStreamPullInfo>();

    /**
     * Set from the request's userName each time a status check succeeds.
     */
    protected String connectUserName;

    // 当前请求连麦的用户名称
    protected String newFromUserName;

    // 0关，1开
    protected int LIAN_MAI_FLAG;


    protected AnchorToAnchorLianmaiPop anchorToAnchorLianmaiPop;

    /**
     * Dismissed and set to null by closePopupWindow only while it is showing.
     */
    protected AlertDialog mDialogHandleRequestPublish;

    /**
     * Registered by initPhoneCallingListener; this class never unregisters it.
     */
    protected PhoneStateListener mPhoneStateListener;
    protected boolean mEnableLoopback;
    private Subscription countDownSub;
    /**
     * Users currently joined to the broadcast. liveLianMaiAgreeEvent(message) picks
     * connectLiveThrid when this list is non-empty, logout ends each user's join, and
     * closeConnectLiveInRefresh removes single entries.
     */
    protected ArrayList<String> hasJoinedUsers = new ArrayList<String>();
    //请求连麦用户——消息来自人的用户名列表
    protected ArrayList<String> fromUserNameList = new ArrayList<String>();
    /**
     * Like the other pop-ups, these are dismissed and cleared in closePopupWindow only while
     * showing.
     */
    protected LivePKPopupWindow pkStatusPop, pkBeingInvitedPop;
    protected EndOrRestartPKPopWindow pkEndOrRestartPop, pkingPop;
    /**
     * Treated as the big anchor slot by the PK and video-size methods, which dereference it
     * without a null check; it is assigned outside this class.
     */
    protected ViewLive liveView;
    /**
     * Slot pool in reversed layout order, built by initViewList. Every lookup scans it from index
     * 0, so order decides which slot is chosen first.
     */
    protected LinkedList<ViewLive> mListViewLive = new LinkedList<ViewLive>();
    /**
     * Collects every stream id seen in handleStreamAdded; nothing in this class removes entries,
     * so repeats of the same id add new entries.
     */
    protected List<String> streamIdList = new ArrayList<String>();

    /**
     * Empty hook for subclasses.
     */
    protected void doBusiness() {

    }

    /**
     * Feeds the background music asset to the engine as aux audio. It returns null when
     * mEnableBackgroundMusic is false, and otherwise returns a fresh buffer of AUX_DATA_LENGHT
     * bytes whatever dataLen asks for.
     */
    protected AuxData handleAuxCallback(int dataLen) {
        AuxData axData = null;
        if (mEnableBackgroundMusic) {
            axData = new AuxData();
            axData.dataBuf = new byte[AUX_DATA_LENGHT];
            try {
                AssetManager am = getAssets();
                // The asset is opened lazily, so after it is closed at end of stream the next call
                // reopens it and playback loops from the start.
                if (mIsBackgroundMusic == null) {
                    mIsBackgroundMusic = am.open("a.pcm");
                }

                // A short read leaves the rest of the new buffer at zero, because Java zero-fills
                // new byte arrays.
                int len = mIsBackgroundMusic.read(axData.dataBuf);
                // At end of stream (read returns -1) the buffer for this call stays all zeros, and
                // the stream is closed so the next call starts over.
                if (len <= 0) {
                    mIsBackgroundMusic.close();
                    mIsBackgroundMusic = null;
                }
            } catch (IOException e) {
                ThrowableExtension.printStackTrace(e);
            }
            // Channel count and sample rate are set even when the read failed, so a non-null
            // AuxData always carries a full format.
            axData.channelCount = AUX_DATA_CHANNEL_COUNT;
            axData.sampleRate = AUX_DATA_SAMPLE_RATE;
        }

        return axData;
    }


    /**
     * Gets the shared engine from ZegoApiManager and applies the starting capture and audio
     * settings. It must run before any other method that touches mZegoLiveRoom, since they use it
     * without null checks.
     */
    protected void initZego(int appOrientation) {

        // Orientation 0 turns the camera on with the front lens; any other value leaves the camera
        // off, so the publishing side shows no video.
        if (appOrientation == 0) {
            mEnableCamera = true;
            mEnableFrontCam = true;
            isEnablePreviewMirror = false;
            isEnableCaptureMirror = true;
        } else {
            mEnableCamera = false;
            mEnableFrontCam = false;
            isEnablePreviewMirror = false;
            isEnableCaptureMirror = true;
        }
        mZegoLiveRoom = ZegoApiManager.getInstance().getZegoLiveRoom();


        // The settings are applied in one fixed block. Mirror and beauty use literal arguments,
        // and getCaptureSoundLevel is called without using its result.
        mZegoLiveRoom.enableTorch(false);
        mZegoLiveRoom.enableCaptureMirror(true);
        mZegoLiveRoom.enablePreviewMirror(false);
        mZegoLiveRoom.enableMic(mEnableMic);
        mZegoLiveRoom.enableCamera(mEnableCamera);
        mZegoLiveRoom.setFrontCam(mEnableFrontCam);
        mZegoLiveRoom.enableBeautifying(ZegoRoomUtil.getZegoBeauty(3));
        mZegoLiveRoom.enableAEC(true);
        mZegoLiveRoom.enableSpeaker(true);
        mZegoLiveRoom.getCaptureSoundLevel();
        LogUtil.info("ZegoLiveRoom------version-----" + ZegoLiveRoom.version(), new Object[]{});
        LogUtil.info("ZegoLiveRoom------version2-----" + ZegoLiveRoom.version2(), new Object[]{});
        // Registers an external render callback whose methods hand back no buffer (null) and a
        // zero index, and accept queued frames without doing anything.
        mZegoLiveRoom.setZegoExternalRenderCallback(new IZegoExternalRenderCallback() {
            @Override
            public ByteBuffer getInputBuffer(int i) {
                return null;
            }

            @Override
            public int dequeueInputBuffer(int i, int i1, int stride) {
                return 0;
            }

            @Override
            public void queueInputBuffer(int i, String s, int i1, int i2, int i3) {

            }
        });
    }

    /**
     * Builds mListViewLive from the ViewLive children of ll_viewlist. It wires each slot to this
     * activity and the engine, and routes clicks and small-screen close events. Non-ViewLive
     * children are skipped, and the list is appended to without being cleared first.
     */
    protected void initViewList(final ViewLive vlBigView, boolean fromLive) {
        List<ViewLive> listViewLive = new ArrayList<ViewLive>();
        RelativeLayout llViewList = (RelativeLayout) findViewById(R.id.ll_viewlist);
        int childCount = llViewList.getChildCount();
        for (int i = 0; i < childCount; i++) {
            if (llViewList.getChildAt(i) instanceof ViewLive) {
                final ViewLive viewLive = (ViewLive) llViewList.getChildAt(i);
                viewLive.setActivityHost(this);
                viewLive.setZegoLiveRoom(mZegoLiveRoom);
                viewLive.setFromLive(fromLive);
                // throttleFirst drops further clicks on a slot for one second after a click. The
                // handler reads viewLiveClickListener only when a click arrives, so initListener
                // has to set it before the first click.
                RxView.clicks(viewLive).throttleFirst(1, TimeUnit.SECONDS).subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);

                    }

                    @Override
                    public void onNext(Void aVoid) {
                        viewLiveClickListener.clickOnViewLive(vlBigView, viewLive);
                    }
                });
                // A close from a small slot goes straight to the subclass's closeLianmai with that
                // slot's stream, user and join flag.
                viewLive.setSmallScreenOperationListener(new ViewLive.ISmallScreenOperationListener() {
                    @Override
                    public void close(String StreamId, String userID, String userName, boolean isLianMai) {
                        closeLianmai(StreamId, userID, userName, isLianMai);
                    }
                });


                listViewLive.add((ViewLive) llViewList.getChildAt(i));
            }
        }
        //必须保证viewLive的先后排列顺序
        for (int i = listViewLive.size() - 1; i >= 0; i--) {
            mListViewLive.add(listViewLive.get(i));
        }
    }

   protected abstract void closeLianmai(String streamId, String userId,String userName, boolean isLianMai);

    /**
     * 注册电话监听
     */
    protected void initPhoneCallingListener() {
        // While ringing the engine module is paused and mHostHasBeenCalled is set. Only a later
        // IDLE resumes it, so the pause lasts through the whole call; IDLE without an earlier ring
        // does nothing. Other states are ignored.
        mPhoneStateListener = new PhoneStateListener() {
            @Override
            public void onCallStateChanged(int state, String incomingNumber) {
                super.onCallStateChanged(state, incomingNumber);
                switch (state) {
                    case TelephonyManager.CALL_STATE_IDLE:
                        if (mHostHasBeenCalled) {
                            mHostHasBeenCalled = false;
                            LogUtil.debug(": call state idle", new Object[0]);
                            mZegoLiveRoom.resumeModule(12);
                        }
                        break;
                    case TelephonyManager.CALL_STATE_RINGING:
                        LogUtil.debug(": call state ringing", new Object[0]);
                        mHostHasBeenCalled = true;
                        mZegoLiveRoom.pauseModule(12);
                        break;
                }
            }
        };

        // Listening starts as soon as the listener is registered here; the listener stays
        // registered, since this class never calls listen with LISTEN_NONE.
        TelephonyManager mTelephonyManager = (TelephonyManager) getSystemService(TELEPHONY_SERVICE);
        mTelephonyManager.listen(mPhoneStateListener, PhoneStateListener.LISTEN_CALL_STATE);

    }


    /**
     * 开始推流
     *
     * @param streamID
     */
    protected void publishStream(String streamID, String liveUserId, String liveUserName, boolean isBitLive) {
        // Only delegates to peparePublishStream, which does nothing when the stream id is empty or
        // no free slot is left.
        peparePublishStream(streamID, liveUserId, liveUserName, isBitLive);

    }

    /**
     * 实现具体推流方法
     *
     * @param liveUserId
     * @param liveUserName
     */
    private void peparePublishStream(String streamID, String liveUserId, String liveUserName, boolean isBitLive) {

        // An empty stream id ends the call before any slot is claimed or engine state changes.
        if (TextUtils.isEmpty(streamID)) {
            return;
        }

        // Takes the first free slot in pool order and makes it visible; with no free slot it logs
        // and publishes nothing.
        ViewLive freeViewLive = getFreeViewLive();
        if (freeViewLive == null) {
            LogUtil.debug("[freeviewlive] null", new Object[]{});
            return;
        }
        freeViewLive.setUserId(liveUserId);
        freeViewLive.setUserName(liveUserName);
        freeViewLive.setStreamID(streamID);
        freeViewLive.setFromLive(isBitLive);
        freeViewLive.setPublishView(true);//推流本地窗口
        freeViewLive.setCoverPicMD5(enterLiveInfo.getCoverPicMD5());//设置封面
        // The head picture value is the MD5 and the picture id joined by a comma, for example
        // "md5,id"; startPlay builds the same format.
        freeViewLive.setHeadPicIdMD5(enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId());

        freeViewLive.setConnectAudienceHeadMD5(getAudienceHeadPic());
        freeViewLive.setConnectLiveType(enterLiveInfo.tvType);
        // The opposite side's voice flag is copied only when isBitLive is false.
        if (!isBitLive) {
            freeViewLive.setAdverseIsVoice(enterLiveInfo.adverseIsVoice);
        }
        // When the viewer is not the room owner, the occupied big slot (if any) gets the
        // connect-audio value 2 before the local preview starts.
        if (!isLiveOwn() && getBusyViewLive() != null) {
            getBusyViewLive().setConnectAdverseIsAudio(2);
        }

        
        LogUtil.debug(": start publishing(" + streamID + ")", new Object[]{});
        // The watermark is static engine state: one 150 by 150 pixel box (left 50, top 20, right
        // 200, bottom 170) is used for both the preview and the published stream.
        ZegoLiveRoom.setWaterMarkImagePath("asset:watermark.png");
        Rect pviewRect = new Rect();
        pviewRect.left = 50;
        pviewRect.top = 20;
        pviewRect.right = 200;
        pviewRect.bottom = 170;
        ZegoLiveRoom.setPreviewWaterMarkRect(pviewRect);
        ZegoLiveRoom.setPublishWaterMarkRect(pviewRect);

        mZegoLiveRoom.enableTrafficControl(3, true);

        // The preview view has to be set before startPreview so the camera output has a target.
        // The mic and camera flags are applied again here because the subclass may have changed
        // them since initZego.
        mZegoLiveRoom.setPreviewView(freeViewLive.getTextureView());//设置本地预览视图
        mZegoLiveRoom.startPreview();
        mZegoLiveRoom.enableMic(mEnableMic);
        mZegoLiveRoom.enableCamera(mEnableCamera);
        mZegoLiveRoom.setFrontCam(mEnableFrontCam);

        // Starts publishing with the current title and flag (flag defaults to 0). mIsPublishing
        // stays false until the success callback reaches handlePublishSucc.
        mZegoLiveRoom.startPublishing(streamID, mPublishTitle, mPublishFlag);
        mZegoLiveRoom.setPreviewViewMode(1);

        // Refreshes the slot's four layout states after its stream and flags are set, so the
        // layout reflects the new values.
        freeViewLive.setAudienceBigLiveView();
        freeViewLive.setAudienceSmallLiveView();
        freeViewLive.setLiveBigLiveView();
        freeViewLive.setLiveSmallLiveView();
    }

    /**
     * Stops the one stream each occupied slot carries: publish slots through stopPublish(), which
     * does nothing unless mIsPublishing is true, and play slots through stopPlay. Every slot is
     * then freed whether or not a stream was stopped.
     */
    protected void stopAllStream() {
        for (ViewLive viewLive : mListViewLive) {
            if (viewLive.isPublishView()) {
                stopPublish();
            } else if (viewLive.isPlayView()) {
                stopPlay(viewLive.getStreamID());
            }
            viewLive.setFree();
        }
    }

    /**
     * Plays through the full overload with an empty playUrl, not joined, and a PK flag of 0.
     */
    protected synchronized void startPlay(boolean useCDN, String streamID, String userId, String liveUserName,
                                          boolean isBitLive) {

        startPlay(useCDN, streamID, userId, liveUserName, isBitLive, "",false);

    }

    /**
     * Delegates with a PK flag of 0.
     */
    protected synchronized void startPlay(boolean useCDN, String streamID, String userId, String liveUserName,
                                          boolean isBitLive,String playUrl,boolean weatherInLianMai) {
        startPlay(useCDN, streamID, userId, liveUserName,isBitLive,playUrl,weatherInLianMai,0);
    }

    /**
     * 播放观众端视频
     *
     * @param useCDN
     * @param streamID
     * @param userId
     * @param liveUserName
     * @param isBitLive
     * @param playUrl
     * @param weatherInLianMai
     */
    protected synchronized void startPlay(boolean useCDN, String streamID, String userId, String liveUserName,
                                          boolean isBitLive, String playUrl, boolean weatherInLianMai, int isPk) {
        // Check if the stream is playing
        if (TextUtils.isEmpty(streamID) || isStreamExisted(streamID)) {
            return;
        }
        // The live owner's stream goes to a free big slot and every other stream to a free small
        // slot. A missing owner id or userId counts as not the owner. An empty id or a stream
        // already on a slot (see isStreamExisted) ends the call earlier.
        ViewLive freeViewLive;
        if ((enterLiveInfo.getLiveUserId() !=null)&&(null!=userId) && enterLiveInfo.getLiveUserId().equals(userId)) {
            freeViewLive = getFreeViewLiveForLive(true);
        } else {
            freeViewLive = getFreeViewLiveForLive(false);
        }


        if (freeViewLive == null) {
            return;
        }

        // The stored agree message reaches the slot only for a joined stream and only after an
        // agree message has arrived.
        if(weatherInLianMai){
        if(lianMaiAgreeToAnswerMessage != null)
        freeViewLive.setRoomLianMaiAgreeToAnswerMessage(lianMaiAgreeToAnswerMessage,enterLiveInfo);
        }

        freeViewLive.setIsAnchor2Anchor(weatherInLianMai);
        freeViewLive.setUserId(userId);
        freeViewLive.setUserName(liveUserName);
        freeViewLive.setConnectAudienceHeadMD5(getAudienceHeadPic());
        freeViewLive.setAdverseIsVoice(enterLiveInfo.adverseIsVoice);

        freeViewLive.setCoverPicMD5(enterLiveInfo.getCoverPicMD5());
        freeViewLive.setConnectLiveType(enterLiveInfo.tvType);
        freeViewLive.setHeadPicIdMD5(enterLiveInfo.getHeadPicIdMD5() + "," + enterLiveInfo.getHeadPicId());

        // Outside a join, the busy big slot is reset to audio value 2 and the opposite side's
        // cover is copied, with an empty string when there is none. Only for a video stream from
        // someone other than the current user and the owner, the slot then takes the room's tvType
        // if it is big, or the opposite side's voice flag if it is small.
        if (!weatherInLianMai) {

            if (getBusyViewLive() != null) {
                getBusyViewLive().setConnectAdverseIsAudio(2);
            }
            LogUtil.info("busyViewLive----reset======setConnectAdverseIsAudio(2)", new Object[]{});

            if (!TextUtils.isEmpty(enterLiveInfo.adverseCoverPicMD5)) {
                freeViewLive.setLianMaiCoverPicMD5(enterLiveInfo.adverseCoverPicMD5);
            } else {
                freeViewLive.setLianMaiCoverPicMD5("");
            }
            freeViewLive.setLianMaiHeadPicIdMD5(enterLiveInfo.adverseUserPicMD5);
            if (!isBitLive && !TextUtils.equals(userId, UserSession.getInstance().userId) && !TextUtils.equals(userId, enterLiveInfo.getLiveUserId())) {
                if (freeViewLive.ismIsBigView()) {
                    freeViewLive.setConnectAdverseIsAudio(enterLiveInfo.tvType);
                } else {
                    freeViewLive.setConnectAdverseIsAudio(enterLiveInfo.adverseIsVoice);
                }
            }
        }

        // For a joined video stream the same big/small choice of tvType or opposite voice flag
        // applies, and the cover is copied without the empty-string fallback used above.
        if (!isBitLive && weatherInLianMai) {
            if (freeViewLive.ismIsBigView()) {
                freeViewLive.setConnectAdverseIsAudio(enterLiveInfo.tvType);
            } else {
                freeViewLive.setConnectAdverseIsAudio(enterLiveInfo.adverseIsVoice);
            }
            freeViewLive.setLianMaiCoverPicMD5(enterLiveInfo.adverseCoverPicMD5);
            freeViewLive.setLianMaiHeadPicIdMD5(enterLiveInfo.adverseUserPicMD5);


        }

        // 观众与观众需要取对方的头像
        if (!isBitLive && !weatherInLianMai && !freeViewLive.ismIsBigView()) {
            // A small slot showing another viewer gets that viewer's head picture through a
            // separate asynchronous request, which updates the slot later.
            liveGetgConnectUserInfo(freeViewLive, userId);
        }


        freeViewLive.setStreamID(streamID);
        freeViewLive.setFromLive(isBitLive);//拉流使用
        freeViewLive.setPlayView(true);
        freeViewLive.setIsPk(isPk);

        // The owner check is repeated here with the comparison reversed. It marks the slot as live
        // only when both ids are present and equal.
        if ((null!=userId) && (null!= enterLiveInfo.getLiveUserId()) && userId.equals(enterLiveInfo.getLiveUserId())) {
            freeViewLive.setIsLive(true);
        }

        LogUtil.debug(": start play stream(" + streamID + ")", new Object[]{});

        // The subclass configures the slot before playback starts, so its settings apply from the
        // first frame.
        initPlayConfigs(freeViewLive,streamID);
        boolean isPlay = false;
        // Through a CDN, the caller's playUrl is used as the only RTMP URL, or the room's pull URL
        // when playUrl is empty. Otherwise the engine resolves the stream itself. The boolean
        // result is only logged.
        if (useCDN) {

            ZegoStreamExtraPlayInfo extraInfo = new ZegoStreamExtraPlayInfo();
            if (TextUtils.isEmpty(playUrl)) {
                extraInfo.rtmpUrls = new String[]{enterLiveInfo.getAliRtmpPullUrl()};
            } else {
                extraInfo.rtmpUrls = new String[]{playUrl};
            }
            isPlay = mZegoLiveRoom.startPlayingStream(streamID, freeViewLive.getTextureView(), extraInfo);
        } else {
            isPlay = mZegoLiveRoom.startPlayingStream(streamID, freeViewLive.getTextureView());
        }
        LogUtil.debug("=========isPlay===========" + isPlay, new Object[]{});

        // The view mode is set by stream id after playback starts, so it applies to this stream
        // only.
        mZegoLiveRoom.setViewMode(1, streamID); // Set the view mode of playing stream

        freeViewLive.setAudienceBigLiveView();
        freeViewLive.setAudienceSmallLiveView();
        freeViewLive.setLiveBigLiveView();
        freeViewLive.setLiveSmallLiveView();

    }

    /**
     * Called by startPlay after the slot is filled in and before the engine starts playing.
     */
    protected abstract void initPlayConfigs(ViewLive freeViewLive,String streamID);

    protected abstract void initPublishConfigs();

    protected abstract void beforePublish();

    protected abstract void afterPublish();

    protected abstract void initZegoViews();

    /**
     * Frees the stream's slot first, then tells the engine to stop; an empty id does nothing.
     */
    protected void stopPlay(String streamID) {
        if (TextUtils.isEmpty(streamID)) {
            return;
        }
        handlePlayStop(1, streamID);
        LogUtil.debug(": stop play stream(" + streamID + ")", new Object[]{});
        mZegoLiveRoom.stopPlayingStream(streamID);
    }

    /**
     * Frees the slot by stream id; stateCode is only logged.
     */
    protected void handlePlayStop(int stateCode, String streamID) {
        LogUtil.debug(": onPlayStop(" + streamID + ") --stateCode:" + stateCode, new Object[]{});
        releaseLiveView(streamID);
    }

    /**
     * Does nothing unless a publish success was seen. It stops the preview before publishing and
     * then clears the preview view.
     */
    protected void stopPublish() {
        if (mIsPublishing) {
            handlePublishStop(1, mPublishStreamID);
            LogUtil.debug(": stop publishing(" + mPublishStreamID + ")", new Object[]{});

            mZegoLiveRoom.stopPreview();
            mZegoLiveRoom.stopPublishing();
            mZegoLiveRoom.setPreviewView(null);
        }
    }

    /**
     * Unlike the no-argument form, this runs without checking mIsPublishing, and it frees the slot
     * of the given stream id.
     */
    protected void stopPublish(String streamID) {
        handlePublishStop(1, streamID);
        LogUtil.debug(": stop publishing(" + streamID + ")", new Object[]{});
        mZegoLiveRoom.stopPreview();
        mZegoLiveRoom.stopPublishing();
        mZegoLiveRoom.setPreviewView(null);
    }

    /**
     * Stops each removed stream. If a removed stream belongs to the live owner, the room is
     * closed, and the loop continues over the remaining entries.
     */
    protected void handleStreamDeleted(ZegoStreamInfo[] streams, String roomId) {
        int length;
        if (streams != null && (length = streams.length) > 0) {
            for (int i = 0; i < length; i++) {
                LogUtil.debug(streams[i].userName + ": deleted stream(" + streams[i].streamID + ")", new Object[]{});
                stopPlay(streams[i].streamID);
                if (streams[i].userID.equals(enterLiveInfo.getLiveUserId())) {
                    onChatRoomDestroyedFinishLive();
                }
            }
        }
    }

    /**
     * Publishes the share URLs to viewers. Only when both an HLS and an RTMP URL came back does
     * this store them on the slot, write them as JSON extra info (first=true, Hls=..., rtmp=...),
     * and mark publishing as started.
     */
    protected void handlePublishSucc(String publishID, HashMap<String, Object> info) {

        ViewLive viewLive = getViewLiveByStreamID(publishID);
        List<String> listShareUrls = getShareUrlList(info);
        if (null != viewLive && listShareUrls.size() >= 2) {
            viewLive.setListShareUrls(listShareUrls);

            HashMap<String, String> extraInfoMap = new HashMap<>();
            extraInfoMap.put(FIRST_ANCHOR, String.valueOf(true));
            extraInfoMap.put(KEY_HLS, listShareUrls.get(0));
            extraInfoMap.put(KEY_RTMP, listShareUrls.get(1));
            Gson gson = new Gson();
            // gson is always a Gson, so the instrumented toJson branch is the one that runs.
            String extraInfo = !(gson instanceof Gson) ? gson.toJson(extraInfoMap) : NBSGsonInstrumentation.toJson((Gson) gson, extraInfoMap);
            mZegoLiveRoom.updateStreamExtraInfo(extraInfo);
            // Sits inside the size check, so mIsPublishing turns true here only when both share
            // URLs were present.
            handlePublishSucc(publishID);
        }
    }

    protected void handlePublishSucc(String publishID) {
        mIsPublishing = true;
        LogUtil.debug(": onPublishSucc(" + publishID + ")", new Object[]{});
    }

    /**
     * Clears mIsPublishing before freeing the slot; stateCode is only logged.
     */
    protected void handlePublishStop(int stateCode, String streamID) {
        mIsPublishing = false;
        releaseLiveView(streamID);
        LogUtil.debug(": onPublishStop(" + streamID + ") --stateCode:" + stateCode, new Object[]{});
    }

    protected void handleAnchorLoginRoomFail(int errorCode) {
        LogUtil.debug(": onLoginRoom fail(" + zRoomId + "), errorCode:" + errorCode, new Object[]{});
    }

    protected void handleStreamAdded(ZegoStreamInfo[] streams, String roomId, boolean isUseCDNForPlayView) {


        // Delegates with an empty playUrl and not joined.
        handleStreamAdded(streams,roomId,isUseCDNForPlayView,"",false);

    }
    /**
     * Handle Streams' addition.
     *
     */
    protected void handleStreamAdded(ZegoStreamInfo[] streams, String roomId, boolean isUseCDNForPlayView,String playUrl,boolean weatherInLianMai) {
        // Each added stream is recorded and played. useCDN is always false, and the
        // isUseCDNForPlayView argument reaches startPlay as its isBitLive parameter.
        int length;
        if (streams != null && (length = streams.length) > 0) {
            for (int i = 0; i < length; i++) {
                LogUtil.debug(streams[i].userName + ": added stream(" + streams[i].streamID + ")", new Object[]{});
                ZegoStreamInfo streamInfo = streams[i];
                streamIdList.add(streamInfo.streamID);

                startPlay(false, streamInfo.streamID, streamInfo.userID, streamInfo.userName, isUseCDNForPlayView,playUrl,weatherInLianMai);

            }
        }
    }

    protected void handlePublishQualityUpdate(String publishID, int level, double videoFPS, double videoBitrate) {
        ViewLive viewLive = getViewLiveByStreamID(publishID);
        if (null != viewLive) {
            viewLive.setLiveQuality(level, videoFPS, videoBitrate);
        }
    }



    /**
     * Stops every stream being played after a disconnect. Published streams are left alone.
     */
    protected void handleDisconnect(int errorCode, String roomId) {
        // The ids are collected before any stop, so the set of streams to stop is fixed before
        // stopPlay starts freeing slots.
        List<String> playingStreamIds = new ArrayList<String>();
        for (ViewLive viewLive : mListViewLive) {
            if (viewLive.isPlayView()) {
                playingStreamIds.add(viewLive.getStreamID());
            }
        }
        for (String playingStreamId : playingStreamIds) {
            stopPlay(playingStreamId);
        }
        LogUtil.debug(": onDisconnected, roomID:" + roomId + ", errorCode:" + errorCode, new Object[]{});
    }

    /**
     * Fetches a user's head picture on an IO thread and applies it to the given slot on the main
     * thread. Only a result of 0 with a non-empty MD5 changes the slot; errors are only printed.
     */
    public void liveGetgConnectUserInfo(final ViewLive freeViewLive,String userId ) {
        RetrofitService.Companion.getInstance().getLiveAPI().getConnectUserInfo(new GetConnectUserInfoRequest(userId))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetConnectUserInfo>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(GetConnectUserInfo getConnectUserInfo) {
                        if (getConnectUserInfo.result == 0) {
                            if (!TextUtils.isEmpty(getConnectUserInfo.uHeadMD5)) {
                                freeViewLive.setConnectAudienceHeadMD5(getConnectUserInfo.uHeadMD5);
                                freeViewLive.setAudienceSmallLiveView();
                            }
                        }
                    }
                });
    }

    protected void handleAudienceLoginRoomSuccess(ZegoStreamInfo[] streams) {

        // 观众登录成功后拉流
        if (streams != null && streams.length > 0) {
            // Plays every stream already in the room, with no CDN and as non-live streams, before
            // looking at share URLs, so their slots exist for the lookup below.
            for (int i = 0; i < streams.length; i++) {
                ZegoStreamInfo zegoStreamInfo = streams[i];
                startPlay(false, zegoStreamInfo.streamID, zegoStreamInfo.userID, zegoStreamInfo.userName, false);
            }
        }

        // 拿取分享的地址
        if (streams != null && streams.length > 0) {
            // Takes the share URLs from the first stream whose extra info has first set to true
            // and that has a slot, then stops looking. Streams with no slot or no such flag are
            // skipped.
            for (int i = 0; i < streams.length; i++) {
                ZegoStreamInfo streamInfo = streams[i];
                ViewLive viewLive = getViewLiveByStreamID(streamInfo.streamID);
                Gson gson = new Gson();
                String extraInfo = streamInfo.extraInfo;
                Type extraStype = new TypeToken<HashMap<String, String>>() {
                }.getType();
                // gson is always a Gson here too, so the instrumented fromJson branch runs.
                HashMap<String, String> extraInfoMap = !(gson instanceof Gson) ? gson.fromJson(extraInfo, extraStype) : NBSGsonInstrumentation.fromJson(gson, extraInfo, extraStype);

                if (null != viewLive && null != extraInfoMap && Boolean.valueOf(extraInfoMap.get(FIRST_ANCHOR))) {
                    List<String> listShareUrls = new ArrayList<>();
                    listShareUrls.add(extraInfoMap.get(KEY_HLS));
                    listShareUrls.add(extraInfoMap.get(KEY_RTMP));
                    viewLive.setListShareUrls(listShareUrls);
                    break;
                }
            }
            // Logs only the first stream's id; this block runs only when streams is non-empty.
            LogUtil.debug(": onLoginRoom success(" + zRoomId + "), streamCounts:" + streams[0].streamID, new Object[]{});
        }
    }

    protected void handleAudienceLoginRoomFail(int errorCode) {
        LogUtil.debug("handleAudienceLoginRoomFail" + errorCode, new Object[]{});
    }

    protected void handlePlaySucc(String streamID) {
        LogUtil.debug(": onPlaySucc(" + streamID + ")", new Object[]{});
    }

    protected void handlePlayQualityUpdate(String streamID, int level, double videoFPS, double videoBitrate) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (null != viewLive) {
            viewLive.setLiveQuality(level, videoFPS, videoBitrate);
        }
        LogUtil.debug("playStreamQuality: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s",
                level, streamID, videoFPS, videoBitrate);
    }

    protected void handlePlayQualityUpdate(String streamID, ZegoStreamQuality quality) {
        ViewLive viewLive = getViewLiveByStreamID(streamID);
        if (null != viewLive) {
            viewLive.setLiveQuality(quality.quality, quality.videoFPS, quality.videoBitrate);
        }
        LogUtil.info("playStreamQuality: %d, streamId: %s, videoFPS: %.2f, videoBitrate: %.2fKb/s,  audioBitrate：%.2fKb/s",
                quality.quality, streamID, quality.videoFPS, quality.videoBitrate, quality.audioBitrate);
    }

    // 视频尺寸改变回调
    protected void handleVideoSizeChanged(String streamID, int videoWidth, int videoHeight) {
        // Changes the view mode only for landscape video (width greater than height) on the
        // liveView slot. For a 1280x720 frame in a portrait slot it sets mode 0, otherwise mode 1.
        int mVideoWidth = videoWidth;
        int mVideoHeight = videoHeight;
        if (mVideoWidth > mVideoHeight) {
            if (this.liveView != null && this.liveView.getStreamID().equals(streamID)) {
                ViewLive liveView = this.liveView;
                if (liveView != null) {
                    if (liveView.getWidth() < liveView.getHeight()) {
                        liveView.setZegoVideoViewMode(true, 0);
                        mZegoLiveRoom.setViewMode(0, streamID);
                    } else {
                        liveView.setZegoVideoViewMode(true, 1);
                        mZegoLiveRoom.setViewMode(1, streamID);
                    }
                }
            }
        }
    }

    /**
     * PK requests (isPk == 1) skip the connect-status check and go straight to fetching the
     * requester's info, so LIAN_MAI_FLAG keeps whatever value it had last.
     */
    protected void handleJoinLiveRequest(final int requestSeq, RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage, boolean weatherInLianMai) {

        hasLiveRequestLianMaiMessage = weatherInLianMai;
        if(roomLiveRequestLianMaiMessage.isPk==1){
            getConnectUserInfo(requestSeq,  roomLiveRequestLianMaiMessage,weatherInLianMai);

        }else {
            checkLiveConnectStatus(requestSeq,  roomLiveRequestLianMaiMessage,weatherInLianMai);

        }
    }

    /**
     * Shows the join-request pop-up only if none is already showing. Other pop-ups are closed
     * first, so at most one request dialog is open.
     */
    private void liveLianMaiWindows(final int requestSeq, GetConnectUserInfo connectUserInfo, final RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage, final boolean weatherInLianMai) {
        if (popup == null || !popup.isShowing()) {
            closePopupWindow();
            popup = new LiveLianMaiPopWindow(this,
                     roomLiveRequestLianMaiMessage.userID,roomLiveRequestLianMaiMessage.userName,uHeadMD5, LiveLianMaiPopWindow.Companion.getLIAN_MAI_APPLICATION());

            popup.takePopuWindow();
            popup.setTiteContent(weatherInLianMai);
            // The pop-up receives the connect room id, the request sequence and the requester,
            // plus the engine and push URL, so it can answer the request itself on the no-join
            // path.
            popup.setConnectLiveInfo(connectUserInfo.connLiveRoomId,requestSeq
                    ,roomLiveRequestLianMaiMessage.userID,roomLiveRequestLianMaiMessage.userName,weatherInLianMai);
           popup.setLiveLianMaiAgreeLayoutData(connectUserInfo.uLiveLevel,connectUserInfo.uLevel,weatherInLianMai);
            popup.setResultCodeNotLianmai(mZegoLiveRoom,requestSeq,roomLiveRequestLianMaiMessage.roomID, enterLiveInfo.getAliPushUrl());
            // When the pop-up reports an end, the pending requester names are cleared and every
            // pop-up is closed.
            popup.setOnTakeListner(new LiveLianMaiPopWindow.TakeListener() {
                @Override
                public void takeEnd(String roomID, int requestSeq, String userID, String userName, boolean weatherInLianMai) {
                    fromUserNameList.clear();
                    closePopupWindow();
                }
            });

            // Refuse and agree both go to preLiverHandleConnect. They differ only in the first
            // argument (0 or 1), and both pass isPk 1, connType 0 and an empty pkID.
            popup.setLeftClickListner(new LiveLianMaiPopWindow.RefuseListener() {
                @Override
                public void refuseConnect(@NotNull String roomID, int requestSeq, @NotNull String userID, @NotNull String userName, boolean weatherInLianMiai) {
                    preLiverHandleConnect(0,
                            roomID,requestSeq,userID,userName,1,weatherInLianMiai,0,"");
                }
            }).setRightBtnClickListner(new LiveLianMaiPopWindow.AgreeListener() {
                @Override
                public void agreeConnect(@NotNull String roomID, int requestSeq, @NotNull String userID, @NotNull String userName, boolean weatherInLianMiai) {
                    preLiverHandleConnect(1,roomID,requestSeq,userID,userName,1,weatherInLianMiai,0,"");
                }
            }).setOutsideTouchable(false);

            // Lets the pop-up lay out over the status bar before it is shown, centred on the
            // activity's root layout.
            fitPopupWindowOverStatusBar(true, popup);
            popup.showAtLocation((View) findViewById(getLayoutId()), Gravity.CENTER, 0, 0);
        }
    }

    /**
     * 检测用户连麦状态
     */
    private void checkLiveConnectStatus(final int requestSeq, final RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage, final boolean weatherInLianMai) {
        // Asks the server whether the room already has someone joined. On result 0 it records the
        // requester name, then either fetches the requester's info (isConnect 0) or calls
        // liveEventText.
        RetrofitService.Companion.getInstance().getLiveAPI().checkLiveConnectStatus(new CheckLiveConnectStatusRequest(enterLiveInfo.getLiveRoomId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CheckLiveConnectStatusInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                         ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(CheckLiveConnectStatusInfo checkLiveConnectStatusInfo) {
                        if(checkLiveConnectStatusInfo.result == 0){
                            connectUserName = roomLiveRequestLianMaiMessage.userName;
                            // uHeadMD5 is cleared before the new fetch, so a failed or empty
                            // response falls back to the session head picture, not to the previous
                            // requester's.
                            if(checkLiveConnectStatusInfo.isConnect == 0){
                                uHeadMD5 = "";
                                getConnectUserInfo( requestSeq,roomLiveRequestLianMaiMessage, weatherInLianMai);
                            }else {    // 1连麦中 0不在连麦
                                liveEventText( requestSeq,roomLiveRequestLianMaiMessage, weatherInLianMai);
                            }
                            // This runs before the getConnectUserInfo response is handled, because
                            // that response arrives in a later main-thread callback, so
                            // getConnectUserInfo reads the updated flag.
                            LIAN_MAI_FLAG = checkLiveConnectStatusInfo.isConnect;
                        }
                    }
                });
    }

    /**
     * Empty hook, called when a request arrives while someone is already joined.
     */
    protected void liveEventText(int requestSeq,RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage,boolean weatherInLianMai){

    }
    /**
     * 获取连麦用户的头像信息
     */
    protected void getConnectUserInfo(final int requestSeq, final RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage, final boolean weatherInLianMai) {
        // Fetches the requester's level and head picture, then picks a pop-up from LIAN_MAI_FLAG
        // and isPk. With flag 0, a plain request opens the join pop-up and a PK request opens the
        // PK invite. With any other flag, a plain request goes to multipleWheatCreatePopupWindow
        // and a PK request gets no pop-up.
        RetrofitService.Companion.getInstance().getLiveAPI().getConnectUserInfo(new GetConnectUserInfoRequest(roomLiveRequestLianMaiMessage.userID))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<GetConnectUserInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(GetConnectUserInfo getConnectUserInfo) {
                        if (getConnectUserInfo.result == 0) {
                            if (!TextUtils.isEmpty(getConnectUserInfo.uHeadMD5)) {
                                uHeadMD5 = getConnectUserInfo.uHeadMD5;
                            }
                            // The connect room fields are replaced only when the response has a
                            // room id, so a response without one keeps the earlier values.
                            if(!TextUtils.isEmpty(getConnectUserInfo.connLiveRoomId)){
                                mConnectLiveRoomId = getConnectUserInfo.connLiveRoomId;
                                mConnectLiveId = getConnectUserInfo.connectLiveId;
                                enterLiveInfo.setConnLiveRoomId(mConnectLiveRoomId);
                            }

                            if(LIAN_MAI_FLAG == 0){
                                if (roomLiveRequestLianMaiMessage.isPk == 0) {
                                    liveLianMaiWindows(requestSeq, getConnectUserInfo, roomLiveRequestLianMaiMessage, weatherInLianMai);
                                }else {
                                    showBeingInvitedPKWindow(requestSeq,getConnectUserInfo,roomLiveRequestLianMaiMessage);
                                }
                            }else {
                                if (roomLiveRequestLianMaiMessage.isPk == 0) {
                                    multipleWheatCreatePopupWindow(getConnectUserInfo.uLiveLevel,getConnectUserInfo.uLevel,weatherInLianMai);
                                }
                            }
                        }
                    }
                });
    }

    protected void multipleWheatCreatePopupWindow(int uLiveLevel,int uLevel,boolean weatherInLianMai){

    }

    protected void showBeingInvitedPKWindow(int requestSeq,GetConnectUserInfo connectUserInfo, RoomLiveRequestLianMaiMessage roomLiveRequestLianMaiMessage){

    }


    /**
     * Only PK refusals (isPk == 1) do anything. The engine is answered with 1 only when not
     * already joined, and any open pop-up is dismissed.
     */
    public void liveLianMaiRefuseEvent(int requestSeq, int isPk, boolean weatherInLianMai) {

        if (isPk == 1) {
            if (!weatherInLianMai) {
                mZegoLiveRoom.respondJoinLiveReq(requestSeq, 1);
            }

            if (popup != null) {
                popup.reloadGetSecurity();
                popup.dismiss();
            }
        }

    }


    public void liveLianMaiRefuseEvent(int requestSeq) {
        // Dismisses the pop-up only when the value is 1; roomLianMaiRefuseToAnswerMessage passes
        // mRepeat here, so only LIVE_THE_FIRST closes it.
        if (requestSeq == 1 && popup != null) {
            popup.reloadGetSecurity();
            popup.dismiss();
        }
    }

    public void liveLianMaiAgreeEvent(final String cdnStreamID, final String hasFrom, final int requestSeq, int isPk, final String userName) {
        // Every agree is queued, PK or not, with empty room and URL fields.
        zegoQueue.add(ZegoStreamPullInfo.createZegoStreamPullInfo("", cdnStreamID,
                hasFrom, "", userName, false));

        // For a PK agree, newFromUserName takes the cdnStreamID value, and hasJoinedUsers is reset
        // so it holds only hasFrom.
        if (isPk == 1) {
            this.newFromUserName = cdnStreamID;

            hasJoinedUsers.clear();
            hasJoinedUsers.add(hasFrom);

            fromUserNameList.clear();
            // Answers the engine with 0 after the local lists are updated, then changes the
            // pop-up's layout. The pop-up must still be set here, since it is used without a null
            // check.
            mZegoLiveRoom.respondJoinLiveReq(requestSeq, 0);

            popup.setLayoutData("fensi");

            popup.setBackgroundDrawable(new BitmapDrawable());
        }
    }


    /**
     * Chooses connectLiveThrid when anyone is already joined and connectLiveFrist otherwise; both
     * are empty hooks here.
     */
    public void liveLianMaiAgreeEvent(RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage) {
        // 判断是否有人正在连麦
        if (hasJoinedUsers != null && hasJoinedUsers.size() > 0 ) {
            connectLiveThrid(lianMaiAgreeToAnswerMessage);
        } else {
            connectLiveFrist(lianMaiAgreeToAnswerMessage);
        }
    }

    protected void connectLiveFrist(RoomLianMaiAgreeToAnswerMessage lianMaiAgreeToAnswerMessage){

    }

    protected void connectLiveThrid(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage){

    }
    /**
     * 连麦中结束连麦userID，streamID
     *
     * @param connectLiveRoomId
     * @param streamID
     */
    protected void cancelConnectLive(final String connectLiveRoomId, final String streamID, final CancleConnectListener listener) {
        // Ends a join that is not a PK by passing an empty pkId and position 0.
        cancelConnectLive(connectLiveRoomId, streamID,"",0,listener);
    }
    /**
     * 连麦中结束连麦userID，streamID
     *
     * @param connectLiveRoomId
     * @param streamID
     */
    protected void cancelConnectLive(final String connectLiveRoomId, final String streamID,final String pkId,final int position, final CancleConnectListener listener) {
        // With no connect room id, nothing is sent and the listener is never called.
        if(connectLiveRoomId==null||TextUtils.isEmpty(connectLiveRoomId)){

        }else{
            RetrofitService.Companion.getInstance().getLiveAPI().cancelConnectLive( new CancelConnectLiveRequest(connectLiveRoomId,pkId,position))
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LiverHandleConnectInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                             ThrowableExtension.printStackTrace(e);
                            // The failure toast uses PK wording when pkId is non-empty and join
                            // wording otherwise; a non-zero result shows the same two messages.
                            if(!TextUtils.isEmpty(pkId)){
                                miuiToastOfContent("您的网络环境较差，结束PK失败");
                            }else {
                                miuiToastOfContent("您的网络环境较差，结束连麦失败");
                            }
                        }

                        @Override
                        public void onNext(LiverHandleConnectInfo connectInfo) {

                            // On result 0, the stream hook runs only for a non-empty streamID,
                            // then the optional listener, then the success toast.
                            if(connectInfo.result ==0){

                                if(!streamID.isEmpty()) streamQualityvideoFPS(streamID);

                                if(listener!=null) listener.cancleConnect();
                                if(!TextUtils.isEmpty(pkId)){
                                    miuiToastOfContent("PK结束");
                                }else {
                                    miuiToastOfContent("连麦结束");
                                }
                            }else {
                                if(!TextUtils.isEmpty(pkId)){
                                    miuiToastOfContent("您的网络环境较差，结束PK失败");
                                }else {
                                    miuiToastOfContent("您的网络环境较差，结束连麦失败");
                                }
                            }
                        }
                    });
        }

    }

    /**
     * @param connectLiveRoomId
     */
    protected void cancelConnectLive(final String connectLiveRoomId,final CancleConnectListener listener) {
        // Delegates with an empty streamID, so the streamQualityvideoFPS hook is skipped on
        // success.
        cancelConnectLive(connectLiveRoomId, "",listener);
    }
    /**
     * Empty hook, called with the stream id after a join is ended successfully.
     */
    protected void streamQualityvideoFPS(String streamID){

    }

    protected void miuiToastOfContent(String str){
        ToastUtil.show(str);
    }

    /**
     * Handles an end-of-join command by stopping the local publish only; the ids are just logged.
     */
    protected void handleEndJoinLiveCommand(final String roomID, final String publishID, final String userID) {
        LogUtil.debug("handleEndJoinLiveCommand, from userId: %s, from userName: %s, roomId: %s",
                roomID, publishID, userID);

        stopPublish();
    }

    /**
     * Marks publishing as started without the share URL step that handlePublishSucc(String,
     * HashMap) performs.
     */
    protected void handlePublishSuccMix(String StreamID, final HashMap<String, Object> info) {
        handlePublishSucc(StreamID);
    }


    /**
     * Sends a join request through the engine. Error code 0 calls agreeConnect and any other code
     * calls refuseConnect, both with the room id given here. listener must not be null.
     */
    protected void requestJoinLive(final String connectRoomId, final RequestJoinLiveListener listener) {
        mZegoLiveRoom.requestJoinLive(new IZegoResponseCallback() {
            @Override
            public void onResponse(int errorCode, String fromUserID, String userName) {
                if (errorCode == 0) {
                    LogUtil.debug("连麦请求被通过", new Object[]{});
                    listener.agreeConnect(connectRoomId);
                } else {
                    listener.refuseConnect(connectRoomId);
                }
            }
        });
    }

    protected void setAppOrientation() {
        // Rotations 0 and 2 (Surface.ROTATION_0 and ROTATION_180) are upright and 1 and 3 are
        // sideways. The value is passed to the engine and used below.
        int mAppOrientation = getWindowManager().getDefaultDisplay().getRotation();
        mZegoLiveRoom.setAppOrientation(mAppOrientation);
        ZegoAvConfig zegoAvConfig = ZegoApiManager.getInstance().getZegoAvConfig();
        int videoWidth = zegoAvConfig.getVideoEncodeResolutionWidth();
        int videoHeight = zegoAvConfig.getVideoEncodeResolutionHeight();

        /**
         * 横竖屏的宽高互换调整
         * */
        if ((mAppOrientation == 0 || mAppOrientation == 2) && videoWidth > videoHeight
                || (mAppOrientation == 1 || mAppOrientation == 3) && videoHeight > videoWidth) {
            // Swaps the sides when they do not match the rotation. For rotation 0 with a 640x360
            // config, width is greater than height, so encode and capture both become 360x640. A
            // config that already matches is saved unchanged.
            zegoAvConfig.setVideoEncodeResolution(videoHeight, videoWidth);
            zegoAvConfig.setVideoCaptureResolution(videoHeight, videoWidth);
        }
        ZegoApiManager.getInstance().setZegoConfig(zegoAvConfig);
    }


    /**
     * Builds the share list with the first HLS URL, then the first RTMP URL, each only if present.
     * When HLS is missing the list holds only the RTMP URL, and handlePublishSucc then ignores it
     * because the size is below 2.
     */
    protected List<String> getShareUrlList(HashMap<String, Object> info) {
        List<String> listShareUrls = new ArrayList<>();
        if (null != info) {
            // The casts expect the values under these keys to be String arrays.
            String[] strHlsList = (String[]) info.get("hlsList");
            if (null != strHlsList && strHlsList.length > 0) {
                listShareUrls.add(strHlsList[0]);
            }

            String[] strRtmpList = (String[]) info.get("rtmpList");
            if (null != strRtmpList && strRtmpList.length > 0) {
                listShareUrls.add(strRtmpList[0]);
            }
        }
        return listShareUrls;
    }


    /**
     * Returns the first free slot in pool order and makes it visible, or null when every slot is
     * busy.
     */
    protected ViewLive getFreeViewLive() {
        int freeViewLiveIndex = -1;
        int count = mListViewLive.size();
        for (int i = 0; i < count; i++) {
            if (mListViewLive.get(i).isFree()) {
                freeViewLiveIndex = i;
                break;
            }
        }
        if (freeViewLiveIndex == -1) {
            return null;
        }
        ViewLive viewLive = mListViewLive.get(freeViewLiveIndex);
        viewLive.setVisibility(View.VISIBLE);
        return viewLive;
    }

    /**
     * Returns the first slot that is both occupied and big, or null if there is none.
     */
    protected ViewLive getBusyViewLive() {
        int freeViewLiveIndex = -1;
        int count = mListViewLive.size();
        for (int i = 0; i < count; i++) {
            if (!mListViewLive.get(i).isFree() && mListViewLive.get(i).ismIsBigView()) {
                freeViewLiveIndex = i;
                break;
            }
        }
        if (freeViewLiveIndex == -1) {
            return null;
        }
        ViewLive viewLive = mListViewLive.get(freeViewLiveIndex);
        return viewLive;
    }


    /**
     * Finds the first free slot whose size matches the request. Only a big slot is made visible
     * here; a small one keeps its current visibility.
     */
    protected ViewLive getFreeViewLiveForLive(boolean isbigView) {
        int freeViewLiveIndex = -1;
        int count = mListViewLive.size();
        for (int i = 0; i < count; i++) {
            if (mListViewLive.get(i).isFree() && (mListViewLive.get(i).ismIsBigView() == isbigView)) {
                freeViewLiveIndex = i;
                break;
            }
        }
        if (freeViewLiveIndex == -1) {
            return null;
        }
        ViewLive viewLive = mListViewLive.get(freeViewLiveIndex);
        if (isbigView) {
            viewLive.setVisibility(View.VISIBLE);
        }
        return viewLive;
    }



    /**
     * Returns the first slot that is free or carries a stream other than the room's
     * zegoLiveStreamId. getPlayOrPushView uses it to find a slot to take back.
     */
    protected ViewLive getViewLiveNoLive() {
        int freeViewLiveIndex = -1;
        for (int i = 0; i < mListViewLive.size(); i++) {
            if (mListViewLive.get(i).isFree() || !mListViewLive.get(i).getStreamID().equals(enterLiveInfo.zegoLiveStreamId)) {
                freeViewLiveIndex = i;
                break;
            }
        }
        if (freeViewLiveIndex == -1) {
            return null;
        }
        ViewLive viewLive = mListViewLive.get(freeViewLiveIndex);
        return viewLive;
    }



    /**
     * An empty id counts as existing, which makes startPlay reject it.
     */
    protected boolean isStreamExisted(String streamID) {
        if (TextUtils.isEmpty(streamID)) {
            return true;
        }
        for (ViewLive viewLive : mListViewLive) {
            if (null != viewLive.getStreamID() && streamID.equals(viewLive.getStreamID())) {
                return true;
            }
        }
        return false;
    }

    /**
     * Returns the first slot whose stream id matches, or null for an empty id or no match.
     */
    protected ViewLive getViewLiveByStreamID(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            for (ViewLive viewLive : mListViewLive) {
                if (null != viewLive.getStreamID() && streamID.equals(viewLive.getStreamID())) {
                    return viewLive;
                }
            }
        }
        return null;
    }

    /**
     * Frees every slot carrying the stream. Freeing the big slot would lose the big position, so
     * another slot's content is swapped into it and that other slot is freed instead.
     */
    protected void releaseLiveView(String streamID) {
        if (!TextUtils.isEmpty(streamID)) {
            for (int i = 0; i < mListViewLive.size(); i++) {
                ViewLive viewLive = mListViewLive.get(i);
                if (null != viewLive.getStreamID() && streamID.equals(viewLive.getStreamID())) {
                    if (viewLive.ismIsBigView()) {
                        // 如果停止的为大窗口，大窗口位置就会丢失,把第一个小窗口变为大窗口，然后把这个小窗口释放掉
                        ViewLive viewLiveTemp;
                        // The big slot at index i > 0 swaps with index 0, and at index 0 it swaps
                        // with index 1, so this path needs at least two slots in the pool.
                        if (i > 0) {
                            viewLiveTemp = mListViewLive.get(0);
                        } else {
                            viewLiveTemp = mListViewLive.get(i + 1);
                        }
                        viewLiveTemp.toExchangeView(viewLive);
                        viewLiveTemp.setVisibility(View.GONE);
                        viewLiveTemp.setFree();
                    } else {
                        viewLive.setVisibility(View.GONE);
                        viewLive.setFree();
                    }
                }
            }
        }
    }

    /**
     * Ends the join for every joined user through the engine (each result is only logged), clears
     * the list, and then stops and frees all slots.
     */
    protected void logout() {
        for (String userId : hasJoinedUsers) {
            mZegoLiveRoom.endJoinLive(userId, new IZegoEndJoinLiveCallback() {
                @Override
                public void onEndJoinLive(int errorCode, String roomId) {
                    LogUtil.debug("onEndJoinLive, userId: %s, result: %d", userId, errorCode);
                }
            });
        }
        hasJoinedUsers.clear();
        stopAllStream();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
    }

    /**
     * Runs after the activity's finish. The static queue is cleared because it outlives this
     * instance, and the engine callbacks are detached before leaving the room, so later events do
     * not reach this activity.
     */
    @Override
    public void finish() {
        super.finish();
        zegoQueue.clear();
        if (mZegoLiveRoom != null) {
            LogUtil.debug("onDestroy basezego", new Object[]{});
            mZegoLiveRoom.setZegoLivePublisherCallback(null);
            mZegoLiveRoom.setZegoLivePlayerCallback(null);
            mZegoLiveRoom.setZegoRoomCallback(null);
            mZegoLiveRoom.logoutRoom();
        }
    }

    /**
     * Sets the private PopupWindow field mLayoutInScreen through reflection so the pop-up can lay
     * out over the status bar. It is skipped below Lollipop, and if the field is missing or not
     * accessible the exception is printed and the pop-up keeps its default.
     */
    public static void fitPopupWindowOverStatusBar(boolean needFullScreen, PopupWindow mPopupWindow) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            return;
        try {
            Field mLayoutInScreen = PopupWindow.class.getDeclaredField("mLayoutInScreen");
            mLayoutInScreen.setAccessible(true);
            mLayoutInScreen.set(mPopupWindow, needFullScreen);
        } catch (NoSuchFieldException e) {
           ThrowableExtension.printStackTrace(e);
        } catch (IllegalAccessException e) {
           ThrowableExtension.printStackTrace(e);
        }

    }

    protected void closePopupWindow() {

        // The four join pop-ups are dismissed and cleared whatever their state. The dialogs and
        // pop-ups after them are cleared only while showing, so a hidden one keeps its reference.
        if (popup != null) {
            popup.reloadGetSecurity();
            popup.dismiss();
            popup = null;
        }

        if (livePopup != null) {
            livePopup.reloadGetSecurity();
            livePopup.dismiss();
            livePopup = null;
        }

        if (lianMaiPopup != null) {
            lianMaiPopup.reloadGetSecurity();
            lianMaiPopup.dismiss();
            lianMaiPopup = null;
        }
        if (beingPopup != null) {
            beingPopup.dismiss();
            beingPopup = null;
        }

        if (mDialogHandleRequestPublish != null && mDialogHandleRequestPublish.isShowing()) {
            mDialogHandleRequestPublish.dismiss();
            mDialogHandleRequestPublish = null;
        }
        // 主播连麦弹框
        if (anchorToAnchorLianmaiPop != null && anchorToAnchorLianmaiPop.isShowing()) {
            anchorToAnchorLianmaiPop.dismiss();
            anchorToAnchorLianmaiPop = null;
        }


        if (invitePop != null && invitePop.isShowing()) {
            invitePop.dismiss();
            invitePop = null;
        }
        if (pkStatusPop != null && pkStatusPop.isShowing()) {
            pkStatusPop.dismiss();
            pkStatusPop = null;
        }
        if (pkBeingInvitedPop != null && pkBeingInvitedPop.isShowing()) {
            pkBeingInvitedPop.dismiss();
            pkBeingInvitedPop = null;
        }
        if (pkEndOrRestartPop != null && pkEndOrRestartPop.isShowing()) {
            pkEndOrRestartPop.dismiss();
            pkEndOrRestartPop = null;
        }
        if (pkingPop != null && pkingPop.isShowing()) {
            pkingPop.dismiss();
            pkingPop = null;
        }

    }

    /**
     * user主动关闭视频直播连麦
     */
    protected void userCancelConnectLive(UserCancelConnectLiveRequest request) {
        // A request that is not a PK needs a connect room id, and a PK request needs a pkId.
        // Without the one it needs, nothing is sent. The server's answer is not handled beyond
        // printing errors.
        if(request.isPk()==0){
            if(TextUtils.isEmpty(request.getConnectLiveRoomId())){
                return;
            }
        }else {
            if(TextUtils.isEmpty(request.getPkId())){
                return;
            }
        }
            RetrofitService.Companion.getInstance().getLiveAPI().userCancelConnectLive(request)
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LiverHandleConnectInfo>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            ThrowableExtension.printStackTrace(e);
                        }

                        @Override
                        public void onNext(LiverHandleConnectInfo connectInfo) {

                        }
                    });
    }



    @Override
    public void roomLiveLianMaiEndMessage(RoomLiveLianMaiEndMessage lianMaiEndMessage) {
    }


    @Override
    public void roomLianMaiRefuseToAnswerMessage(RoomLianMaiRefuseToAnswerMessage lianMaiRefuseToAnswerMessage) {
             // Passes mRepeat as the request value, so the pop-up closes only when mRepeat is 1.
             // The refusal toast is shown only to the room owner.
             liveLianMaiRefuseEvent(mRepeat);

        if (isLiveOwn()) {
            miuiToastOfContent("主播拒绝了申请");
        }
    }

    @Override
    public void lianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage agreeToAnswerMessage) {
        // Stored so that a later startPlay for a joined stream can pass it to its slot; the busy
        // big slot gets it right away.
        lianMaiAgreeToAnswerMessage = agreeToAnswerMessage;
        if(getBusyViewLive()!=null){
            getBusyViewLive().setRoomLianMaiAgreeToAnswerMessage(agreeToAnswerMessage,enterLiveInfo);
        }

        // 队列中添加连麦人信息
        zegoQueue.add(ZegoStreamPullInfo.createZegoStreamPullInfo(agreeToAnswerMessage));

        // 连麦记录
        if(agreeToAnswerMessage.isPk == 1){

            // A PK agree clears earlier PK data and then records the new PK's start, end and id,
            // which the income and progress methods check later.
            clearPKInfos();
            enterLiveInfo.setPkEndTime(agreeToAnswerMessage.pkEndTime);
            enterLiveInfo.setPkStartTime(agreeToAnswerMessage.pkStartTime);
            enterLiveInfo.setPkId(agreeToAnswerMessage.pkId);
        }

        liveLianMaiAgreeEvent(agreeToAnswerMessage);
    }

    /**
     * Shows the text as a floating toast using the join toast layout.
     */
    public void liveLianMaiCancelEvent(String text) {
        boolean duration = false;
        int yOffset = 1;
        FloatWindow floatWindow = FloatWindow.createWithText(this, R.layout.popup_lian_mai_toast_layout, duration, yOffset, com.lesdo.sns.playstore.R.id.tv_content, text);
        floatWindow.show2();
    }

    /**
     * 刷新结束连麦状态
     */
    protected void closeConnectLiveInRefresh() {
        // Acts only when the head of the shared queue is an anchor-to-anchor entry. Any other
        // entry stays at the head and later calls leave it there too.
        if(zegoQueue.peek()!=null){
           ZegoStreamPullInfo zegoStreamPullInfo = zegoQueue.getFirst();
           if(zegoStreamPullInfo!=null){
               if(zegoStreamPullInfo.isAnchor2Anchor){
                   ZegoStreamInfo zegoStreamInfo = new ZegoStreamInfo();
                   zegoStreamInfo.userName = zegoStreamPullInfo.userName;
                   zegoStreamInfo.userID = zegoStreamPullInfo.userID;
                   zegoStreamInfo.streamID = zegoStreamPullInfo.streamID;
                   zegoStreamInfo.extraInfo = "";
                   // The removal goes through the normal deletion path, so the slot is freed, and
                   // the room closes if the entry's user is the live owner.
                   handleStreamDeleted(new ZegoStreamInfo[]{zegoStreamInfo},"");
                    if(hasJoinedUsers!=null&&hasJoinedUsers.size()>0&&hasJoinedUsers.contains(zegoStreamPullInfo.userID)){
                        hasJoinedUsers.remove(zegoStreamPullInfo.userID);
                    }
                   // The entry is dequeued only after its stream is stopped and its user is
                   // removed from hasJoinedUsers.
                   zegoQueue.remove(zegoStreamPullInfo);
               }
           }
        }
    }

    /**
     * Applies share URLs from a stream's extra info JSON to its slot, only when the extra info is
     * non-empty, the slot exists and the map has first set to true.
     */
    protected void setPlayViewShareUrl(String streamID,String extraInfo){
        if(streamID == null || TextUtils.isEmpty(streamID)){
            return;
        }

        ViewLive viewLive = getViewLiveByStreamID(streamID);
        Gson gson = new Gson();
        Type extraStype = new TypeToken<HashMap<String, String>>() {}.getType();
        // Parsing runs before the emptiness check below, so the map can be null or empty; the
        // condition checks both extraInfo and the map.
        HashMap<String, String> extraInfoMap = !(gson instanceof Gson) ? gson.fromJson(extraInfo, extraStype) : NBSGsonInstrumentation.fromJson(gson, extraInfo, extraStype);

        if (null != extraInfo &&!TextUtils.isEmpty(extraInfo)&& null != viewLive && null != extraInfoMap && Boolean.valueOf(extraInfoMap.get(FIRST_ANCHOR))) {
            List<String> listShareUrls = new ArrayList<>();
            listShareUrls.add(extraInfoMap.get(KEY_HLS));
            listShareUrls.add(extraInfoMap.get(KEY_RTMP));
            viewLive.setListShareUrls(listShareUrls);
        }

    }

    /**
     * Returns a free slot, or takes one back: it stops whatever the first slot that is not the
     * room stream is playing or publishing, then searches again. The recursion ends once a stop
     * has freed a slot.
     */
    protected ViewLive getPlayOrPushView(){
        ViewLive viewLive = getFreeViewLive();
        if (viewLive == null) {
            ViewLive viewLive2 = getViewLiveNoLive();
            if (viewLive2 == null) {
                return null;
            } else {
                if (!viewLive2.isFree() && viewLive2.isPlayView()) {
                    stopPlay(viewLive2.getStreamID());
                } else if ((!viewLive2.isFree()) && (viewLive2.isPublishView())) {
                    stopPublish(viewLive2.getStreamID());
                }
                return getPlayOrPushView();
            }
        } else {
            return viewLive;
        }
    }

    /**
     * Empty hook for the refuse and agree buttons. agree is 1 for agree and 0 for refuse.
     */
    protected void preLiverHandleConnect(int agree,String connLiveRoomId,int requestSeq,String userID,String userName,int isPk,boolean weatherInLianMai,int connType,String pkID){

    }

    /**
     * Maps room type and guest type to a code from 1 to 4. Video room with video guest gives 1,
     * video room with other guest gives 2, voice room with video guest gives 3, otherwise 4. For
     * example, tvType 0 with liveType 1 gives 2.
     */
    protected int getConnectType(InviteAnchorInfo info){
        int connectType;

        if(enterLiveInfo.tvType ==0){
            // 视频直播
            if(info.getLiveType() == 0){
                connectType = 1;
            }else {
                connectType = 2;
            }
        }else {
            // 语音直播
            if(info.getLiveType() == 0){
                connectType = 3;
            }else {
                connectType = 4;
            }
        }

        return connectType;
    }

    /**
     * Returns the last small slot in the list, or null when the list has fewer than two slots or
     * all of them are big.
     */
    protected ViewLive getSmallViewLive(LinkedList<ViewLive> listViewLive){
        ViewLive result = null;
        if (listViewLive.size() > 1) {
            for (int i = 0; i < listViewLive.size(); i++) {
                ViewLive viewLive = listViewLive.get(i);
                boolean isBigView = viewLive.ismIsBigView();
                if (!isBigView) {
                    result = listViewLive.get(i);
                }
            }
        }
        return result;
    }

    @Override
    protected void updateMyPKIncome(Message message) {
        // Counts a gift toward the local PK score only while a PK id is set and both PK times are
        // non-zero.
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            return;
        }

        if(enterLiveInfo.getPkStartTime() == 0||enterLiveInfo.getPkEndTime() == 0){
            LogUtil.debug("updateMyPKIncome：pk时间有误",new Object[]{});
            return;
        }

        // The window excludes the start and includes the end (start < now <= end).
        if(enterLiveInfo.getPkStartTime()< System.currentTimeMillis()&&System.currentTimeMillis()<=enterLiveInfo.getPkEndTime()) {
            RoomGiftMessage giftMessage = (RoomGiftMessage) message.getContent();
            GiftInfo.GiftListBean gift = GiftUtil.getInstance().getGiftByID(giftMessage.getGiftID());
            if (gift != null) {
                int value;
                // A combo count above 1 multiplies the price: a gift priced 10 sent as a combo of
                // 3 adds 30, and a count of 0 or 1 adds the price once.
                if (giftMessage.getContinueNum() > 1) {
                    value = giftMessage.getContinueNum();
                } else {
                    value = 1;
                }


                int myIncome = gift.getGiftPrice() * value;
                pkHelper.updateIncomes(myIncome, 0);
                pk_progress.setmLeftText("" + pkHelper.getMyIncome());
                int progress = pkHelper.calculateProgress();
                pk_progress.setProgress(progress);
            }
        }
    }

    /**
     * Uses the same PK checks as the local score but an end-exclusive window (start < now < end).
     * Each message adds the gift price once, with no combo count.
     */
    @Override
    protected void updateCompetitorIncome(Message message) {
        if (TextUtils.isEmpty(enterLiveInfo.getPkId())) {
            return;
        }

        if(enterLiveInfo.getPkStartTime() == 0||enterLiveInfo.getPkEndTime() == 0){
            LogUtil.debug("updateMyPKIncome：pk时间有误",new Object[]{});
            return;
        }

        if(enterLiveInfo.getPkStartTime()<System.currentTimeMillis()&&System.currentTimeMillis()< enterLiveInfo.getPkEndTime()) {


            PKToAnotherRoomMessage pkMessage = (PKToAnotherRoomMessage) message.getContent();

            GiftInfo.GiftListBean gift = GiftUtil.getInstance().getGiftByID(pkMessage.getGiftID());
            if (gift == null) {
                return;
            }
            int competitorIncome = gift.getGiftPrice() ;
            pkHelper.updateIncomes(0, competitorIncome);
            pk_progress.setmRightText("" + pkHelper.getCompetitorIncome());
            int progress = pkHelper.calculateProgress();
            pk_progress.setProgress(progress);
        }
    }

    @Override
    protected void afterPKResult() {

    }

    /**
     * Chooses result images for the liveView side and the small slot: a draw shows draw images on
     * both, otherwise liveView's user is compared with the winner. When liveView has no user id,
     * no images change, but the animations below still run.
     */
    @Override
    protected void showPKResultWithAnimation(PKEndInfo pkEndInfo) {
        ViewLive smallViewLive = getSmallViewLive(mListViewLive);
        if(pkEndInfo.isDraw() == 1){//平局
            pk_animation_bg.setImageResource(R.drawable.complete_draw_back);
            pk_countdown_animation.setImageResource(R.drawable.big_draw);
            liveView.pk_result_bg.setImageResource(R.drawable.half_draw_back);
            liveView.pk_result.setImageResource(R.drawable.small_draw);
            smallViewLive.pk_result_bg.setImageResource(R.drawable.half_draw_back);
            smallViewLive.pk_result.setImageResource(R.drawable.small_draw);
        }else{
            if(!TextUtils.isEmpty(liveView.getUserId())) {
                if (TextUtils.equals(liveView.getUserId(), pkEndInfo.getPkWinUserId())) {//pk胜演播视频存在且获胜
                    pk_animation_bg.setImageResource(R.drawable.complete_vic_back);
                    pk_countdown_animation.setImageResource(R.drawable.big_victory);
                    liveView.pk_result_bg.setImageResource(R.drawable.half_vic_back);
                    liveView.pk_result.setImageResource(R.drawable.small_victory);
                    smallViewLive.pk_result_bg.setImageResource(R.drawable.half_fail_back);
                    smallViewLive.pk_result.setImageResource(R.drawable.small_fail);
                } else {
                    pk_animation_bg.setImageResource(R.drawable.complete_fail_back);
                    pk_countdown_animation.setImageResource(R.drawable.big_fail);
                    liveView.pk_result_bg.setImageResource(R.drawable.half_fail_back);
                    liveView.pk_result.setImageResource(R.drawable.small_fail);
                    smallViewLive.pk_result_bg.setImageResource(R.drawable.half_vic_back);
                    smallViewLive.pk_result.setImageResource(R.drawable.small_victory);
                }
            }
        }
        // Timing is zoom at once, rotation after 200 ms, and the per-side badges after 4 seconds,
        // shown only if a PK id is still set at that point.
        pkHelper.pkResultZoomInAnimation(pk_animation_bg);
        pkHelper.pkResultZoomInAnimation(pk_animation_white_bg);
        pkHelper.pkResultZoomInAnimation(pk_countdown_animation);
        Observable.just(0).delay(200, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(integer -> pkHelper.pkResultRotateAnimation(
                        pk_animation_bg, pk_animation_white_bg, pk_countdown_animation));
        Observable.just(0).delay(4, TimeUnit.SECONDS)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
            if(!TextUtils.isEmpty(enterLiveInfo.getPkId())){
                liveView.pk_result_bg.setVisibility(View.VISIBLE);
                liveView.pk_result.setVisibility(View.VISIBLE);
                smallViewLive.pk_result_bg.setVisibility(View.VISIBLE);
                smallViewLive.pk_result.setVisibility(View.VISIBLE);
                pkHelper.pkPersonalResultShakeAnimation(liveView.pk_result_bg, liveView.pk_result_white_bg, liveView.pk_result);
                pkHelper.pkPersonalResultShakeAnimation(smallViewLive.pk_result_bg, smallViewLive.pk_result_white_bg, smallViewLive.pk_result);
            }
        });
    }

    /**
     * Switches the layout to PK mode: it clears the progress bar, hides the result images and
     * marks liveView as PK. The second slot and the PK widgets are repositioned only when a small
     * slot exists.
     */
    protected void setViewState2PK() {
        clearPKProgress();
        liveView.setIsPk(1);
        pk_animation_bg.setVisibility(View.INVISIBLE);
        pk_countdown_animation.setVisibility(View.INVISIBLE);
        liveView.pk_result_bg.setVisibility(View.INVISIBLE);
        liveView.pk_result.setVisibility(View.INVISIBLE);
        liveView.pk_result_white_bg.setVisibility(View.INVISIBLE);
        ViewLive smallViewLive = getSmallViewLive(mListViewLive);
        if (smallViewLive != null) {
            smallViewLive.getRlRootView().setBackgroundResource(0);
            videoViewHelper.changeAnchorViewToPK(liveView);
            videoViewHelper.changeAudienceViewToPK(smallViewLive);
            liveView.setBigViewParams2PK();
            smallViewLive.setSmallViewParams2PK();
            videoViewHelper.setCountDownPositon(pk_countingdown);
            videoViewHelper.setPKProgressPositon(pk_progress);
            videoViewHelper.setPKDivergeViewPositon(mDivergeView);
            smallViewLive.pk_result_bg.setVisibility(View.INVISIBLE);
            smallViewLive.pk_result.setVisibility(View.INVISIBLE);
            smallViewLive.pk_result_white_bg.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * Returns to normal layout. liveView is always reset, and the small slot only if present. The
     * PK widgets are hidden and the countdown text is reset from pkHelper.
     */
    protected void setViewState2Normal() {
        liveView.setIsPk(-1);
        videoViewHelper.changeAnchorViewToNormal(liveView);
        liveView.setBigViewParams2Normal();
        ViewLive smallViewLive = getSmallViewLive(mListViewLive);
        if (smallViewLive != null) {
            videoViewHelper.changeAudienceViewToNormal(smallViewLive);
            smallViewLive.setSmallViewParams2Normal();
            smallViewLive.getRlRootView().setBackgroundResource(R.drawable.bg_small_view_live);
            pkHelper.stopPersonalResultAnimation(smallViewLive.pk_result_bg, smallViewLive.pk_result_white_bg, smallViewLive.pk_result);
        }
        pkHelper.stopPersonalResultAnimation(liveView.pk_result_bg, liveView.pk_result_white_bg, liveView.pk_result);
        pk_countingdown.setVisibility(View.INVISIBLE);
        mDivergeView.setVisibility(View.INVISIBLE);
        pk_progress.setVisibility(View.INVISIBLE);
        pk_countdown_animation.setImageResource(0);
        pk_animation_bg.setImageResource(0);
        pk_progress.clearDatas();
        pk_countingdown.setText(pkHelper.getTimeText(pkHelper.getCountdownTime()));
    }


    /**
     * Tells the server the PK has ended, then uses its result. Only the room owner posts the chat
     * message. When pkFinished, the final score and animation are shown and afterPKResult runs 7
     * seconds later. Errors are only printed.
     */
    @Override
    protected void endPk(boolean pkFinished, String connectUserName) {

        RetrofitService.Companion.getInstance().getLiveAPI().pkEnd(new InviteCancelOrEndPKRequest(enterLiveInfo.getPkId()))
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Observer<PKEndInfo>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                       ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(PKEndInfo pkEndInfo) {
                        if(isLiveOwn()){
                            showPKMsgInChat(pkEndInfo,connectUserName);
                        }

                        if(pkFinished){
                            showPKEndProgress(pkEndInfo);
                            //PK结束展示结果动画
                            showPKResultWithAnimation(pkEndInfo);
                            Observable.just(0).delay(7, TimeUnit.SECONDS)
                                    .observeOn(AndroidSchedulers.mainThread()).subscribe(integer -> {
                                        afterPKResult();
                            });
                        }

                    }
                });
    }

    /**
     * The left side of the bar belongs to liveView. For a draw, and when liveView won, left gets
     * the winner amount and right the loser amount. When liveView lost they swap, so a 300 to 100
     * result shows 100 on the left. With no liveView user id the bar is left as it was.
     */
    @Override
    protected void showPKEndProgress(PKEndInfo pkEndInfo) {

        if(pkEndInfo.isDraw() == 1){//平局
            pk_progress.setmLeftText(""+ pkEndInfo.getPkWinUserGetDobi());
            pk_progress.setmRightText(""+ pkEndInfo.getPkLoseUserGetDobi());
            //刷新进度条
            pkHelper.updateIncomes(pkEndInfo.getPkWinUserGetDobi(), pkEndInfo.getPkLoseUserGetDobi());
            pk_progress.setProgress(pkHelper.calculateProgress());
        }else {
            if(!TextUtils.isEmpty(liveView.getUserId())) {
                if (TextUtils.equals(liveView.getUserId(), pkEndInfo.getPkWinUserId())) {//pk胜演播视频存在且获胜
                    pk_progress.setmLeftText("" + pkEndInfo.getPkWinUserGetDobi());
                    pk_progress.setmRightText("" + pkEndInfo.getPkLoseUserGetDobi());
                    //刷新进度条
                    pkHelper.updateIncomes(pkEndInfo.getPkWinUserGetDobi(), pkEndInfo.getPkLoseUserGetDobi());
                    pk_progress.setProgress(pkHelper.calculateProgress());
                } else {
                    pk_progress.setmLeftText("" + pkEndInfo.getPkLoseUserGetDobi());
                    pk_progress.setmRightText("" + pkEndInfo.getPkWinUserGetDobi());
                    //刷新进度条
                    pkHelper.updateIncomes(pkEndInfo.getPkLoseUserGetDobi(), pkEndInfo.getPkWinUserGetDobi());
                    pk_progress.setProgress(pkHelper.calculateProgress());
                }
            }
        }
    }

    /**
     * While the PK bar is visible, any tap opens the user pop-up. Otherwise slots from the live,
     * the owner and the local publisher swap into the big view, and any other slot opens the user
     * pop-up.
     */
    @Override
    public void clickOnViewLive(ViewLive bigView,ViewLive viewLive) {
        if(pk_progress.getVisibility() == View.VISIBLE){
          showLiveUserPop(viewLive.getUserId(),"用户头像");
        }else {
            if (viewLive.isFromLive()) {
                viewLive.toExchangeView(bigView);
            } else if (viewLive.isLive()) {
                viewLive.toExchangeView(bigView);
            } else if (viewLive.isPublishView()) {
                viewLive.toExchangeView(bigView);
            } else {
                showLiveUserPop(viewLive.getUserId(),"用户头像");
            }
        }

    }

    /**
     * Sets the click target that initViewList's subscribers use.
     */
    @Override
    protected void initListener() {
        viewLiveClickListener = this;
    }

    /**
     * Falls back to the session user's headPicMD5 when no connect user's head picture has been fetched.
     */
    private String getAudienceHeadPic(){
       return TextUtils.isEmpty(uHeadMD5) ? UserSession.getInstance().headPicMD5 : uHeadMD5;
    }

    /**
     * The second argument is the winner name used when liveView did not win; endPk passes
     * connectUserName here. If it is empty, the small slot's user name is used, and if that is
     * empty too the message may hold only the treasure text.
     */
    @Override
    public void showPKMsgInChat(PKEndInfo pkEndInfo, String connectLiveRoomId) {
        LogUtil.info("showPKMsgInChat"+pkEndInfo.toString(),new Object[]{});
        if (pkEndInfo.isDraw() == 1) {//平局
            sendPKMsg("PK结束","平局");
        }else{
            StringBuilder sb = new StringBuilder();
            // getPkWinUserId is called without a null check, so a non-draw result needs a winner
            // id.
            if (pkEndInfo.getPkWinUserId().equals(liveView.getUserId())) {
                sb.append(enterLiveInfo.getLiveUserName());
                    sb.append("获胜");
            } else if (!TextUtils.isEmpty(connectLiveRoomId)) {
                sb.append(connectLiveRoomId);
                sb.append("获胜");
            } else {
                ViewLive smallViewLive = getSmallViewLive(mListViewLive);
                if (smallViewLive != null && !TextUtils.isEmpty(smallViewLive.getUserName())) {
                    sb.append(smallViewLive.getUserName());
                    sb.append("获胜");
                }
            }
            if (!TextUtils.isEmpty(pkEndInfo.getTreasureText())) {
                sb.append("，");
                sb.append(pkEndInfo.getTreasureText());
            }
            sendPKMsg("PK结束",sb.toString());
        }
    }

    /**
     * Posts "PK开始" with the owner's name and the small slot's user name, so a small slot must
     * exist.
     */
    @Override
    protected void sendPKStartMsg() {
        ViewLive smallViewLive = getSmallViewLive(mListViewLive);
        sendPKMsg("PK开始",enterLiveInfo.getLiveUserName() + "对战" + smallViewLive.getUserName());
    }

    @Override
    protected void updatePKProgress(EnterLiveInfo enterLiveInfo){
        // During the PK window, the local scores are replaced with the server values only when
        // either one differs from the shown total. The values are parsed as ints, so they must be
        // numeric strings.
        if(enterLiveInfo.getPkStartTime() < System.currentTimeMillis() && System.currentTimeMillis() < enterLiveInfo.getPkEndTime()) {
            if (!enterLiveInfo.getCurrentPkDobi().equals(String.valueOf(pkHelper.getMyIncome())) || !enterLiveInfo.getCurrentPkOppositeDobi().equals(String.valueOf(pkHelper.getCompetitorIncome()))) {
                pkHelper.setMyIncome(Integer.parseInt(enterLiveInfo.getCurrentPkDobi()));
                pkHelper.setCompetitorIncome(Integer.parseInt(enterLiveInfo.getCurrentPkOppositeDobi()));
                pk_progress.setProgress(pkHelper.calculateProgress());
                pk_progress.setmLeftText(enterLiveInfo.getCurrentPkDobi());
                pk_progress.setmRightText(enterLiveInfo.getCurrentPkOppositeDobi());
            }
        }
    }


}
