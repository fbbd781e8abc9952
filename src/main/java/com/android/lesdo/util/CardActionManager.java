package com.android.lesdo.util;

import android.content.Context;
import android.text.TextUtils;
import android.util.Base64;

import com.android.lesdo.net.ResponseHandler;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.FileInputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The user's actions on posts and on other users, sent to the server through ApiClient: like,
 * collect or follow a post, hide, delete or report it, share switch, comment pictures, relations
 * (follow, block, unblock) and the third-party login of the new-card flow.
 *
 * A reply reaches the callback decrypted: onSuccess(JSONObject) always gets it; then onSuccess()
 * when its result is 0 (or "true"), else onFailure() after the server's reason is shown. No reply: onFailure().
 */
public class CardActionManager {

    public interface CardActionCallback {
        void onSuccess();

        void onSuccess(JSONObject response);

        void onFailure();
    }

    private static final CardActionManager instance = new CardActionManager();

    /** Told whether the user is now followed. */
    public interface AttentionListener {
        void hasAttention(boolean isHasAttention);
    }

    /** Requests sent and not answered yet; clearPending drops them so their answers are ignored. */
    private final Set<ResponseHandler> pending = new HashSet<ResponseHandler>();

    public static CardActionManager getInstance() {
        return instance;
    }

    /** Starts afresh (a user logged in or out): answers still due are ignored. */
    public void reset() {
        clearPending();
    }

    public void clearPending() {
        synchronized (pending) {
            pending.clear();
        }
    }

    /** Actions from now on are the given user's; answers to earlier ones are ignored. */
    public void loadForUser(Context context, String userId) {
        clearPending();
    }

    private void send(final Context context, String command, String url, final CardActionCallback callback) {
        final ResponseHandler handler = new ResponseHandler(context) {
            @Override
            public void onSuccess(String content) {
                super.onSuccess(content);
                if (!isPending(this)) {
                    return;
                }
                JSONObject response;
                try {
                    response = new JSONObject(getPs(content));
                } catch (Exception e) {
                    LogUtil.error(e.toString());
                    if (callback != null) {
                        callback.onFailure();
                    }
                    return;
                }
                if (callback != null) {
                    callback.onSuccess(response);
                }
                // The legacy action replies (posted/enjoy, comment) say "true" on success.
                if (response.optInt("result", -1) == 0 || "true".equals(response.optString("result"))) {
                    if (callback != null) {
                        callback.onSuccess();
                    }
                } else {
                    String reason = response.optString("reason");
                    if (!TextUtils.isEmpty(reason) && context != null) {
                        DialogHelper.showToast(context, reason);
                    }
                    if (callback != null) {
                        callback.onFailure();
                    }
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                if (isPending(this) && callback != null) {
                    callback.onFailure();
                }
            }
        };
        synchronized (pending) {
            pending.add(handler);
        }
        ApiClient.getInstance(context).postCommand(command, url, handler);
    }

    private boolean isPending(ResponseHandler handler) {
        synchronized (pending) {
            return pending.remove(handler);
        }
    }

    private static JsonHelper json() {
        return JsonHelper.getInstance(null);
    }

    // ---- posts --------------------------------------------------------------------------------

    /** Likes a post of the given user. */
    public void enjoy(Context context, String userId, String postedSetId, CardActionCallback callback) {
        send(context, json().buildEnjoyParams(userId, postedSetId, null), ApiClient.POSTED_ENJOY_URL, callback);
    }

    /** Likes a comment of the given user. */
    public void praise(Context context, String userId, String commentId, CardActionCallback callback) {
        send(context, json().buildEnjoyParams(userId, null, commentId), ApiClient.POSTED_ENJOY_URL, callback);
    }

    /** Collects (COLLECT 0) or follows (ATTENTIONCARD 1) a post. */
    public void saveOrAttendCard(Context context, int actionType, String postedSetId, CardActionCallback callback) {
        send(context, json().buildCollectParams(actionType, postedSetId), ApiClient.POSTED_COLLECT_URL, callback);
    }

    public void cancelAttendCard(Context context, int actionType, String postedSetId, CardActionCallback callback) {
        send(context, json().buildCollectParams(actionType, postedSetId), ApiClient.POSTED_UNCOLLECT_URL, callback);
    }

    /** Shows or hides a post (or, with dynamic, a moment) to others. */
    public void changeCardVisible(Context context, boolean dynamic, boolean visible, String postedSetId,
                                  CardActionCallback callback) {
        send(context, json().buildVisibleParams(visible, postedSetId),
                dynamic ? ApiClient.HIDE_DYNAMIC_URL : ApiClient.HIDE_POSTED_SET_URL, callback);
    }

    /** Deletes the user's own post, or reports another's. */
    public void deleteOrReportCard(Context context, String postedSetId, boolean delete, CardActionCallback callback) {
        send(context, json().buildDeleteCardParams(postedSetId, null),
                delete ? ApiClient.POSTED_DELETE_URL : ApiClient.POSTED_ACCUSE_URL, callback);
    }

    /** Allows or forbids sharing a post; the reply has the share page's url and picture. */
    public void changeShareAuth(Context context, boolean shareAuth, String postedSetId, CardActionCallback callback) {
        send(context, json().buildShareAuthParams(shareAuth, postedSetId), ApiClient.POSTED_SHARE_URL, callback);
    }

    /**
     * Uploads the pictures of a comment (file paths). The reply names them: picIdList, picIdLength,
     * and picIdListMD5, handed on as an ArrayList of strings.
     */
    public void uploadImages(Context context, List<String> paths, final CardActionCallback callback) {
        List<String> pictures = new ArrayList<String>();
        for (String path : paths) {
            try {
                pictures.add(Base64.encodeToString(readFile(new File(path)), Base64.NO_WRAP));
            } catch (IOException e) {
                LogUtil.error(e.toString());
                callback.onFailure();
                return;
            }
        }
        send(context, json().buildUploadParams(pictures), ApiClient.MULTI_UPLOAD_PHOTO_URL, new CardActionCallback() {
            @Override
            public void onSuccess() {
                callback.onSuccess();
            }

            @Override
            public void onSuccess(JSONObject response) {
                JSONArray md5s = response.optJSONArray("picIdListMD5");
                if (md5s != null) {
                    ArrayList<String> list = new ArrayList<String>();
                    for (int i = 0; i < md5s.length(); i++) {
                        list.add(md5s.optString(i));
                    }
                    try {
                        response.put("picIdListMD5", list);
                    } catch (JSONException e) {
                        LogUtil.error(e.toString());
                    }
                }
                callback.onSuccess(response);
            }

            @Override
            public void onFailure() {
                callback.onFailure();
            }
        });
    }

    private static byte[] readFile(File file) throws IOException {
        FileInputStream in = new FileInputStream(file);
        try {
            byte[] data = new byte[(int) file.length()];
            int read = 0;
            while (read < data.length) {
                int n = in.read(data, read, data.length - read);
                if (n < 0) {
                    break;
                }
                read += n;
            }
            return data;
        } finally {
            in.close();
        }
    }

    // ---- users --------------------------------------------------------------------------------

    /** A relation to another user: 1 follow, 4 block, 5 unblock (createRS.do). */
    public void performAction(Context context, int type, String userId) {
        send(context, json().buildParams(String.valueOf(type), userId, null, null), ApiClient.CREATE_RS_URL, null);
    }

    /** Like performAction; the listener (may be null: the room's first follow of a viewer) hears whether the relation was set. */
    public void performAction(Context context, int type, String userId, final AttentionListener listener) {
        if (listener == null) {
            performAction(context, type, userId);
            return;
        }
        send(context, json().buildParams(String.valueOf(type), userId, null, null), ApiClient.CREATE_RS_URL,
                new CardActionCallback() {
                    @Override
                    public void onSuccess() {
                        listener.hasAttention(true);
                    }

                    @Override
                    public void onSuccess(JSONObject response) {
                    }

                    @Override
                    public void onFailure() {
                        listener.hasAttention(false);
                    }
                });
    }

    // ---- third-party login of the new-card flow ------------------------------------------------

    public void newCardLogin(Context context, int type, String accessToken, String openId, String memberId,
                             CardActionCallback callback) {
        send(context, json().buildThirdLoginRequest(type, openId, accessToken, memberId, 1,
                UserSession.getInstance(context).deviceId), ApiClient.REGISTER_OAUTH_URL, callback);
    }

    public void newCardLogin(Context context, int type, String accessToken, String openId, CardActionCallback callback) {
        newCardLogin(context, type, accessToken, openId, "", callback);
    }
}
