package com.dorrotro.android.data;

import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;

import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.event.RxBus;
import com.android.lesdo.im.IMResultCallback;
import com.android.lesdo.im.IMMessageReceive;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.SensitiveWordFilter;
import com.android.lesdo.live.zego.ZegoApiManager;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.utilcode.util.CrashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The process's application: the singleton context, the main-thread and background runners, the
 * managers that preload their caches from the local database, and the app-wide Rx bus.
 */
public class Application extends android.app.Application {

    public static Application instance;

    private final Handler handler = new Handler(Looper.getMainLooper());

    /** One worker, so background jobs (database loads and writes) run in the order they came. */
    private final ExecutorService backgroundExecutor = Executors.newSingleThreadExecutor();

    private final List<OnLoadListener> managers = new ArrayList<OnLoadListener>();

    private final RxBus rxBus = new RxBus();

    private final Map<String, ChannelInfo> channels = new HashMap<String, ChannelInfo>();

    private boolean hasCreateCard;

    public Application() {
        instance = this;
    }

    public static Application getInstance() {
        return instance;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
        ImageLoaderHelper.init(this);
        UserSession session = UserSession.getInstance(this);
        session.collectDeviceInfo();
        CrashUtils.Companion.setUserData(this, session.userId);
        IMUtils.INSTANCE.initIM(this);
        IMMessageReceive.INSTANCE.initReceive(rxBus);
        runInBackground(new Runnable() {
            @Override
            public void run() {
                try {
                    Set<String> words = SensitiveWordFilter.loadSensitiveWords();
                    if (words != null) {
                        SensitiveWordFilter.buildWordTrie(words);
                    }
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                }
            }
        });
        onLogin();
    }

    /**
     * Has every registered manager reload its cache for the current user, on the worker thread.
     */
    public void onLogin() {
        if (!TextUtils.isEmpty(UserSession.getInstance(this).userId)) {
            IMUtils.INSTANCE.connect(new IMResultCallback<String>());
            ZegoApiManager.getInstance().initSDK(UserSession.getInstance(this).userId, UserSession.getInstance(this).name);
        }
        runInBackground(new Runnable() {
            @Override
            public void run() {
                List<OnLoadListener> current;
                synchronized (managers) {
                    current = new ArrayList<OnLoadListener>(managers);
                }
                for (OnLoadListener manager : current) {
                    manager.onLoad();
                }
            }
        });
    }

    /**
     * Registers a manager (they register themselves when first used) and has it load its cache
     * on the background thread.
     */
    public void addManager(Object manager) {
        if (manager instanceof OnLoadListener) {
            final OnLoadListener listener = (OnLoadListener) manager;
            synchronized (managers) {
                managers.add(listener);
            }
            runInBackground(new Runnable() {
                @Override
                public void run() {
                    listener.onLoad();
                }
            });
        }
    }

    public void runOnUiThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
        } else {
            handler.post(runnable);
        }
    }

    public void runInBackground(final Runnable runnable) {
        backgroundExecutor.submit(new Runnable() {
            @Override
            public void run() {
                try {
                    runnable.run();
                } catch (RuntimeException e) {
                    LogUtil.error(e.toString());
                }
            }
        });
    }

    public RxBus getRxBusSingleton() {
        return rxBus;
    }

    /**
     * Records now as the time the friends' feed was last seen; DateTimeUtils.syncFriendTime asks
     * the server for news since then.
     */
    public void saveNoticeFriendTime() {
        getSharedPreferences("lesdo", MODE_PRIVATE).edit()
                .putLong("lastFriendTime", System.currentTimeMillis()).apply();
    }

    /**
     * Keeps the community channels (from the channel menu) so a post's channel can be found by id.
     */
    public void setChannelInfos(List<ChannelInfo> channelInfos) {
        synchronized (channels) {
            channels.clear();
            for (ChannelInfo channelInfo : channelInfos) {
                channels.put(channelInfo.get_id(), channelInfo);
            }
        }
    }

    /** The channel with the given id; null when it is not known. */
    public ChannelInfo getChannelInfoByChannelId(String channelId) {
        synchronized (channels) {
            return channels.get(channelId);
        }
    }

    public boolean isHasCreateCard() {
        return hasCreateCard;
    }

    public void setHasCreateCard(boolean hasCreateCard) {
        this.hasCreateCard = hasCreateCard;
    }
}
