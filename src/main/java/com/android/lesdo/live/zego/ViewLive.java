/*
 * Hosts one live stream inside a RelativeLayout: a TextureView that ZegoLiveRoom renders a
 * published preview or a played stream into, plus audio-only overlays (cover or blurred
 * background, a rotating round head, voice lines), small-window controls and PK widgets.
 * Per-stream state (stream ID, publish/play flags, user identity, image MD5s and the type codes
 * tvType, adverseIsAudio and adverseIsVoice) lives in fields that setFree resets. toExchangeView
 * first moves the two render targets between this view and a big view, then swaps all that state
 * and reruns the four refresh methods. Each refresh method acts only for its side: host
 * (isFromLive) or audience, small or big. When vlBigView is set, the big-screen methods draw into
 * that partner's widgets rather than their own.
 */
package com.android.lesdo.live.zego;

import android.animation.ObjectAnimator;
import android.animation.TimeInterpolator;
import android.animation.ValueAnimator;
import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.drawable.AnimationDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.TextureView;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.live.model.EnterLiveInfo;
import com.android.lesdo.live.provider.TextureVideoViewOutlineProvider;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoader;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.view.CircularCoverView;
import com.android.lesdo.view.RoundImageView;
import com.android.lesdo.view.VoiceLineView;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import rx.Observable;

/**
 * 播直播的view
 */
public class ViewLive extends RelativeLayout {
    /**
     * Channel index used when previewing an auxiliary stream; the preview calls in toExchangeView
     * pass the same value 1 as a literal for stream IDs that start with TAG_AUX.
     */
    public static final int AUX_CHANNEL_INDEX = 1;
    /**
     * Prefix of a stream ID that marks an auxiliary publish stream, so toExchangeView binds its
     * preview on channel 1 instead of the default channel.
     */
    public static final String TAG_AUX = "Aux-";
    /**
     * Bitmap type for imageViewVisible that loads through ImageLoader with a plain image URL; type
     * 1 instead loads a list-size image with a loading placeholder.
     */
    private static final int BITMAP_BLUR = 0x0002;

    /**
     * Big-layout audio background, filled either with the cover image or with a blurred head image
     * by prepareAudioVisibility.
     */
    public ImageView iv_audio_bg;
    /**
     * Layer shown over the big audio background; every audio branch makes it visible and
     * liveBigLiveViewVisibilityGone hides it.
     */
    public ImageView iv_audio_blur_bg;
    /**
     * Because inflate is called with this as the parent and attaches the layout, the returned root
     * is this view itself, so mRootView.findViewById and this.findViewById search the same tree.
     */
    private View mRootView;
    /**
     * Render target given to ZegoLiveRoom for preview or playback; toExchangeView rebinds the
     * stream shown here to the partner's TextureView and the partner's stream to this one.
     */
    private TextureView mTextureView;
    private TextView mTvSwitchToFullScreen;//切换屏幕

    /**
     * When null, toExchangeView still swaps all fields but rebinds no render target.
     */
    private ZegoLiveRoom mZegoLiveRoom = null;
    private Activity mActivityHost = null;

    /**
     * PK state; -1 is the initial value and the value setFree restores, 0 and -1 take the same
     * path in setIsPk, and 1 switches non-publishing views to the PK name label.
     */
    private int isPk = -1;

    /**
     * Kept within 0 to 3 by setLiveQuality; values out of range are dropped and the previous value
     * stays.
     */
    private int mLiveQuality = 0;//直播质量

    /**
     * Display mode stored alongside mNeedToSwitchFullScreen; 1 is both the initial value and the
     * value setFree restores.
     */
    private int mZegoVideoViewMode = 1;//显示模式

    // 填充消息分享的地址
    private List<String> mListShareUrls = new ArrayList<>();

    // 需要切换全屏标记
    private boolean mNeedToSwitchFullScreen = false;

    // 播放和推流的必要变量
    private String mStreamID = null;
    /**
     * True when this view shows the local preview; toExchangeView then binds with setPreviewView
     * instead of updatePlayView.
     */
    private boolean mIsPublishView = false;
    /**
     * True when this view plays a remote stream; combined with mIsFromLive it chooses between the
     * close and hide buttons.
     */
    private boolean mIsPlayView = false;
    /**
     * Selects the host-side refresh methods (setLive...) when true and the audience-side ones
     * (setAudience...) when false; setPlayView also reads it, so it must be set before
     * setPlayView.
     */
    private boolean mIsFromLive = false;
    /**
     * Chooses the 【主播】 or 【粉丝】 name prefix and hides the close button when true.
     */
    private boolean mIsLive = false;//是否是主播

    private String mUserName;

    private String mUserId;

    /**
     * Head image MD5 of the connected audience member, used for the rotating head and blurred
     * background when the other side is not live.
     */
    private String mAudienceHeadMD5;

    /**
     * Supplies the room ID through IShareToQQCallback.getRoomID for whoever holds this view.
     */
    private IShareToQQCallback mShareToQQCallback = null;//执行分享qq操作回调

    // 是否大屏的view
    private boolean mIsBigView = false;

    /**
     * Starts equal to mIsBigView but can change through setIsTempBigView; setIsPk and the
     * big-screen refresh methods test this one rather than mIsBigView.
     */
    private boolean isTempBigView = false;

    // 说明主播的是主播连麦
    private boolean mIsAnchor2Anchor = false;

    /**
     * Per the refresh methods: 0 video, 1 audio, 2 decide by link type; 2 is the initial value and
     * the value setFree restores, and in toExchangeView the value 2 selects which image MD5 fields
     * are swapped.
     */
    protected int adverseIsAudio = 2;
    /**
     * 0 video, 1 audio for anchor-to-anchor links; toExchangeView does not swap it and setFree
     * does not reset it, so it keeps its value across both.
     */
    protected int adverseIsVoice;
    /**
     * 0 video, 1 audio for host-to-audience links; swapped between views in toExchangeView.
     */
    protected int tvType;
    /**
     * The MD5 fields hold image identifiers that imageViewVisible turns into URLs through
     * CommonHelper.
     */
    private String headPicIdMD5;
    private String lianMaiCoverPicMD5;
    private String coverPicMD5;
    private String lianMaiHeadPicMD5;
    private Context mContext;
    /**
     * The rl_root container; its background switches between the small-view drawable, none and a
     * translucent color depending on the layout mode.
     */
    private RelativeLayout rlRootView;
    /**
     * Blur layer of the small audio layout, shown by the host-side audio branch and by
     * settingSmallLiveViewLayoutOfVisible.
     */
    public RoundImageView iv_audio_small_blur_bg;
    private RelativeLayout rl_top_bottom_shadow;
    private RelativeLayout rl_audio_layout;
    private VoiceLineView voicLine;
    private RelativeLayout rl_audio_head;
    private CircleImageView riv_audio_head;
    private RelativeLayout rl_small_audio_layout;
    private VoiceLineView voicLine_small;
    private RelativeLayout rl_small_audio_head;
    private CircleImageView riv_small_audio_head;
    /**
     * Small-window audio background; gets either a cover image or a blurred head image.
     */
    private RoundImageView iv_small_audio_bg;
    private RoundImageView iv_small_audio_blur_bg;
    /**
     * Small-window background that both small-layout visibility helpers leave hidden.
     */
    private RoundImageView iv_small_live_view_bg;

    /**
     * PK overlay shown by the PK layout methods and hidden by the normal layout methods.
     */
    private CircularCoverView pk_cover;
    protected ImageView pk_result;
    protected ImageView pk_result_bg;
    protected ImageView pk_result_white_bg;

    /**
     * Partner big view set by toExchangeView and cleared by setFree; while set, the big-screen
     * methods and prepareAudioVisibility draw into the partner's widgets.
     */
    private ViewLive vlBigView;

    /**
     * Only the attribute constructors call initViews; with this constructor every child view field
     * stays null, so methods that dereference them without checks, such as setFree, need an
     * inflated instance.
     */
    public ViewLive(Context context) {
        super(context);
        mContext = context;
    }

    public String getmAudienceHeadMD5() {
        return mAudienceHeadMD5;
    }

    public String getHeadPicIdMD5() {
        return headPicIdMD5;
    }

    public int getTvType() {
        return tvType;
    }

    public int getAdverseIsAudio() {
        return adverseIsAudio;
    }

    public void setZegoLiveRoom(ZegoLiveRoom _mZegoLiveRoom) {
        this.mZegoLiveRoom = _mZegoLiveRoom;
    }

    public void setActivityHost(Activity activity) {
        this.mActivityHost = activity;
    }

    public int getIsPk() {
        return isPk;
    }

    public RelativeLayout getRlRootView() {
        return rlRootView;
    }

    public void setRlRootView(RelativeLayout rlRootView) {
        this.rlRootView = rlRootView;
    }

    /**
     * Returns the stream info last stored by setZegoStreamInfo, or null if none was set.
     */
    public ZegoStreamInfo getZegoStreamInfo() {
        return zegoStreamInfo;
    }

    public void setZegoStreamInfo(ZegoStreamInfo zegoStreamInfo) {
        this.zegoStreamInfo = zegoStreamInfo;
    }

    /**
     * Stores the PK state and reconciles the small-window controls. For 0 or -1 on a view that is
     * not the temporary big view, all connect icons are first made visible and the hide or close
     * button is then narrowed as in setPlayView. For 1, a non-publishing view switches to the PK
     * name label. Example: isPk=1 on a small play view hides the name, hide and close buttons and
     * shows tv_pk_user_name.
     */
    public void setIsPk(int isPk) {
        this.isPk = isPk;
        if ((isPk == 0 || isPk == -1) && !isTempBigView) {
            // This makes the name, hide and close buttons all visible, so the branches below must
            // hide the one that does not apply.
            showConnectIconsHidePKName();
            if (mIsPlayView) {
                if (mIsFromLive) {
                    if (iv_live_view_close != null) {
                        iv_live_view_close.setVisibility(VISIBLE);
                    }
                    if (tv_live_view_hide != null) {
                        tv_live_view_hide.setVisibility(GONE);
                    }
                } else {
                    if (tv_live_view_hide != null) {
                        tv_live_view_hide.setVisibility(VISIBLE);
                    }
                    if (iv_live_view_close != null) {
                        iv_live_view_close.setVisibility(GONE);
                    }
                }
            } else {
                if (tv_live_view_hide != null) {
                    tv_live_view_hide.setVisibility(GONE);
                }
            }
        }
        // A separate check rather than an else: the block above never runs for 1, and values other
        // than -1, 0 and 1 change no widget.
        if (isPk == 1) {
            if (!isPublishView()) {
                hideConnectIconsShowPKName();
            }
        }
    }

    public void setShareToQQCallback(IShareToQQCallback shareToQQCallback) {
        this.mShareToQQCallback = shareToQQCallback;
    }

    public TextView getmTvSwitchToFullScreen() {
        return mTvSwitchToFullScreen;
    }

    public void setmTvSwitchToFullScreen(TextView mTvSwitchToFullScreen) {
        this.mTvSwitchToFullScreen = mTvSwitchToFullScreen;
    }

    public TextureView getmTextureView() {
        return mTextureView;
    }

    public void setmTextureView(TextureView mTextureView) {
        this.mTextureView = mTextureView;
    }

    /**
     * Reads the first attribute of the styleable as the big-view flag (false when absent) and
     * recycles the TypedArray before the layout is built, since initViews needs the flag to pick
     * the layout.
     */
    public ViewLive(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
        TypedArray typedArray = context.obtainStyledAttributes(attrs,
                R.styleable.bw, defStyle, 0);
        boolean isBigView = typedArray.getBoolean(0,
                false);
        typedArray.recycle();
        mIsBigView = isBigView;
        // Both flags start equal; only isTempBigView can change later.
        isTempBigView = isBigView;

        initViews(context, isBigView);
    }

    /**
     * These small-window controls are assigned only when the small layout is inflated, so they
     * stay null in a big view; the null checks around them rely on this.
     */
    private ImageView iv_live_view_show;
    private TextView tv_live_view_user_name;
    private TextView iv_live_view_close;
    private TextView tv_live_view_hide;
    private TextView tv_pk_user_name;
    private VoiceLineView vl_pk;
    private ImageView iv_pk_error;
    private FrameLayout fl_pk_error;

    /**
     * Delegates with defStyle 0, so inflation and the big-view flag come from the three-argument
     * constructor.
     */
    public ViewLive(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        mContext = context;
    }

    /**
     * Inflates the big or small layout into this view, wires the small-window buttons, looks up
     * the shared widgets and starts the voice lines. findViewById returns null for ids a layout
     * lacks, which the later null checks account for.
     */
    private void initViews(Context context, boolean isBigView) {
        mResources = context.getResources();
        if (isBigView) {
            mRootView = LayoutInflater.from(context).inflate(
                    R.layout.view_live_big, this);
        } else {
            mRootView = LayoutInflater.from(context).inflate(
                    R.layout.view_live, this);
            //小窗口显示关闭和隐藏
            iv_live_view_close = mRootView.findViewById(R.id.iv_live_view_close);
            tv_live_view_hide = mRootView.findViewById(R.id.tv_live_view_hide);
            tv_live_view_user_name = mRootView.findViewById(R.id.tv_live_view_user_name);
            tv_pk_user_name = mRootView.findViewById(R.id.tv_pk_user_name);
            iv_live_view_show = mRootView.findViewById(R.id.iv_live_view_show);
            // Close forwards this view's stream ID, user ID, name and anchor flag to the listener;
            // with no listener set, the tap does nothing. The NBS calls only bracket the click for
            // tracing.
            iv_live_view_close.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (smallScreenOperationListener != null) {
                        smallScreenOperationListener.close(mStreamID, mUserId, mUserName ,mIsAnchor2Anchor);
                    }
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Hide collapses the small window to the show button: the name, hide button, video and
            // small audio layout disappear, and the root background is cleared by
            // settingSmallLiveViewLayoutOfGone.
            tv_live_view_hide.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (iv_live_view_show != null) {
                        iv_live_view_show.setVisibility(VISIBLE);
                    }
                    if (tv_live_view_user_name != null) {
                        tv_live_view_user_name.setVisibility(GONE);
                    }
                    if (tv_live_view_hide != null) {
                        tv_live_view_hide.setVisibility(GONE);
                    }
                    if (mTextureView != null) {
                        mTextureView.setVisibility(GONE);
                    }
                    settingSmallLiveViewLayoutOfGone();
                    invalidate();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            // Show reverses hide, then reruns setAudienceSmallLiveView to rebuild the audio
            // overlay; that method changes nothing when the view is host-side or big, so on those
            // views only the video and controls return.
            iv_live_view_show.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    if (iv_live_view_show != null) {
                        iv_live_view_show.setVisibility(GONE);
                    }
                    if (tv_live_view_user_name != null) {
                        tv_live_view_user_name.setVisibility(VISIBLE);
                    }
                    if (tv_live_view_hide != null) {
                        tv_live_view_hide.setVisibility(VISIBLE);
                    }
                    if (mTextureView != null) {
                        mTextureView.setVisibility(VISIBLE);
                    }
                    setAudienceSmallLiveView();
                    invalidate();
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
        }
        //rl_root
        rlRootView = mRootView.findViewById(com.lesdo.sns.playstore.R.id.rl_root);
        // The rl_root id comes from the com.lesdo.sns.playstore R class rather than the app R
        // class used for the other ids.
        rlRootView = this.findViewById(com.lesdo.sns.playstore.R.id.rl_root);
        // The TextureView must exist in both layouts, as the next line and setRadius dereference
        // it without a check.
        mTextureView = (TextureView) mRootView.findViewById(R.id.textureView);
        mTextureView.setDrawingCacheEnabled(false);

        //pk
        vl_pk = this.findViewById(R.id.vl_pk);

        rl_top_bottom_shadow = this.findViewById(R.id.rl_top_bottom_shadow);

        pk_cover = this.findViewById(R.id.cir_round_cover);

        // The ids spelled "samll" must match the layout resources exactly.
        rl_audio_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_audio_layout);
        voicLine = (VoiceLineView) mRootView.findViewById(R.id.voicLine);

        rl_audio_head = (RelativeLayout) mRootView.findViewById(R.id.rl_audio_head);
        riv_audio_head = (CircleImageView) mRootView.findViewById(R.id.riv_audio_head);

        iv_audio_bg = (ImageView) mRootView.findViewById(R.id.iv_audio_bg);
        iv_audio_blur_bg = (ImageView) mRootView.findViewById(R.id.iv_audio_blur_bg);

        iv_small_live_view_bg = (RoundImageView) mRootView.findViewById(R.id.iv_small_live_view_bg);

        rl_small_audio_layout = (RelativeLayout) mRootView.findViewById(R.id.rl_samll_audio_layout);
        voicLine_small = mRootView.findViewById(R.id.voicLine_samll);

        rl_small_audio_head = (RelativeLayout) mRootView.findViewById(R.id.rl_samll_audio_head);
        riv_small_audio_head = (CircleImageView) mRootView.findViewById(R.id.riv_samll_audio_head);

        iv_small_audio_bg = (RoundImageView) mRootView.findViewById(R.id.iv_samll_audio_bg);
        iv_small_audio_blur_bg = (RoundImageView) mRootView.findViewById(R.id.iv_small_audio_blur_bg);
        iv_audio_small_blur_bg = (RoundImageView) mRootView.findViewById(R.id.iv_audio_small_blur_bg);

        pk_result = (ImageView) mRootView.findViewById(R.id.iv_pk_result);

        pk_result_bg = (ImageView) mRootView.findViewById(R.id.iv_pk_result_bg);
        pk_result_white_bg = (ImageView) mRootView.findViewById(R.id.iv_pk_result_white_bg);

        iv_pk_error = mRootView.findViewById(R.id.iv_pk_error);
        fl_pk_error = mRootView.findViewById(R.id.fl_pk_error);

        // The small voice line uses the same drawing style that setSmallViewParams2Normal later
        // restores.
        if (voicLine_small != null) {
            voicLine_small.setChangeBigDraw();
        }

        if (voicLine != null) {
            voicLine.show();
        }
        if (voicLine_small != null) {
            voicLine_small.show();
        }

        // Small windows get 6dp rounded video corners; big views keep square corners.
        if (!isBigView) {
            setRadius(6);
        }
    }

    /**
     * 获取当前view是否空闲
     *
     * @return
     */
    public boolean isFree() {
        // A null or empty stream ID means free, so setStreamID("") also frees the view.
        return TextUtils.isEmpty(mStreamID) ? true : false;
    }

    /**
     * 设置当前view为空闲
     */

    public void setFree() {
        // Returns the view to its unused state: stream, role flags, identity, image MD5s and type
        // codes are cleared, the small-window controls are restored, loaded images are removed and
        // the voice lines stopped. tvType and adverseIsVoice keep their values.
        mLiveQuality = 0;
        mZegoVideoViewMode = 1;
        mNeedToSwitchFullScreen = false;
        if (mTvSwitchToFullScreen != null) {
            mTvSwitchToFullScreen.setVisibility(View.GONE);
        }

        // A new list rather than clear(), so lists handed out earlier are not emptied.
        mListShareUrls = new ArrayList<String>();
        mStreamID = null;
        mIsPublishView = false;
        mIsPlayView = false;
        mIsFromLive = false;
        mUserName = null;
        mUserId = null;
        mIsAnchor2Anchor = false;
        isPk = -1;

        headPicIdMD5 = null;
        lianMaiCoverPicMD5 = null;
        mAudienceHeadMD5 = null;
        coverPicMD5 = null;
        headPicIdMD5 = null;
        lianMaiCoverPicMD5 = null;
        lianMaiHeadPicMD5 = null;
        adverseIsAudio = 2;
        // With the partner cleared, later refreshes draw into this view's own widgets.
        vlBigView = null;

        if (iv_live_view_show != null) {
            iv_live_view_show.setVisibility(GONE);
        }
        if (tv_live_view_user_name != null) {
            tv_live_view_user_name.setVisibility(VISIBLE);
        }
        if (tv_live_view_hide != null) {
            tv_live_view_hide.setVisibility(GONE);
        }
        if (mTextureView != null) {
            mTextureView.setVisibility(VISIBLE);
        }
        if (iv_live_view_close != null) {
            iv_live_view_close.setVisibility(VISIBLE);
        }
        // pk_result and its backgrounds are not null-checked, so both layouts must contain them.
        pk_result.setVisibility(GONE);
        pk_result_bg.setVisibility(GONE);
        pk_result_white_bg.setVisibility(GONE);
        if (mTextureView != null) {
            mTextureView.destroyDrawingCache();
        }
        if (iv_small_audio_bg != null) {
            // Resource 0 removes the current drawable, dropping the previous user's image.
            iv_small_audio_bg.setImageResource(0);
        }
        if (riv_audio_head != null) {
            riv_audio_head.setImageResource(0);
        }
        if (riv_small_audio_head != null) {
            riv_small_audio_head.setImageResource(0);
        }
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setImageResource(0);
        }
        // Runs after the hide button was set GONE above, and makes it VISIBLE again, so after
        // setFree the name, hide and close buttons all end visible and the PK name is invisible.
        showConnectIconsHidePKName();
        hidePKConnectError();
        //清除语音背景

        if (iv_audio_bg != null) {
            iv_audio_bg.setImageResource(0);
        }
        if (voicLine != null) {
            voicLine.end();
        }
        if (voicLine_small != null) {
            voicLine_small.end();
        }
    }

    /**
     * 交换大小屏幕
     *
     * @param bigView 需要另外一个view来与之交换
     */
    public void toExchangeView(ViewLive bigView) {
        // Swaps this view with the big view. Render targets are rebound first, while both views
        // still hold their pre-swap IDs and flags; then every per-stream field is swapped and the
        // layouts are refreshed. Example: this view plays "s1" and the big view publishes "Aux-a":
        // setPreviewView(this texture, 1), then updatePlayView("s1", big texture), then this
        // view's stream ID becomes "Aux-a" and the big view's becomes "s1".
        vlBigView = bigView;
        // 与大屏幕交换
        if (bigView.isPublishView()) {
            // 交换前大屏是推流的屏幕
            if (mZegoLiveRoom != null) {
                String streamID = bigView.getStreamID();
                // A preview stream whose ID starts with TAG_AUX is bound on channel 1; any other
                // preview is bound on the default channel.
                if (!TextUtils.isEmpty(streamID) && streamID.startsWith(TAG_AUX)) {
                    mZegoLiveRoom.setPreviewView(mTextureView, 1);
                } else {
                    mZegoLiveRoom.setPreviewView(mTextureView);
                }
            }
        } else if (bigView.isPlayView()) {
            // 交换前大屏是拉流的屏幕，使用updatePlayView
            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.updatePlayView(bigView.getStreamID(), mTextureView);
            }
        }
        // Uses this view's own pre-swap flags, so its stream goes to the big view's TextureView.
        if (isPublishView()) {
            if (mZegoLiveRoom != null) {
                // 交换前小屏是推流屏幕
                if (!TextUtils.isEmpty(mStreamID) && mStreamID.startsWith(TAG_AUX)) {
                    mZegoLiveRoom.setPreviewView(bigView.getTextureView(), 1);
                } else {
                    mZegoLiveRoom.setPreviewView(bigView.getTextureView());
                }
            }
        } else if (isPlayView()) {
            if (mZegoLiveRoom != null) {
                mZegoLiveRoom.updatePlayView(mStreamID, bigView.getTextureView());
            }
        }

        // 交换流地址
        String streamID = mStreamID;
        mStreamID = bigView.getStreamID();
        bigView.setStreamID(streamID);
        // 交换主播连麦标记
        boolean isAnchor2Anchor = bigView.ismIsAnchor2Anchor();
        bigView.setIsAnchor2Anchor(ismIsAnchor2Anchor());
        setIsAnchor2Anchor(isAnchor2Anchor);

        // 交换是否为直播界面标记
        boolean isFromLive = bigView.isFromLive();
        // mIsFromLive is swapped before setPublishView and setPlayView run below, so their button
        // choices use the new host/audience flag.
        bigView.setFromLive(mIsFromLive);
        mIsFromLive = isFromLive;

        // 交换推流和已拉流标记
        boolean isPublishView = mIsPublishView;
        mIsPublishView = bigView.isPublishView();
        bigView.setPublishView(isPublishView);

        boolean isPlayView = mIsPlayView;
        // setPlayView on each side reads that side's already-swapped mIsFromLive.
        mIsPlayView = bigView.isPlayView();
        bigView.setPlayView(isPlayView);
        // 交换直播质量参数
        int liveQuality = bigView.getLiveQuality();
        // setLiveQuality drops values outside 0 to 3, so such a value would leave the target's
        // quality unchanged instead of swapping it.
        bigView.setLiveQuality(mLiveQuality);
        setLiveQuality(liveQuality);

        // 交换显示模式
        boolean needToSwitchFullScreen = bigView.isNeedToSwitchFullScreen();
        // Both values are read before either setter runs, since the setters overwrite them.
        boolean strech = mNeedToSwitchFullScreen;
        int displayModel = bigView.getZegoVideoViewMode();
        bigView.setZegoVideoViewMode(strech, mZegoVideoViewMode);
        setZegoVideoViewMode(needToSwitchFullScreen, displayModel);
        // 交换分享链接
        List<String> listUrl = new ArrayList<>(bigView.getListShareUrls());
        bigView.setListShareUrls(mListShareUrls);
        this.setListShareUrls(listUrl);
        // 交换用户ID和昵称
        String id = bigView.getUserId();
        bigView.setUserId(mUserId);
        mUserId = id;

        // The live flag is swapped before the name so setUserName picks the prefix for the new
        // role.
        boolean isLive = bigView.isLive();
        bigView.setIsLive(mIsLive);
        setIsLive(isLive);

        // setUserName also skips null or empty names, leaving both the field and the label as they
        // were.
        String uname = bigView.getUserName();
        bigView.setUserName(mUserName);
        setUserName(uname);

        // Tests this view's adverseIsAudio before it is swapped below. With 2, the covers are
        // swapped, the big view's head becomes this view's audience head, and this view's audience
        // head becomes the big view's head.
        if (adverseIsAudio == 2) {
            String headMD5 = bigView.coverPicMD5;
            bigView.setCoverPicMD5(coverPicMD5);
            setCoverPicMD5(headMD5);
            headMD5 = bigView.headPicIdMD5;
            bigView.setHeadPicIdMD5(mAudienceHeadMD5);
            setConnectAudienceHeadMD5(headMD5);
        }

        // The complement of the test above, so exactly one of the two MD5 swaps runs: with 1 or 0,
        // this view's link-mic head and cover become the big view's head and cover, and the big
        // view's head and cover become this view's link-mic ones.
        if (adverseIsAudio != 2) {
            String headMD5 = bigView.headPicIdMD5;
            bigView.setHeadPicIdMD5(lianMaiHeadPicMD5);
            setLianMaiHeadPicIdMD5(headMD5);

            headMD5 = bigView.coverPicMD5;
            bigView.setCoverPicMD5(lianMaiCoverPicMD5);
            setLianMaiCoverPicMD5(headMD5);
        }

        // The local tvType shadows the field; this.tvType is this view's value until
        // setConnectLiveType replaces it.
        int tvType = bigView.tvType;
        bigView.setConnectLiveType(this.tvType);
        setConnectLiveType(tvType);
        LogUtil.info("[vlBigView]======tvType  " + tvType);
        LogUtil.info("[not-vlBigView]======tvType  " + this.tvType);
        // Swapped after the MD5 blocks so their test saw the pre-swap value.
        int adverseIsAudio = bigView.getAdverseIsAudio();
        bigView.setConnectAdverseIsAudio(this.adverseIsAudio);
        setConnectAdverseIsAudio(adverseIsAudio);
        LogUtil.info("[vlBigView]======adverseIsAudio  " + adverseIsAudio);
        LogUtil.info("[not-vlBigView]======adverseIsAudio  " + this.adverseIsAudio);
        // All four refreshes are called; each acts only when its host/audience and small/big
        // conditions hold, and the big-screen ones read vlBigView, which now points at the big
        // view.
        setLiveSmallLiveView();
        setLiveBigLiveView();
        setAudienceSmallLiveView();
        setAudienceBigLiveView();

    }

    /**
     * 设置直播质量，只接受 0 到 3
     */
    public void setLiveQuality(int liveQuality) {
        // Example: 4 or -1 returns at once and mLiveQuality keeps its previous value.
        if (liveQuality < 0 || liveQuality > 3) {
            return;
        }

        mLiveQuality = liveQuality;
    }

    /**
     * @param liveQuality 实时质量，其余参数未使用
     */
    public void setLiveQuality(int liveQuality, double cpu, double Buffer) {
        setLiveQuality(liveQuality);
    }

    /**
     * INVISIBLE rather than GONE keeps the full-screen button's space in the layout when it is not
     * needed.
     */
    public void setZegoVideoViewMode(boolean isNeedToswitchFullScreen, int displayModel) {
        mNeedToSwitchFullScreen = isNeedToswitchFullScreen;
        mZegoVideoViewMode = displayModel;
        if (mTvSwitchToFullScreen != null) {
            if (mNeedToSwitchFullScreen) {
                mTvSwitchToFullScreen.setVisibility(View.VISIBLE);
            } else {
                mTvSwitchToFullScreen.setVisibility(View.INVISIBLE);
            }
        }
    }

    /**
     * 设置所有分享地址
     */
    public void setListShareUrls(List<String> listUri) {
        // The list is copied into the existing one; passing this view's own list would empty it,
        // since it is cleared before it is read.
        mListShareUrls.clear();
        mListShareUrls.addAll(listUri);
    }

    /**
     * Appends without checking for duplicates.
     */
    public void setUrl(String uri) {
        mListShareUrls.add(uri);
    }

    public int getLiveQuality() {
        return mLiveQuality;
    }

    public TextureView getTextureView() {
        return mTextureView;
    }

    public boolean isNeedToSwitchFullScreen() {
        return mNeedToSwitchFullScreen;
    }

    public int getZegoVideoViewMode() {
        return mZegoVideoViewMode;
    }

    public List<String> getListShareUrls() {
        return mListShareUrls;
    }

    public void setIsAnchor2Anchor(boolean isAnchor2Anchor) {
        mIsAnchor2Anchor = isAnchor2Anchor;
    }

    public boolean ismIsAnchor2Anchor() {
        return mIsAnchor2Anchor;
    }

    /**
     * 设置用户名
     */
    public void setUserName(String userName) {
        // The prefix depends on mIsAnchor2Anchor and mIsLive at call time, so those must be set
        // first; example: "abc" with neither flag set shows 【粉丝】abc. The PK label gets the bare
        // name.
        if (userName != null && !TextUtils.isEmpty(userName)) {
            mUserName = userName;
            if (tv_live_view_user_name != null) {
                if (mIsAnchor2Anchor || mIsLive) {
                    tv_live_view_user_name.setText("【主播】" + userName);
                } else {
                    tv_live_view_user_name.setText("【粉丝】" + userName);
                }
            }
            if (tv_pk_user_name != null) {
                tv_pk_user_name.setText(userName);
            }
        }
    }

    public String getUserName() {
        return mUserName;
    }

    /**
     * 设置用户ID
     */
    public void setUserId(String userId) {
        // Null or empty IDs are ignored and the previous ID stays.
        if (userId != null && !TextUtils.isEmpty(userId)) {
            mUserId = userId;
        }
    }

    public String getUserId() {
        return mUserId;
    }

    /**
     * 设置流ID
     */
    public void setStreamID(String streamId) {
        // No check: null or empty makes isFree return true.
        this.mStreamID = streamId;
    }

    public String getStreamID() {
        return mStreamID;
    }

    public boolean isPublishView() {
        return mIsPublishView;
    }

    public boolean isPlayView() {
        return mIsPlayView;
    }

    public boolean isFromLive() {
        return mIsFromLive;
    }

    public boolean isLive() {
        return mIsLive;
    }

    /**
     * 设置推流
     */
    public void setPublishView(boolean isPublishView) {
        // A publishing view shows close and hides the hide button; clearing the flag hides only
        // the close button and leaves the hide button as it was.
        mIsPublishView = isPublishView;
        if (mIsPublishView) {
            if (iv_live_view_close != null) {
                iv_live_view_close.setVisibility(VISIBLE);
            }
            if (tv_live_view_hide != null) {
                tv_live_view_hide.setVisibility(GONE);
            }
        } else {
            if (iv_live_view_close != null) {
                iv_live_view_close.setVisibility(GONE);
            }
        }
    }

    /**
     * A played stream on the host side gets close, on the audience side hide; clearing the flag
     * hides the hide button only.
     */
    public void setPlayView(boolean isPlayView) {
        mIsPlayView = isPlayView;
        if (mIsPlayView) {
            if (mIsFromLive) {
                if (iv_live_view_close != null) {
                    iv_live_view_close.setVisibility(VISIBLE);
                }
                if (tv_live_view_hide != null) {
                    tv_live_view_hide.setVisibility(GONE);
                }
            } else {
                if (tv_live_view_hide != null) {
                    tv_live_view_hide.setVisibility(VISIBLE);
                }
                if (iv_live_view_close != null) {
                    iv_live_view_close.setVisibility(GONE);
                }
            }
        } else {
            if (tv_live_view_hide != null) {
                tv_live_view_hide.setVisibility(GONE);
            }
        }
    }

    public void setFromLive(boolean isFromLive) {
        this.mIsFromLive = isFromLive;
    }

    public void setConnectAudienceHeadMD5(String audienceHeadMD5) {
        this.mAudienceHeadMD5 = audienceHeadMD5;
    }

    public void setCoverPicMD5(String coverPicMD5) {
        this.coverPicMD5 = coverPicMD5;
    }

    public String getCoverPicMD5() {
        return coverPicMD5;
    }

    public void setHeadPicIdMD5(String headPicIdMD5) {
        this.headPicIdMD5 = headPicIdMD5;
    }

    public void setLianMaiCoverPicMD5(String lianMaiCoverPicMD5) {
        this.lianMaiCoverPicMD5 = lianMaiCoverPicMD5;
    }

    public String getLianMaiCoverPicMD5() {
        return lianMaiCoverPicMD5;
    }

    public void setLianMaiHeadPicIdMD5(String lianMaiHeadPicMID5) {
        this.lianMaiHeadPicMD5 = lianMaiHeadPicMID5;
    }

    public void setConnectLiveType(int type) {
        this.tvType = type;
    }

    public void setConnectAdverseIsAudio(int adverseIsAudio) {
        this.adverseIsAudio = adverseIsAudio;
    }

    public void setAdverseIsVoice(int adverseIsVoice) {
        this.adverseIsVoice = adverseIsVoice;
    }

    /**
     * Shows or hides only the close button; the name prefix is updated on the next setUserName.
     */
    public void setIsLive(boolean isLive) {
        mIsLive = isLive;
        if (mIsLive) {
            if (iv_live_view_close != null) {
                iv_live_view_close.setVisibility(GONE);
            }
        } else {
            if (iv_live_view_close != null) {
                iv_live_view_close.setVisibility(VISIBLE);
            }
        }
    }

    public boolean ismIsBigView() {
        return mIsBigView;
    }

    public boolean isTempBigView() {
        return isTempBigView;
    }

    /**
     * Returns the value just assigned.
     */
    public boolean setIsTempBigView(boolean isTempBigView) {
        return this.isTempBigView = isTempBigView;
    }

    /**
     * Stores the link-mic answer. A big view sets adverseIsAudio from the partner's tvType, or its
     * own when no partner is set; a small view takes the message's adverseIsAudio and mirrors it
     * into enterLiveInfo.adverseIsVoice. Both record the link-mic cover and head MD5s here and in
     * enterLiveInfo.
     */
    public void setRoomLianMaiAgreeToAnswerMessage(RoomLianMaiAgreeToAnswerMessage roomLianMaiAgreeToAnswerMessage, EnterLiveInfo enterLiveInfo) {
        if (ismIsBigView()) {
            int tvType = vlBigView == null ? ViewLive.this.tvType : vlBigView.getTvType();
            setConnectAdverseIsAudio(tvType);
        } else {
            setConnectAdverseIsAudio(roomLianMaiAgreeToAnswerMessage.adverseIsAudio);
            enterLiveInfo.adverseIsVoice = roomLianMaiAgreeToAnswerMessage.adverseIsAudio;
        }
        setLianMaiCoverPicMD5(roomLianMaiAgreeToAnswerMessage.converPicMD5);
        setLianMaiHeadPicIdMD5(roomLianMaiAgreeToAnswerMessage.userPicMD5);
        enterLiveInfo.adverseCoverPicMD5 = roomLianMaiAgreeToAnswerMessage.converPicMD5;
        enterLiveInfo.adverseUserPicMD5 = roomLianMaiAgreeToAnswerMessage.userPicMD5;
    }

    public interface IShareToQQCallback {
        /**
         * 获取房间ID
         *
         * @return 房间ID
         */
        String getRoomID();
    }

    /**
     * Assigned in initViews.
     */
    private Resources mResources;

    /**
     * Current PK error animation, taken from the error ImageView each time it is started or
     * stopped.
     */
    private AnimationDrawable errorAnimation;
    private int[] mArrColor;
    private String[] mArrLiveQuality;
    private ZegoStreamInfo zegoStreamInfo;

    /**
     * Receives close taps from the small window; may stay null.
     */
    private ISmallScreenOperationListener smallScreenOperationListener;

    public void setSmallScreenOperationListener(ISmallScreenOperationListener smallScreenOperationListener) {
        this.smallScreenOperationListener = smallScreenOperationListener;
    }

    /**
     * For video (0) only a big view hides its audio layout, leaving the head container INVISIBLE
     * so it keeps its space; a small view changes nothing. Any other value shows the audio layout
     * through prepareAudioVisibility.
     */
    public void settingAudioLayoutOfBigLiveView(int isAudio, String coverPicMD5) {
        if (isAudio == 0) {
            if (mIsBigView) {
                iv_audio_bg.setVisibility(View.GONE);
                rl_audio_layout.setVisibility(View.GONE);
                voicLine.setVisibility(View.GONE);
                riv_audio_head.setVisibility(View.GONE);
                rl_audio_head.setVisibility(View.INVISIBLE);
            }
        } else {
            prepareAudioVisibility(coverPicMD5);
        }
    }

    /**
     * Shows the big audio layout on the partner when vlBigView is set, otherwise on this view. An
     * empty or null cover shows the target's headPicIdMD5 as a rotating head over a blurred copy.
     * A non-empty cover fills the background with the cover and hides the head.
     */
    public void prepareAudioVisibility(String coverPicMD5) {
        //设置显示 大屏幕音频布局
        if (vlBigView != null) {
            if (vlBigView.rl_audio_layout != null) {
                vlBigView.rl_audio_layout.setVisibility(View.VISIBLE);
            }
            if (vlBigView.riv_audio_head != null) {
                vlBigView.riv_audio_head.setVisibility(VISIBLE);
            }
            if (vlBigView.voicLine != null) {
                vlBigView.voicLine.setVisibility(VISIBLE);
            }
            if (vlBigView.iv_audio_bg != null) {
                vlBigView.iv_audio_bg.setVisibility(VISIBLE);
            }
            if (vlBigView.iv_audio_blur_bg != null) {
                vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
            }
        } else {
            if (rl_audio_layout != null) {
                rl_audio_layout.setVisibility(View.VISIBLE);
            }
            if (riv_audio_head != null) {
                riv_audio_head.setVisibility(VISIBLE);
            }
            if (voicLine != null) {
                voicLine.setVisibility(VISIBLE);
            }
            if (iv_audio_bg != null) {
                iv_audio_bg.setVisibility(VISIBLE);
            }
            if (iv_audio_blur_bg != null) {
                iv_audio_blur_bg.setVisibility(VISIBLE);
            }
        }
        // TextUtils.isEmpty treats null and "" alike, so both take the head-image path.
        if (TextUtils.isEmpty(coverPicMD5)) {
            if (vlBigView == null) {
                if (riv_audio_head != null) {
                    imageViewVisible(riv_audio_head, headPicIdMD5);
                }
                if (iv_audio_bg != null) {
                    imageViewVisible(iv_audio_bg, headPicIdMD5, BITMAP_BLUR);
                }
                if (riv_audio_head != null) {
                    startObjectAnimatorLiveVIew(riv_audio_head);
                }
                if (rl_audio_head != null) {
                    rl_audio_head.setVisibility(View.VISIBLE);
                }
                if (iv_audio_blur_bg != null) {
                    iv_audio_blur_bg.setVisibility(VISIBLE);
                }
            } else {
                if (vlBigView.riv_audio_head != null) {
                    // Called on the partner so its own root context and head MD5 are used.
                    vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                }
                if (vlBigView.iv_audio_bg != null) {
                    vlBigView.imageViewVisible(vlBigView.iv_audio_bg, vlBigView.headPicIdMD5, BITMAP_BLUR);
                }
                if (vlBigView.rl_audio_layout != null) {
                    vlBigView.rl_audio_layout.setVisibility(View.VISIBLE);
                }
                if (vlBigView.rl_audio_head != null) {
                    startObjectAnimatorLiveVIew(vlBigView.riv_audio_head);
                }
                if (vlBigView.rl_audio_head != null) {
                    vlBigView.rl_audio_head.setVisibility(View.VISIBLE);
                }
                if (vlBigView.iv_audio_blur_bg != null) {
                    vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                }
            }
        } else {
            if (vlBigView != null) {
                // These two partner widgets are not null-checked, so the big layout must contain
                // them.
                vlBigView.rl_audio_head.setVisibility(View.INVISIBLE);
                vlBigView.riv_audio_head.setVisibility(View.GONE);
                if (vlBigView.iv_audio_bg != null) {
                    // The cover always comes from the argument, even when the partner's widgets
                    // are targeted.
                    imageViewVisible(vlBigView.iv_audio_bg, coverPicMD5);
                }
                if (vlBigView.rl_audio_head != null) {
                    vlBigView.rl_audio_head.setVisibility(View.INVISIBLE);
                }
                if (vlBigView.iv_audio_blur_bg != null) {
                    vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                }
            } else {
                if (iv_audio_bg != null) {
                    imageViewVisible(iv_audio_bg, coverPicMD5);
                }
                if (rl_audio_head != null) {
                    rl_audio_head.setVisibility(View.INVISIBLE);
                }
                if (riv_audio_head != null) {
                    riv_audio_head.setVisibility(View.GONE);
                }
                if (iv_audio_blur_bg != null) {
                    iv_audio_blur_bg.setVisibility(VISIBLE);
                }
            }
        }
    }

    /**
     * 观众端调整大屏幕视图
     */
    public void setAudienceBigLiveView() {
        if (!isFromLive()) {
            if (vlBigView != null ? vlBigView.isTempBigView() : isTempBigView()) {
                //判断必须放到调整大屏模式下
                if (mIsAnchor2Anchor) {
                    audienceBigLiveViewToadverseIsVoice(adverseIsVoice);
                } else {
                    audienceBigLiveViewToTvtype(tvType);
                }
            }
        }
    }

    /**
     * @param tvType 0 视频，1 音频
     */
    private void audienceBigLiveViewToTvtype(int tvType) {
        switch (tvType) {
            case 0:
                liveBigLiveViewVisibilityGone();
                break;
            case 1: {
                boolean isLive = vlBigView != null ? vlBigView.isLive() : isLive();
                if (!isLive) {
                    // Shows the layout and starts the rotation with headPicIdMD5 first; the lines
                    // below then replace the head and background with the audience head,
                    // unblurred.
                    prepareAudioVisibility("");
                    if (vlBigView != null) {
                        if (vlBigView.riv_audio_head != null) {
                            vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.mAudienceHeadMD5);
                        }
                        if (vlBigView.iv_small_audio_bg != null) {
                            vlBigView.iv_small_audio_bg.setImageResource(0);
                        }
                        if (vlBigView.iv_audio_bg != null) {
                            imageViewVisible(vlBigView.iv_audio_bg, vlBigView.mAudienceHeadMD5);
                        }
                        if (vlBigView.iv_audio_blur_bg != null) {
                            vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    } else {
                        if (riv_audio_head != null) {
                            imageViewVisible(riv_audio_head, this.mAudienceHeadMD5);
                        }
                        if (iv_small_audio_bg != null) {
                            iv_small_audio_bg.setImageResource(0);
                        }
                        if (iv_audio_bg != null) {
                            imageViewVisible(iv_audio_bg, this.mAudienceHeadMD5);
                        }
                        if (iv_audio_blur_bg != null) {
                            iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    //没有封面时显示头像
                    if (coverPicMD5 == null) {
                        if (vlBigView != null) {
                            if (vlBigView.riv_audio_head != null) {
                                vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                            }
                            if (vlBigView.iv_audio_bg != null) {
                                imageViewVisible(vlBigView.iv_audio_bg, vlBigView.headPicIdMD5);
                            }
                            if (vlBigView.iv_audio_blur_bg != null) {
                                vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                            }
                        } else {
                            if (riv_audio_head != null) {
                                imageViewVisible(riv_audio_head, this.headPicIdMD5);
                            }
                            if (iv_audio_bg != null) {
                                imageViewVisible(iv_audio_bg, this.headPicIdMD5);
                            }
                            if (iv_audio_blur_bg != null) {
                                iv_audio_blur_bg.setVisibility(VISIBLE);
                            }
                        }
                    } else {
                        prepareAudioVisibility(coverPicMD5);
                    }
                }
                break;
            }
            // Other values leave the layout unchanged.
            default:
        }
    }

    /**
     * @param adverseIsVoice 0 视频，1 音频
     */
    private void audienceBigLiveViewToadverseIsVoice(int adverseIsVoice) {
        switch (adverseIsVoice) {
            case 0:
                liveBigLiveViewVisibilityGone();
                break;
            case 1: {
                boolean isLive = vlBigView != null ? vlBigView.isLive() : isLive();
                if (!isLive) {
                    prepareAudioVisibility("");
                    if (vlBigView != null) {
                        if (vlBigView.riv_audio_head != null) {
                            vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.mAudienceHeadMD5);
                        }
                        if (vlBigView.iv_small_audio_bg != null) {
                            vlBigView.iv_small_audio_bg.setImageResource(0);
                        }
                        if (vlBigView.iv_audio_bg != null) {
                            vlBigView.imageViewVisible(vlBigView.iv_audio_bg, vlBigView.mAudienceHeadMD5);
                        }
                        if (vlBigView.iv_audio_blur_bg != null) {
                            vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    } else {
                        if (riv_audio_head != null) {
                            imageViewVisible(riv_audio_head, this.mAudienceHeadMD5);
                        }
                        if (iv_small_audio_bg != null) {
                            iv_small_audio_bg.setImageResource(0);
                        }
                        if (iv_audio_bg != null) {
                            imageViewVisible(iv_audio_bg, this.mAudienceHeadMD5);
                        }
                        if (iv_audio_blur_bg != null) {
                            iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    //不管那个主播都显示coverPic的大图
                    prepareAudioVisibility(coverPicMD5);
                    if (vlBigView != null) {
                        if (vlBigView.riv_audio_head != null) {
                            vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                        }
                    } else {
                        if (riv_audio_head != null) {
                            imageViewVisible(riv_audio_head, this.headPicIdMD5);
                        }
                    }
                }

                break;
            }
            default:
        }
    }

    /**
     * 观众端调整小屏幕视图
     */
    public void setAudienceSmallLiveView() {
        if (iv_small_live_view_bg != null) {
            iv_small_live_view_bg.setRectAdius(20.0F);
        }
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setRectAdius(20.0F);
        }
        if (iv_small_audio_blur_bg != null) {
            iv_small_audio_blur_bg.setRectAdius(20.0F);
        }
        if (iv_audio_small_blur_bg != null) {
            iv_audio_small_blur_bg.setRectAdius(20.0F);
        }
        if (!isFromLive() && !ismIsBigView()) {
            rlRootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_small_view_live));
            if (mIsAnchor2Anchor) {
                adverseIsVoiceToadverseIsVoice(adverseIsAudio);
            } else {
                adverseIsVoiceToTvtype(tvType);
            }
        }

    }

    /**
     * 观众中 显示互动信息
     *
     * @param adverseIsVoice 0 视频，1 音频
     */
    private void adverseIsVoiceToadverseIsVoice(int adverseIsVoice) {
        switch (adverseIsVoice) {
            case 0: {
                settingSmallLiveViewLayoutOfGone();
                break;
            }
            case 1: {

                settingSmallLiveViewLayoutOfVisible();
                // Checks the partner's live flag when a partner is set, otherwise this view's.
                boolean isLive = vlBigView != null ? vlBigView.isLive() : isLive();
                if (!isLive) {
                    if (!TextUtils.isEmpty(lianMaiCoverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, lianMaiCoverPicMD5);
                        hasOpaque(lianMaiCoverPicMD5);
                        // Hides every small widget and clears the root background, then re-shows
                        // only the background, layout and voice line, so the head and its
                        // container stay hidden in cover mode.
                        settingSmallLiveViewLayoutOfGone();
                        voicLine_small.setVisibility(VISIBLE);
                        iv_small_audio_bg.setVisibility(VISIBLE);
                        rl_small_audio_layout.setVisibility(VISIBLE);
                        voicLine_small.setVisibility(VISIBLE);
                    } else {
                        imageViewVisible(riv_small_audio_head, lianMaiHeadPicMD5);
                        imageViewVisible(iv_small_audio_bg, lianMaiHeadPicMD5, BITMAP_BLUR);
                        hasOpaque(lianMaiHeadPicMD5);

                        startObjectAnimatorLiveVIew(riv_small_audio_head);

                        // Not null-checked, so the small layout must contain this view.
                        iv_audio_small_blur_bg.setVisibility(VISIBLE);
                        settingSmallLiveViewLayoutOfVisible();
                    }
                } else {
                    if (!TextUtils.isEmpty(coverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, coverPicMD5);
                        hasOpaque(coverPicMD5);
                        settingSmallLiveViewLayoutOfGone();
                        iv_small_audio_bg.setVisibility(VISIBLE);
                        rl_small_audio_layout.setVisibility(VISIBLE);
                        voicLine_small.setVisibility(VISIBLE);
                    } else {
                        imageViewVisible(riv_small_audio_head, headPicIdMD5);
                        imageViewVisible(iv_small_audio_bg, headPicIdMD5, BITMAP_BLUR);
                        hasOpaque(headPicIdMD5);
                        startObjectAnimatorLiveVIew(riv_small_audio_head);
                        settingSmallLiveViewLayoutOfVisible();
                    }
                }
                break;
            }
            default:
        }
    }

    /**
     * 观众中 显示互动信息
     *
     * @param tvType 0 视频，1 音频
     */
    private void adverseIsVoiceToTvtype(int tvType) {
        switch (tvType) {
            case 0: {
                settingSmallLiveViewLayoutOfGone();
                break;
            }
            case 1: {

                settingSmallLiveViewLayoutOfVisible();

                // Despite the name, this holds this view's live flag, not the anchor flag.
                boolean isMIsAnchor2Anchor = isLive();
                if (isMIsAnchor2Anchor) {
                    //显示小屏幕的直播图片
                    if (!TextUtils.isEmpty(coverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, coverPicMD5);
                        hasOpaque(coverPicMD5);
                        settingSmallLiveViewLayoutOfGone();
                        iv_small_audio_bg.setVisibility(VISIBLE);
                        rl_small_audio_layout.setVisibility(VISIBLE);
                        voicLine_small.setVisibility(VISIBLE);
                    } else {
                        imageViewVisible(riv_small_audio_head, headPicIdMD5);
                        imageViewVisible(iv_small_audio_bg, headPicIdMD5, BITMAP_BLUR);
                        hasOpaque(headPicIdMD5);
                        startObjectAnimatorLiveVIew(riv_small_audio_head);
                        settingSmallLiveViewLayoutOfVisible();
                    }
                } else {
                    // The layout was already made visible at the start of case 1.
                    imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                    imageViewVisible(iv_small_audio_bg, mAudienceHeadMD5, BITMAP_BLUR);
                    iv_small_audio_bg.setVisibility(VISIBLE);
                    startObjectAnimatorLiveVIew(riv_small_audio_head);
                }
                break;
            }
            default:
        }
    }

    /**
     * Running head rotations; each head has at most one entry, and all are cancelled when the view
     * detaches.
     */
    private final List<ObjectAnimator> mHeadRotations = new ArrayList<>();

    /**
     * @param imageView 开启头像旋转动画
     */
    private void startObjectAnimatorLiveVIew(CircleImageView imageView) {
        // Cancels and drops any rotation already on this head, so restarting never stacks two
        // infinite rotations; the loop runs backwards so remove(i) skips no element.
        for (int i = mHeadRotations.size() - 1; i >= 0; i--) {
            ObjectAnimator old = mHeadRotations.get(i);
            if (old.getTarget() == imageView) {
                old.cancel();
                mHeadRotations.remove(i);
            }
        }
        // One turn every 20000 ms at constant speed, i.e. 18 degrees per second, restarting from 0
        // forever until cancelled.
        ObjectAnimator rotation = ObjectAnimator.ofFloat(imageView, "rotation",
                0f, 360f);
        rotation.setRepeatCount(ValueAnimator.INFINITE);
        rotation.setDuration(20000);//20s
        TimeInterpolator lin = new LinearInterpolator();
        rotation.setInterpolator(lin);
        rotation.setRepeatMode(ObjectAnimator.RESTART);
        rotation.start();
        mHeadRotations.add(rotation);
        // The head is made visible even if a visibility helper had hidden it.
        imageView.setVisibility(VISIBLE);
    }

    /**
     * 主播端调整大屏幕视图
     */
    public void setLiveBigLiveView() {
        if (isFromLive()) {
            if (vlBigView != null ? vlBigView.isTempBigView() : isTempBigView()) {
                int adverseIsAudio = vlBigView != null ? vlBigView.adverseIsAudio : this.adverseIsAudio;
                // 0 视频，1 音频，2 按连麦类型处理
                if (adverseIsAudio == 0) {
                    liveBigLiveViewVisibilityGone();
                } else if (adverseIsAudio == 1) {
                    // When not live, the partner path shows its cover and head; with no partner
                    // this branch does nothing.
                    boolean isLive = vlBigView != null ? vlBigView.isLive() : isLive();
                    if (!isLive) {
                        if (vlBigView != null) {
                            vlBigView.prepareAudioVisibility(vlBigView.coverPicMD5);
                            if (vlBigView.riv_audio_head != null) {
                                vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                            }
                            if (vlBigView.iv_small_audio_bg != null) {
                                imageViewVisible(vlBigView.iv_small_audio_bg, vlBigView.headPicIdMD5, BITMAP_BLUR);
                            }
                            if (!TextUtils.isEmpty(vlBigView.coverPicMD5)) {

                                vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                            } else {
                                vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                            }
                        }
                    } else {
                        if (vlBigView != null) {
                            vlBigView.prepareAudioVisibility(vlBigView.coverPicMD5);
                            if (vlBigView.riv_audio_head != null) {
                                // The host's own head comes from the session's headPicMD5, not from a
                                // field of this view.
                                imageViewVisible(vlBigView.riv_audio_head, UserSession.getInstance().headPicMD5);
                            }
                            if (vlBigView.iv_audio_blur_bg != null) {
                                if (!TextUtils.isEmpty(vlBigView.coverPicMD5)) {
                                    vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                                } else {
                                    vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                                }
                            }
                        } else {
                            prepareAudioVisibility(this.coverPicMD5);
                            if (riv_audio_head != null) {
                                imageViewVisible(riv_audio_head, UserSession.getInstance().headPicMD5);
                            }
                            // Without a cover the blur layer is left as prepareAudioVisibility set
                            // it.
                            if (!TextUtils.isEmpty(this.coverPicMD5)) {
                                if (iv_audio_blur_bg != null) {
                                    iv_audio_blur_bg.setVisibility(VISIBLE);
                                }
                            }
                        }
                    }
                } else if (adverseIsAudio == 2) {
                    if (mIsAnchor2Anchor) {
                        liveBigToAdverseIsVoice();
                    } else {
                        liveBigToTvType();
                    }
                }
            }
        }
    }

    /**
     * 主播与观众连麦时的大屏幕设置
     */
    private void liveBigToTvType() {
        switch (tvType) {
            case 0:
                liveBigLiveViewVisibilityGone();
                break;
            case 1: {
                boolean isLive = vlBigView != null ? vlBigView.isLive() : isLive();
                if (!isLive) {
                    // The empty cover selects the head path; the lines below then set the head and
                    // background again, unblurred.
                    prepareAudioVisibility("");
                    if (vlBigView != null) {
                        if (vlBigView.riv_audio_head != null) {
                            vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                        }
                        if (vlBigView.iv_small_audio_bg != null) {
                            vlBigView.iv_small_audio_bg.setImageResource(0);
                        }
                        if (vlBigView.iv_audio_bg != null) {
                            vlBigView.imageViewVisible(vlBigView.iv_audio_bg, vlBigView.headPicIdMD5);
                        }
                        if (vlBigView.iv_audio_blur_bg != null) {
                            vlBigView.iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    } else {
                        if (riv_audio_head != null) {
                            imageViewVisible(riv_audio_head, this.headPicIdMD5);
                        }
                        if (iv_small_audio_bg != null) {
                            iv_small_audio_bg.setImageResource(0);
                        }
                        if (iv_audio_bg != null) {
                            imageViewVisible(iv_audio_bg, this.headPicIdMD5);
                        }
                        if (iv_audio_blur_bg != null) {
                            iv_audio_blur_bg.setVisibility(VISIBLE);
                        }
                    }
                } else {
                    if (vlBigView != null) {
                        vlBigView.prepareAudioVisibility(vlBigView.coverPicMD5);
                    } else {
                        prepareAudioVisibility(this.coverPicMD5);
                    }
                }
                break;
            }
            default:
        }
    }


    /**
     * 主播与主播(连麦)
     */
    private void liveBigToAdverseIsVoice() {
        switch (adverseIsVoice) {
            case 0: {
                liveBigLiveViewVisibilityGone();
                break;
            }
            case 1: {
                prepareAudioVisibility(this.coverPicMD5);

                if (vlBigView != null) {
                    if (vlBigView.riv_audio_head != null) {
                        vlBigView.imageViewVisible(vlBigView.riv_audio_head, vlBigView.headPicIdMD5);
                    }
                } else {
                    if (riv_audio_head != null) {
                        imageViewVisible(riv_audio_head, UserSession.getInstance().headPicMD5);
                    }
                }

                break;
            }
            default:
        }
    }

    /**
     * 主播端调整小屏幕视图
     */
    public void setLiveSmallLiveView() {
        if (isFromLive() && !ismIsBigView()) {
            rlRootView.setBackground(mContext.getResources().getDrawable(R.drawable.bg_small_view_live));
            // 0 视频，1 音频，2 按连麦类型处理
            if (adverseIsAudio == 0) {
                settingSmallLiveViewLayoutOfGone();
            } else if (adverseIsAudio == 1) {
                // Not null-checked, so the small layout must contain this view.
                iv_audio_small_blur_bg.setVisibility(VISIBLE);
                boolean isLive = isLive();
                if (isLive) { //主播
                    if (!TextUtils.isEmpty(lianMaiCoverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, lianMaiCoverPicMD5);
                        hasOpaque(lianMaiCoverPicMD5);
                        settingSmallLiveViewLayoutOfGone();
                        iv_small_audio_bg.setVisibility(VISIBLE);
                        rl_small_audio_layout.setVisibility(VISIBLE);
                        voicLine_small.setVisibility(VISIBLE);
                    } else {
                        // True when the link is not anchor-to-anchor; then the audience head is
                        // used, otherwise the link-mic head.
                        boolean isMIsAnchor2Anchor = vlBigView != null ? !vlBigView.ismIsAnchor2Anchor()
                                : !ismIsAnchor2Anchor();
                        if (isMIsAnchor2Anchor) {
                            imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                            imageViewVisible(iv_small_audio_bg, mAudienceHeadMD5, BITMAP_BLUR);
                            hasOpaque(mAudienceHeadMD5);
                            settingSmallLiveViewLayoutOfVisible();
                        } else {
                            imageViewVisible(riv_small_audio_head, lianMaiHeadPicMD5);
                            imageViewVisible(iv_small_audio_bg, lianMaiHeadPicMD5, BITMAP_BLUR);
                            hasOpaque(lianMaiHeadPicMD5);
                            settingSmallLiveViewLayoutOfVisible();
                        }
                        startObjectAnimatorLiveVIew(riv_small_audio_head);
                    }
                } else { //观众
                    if (!TextUtils.isEmpty(lianMaiCoverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, lianMaiCoverPicMD5);
                        hasOpaque(lianMaiCoverPicMD5);
                        settingSmallLiveViewLayoutOfGone();
                        iv_small_audio_bg.setVisibility(VISIBLE);
                        rl_small_audio_layout.setVisibility(VISIBLE);
                        voicLine_small.setVisibility(VISIBLE);
                    } else {
                        boolean isMIsAnchor2Anchor = vlBigView != null ? !vlBigView.ismIsAnchor2Anchor()
                                : !ismIsAnchor2Anchor();
                        if (isMIsAnchor2Anchor) {
                            imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                            imageViewVisible(iv_small_audio_bg, mAudienceHeadMD5, BITMAP_BLUR);
                            hasOpaque(mAudienceHeadMD5);
                            settingSmallLiveViewLayoutOfVisible();
                        } else {
                            imageViewVisible(riv_small_audio_head, lianMaiHeadPicMD5);
                            imageViewVisible(iv_small_audio_bg, lianMaiHeadPicMD5, BITMAP_BLUR);
                            hasOpaque(lianMaiHeadPicMD5);
                            settingSmallLiveViewLayoutOfVisible();
                        }
                        startObjectAnimatorLiveVIew(riv_small_audio_head);
                    }
                }
            } else if (adverseIsAudio == 2) {
                liveSmallToTvpeOrAdverseIsVoice();
            }
        }
    }

    /**
     * 按连麦类型调整小屏幕
     * 1. 主播与主播(连麦)
     * 2. 主播与观众
     */
    private void liveSmallToTvpeOrAdverseIsVoice() {
        if (mIsAnchor2Anchor) { //主播与主播(连麦)时
            switch (adverseIsVoice) {
                case 0: //视频
                    if (!mTextureView.isOpaque()) {
                        textureViewForeground(mTextureView, "");
                    }
                    settingSmallLiveViewLayoutOfGone();
                    break;
                case 1: { //音频
                    settingSmallLiveViewLayoutOfVisible();
                    if (!TextUtils.isEmpty(lianMaiCoverPicMD5)) {
                        imageViewVisible(iv_small_audio_bg, lianMaiCoverPicMD5);
                        hasOpaque(lianMaiCoverPicMD5);
                    } else {
                        // Without a link-mic cover, the audience head fills the round head only;
                        // the background image is not reloaded here.
                        imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                        hasOpaque(mAudienceHeadMD5);
                    }
                    iv_small_audio_bg.setVisibility(VISIBLE);
                    startObjectAnimatorLiveVIew(riv_small_audio_head);
                }
                // Ends case 1; the break sits after its block.
                break;
                default:
            }
        } else { //主播与观众
            switch (tvType) {
                case 0: {
                    settingSmallLiveViewLayoutOfGone();
                    break;
                }
                case 1: {
                    settingSmallLiveViewLayoutOfVisible();
                    boolean isLive = isLive();
                    // A live view shows its cover or, with none, the audience head; a non-live
                    // view always shows the audience head.
                    if (isLive) {
                        if (!TextUtils.isEmpty(coverPicMD5)) {
                            imageViewVisible(iv_small_audio_bg, coverPicMD5);
                            settingSmallLiveViewLayoutOfGone();
                            iv_small_audio_bg.setVisibility(VISIBLE);
                            rl_small_audio_layout.setVisibility(VISIBLE);
                            voicLine_small.setVisibility(VISIBLE);
                        } else {
                            imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                            imageViewVisible(iv_small_audio_bg, mAudienceHeadMD5, BITMAP_BLUR);
                            startObjectAnimatorLiveVIew(riv_small_audio_head);
                            settingSmallLiveViewLayoutOfVisible();
                        }
                    } else {
                        imageViewVisible(riv_small_audio_head, mAudienceHeadMD5);
                        imageViewVisible(iv_small_audio_bg, mAudienceHeadMD5, BITMAP_BLUR);
                        hasOpaque(mAudienceHeadMD5);
                        startObjectAnimatorLiveVIew(riv_small_audio_head);
                        settingSmallLiveViewLayoutOfVisible();
                    }

                }
                break;
                default:
            }
        }
    }

    private void hasOpaque(String imageUri) {
    }

    /**
     * 隐藏大屏幕音频布局
     */
    private void liveBigLiveViewVisibilityGone() {
        if (vlBigView != null) {
            vlBigView.iv_audio_bg.setVisibility(GONE);
            vlBigView.iv_audio_blur_bg.setVisibility(GONE);
            vlBigView.rl_audio_layout.setVisibility(GONE);
            vlBigView.voicLine.setVisibility(GONE);
            vlBigView.riv_audio_head.setVisibility(View.GONE);
            vlBigView.rl_audio_head.setVisibility(View.INVISIBLE);
        } else {
            iv_audio_bg.setVisibility(GONE);
            iv_audio_blur_bg.setVisibility(GONE);
            rl_audio_layout.setVisibility(GONE);
            voicLine.setVisibility(GONE);
            riv_audio_head.setVisibility(View.GONE);
            rl_audio_head.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * 隐藏小屏幕音频布局
     */
    private void settingSmallLiveViewLayoutOfGone() {
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setVisibility(View.GONE);
        }
        if (rl_small_audio_layout != null) {
            rl_small_audio_layout.setVisibility(View.GONE);
        }
        if (voicLine_small != null) {
            voicLine_small.setVisibility(View.GONE);
        }
        if (riv_small_audio_head != null) {
            riv_small_audio_head.setVisibility(View.GONE);
        }
        if (rl_small_audio_head != null) {
            rl_small_audio_head.setVisibility(View.GONE);
        }
        if (iv_small_live_view_bg != null) {
            iv_small_live_view_bg.setVisibility(View.GONE);

        }
        if (iv_audio_small_blur_bg != null) {
            iv_audio_small_blur_bg.setVisibility(View.GONE);
        }

        rlRootView.setBackground(null);


        // Measured sizes read before the first layout pass are 0.
        viewSize(iv_small_audio_bg);
        viewSize(rl_small_audio_layout);
        viewSize(voicLine_small);
        viewSize(riv_small_audio_head);
        viewSize(rl_small_audio_head);
        viewSize(iv_small_live_view_bg);
        LogUtil.info("###");
        viewSize(this);
    }


    /**
     * 显示小屏幕音频布局
     */
    private void settingSmallLiveViewLayoutOfVisible() {
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setVisibility(View.VISIBLE);
        }
        if (rl_small_audio_layout != null) {
            rl_small_audio_layout.setVisibility(View.VISIBLE);
        }
        if (voicLine_small != null) {
            voicLine_small.setVisibility(View.VISIBLE);
        }
        if (riv_small_audio_head != null) {
            riv_small_audio_head.setVisibility(View.VISIBLE);
        }
        if (rl_small_audio_head != null) {
            rl_small_audio_head.setVisibility(View.VISIBLE);
        }
        if (iv_audio_small_blur_bg != null) {
            iv_audio_small_blur_bg.setVisibility(View.VISIBLE);
        }

        if (iv_small_live_view_bg != null) {
            iv_small_live_view_bg.setVisibility(View.GONE);
        }
        viewSize(iv_small_audio_bg);
        viewSize(rl_small_audio_layout);
        viewSize(voicLine_small);
        viewSize(riv_small_audio_head);
        viewSize(rl_small_audio_head);
        viewSize(iv_small_live_view_bg);
        LogUtil.info("###");
        viewSize(this);
    }

    /**
     * 打印视图的测量尺寸
     */
    private void viewSize(View view) {
        if (view != null) {
            LogUtil.debug("viewSize    | " + view.getMeasuredHeight() + " | " + view.getMeasuredWidth());
        }
    }


    /**
     * Type 1 is the normal image path.
     */
    public void imageViewVisible(ImageView imageView, String imageUri) {
        imageViewVisible(imageView, imageUri, 1);
    }

    /**
     * 按类型加载图片：1 普通图片，2 模糊背景
     *
     * @param imageView 目标视图
     * @param imageUri  图片MD5
     */
    public void imageViewVisible(ImageView imageView, String imageUri, int bitmapType) {
        switch (bitmapType) {
            case 1:
                ImageLoaderHelper.getInstance(mRootView.getContext()).loader.load(CommonHelper.buildListImageUrl(imageUri),
                        imageView,
                        ImageLoaderHelper.getDisplayOptions(R.drawable.default_loading));
                break;
            case BITMAP_BLUR:
                ImageLoader.instance.display(CommonHelper.buildImageUrlPlain(imageUri), imageView);
                break;
            default:
        }
    }

    public void textureViewForeground(TextureView textureView, String imageUrl) {

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
        }
    }

    /**
     * 显示连麦小窗的名字和按钮，隐藏PK名字
     */
    public void showConnectIconsHidePKName() {
        if (tv_live_view_user_name != null) {
            tv_live_view_user_name.setVisibility(VISIBLE);
        }
        if (tv_live_view_hide != null) {
            tv_live_view_hide.setVisibility(VISIBLE);
        }
        if (iv_live_view_close != null) {
            iv_live_view_close.setVisibility(VISIBLE);
        }
        if (tv_pk_user_name != null) {
            tv_pk_user_name.setVisibility(INVISIBLE);
        }
    }

    /**
     * 隐藏连麦小窗的名字和按钮，显示PK名字
     */
    public void hideConnectIconsShowPKName() {
        if (tv_live_view_user_name != null) {
            tv_live_view_user_name.setVisibility(INVISIBLE);
        }
        if (tv_live_view_hide != null) {
            tv_live_view_hide.setVisibility(INVISIBLE);
        }
        if (iv_live_view_close != null) {
            iv_live_view_close.setVisibility(INVISIBLE);
        }
        if (tv_pk_user_name != null) {
            tv_pk_user_name.setVisibility(VISIBLE);
        }
    }

    /**
     * Acts only when the error frame exists: it shows the frame, greys the PK name, sets
     * ani_pk_error and starts it. The drawable is cast to AnimationDrawable, so that resource must
     * be an animation list.
     */
    public void showPKConnectError() {
        if (fl_pk_error != null) {
            fl_pk_error.setVisibility(VISIBLE);
            tv_pk_user_name.setBackground(mContext.getResources().getDrawable(R.drawable.pk_error_name_bg));
            tv_pk_user_name.setTextColor(mContext.getResources().getColor(R.color.c_949494));
            if (iv_pk_error != null) {
                iv_pk_error.setImageDrawable(mContext.getResources().getDrawable(R.drawable.ani_pk_error));
                errorAnimation = (AnimationDrawable) iv_pk_error.getDrawable();
                if (errorAnimation != null) {
                    errorAnimation.start();
                }
            }
        }
    }

    /**
     * Hides the error frame, restores the white PK name and stops whatever animation the error
     * image holds.
     */
    public void hidePKConnectError() {
        if (fl_pk_error != null) {
            fl_pk_error.setVisibility(INVISIBLE);
            tv_pk_user_name.setBackground(null);
            tv_pk_user_name.setTextColor(mContext.getResources().getColor(R.color.white));
            if (iv_pk_error != null) {
                errorAnimation = (AnimationDrawable) iv_pk_error.getDrawable();
                if (errorAnimation != null) {
                    errorAnimation.stop();
                }
            }
        }
    }

    /**
     * Cancels every head rotation so none keeps animating a detached view; they restart only
     * through startObjectAnimatorLiveVIew.
     */
    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        for (ObjectAnimator rotation : mHeadRotations) {
            rotation.cancel();
        }
        mHeadRotations.clear();

    }

    /**
     * On API 21 and above, clips the video to a rounded outline with the radius converted from dp
     * by CommonHelper.dpToPx; older versions keep square corners and 0 gives square ones.
     */
    public void setRadius(final int radius) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            mTextureView.setOutlineProvider(new TextureVideoViewOutlineProvider(CommonHelper.dpToPx(mContext, radius)));
            mTextureView.setClipToOutline(true);
        }
    }

    /**
     * 调整为普通直播样式
     */
    public void setBigViewParams2Normal() {
        int pading = CommonHelper.dpToPx(mContext, 10);
        voicLine.setChangeSmallDraw();

        LayoutParams rlAudioHeadParams = (LayoutParams) rl_audio_head.getLayoutParams();
        rlAudioHeadParams.width = CommonHelper.dpToPx(mContext, 200);
        rlAudioHeadParams.height = CommonHelper.dpToPx(mContext, 200);
        rlAudioHeadParams.setMargins(
                rlAudioHeadParams.leftMargin,
                CommonHelper.dpToPx(mContext, 150),
                rlAudioHeadParams.rightMargin,
                rlAudioHeadParams.bottomMargin
        );
        rl_audio_head.setPadding(pading, pading, pading, pading);
        rl_audio_head.setLayoutParams(rlAudioHeadParams);


        LayoutParams audioHeadParams = (LayoutParams) riv_audio_head.getLayoutParams();
        audioHeadParams.width = CommonHelper.dpToPx(mContext, 180);
        audioHeadParams.height = CommonHelper.dpToPx(mContext, 180);
        audioHeadParams.setMargins(
                audioHeadParams.leftMargin,
                audioHeadParams.topMargin,
                audioHeadParams.rightMargin,
                audioHeadParams.bottomMargin
        );
        riv_audio_head.setLayoutParams(audioHeadParams);
        pk_cover.setVisibility(GONE);
        if (rl_top_bottom_shadow.getVisibility() == VISIBLE) {
            rl_top_bottom_shadow.setVisibility(GONE);
        }
    }

    /**
     * 调整为普通直播样式
     */
    public void setSmallViewParams2Normal() {
        int pading = CommonHelper.dpToPx(mContext, 4);
        voicLine_small.setChangeBigDraw();

        LayoutParams rlAudioHeadParams = (LayoutParams) rl_small_audio_head.getLayoutParams();
        rlAudioHeadParams.width = CommonHelper.dpToPx(mContext, 72);
        rlAudioHeadParams.height = CommonHelper.dpToPx(mContext, 72);
        rlAudioHeadParams.setMargins(
                rlAudioHeadParams.leftMargin,
                CommonHelper.dpToPx(mContext, 50),
                rlAudioHeadParams.rightMargin,
                rlAudioHeadParams.bottomMargin
        );
        rl_small_audio_head.setPadding(pading, pading, pading, pading);
        rl_small_audio_head.setLayoutParams(rlAudioHeadParams);


        LayoutParams audioHeadParams = (LayoutParams) riv_small_audio_head.getLayoutParams();
        audioHeadParams.width = CommonHelper.dpToPx(mContext, 65);
        audioHeadParams.height = CommonHelper.dpToPx(mContext, 65);
        audioHeadParams.setMargins(
                audioHeadParams.leftMargin,
                audioHeadParams.topMargin,
                audioHeadParams.rightMargin,
                audioHeadParams.bottomMargin
        );
        riv_small_audio_head.setLayoutParams(audioHeadParams);
        setRadius(6);
        if (iv_small_live_view_bg != null) {
            iv_small_live_view_bg.setRectAdius(20.0F);
        }
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setRectAdius(20.0F);
        }
        if (iv_small_audio_blur_bg != null) {
            iv_small_audio_blur_bg.setRectAdius(20.0F);
        }
        if (iv_audio_small_blur_bg != null) {
            iv_audio_small_blur_bg.setRectAdius(20.0F);
        }
        pk_cover.setVisibility(GONE);
        rlRootView.setBackgroundColor(getResources().getColor(R.color.c_30ffffff));
        if (rl_top_bottom_shadow.getVisibility() == VISIBLE) {
            rl_top_bottom_shadow.setVisibility(GONE);
        }

    }

    /**
     * PK sizes for the big view: a 102dp container with 5dp padding holds the 92dp head (102 - 2×5
     * = 92), 80dp from the top with no bottom margin; the shadow appears only for video (tvType
     * 0).
     */
    public void setBigViewParams2PK() {
        int pading = CommonHelper.dpToPx(mContext, 5);
        voicLine.setChangePKDraw();

        LayoutParams rlAudioHeadParams = (LayoutParams) rl_audio_head.getLayoutParams();
        rlAudioHeadParams.width = CommonHelper.dpToPx(mContext, 102);
        rlAudioHeadParams.height = CommonHelper.dpToPx(mContext, 102);
        rlAudioHeadParams.setMargins(
                rlAudioHeadParams.leftMargin,
                CommonHelper.dpToPx(mContext, 80),
                rlAudioHeadParams.rightMargin,
                0
        );
        rl_audio_head.setPadding(pading, pading, pading, pading);
        rl_audio_head.setLayoutParams(rlAudioHeadParams);


        LayoutParams audioHeadParams = (LayoutParams) riv_audio_head.getLayoutParams();
        audioHeadParams.width = CommonHelper.dpToPx(mContext, 92);
        audioHeadParams.height = CommonHelper.dpToPx(mContext, 92);
        audioHeadParams.setMargins(
                audioHeadParams.leftMargin,
                audioHeadParams.topMargin,
                audioHeadParams.rightMargin,
                audioHeadParams.bottomMargin
        );
        riv_audio_head.setLayoutParams(audioHeadParams);
        pk_cover.setVisibility(VISIBLE);
        if (tvType == 0) {
            rl_top_bottom_shadow.setVisibility(VISIBLE);
        }
    }

    /**
     * PK sizes for the small view match the big PK sizes; corners become square and the root
     * background is cleared. The shadow is shown when the small voice line is not visible.
     */
    public void setSmallViewParams2PK() {
        int pading = CommonHelper.dpToPx(mContext, 5);
        voicLine_small.setChangePKDraw();

        LayoutParams rlAudioHeadParams = (LayoutParams) rl_small_audio_head.getLayoutParams();
        rlAudioHeadParams.width = CommonHelper.dpToPx(mContext, 102);
        rlAudioHeadParams.height = CommonHelper.dpToPx(mContext, 102);
        rlAudioHeadParams.setMargins(
                rlAudioHeadParams.leftMargin,
                CommonHelper.dpToPx(mContext, 80),
                rlAudioHeadParams.rightMargin,
                rlAudioHeadParams.bottomMargin
        );
        rl_small_audio_head.setPadding(pading, pading, pading, pading);
        rl_small_audio_head.setLayoutParams(rlAudioHeadParams);


        LayoutParams audioHeadParams = (LayoutParams) riv_small_audio_head.getLayoutParams();
        audioHeadParams.width = CommonHelper.dpToPx(mContext, 92);
        audioHeadParams.height = CommonHelper.dpToPx(mContext, 92);
        audioHeadParams.setMargins(
                audioHeadParams.leftMargin,
                audioHeadParams.topMargin,
                audioHeadParams.rightMargin,
                audioHeadParams.bottomMargin
        );
        riv_small_audio_head.setLayoutParams(audioHeadParams);


        setRadius(0);
        if (iv_small_live_view_bg != null) {
            iv_small_live_view_bg.setRectAdius(0);
        }
        if (iv_small_audio_bg != null) {
            iv_small_audio_bg.setRectAdius(0);
        }
        if (iv_small_audio_blur_bg != null) {
            iv_small_audio_blur_bg.setRectAdius(0);
        }
        if (iv_audio_small_blur_bg != null) {
            iv_audio_small_blur_bg.setRectAdius(0);
        }
        pk_cover.setVisibility(VISIBLE);
        rlRootView.setBackground(null);
        if (voicLine_small.getVisibility() != VISIBLE) {
            rl_top_bottom_shadow.setVisibility(VISIBLE);
        }
    }

    public void update(Observable o, Object arg) {

    }

    /**
     * 主播布局中需要隐藏布局
     */

    public void hideSmallNameAndCloseBtn() {
        if (iv_live_view_close != null) {
            iv_live_view_close.setVisibility(GONE);
        }
        if (tv_live_view_user_name != null) {
            tv_live_view_user_name.setVisibility(GONE);
        }
    }

    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
    }

    /**
     * Callback for the small window's close button, receiving the stream ID, user ID, user name
     * and anchor-to-anchor flag held at tap time.
     */
    public interface ISmallScreenOperationListener {

        public void close(String streamId, String userId, String userName, boolean isAnchor2Anchor);


    }
}
