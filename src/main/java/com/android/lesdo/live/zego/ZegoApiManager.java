/*
 * Wraps one ZegoLiveRoom behind a process-wide singleton and gets the SDK initialised with an app
 * id and sign key. initSDK registers the user, then takes the credentials from memory, from
 * PreferenceUtil, or else from a Retrofit request whose main-thread callback feeds init. init
 * saves the credentials, calls initSDK on the room, then applies the AV config and the codec
 * flags. mAppID acts as the initialised marker: a positive value makes initSDK skip
 * initialisation, and both the failure path and releaseSDK reset it to 0. The hardware-encode and
 * rate-control setters keep those two options from being on together.
 */
package com.android.lesdo.live.zego;

import android.text.TextUtils;
import android.widget.Toast;

import com.android.lesdo.live.net.InitZegoSdkInfo;
import com.android.lesdo.live.zego.util.PreferenceUtil;
import com.android.lesdo.live.zego.util.ZegoAppHelper;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.BaseRequest;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorrotro.android.data.Application;
import com.zego.zegoavkit2.mediaside.ZegoMediaSideInfo;
import com.zego.zegoliveroom.ZegoLiveRoom;
import com.zego.zegoliveroom.constants.ZegoAvConfig;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * 即构SDK管理类
 */
public class ZegoApiManager {

    /**
     * Created once in the constructor and kept across init and release cycles; getZegoLiveRoom
     * hands out this same instance.
     */
    private ZegoLiveRoom mZegoLiveRoom = null;


    private static ZegoApiManager sInstance = null;
    private boolean mUseExternalRender = false;
    private boolean mUseTestEvn = false;
    private boolean mUseVideoCapture = false;
    private boolean mUseVideoFilter = false;
    /**
     * These three flags are pushed to the SDK by their setters and re-applied by init after every
     * successful initialisation.
     */
    private boolean mUseHardwareEncode = false;
    private boolean mUseHardwareDecode = false;
    private boolean mUseRateControl = false;
    /**
     * Zero or below means not initialised; initSDK only starts initialisation while the value is
     * in that range.
     */
    private long mAppID = 0L;
    private byte[] mSignKey = null;

    private ZegoAvConfig mZegoAvConfig;

    /**
     * The outer check avoids locking once the instance exists; the inner check stops two threads
     * that both saw null from building two managers.
     */
    public static ZegoApiManager getInstance() {
        if (sInstance == null) {
            synchronized (ZegoApiManager.class) {
                if (sInstance == null) {
                    sInstance = new ZegoApiManager();
                }
            }
        }
        return sInstance;
    }

    /**
     * Does nothing if either the session id or the name is empty.
     */
    public void initUserInfo() {
        String userID = UserSession.getInstance().userId;
        String userName = UserSession.getInstance().name;
        if (!TextUtils.isEmpty(userID) && !TextUtils.isEmpty(userName)) {
            ZegoLiveRoom.setUser(userID, userName);
        }
    }

    private ZegoApiManager() {
        mZegoLiveRoom = new ZegoLiveRoom();
    }


    /**
     * Credentials are written to preferences before the SDK call, so they are saved even when
     * initialisation fails.
     */
    private void init(long appID, byte[] signKey) {
        mAppID = appID;
        mSignKey = signKey;
        PreferenceUtil.getInstance().setAppId(mAppID);
        PreferenceUtil.getInstance().setAppKey(mSignKey);

        boolean bInit = mZegoLiveRoom.initSDK(appID, signKey, Application.getInstance().getApplicationContext());
        // On failure a toast is shown and the in-memory id is cleared so a later initSDK retries.
        // The AV config and codec flags are not applied, and mZegoAvConfig keeps its previous value.
        if (!bInit) {
            mAppID = 0L;
            Toast.makeText(Application.getInstance().getApplicationContext(), "Zego SDK初始化失败!", Toast.LENGTH_LONG).show();
        } else {
            // 进入房间前, 需要设置合适的分辨率
            mZegoAvConfig = new
                    ZegoAvConfig(3);
            mZegoLiveRoom.setAVConfig(mZegoAvConfig);

            // If both flags were true, the encode call clears rate control first, so hardware
            // encoding is what stays enabled.
            setUseHardwareEncode(mUseHardwareEncode);
            setUseHardwareDecode(mUseHardwareDecode);
            setUseRateControl(mUseRateControl);
        }
    }

    /**
     * Work runs on the io scheduler and the result arrives on the main thread; errors are only
     * printed, so mAppID stays at zero and the next initSDK call requests again.
     */
    private void requestSignKey() {
        RetrofitService.Companion.getInstance().getLiveAPI().getInitZegoSdkInfo(new BaseRequest())
                .subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<InitZegoSdkInfo>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ThrowableExtension.printStackTrace(e);
            }

            @Override
            public void onNext(InitZegoSdkInfo initZegoSdkInfo) {
                // A result of 0 means success; any other value only logs the reason and stores
                // nothing.
                if (initZegoSdkInfo.getResult() == 0) {
                    mAppID = Long.parseLong(initZegoSdkInfo.getZego_appid());
                    mSignKey = ZegoAppHelper.parseSignKeyFromString(initZegoSdkInfo.getZego_appkey());
                    init(mAppID, mSignKey);
                } else {
                    LogUtil.log("InitZegoSdk Fail: " + initZegoSdkInfo.getReason());
                }
            }
        });
    }

    /**
     * An empty name is replaced by a fixed default, but an empty userId stops everything.
     * Initialisation only runs when setUser returns true and no app id is held yet.
     */
    public void initSDK(String userId, String userName) {
        String env = "release";
        if ("debug".equals(env)) {
            ZegoLiveRoom.setTestEnv(true);
        }
        ZegoLiveRoom.setVerbose(false);

        userName = TextUtils.isEmpty(userName) ? "123456" : userName;
        if (!TextUtils.isEmpty(userId)) {
            boolean flag = ZegoLiveRoom.setUser(userId, userName);
            LogUtil.log("setUserSuccess" + flag);
            if (flag) {
                if (mAppID <= 0) {
                    long appID = PreferenceUtil.getInstance().getAppId();

                    // A stored id of zero or below falls through to the network request.
                    if (appID > 0) {
                        mAppID = appID;
                        mSignKey = PreferenceUtil.getInstance().getAppKey();
                        init(mAppID, mSignKey);
                    } else {
                        requestSignKey();
                    }
                }
            }
        }
    }

    /**
     * Skips the user and mAppID checks and initialises straight away, also overwriting the saved
     * credentials.
     */
    public void reInitSDK(long appId, byte[] signKey) {
        init(appId, signKey);
    }


    public void releaseSDK() {
        mZegoLiveRoom.unInitSDK();
        // Storing -1 fails the "> 0" check on the next stored lookup, forcing a new key request.
        // The in-memory mAppID is cleared so a later initSDK initialises again.
        mAppID = 0L;
        PreferenceUtil.getInstance().setAppId(-1);
    }

    public ZegoLiveRoom getZegoLiveRoom() {
        return mZegoLiveRoom;
    }

    /**
     * The new config applies at once; a later successful init replaces it with its own default
     * config.
     */
    public void setZegoConfig(ZegoAvConfig avConfig) {
        mZegoAvConfig = avConfig;
        mZegoLiveRoom.setAVConfig(mZegoAvConfig);
    }


    public ZegoAvConfig getZegoAvConfig() {
        return mZegoAvConfig;
    }

    /**
     * Only recorded; initSDK decides the test environment by itself and does not read this flag.
     */
    public void setUseTestEvn(boolean bTestEnv) {
        mUseTestEvn = bTestEnv;
    }

    public boolean isUseExternalRender() {
        return mUseExternalRender;
    }


    /**
     * Stored only; the SDK is not told about it here, and it is read back through
     * isUseExternalRender.
     */
    public void setUseExternalRender(boolean bUseExternalRender) {
        mUseExternalRender = bUseExternalRender;
    }


    public void setUseVideoCapture(boolean bUseVideoCapture) {
        mUseVideoCapture = bUseVideoCapture;
    }

    public void setUseVideoFilter(boolean bUseVideoFilter) {
        mUseVideoFilter = bUseVideoFilter;
    }

    public boolean isUseVideoCapture() {
        return mUseVideoCapture;
    }

    public boolean isUseVideoFilter() {
        return mUseVideoFilter;
    }

    /**
     * Enabling hardware encoding turns rate control off in both the flag and the SDK; disabling it
     * leaves rate control as it is.
     */
    public void setUseHardwareEncode(boolean bUseHardwareEncode) {
        if (bUseHardwareEncode) {
            if (mUseRateControl) {
                mUseRateControl = false;
                mZegoLiveRoom.enableRateControl(false);
            }
        }
        mUseHardwareEncode = bUseHardwareEncode;
        ZegoLiveRoom.requireHardwareEncoder(bUseHardwareEncode);
    }

    public void setUseHardwareDecode(boolean bUseHardwareDecode) {
        mUseHardwareDecode = bUseHardwareDecode;
        ZegoLiveRoom.requireHardwareDecoder(bUseHardwareDecode);
    }

    /**
     * Enabling rate control switches the hardware encoder off first; disabling it leaves the
     * encoder setting unchanged.
     */
    public void setUseRateControl(boolean bUseRateControl) {
        if (bUseRateControl) {
            if (mUseHardwareEncode) {
                mUseHardwareEncode = false;
                ZegoLiveRoom.requireHardwareEncoder(false);
            }
        }

        mUseRateControl = bUseRateControl;
        mZegoLiveRoom.enableRateControl(mUseRateControl);
    }

    /**
     * Stays 0 until credentials are loaded, and returns to 0 after a failed init or releaseSDK.
     */
    public long getAppID() {
        return mAppID;
    }

    /**
     * Null until credentials have been loaded or passed in.
     */
    public byte[] getSignKey() {
        return mSignKey;
    }


    public boolean isUseTestEvn() {
        return mUseTestEvn;
    }

    /**
     * 准备视频辅助信息
     */
    public ZegoMediaSideInfo pepareSido() {
        // A new object is built on each call, so no two callers share one.
        ZegoMediaSideInfo sideInfo = new ZegoMediaSideInfo();

        return sideInfo;
    }
}
