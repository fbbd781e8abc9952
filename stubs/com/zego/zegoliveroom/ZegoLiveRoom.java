// Stand-in for Zego LiveRoom SDK (com.zego.zegoliveroom.ZegoLiveRoom): live video is a renderer and a device, so this
// plain stand-in shows no video. It keeps which streams are published in which room (in this process), and login,
// publish and play answer their callbacks with success, posted to the main thread. A join-live request goes to the
// room's publisher that listens for requests (onJoinLiveRequest) and waits for its respondJoinLiveReq; with no such
// publisher in the room it is accepted at once.
package com.zego.zegoliveroom;

import android.content.Context;
import android.graphics.Rect;
import android.os.Handler;
import android.os.Looper;
import android.view.View;

import com.zego.zegoavkit2.ZegoStreamExtraPlayInfo;
import com.zego.zegoliveroom.callback.IZegoEndJoinLiveCallback;
import com.zego.zegoliveroom.callback.IZegoExternalRenderCallback;
import com.zego.zegoliveroom.callback.IZegoLivePlayerCallback;
import com.zego.zegoliveroom.callback.IZegoLivePublisherCallback;
import com.zego.zegoliveroom.callback.IZegoLoginCompletionCallback;
import com.zego.zegoliveroom.callback.IZegoResponseCallback;
import com.zego.zegoliveroom.callback.IZegoRoomCallback;
import com.zego.zegoliveroom.constants.ZegoAvConfig;
import com.zego.zegoliveroom.entity.ZegoStreamInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ZegoLiveRoom {
    private static final Map<String, List<ZegoStreamInfo>> roomStreams = new HashMap<>();
    private static String userID;
    private static String userName;
    /** Instances logged into each room (this process), and join-live requests waiting for an answer. */
    private static final Map<String, List<ZegoLiveRoom>> roomMembers = new HashMap<>();
    private static final Map<Integer, Object[]> joinRequests = new HashMap<>();
    private static int joinSeq;

    private final Handler main = new Handler(Looper.getMainLooper());
    private boolean initialized;
    private String roomID;
    private String publishingStreamID;
    private String loginUserID;
    private String loginUserName;
    private IZegoRoomCallback roomCallback;
    private IZegoLivePlayerCallback playerCallback;
    private IZegoLivePublisherCallback publisherCallback;

    public static boolean setUser(String id, String name) {
        userID = id;
        userName = name;
        return true;
    }

    /**
     * Empty here; in the SDK this switches between its test and production environments.
     */
    public static void setTestEnv(boolean test) {
    }

    public static void setVerbose(boolean verbose) {
    }

    public static String version() {
        // Always this fixed text here, where the SDK returns its own version string.
        return "stand-in";
    }

    public static String version2() {
        return "stand-in";
    }

    public static void requireHardwareEncoder(boolean require) {
    }

    public static void requireHardwareDecoder(boolean require) {
    }

    public static void setWaterMarkImagePath(String path) {
    }

    public static void setPreviewWaterMarkRect(Rect rect) {
    }

    public static void setPublishWaterMarkRect(Rect rect) {
    }

    /**
     * appID, signKey and context are ignored and the call always succeeds, while the SDK uses them
     * to set up and authenticate its engine.
     */
    public boolean initSDK(long appID, byte[] signKey, Context context) {
        initialized = true;
        return true;
    }

    public boolean unInitSDK() {
        logoutRoom();
        initialized = false;
        return true;
    }

    /**
     * role is ignored here, while the SDK uses it to tell an anchor from an audience member.
     */
    public boolean loginRoom(String roomID, int role, final IZegoLoginCompletionCallback callback) {
        if (!initialized) return false;
        this.roomID = roomID;
        loginUserID = userID;
        loginUserName = userName;
        final ZegoStreamInfo[] streams;
        synchronized (roomStreams) {
            List<ZegoLiveRoom> members = roomMembers.get(roomID);
            if (members == null) {
                members = new ArrayList<>();
                roomMembers.put(roomID, members);
            }
            if (!members.contains(this)) members.add(this);
            List<ZegoStreamInfo> list = roomStreams.get(roomID);
            streams = list == null ? new ZegoStreamInfo[0] : list.toArray(new ZegoStreamInfo[0]);
        }
        post(new Runnable() {
            @Override
            public void run() {
                callback.onLoginCompletion(0, streams);
            }
        });
        return true;
    }

    public boolean logoutRoom() {
        stopPublishing();
        synchronized (roomStreams) {
            List<ZegoLiveRoom> members = roomID == null ? null : roomMembers.get(roomID);
            if (members != null) members.remove(this);
        }
        roomID = null;
        return true;
    }

    public boolean logoutChatRoom() {
        return true;
    }

    public void setZegoRoomCallback(IZegoRoomCallback callback) {
        roomCallback = callback;
    }

    public void setZegoLivePlayerCallback(IZegoLivePlayerCallback callback) {
        playerCallback = callback;
    }

    public void setZegoLivePublisherCallback(IZegoLivePublisherCallback callback) {
        publisherCallback = callback;
    }

    public void setZegoExternalRenderCallback(IZegoExternalRenderCallback callback) {
    }

    /**
     * The config is dropped here, so resolution and other settings have no effect, unlike the SDK,
     * which applies them to capture and encoding.
     */
    public boolean setAVConfig(ZegoAvConfig config) {
        return true;
    }

    public boolean setAppOrientation(int rotation) {
        return true;
    }

    public boolean setFrontCam(boolean front) {
        return true;
    }

    public boolean enableCamera(boolean enable) {
        return true;
    }

    public boolean enableMic(boolean enable) {
        return true;
    }

    public boolean enableSpeaker(boolean enable) {
        return true;
    }

    public boolean enableTorch(boolean enable) {
        return true;
    }

    public boolean enableAEC(boolean enable) {
        return true;
    }

    public boolean enableBeautifying(int feature) {
        return true;
    }

    public boolean enableCaptureMirror(boolean enable) {
        return true;
    }

    public boolean enablePreviewMirror(boolean enable) {
        return true;
    }

    public void enableRateControl(boolean enable) {
    }

    public void enableTrafficControl(int properties, boolean enable) {
    }

    public boolean setPreviewView(View view) {
        return true;
    }

    public boolean setPreviewView(View view, int channel) {
        return true;
    }

    public boolean setPreviewViewMode(int mode) {
        return true;
    }

    public boolean startPreview() {
        return true;
    }

    public boolean stopPreview() {
        return true;
    }

    /** Publishes streamID in the current room; the publisher callback hears state 0 (success). */
    public boolean startPublishing(final String streamID, String title, int flag) {
        if (roomID == null) return false;
        ZegoStreamInfo info = new ZegoStreamInfo();
        info.userID = userID;
        info.userName = userName;
        info.streamID = streamID;
        synchronized (roomStreams) {
            List<ZegoStreamInfo> list = roomStreams.get(roomID);
            if (list == null) {
                list = new ArrayList<>();
                roomStreams.put(roomID, list);
            }
            // Members already in the room hear nothing of this new stream; the SDK tells them
            // through IZegoRoomCallback.onStreamUpdated, as it does when a stream stops.
            list.add(info);
        }
        publishingStreamID = streamID;
        post(new Runnable() {
            @Override
            public void run() {
                if (publisherCallback != null) publisherCallback.onPublishStateUpdate(0, streamID, new HashMap<String, Object>());
            }
        });
        return true;
    }

    public boolean stopPublishing() {
        if (publishingStreamID != null && roomID != null) {
            synchronized (roomStreams) {
                List<ZegoStreamInfo> list = roomStreams.get(roomID);
                if (list != null) {
                    for (int i = list.size() - 1; i >= 0; i--) {
                        if (publishingStreamID.equals(list.get(i).streamID)) list.remove(i);
                    }
                }
            }
        }
        publishingStreamID = null;
        return true;
    }

    public boolean startPlayingStream(String streamID, View view) {
        return startPlayingStream(streamID, view, null);
    }

    /** The player callback hears state 0 (playing) for streamID. */
    public boolean startPlayingStream(final String streamID, View view, ZegoStreamExtraPlayInfo info) {
        if (streamID == null) return false;
        post(new Runnable() {
            @Override
            public void run() {
                if (playerCallback != null) playerCallback.onPlayStateUpdate(0, streamID);
            }
        });
        return true;
    }

    public boolean stopPlayingStream(String streamID) {
        return true;
    }

    public boolean updatePlayView(String streamID, View view) {
        return true;
    }

    public boolean setViewMode(int mode, String streamID) {
        return true;
    }

    /**
     * extraInfo is neither stored nor passed on, where the SDK delivers it to the room's other
     * members through onStreamExtraInfoUpdated.
     */
    public boolean updateStreamExtraInfo(String extraInfo) {
        return true;
    }

    /** Asks the room's listening publisher to join its live; the answer comes from its respondJoinLiveReq. */
    public boolean requestJoinLive(final IZegoResponseCallback callback) {
        ZegoLiveRoom host = null;
        final int seq;
        synchronized (roomStreams) {
            List<ZegoLiveRoom> members = roomID == null ? null : roomMembers.get(roomID);
            if (members != null) {
                for (ZegoLiveRoom member : members) {
                    if (member != this && member.publishingStreamID != null && member.publisherCallback != null) host = member;
                }
            }
            seq = ++joinSeq;
            if (host != null) joinRequests.put(seq, new Object[]{callback, loginUserID, loginUserName});
        }
        final ZegoLiveRoom to = host;
        final String from = loginUserID == null ? userID : loginUserID;
        final String fromName = loginUserName == null ? userName : loginUserName;
        final String room = roomID;
        post(new Runnable() {
            @Override
            public void run() {
                if (to == null) {
                    callback.onResponse(0, userID, userName);
                } else {
                    to.publisherCallback.onJoinLiveRequest(seq, from, fromName, room);
                }
            }
        });
        return true;
    }

    /** The answer to request seq (0 accepts) reaches the one who asked. */
    public boolean respondJoinLiveReq(int seq, final int result) {
        final Object[] request;
        synchronized (roomStreams) {
            request = joinRequests.remove(seq);
        }
        if (request == null) return false;
        final String from = loginUserID;
        final String fromName = loginUserName;
        post(new Runnable() {
            @Override
            public void run() {
                ((IZegoResponseCallback) request[0]).onResponse(result, from, fromName);
            }
        });
        return true;
    }

    /**
     * userID is ignored and nothing reaches that user, whereas the SDK makes them hear
     * onRecvEndJoinLiveCommand.
     */
    public boolean endJoinLive(String userID, final IZegoEndJoinLiveCallback callback) {
        final String room = roomID;
        post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) callback.onEndJoinLive(0, room);
            }
        });
        return true;
    }

    /**
     * Always 0 here, where the SDK reports the level of the captured sound.
     */
    public float getCaptureSoundLevel() {
        return 0f;
    }

    public void pauseModule(int module) {
    }

    public void resumeModule(int module) {
    }

    private void post(Runnable runnable) {
        main.post(runnable);
    }
}
