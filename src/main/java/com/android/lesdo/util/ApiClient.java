/*
 * Holds the client's server endpoint URLs and sends encrypted form posts to them through one
 * shared OkHttp client. Endpoint strings are public static fields built from three host values
 * that are read from ServerConfig when the class loads, and reloadBaseUrls rewrites them in place
 * when ServerConfig changes. Callers get the singleton from getInstance, then call postCommand or
 * postLog (asynchronous, results on the UI thread) or postCommandSync (blocking, results on the
 * calling thread). Each of these appends the os/version query via buildUrl and encrypts the
 * payload with the same key that decryptResponse uses. handleUrl and openShareWebPage route tapped
 * links either through UriRouter or to a web page activity.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.android.lesdo.activity.SingleShareHtmlWebActivity;
import com.android.lesdo.callback.ServerConfig;
import com.android.lesdo.net.LDHttpLoggingInterceptor;
import com.android.lesdo.net.ResponseHandler;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.readystatesoftware.chuck.ChuckInterceptor;
import com.dorrotro.android.data.Application;

import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.CookieJar;
import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

public class ApiClient {
    private static final String LOG_TAG = ApiClient.class.getSimpleName();

    /**
     * Host prefixes captured from ServerConfig when the class loads. They are private, so the
     * reflection loop in reloadBaseUrls, which sees only public fields, never rewrites them; that
     * method replaces them itself after the endpoint fields have been re-pointed.
     */
    private static String API_HOST = ServerConfig.apiBaseUrl;
    private static String PHOTO_HOST = ServerConfig.imageBaseUrl;
    private static String WEB_HOST = ServerConfig.logUrl;
    /**
     * Public, so getFields returns it, but reloadBaseUrls skips any field whose value equals it
     * and reassigns it directly at the end.
     */
    public static String CLIENT_TYPE = ServerConfig.picBaseUrl;

    /**
     * Re-points every public String URL field from its old host prefix to the matching new
     * ServerConfig value, keeping the path. For example, if API_HOST is H1 and
     * ServerConfig.apiBaseUrl is now H2, LOGIN_URL changes from H1 + "/login.do" to H2 +
     * "/login.do". Fields that start with none of the old hosts keep their value. Call it after
     * ServerConfig has been updated; calling it again with no change leaves the fields as they
     * are, because old and new hosts are then equal.
     */
    public static void reloadBaseUrls() {
        // The URL constants below were built from the old hosts at class init: re-point them too.
        for (java.lang.reflect.Field field : ApiClient.class.getFields()) {
            try {
                // getFields returns public fields of every type, so non-String fields give null
                // here and are skipped, as are String fields that hold null.
                String url = field.getType() == String.class ? (String) field.get(null) : null;
                if (url != null && !url.equals(CLIENT_TYPE)) {
                    // The prefixes are tried photo first, then web, then API. If one host is a
                    // prefix of another, the first match in this order decides which new host is
                    // used. The suffix after the old host is kept as it is.
                    field.set(null, url.startsWith(PHOTO_HOST) ? ServerConfig.imageBaseUrl + url.substring(PHOTO_HOST.length())
                            : url.startsWith(WEB_HOST) ? ServerConfig.logUrl + url.substring(WEB_HOST.length())
                            : url.startsWith(API_HOST) ? ServerConfig.apiBaseUrl + url.substring(API_HOST.length()) : url);
                }
            } catch (IllegalAccessException e) {
                LogUtil2.e(LOG_TAG, e.toString());
            }
        }
        // Runs only after the loop, because the loop needs the old hosts to recognise and strip
        // the prefixes.
        API_HOST = ServerConfig.apiBaseUrl;
        PHOTO_HOST = ServerConfig.imageBaseUrl;
        WEB_HOST = ServerConfig.logUrl;
        CLIENT_TYPE = ServerConfig.picBaseUrl;
    }

    /**
     * Static initialisers run in text order, so these fields read the host fields declared above
     * them; the reloadBaseUrls method placed in between does not affect that. The fields are
     * non-final so that reloadBaseUrls can reassign them.
     */
    public static String REGISTER_URL = API_HOST + "/register.do";
    public static String WEB_BASE_URL = WEB_HOST;

    public static String SET_USER_DATA_URL = API_HOST + "/setuserData.do";

    public static String LOGIN_URL = API_HOST + "/login.do";
    public static String REGISTER_OAUTH_URL = API_HOST + "/registerOAuth.do";
    public static String BIND_ACCOUNT_URL = API_HOST + "/bindAccount.do";
    public static String LOGOUT_URL = API_HOST + "/logout.do";
    public static String FORGET_URL = API_HOST + "/forget.do";
    public static String UPDATE_PWD_URL = API_HOST + "/updatePwd.do";
    /**
     * Holds the same path as SET_USER_DATA_URL, so both names reach one endpoint.
     */
    public static String SET_USER_DATA_ALT_URL = API_HOST + "/setuserData.do";

    public static String SET_LOCATION_URL = API_HOST + "/setLocation.do";

    public static String FIND_O_URL = API_HOST + "/findO.do";
    public static String FIND_T_URL = API_HOST + "/findT.do";
    public static String FIND_TH_URL = API_HOST + "/findTH.do";

    public static String GLOBAL_SEARCH_URL = API_HOST + "/query/globalSearch.do";
    public static String FIND_NEAR_PEOPLE_URL = API_HOST + "/findNearPeople.do";

    /**
     * The photo endpoints use PHOTO_HOST, so reloadBaseUrls moves them to
     * ServerConfig.imageBaseUrl rather than to the API host.
     */
    public static String UPLOAD_PHOTO_URL = PHOTO_HOST + "/uploadPhoto.do";
    public static String PHOTO_LIST_BY_UID_URL = PHOTO_HOST + "/getPhotoListByUid.do";
    public static String PID_LIST_URL = PHOTO_HOST + "/getPIDList.do";
    public static String PHOTO_LIST_URL = PHOTO_HOST + "/getPhotoList.do";
    public static String PHOTO_BY_PID_URL = PHOTO_HOST + "/getPhotoByPid.do";
    public static String MULTI_UPLOAD_PHOTO_URL = PHOTO_HOST + "/multiUploadPhoto.do";
    public static String POSTED_PHOTO_BY_PID_URL = PHOTO_HOST + "/getPostedPhotoByPid.do";
    public static String UPDATE_PHOTO_URL = PHOTO_HOST + "/updatePhoto.do";
    public static String DELETE_PHOTO_URL = PHOTO_HOST + "/deletePhotoById.do";
    public static String SET_COVER_URL = PHOTO_HOST + "/setCoverByPid.do";


    public static String FIND_USERID_LIST_URL = API_HOST + "/findUseridList.do";
    public static String FIND_OTHERS_URL = API_HOST + "/findOthers.do";
    public static String GET_USER_ALL_URL = API_HOST + "/getUserAll.do";
    public static String GET_USER_O_URL = API_HOST + "/getUserO.do";
    public static String GET_USER_T_URL = API_HOST + "/getUserT.do";
    public static String GET_USER_TH_URL = API_HOST + "/getUserTH.do";
    public static String GET_USER_F_URL = API_HOST + "/getUserF.do";
    public static String GET_USER_X_URL = API_HOST + "/getUserX.do";
    public static String SET_USER_ASSIGN_URL = API_HOST + "/setUserAssign.do";
    public static String SET_USER_TH_URL = API_HOST + "/setUserTH.do";
    public static String GIVE_ME_BACK_URL = API_HOST + "/giveMeBack.do";
    public static String GET_USER_INFO_URL = API_HOST + "/getUserInFormation.do";
    public static String GET_CONTACT_PERSON_URL = API_HOST + "/getContactPerson.do";
    public static String CREATE_RS_URL = API_HOST + "/createRS.do";
    public static String SET_USER_F_URL = API_HOST + "/setUserF.do";
    public static String SET_USER_MA_URL = API_HOST + "/setUserMa.do";
    public static String SET_SYS_PROMPT_URL = API_HOST + "/setSysPrompt.do";

    public static String VERSION_INFO_URL = API_HOST + "/getVersionInfo.do";

    public static String POSTED_COMMENT_URL = API_HOST + "/posted/comment.do";
    public static String POSTED_CREATE_URL = API_HOST + "/posted/create.do";
    public static String POSTED_ADD_URL = API_HOST + "/posted/add.do";
    public static String POSTED_ENJOY_URL = API_HOST + "/posted/enjoy.do";

    // 举报
    public static String POSTED_ACCUSE_URL = API_HOST + "/posted/accuse.do";
    public static String COMMENT_ACCUSE_URL = API_HOST + "/comment/accuse.do";


    public static String POSTED_DELETE_URL = API_HOST + "/posted/delete.do";
    // 底部menubar
    public static String MENUBAR_URL = API_HOST + "/query/menubar.do";
    // 我的栏目
    public static String DYNAMIC_POSTED_URL = API_HOST + "/query/dynamicPosted.do";
    public static String DYNAMIC_ACTOR_URL = API_HOST + "/query/dynamicActor.do";
    // 频道帖子检索
    public static String POSTED_FOR_CHANNEL_URL = API_HOST + "/query/postedForChannel.do";
    // 帖子详情
    public static String POSTED_DETAIL_URL = API_HOST + "/query/postedDetail.do";
    // 最新、热帖
    public static String HOT_OR_NEW_URL = API_HOST + "/query/hotOrNew.do";
    /**
     * Unlike the other endpoints, this value already includes the os and version query parameters.
     */
    public static String HOT_POSTED_INFO_URL = API_HOST + "/query/getHotPostedInfo.do?os=android&version=6.2.0";

    public static String REMIND_URL = API_HOST + "/query/remind.do";
    // 我的好友
    public static String DYNAMIC_FRIEND_URL = API_HOST + "/query/dynamicFriend.do";
    // 提醒
    public static String DYNAMIC_REMIND_URL = API_HOST + "/query/dynamicRemind.do";
    // 点赞用户列表
    public static String ENJOY_USER_URL = API_HOST + "/query/enjoyUser.do";
    // 帖子评论删除
    public static String COMMENT_DELETE_URL = API_HOST + "/comment/delete.do";
    // 最新动态
    public static String LATEST_DYNAMIC_URL = API_HOST + "/query/latestDynamic.do";
    // 帖子详情浏览
    public static String POSTED_BROWSE_URL = API_HOST + "/posted/browse.do";
    // 帖子修改
    public static String POSTED_MODIFY_URL = API_HOST + "/posted/modify.do";
    // 获取启动页标识
    public static String START_PIC_ID_URL = API_HOST + "/getStartPicId.do";
    // 收藏
    public static String POSTED_COLLECT_URL = API_HOST + "/posted/collect.do";
    public static String QUERY_COLLECT_URL = API_HOST + "/query/collect.do";
    public static String POSTED_UNCOLLECT_URL = API_HOST + "/posted/uncollect.do";
    // 保存友盟token到服务器
    public static String UMENG_TOKEN_URL = API_HOST + "/setUmengToken.do";
    // 帖子详情分享
    public static String POSTED_SHARE_URL = API_HOST + "/posted/share.do";
    // 获取话题列表
    public static String TOPIC_URL = API_HOST + "/query/topic.do";
    // 获取专题(话题)详情
    public static String POSTED_FOR_TOPIC_URL = API_HOST + "/query/postedForTopic.do";
    // 馆群数量
    public static String COMMUNITY_NUM_URL = API_HOST + "/query/communityNum.do";
    // 隐藏动态
    public static String HIDE_POSTED_SET_URL = API_HOST + "/posted/hidePostedSet.do";
    public static String HIDE_DYNAMIC_URL = API_HOST + "/posted/hideDynamic.do";
    // 帖子详情活动
    public static String POSTED_ACTIVITY_URL = API_HOST + "/posted/activity.do";
    // 跟帖
    public static String RESPONSE_CREATE_URL = API_HOST + "/response/create.do";
    // 查询跟帖
    public static String RESPONSE_QUERY_URL = API_HOST + "/query/response.do";
    // 删除跟帖
    public static String RESPONSE_DELETE_URL = API_HOST + "/response/delete.do";
    // 举报跟帖
    public static String RESPONSE_ACCUSE_URL = API_HOST + "/response/accuse.do";
    // 更新跟帖
    public static String RESPONSE_REFRESH_URL = API_HOST + "/response/refresh.do";
    public static String RESPONSE_LIST_URL = API_HOST + "/response/query.do";
    // 跟帖推送查询
    public static String RESPONSE_PUSH_QUERY_URL = API_HOST + "/response/pushquery.do";
    // 更新跟帖未读数量
    public static String RESPONSE_UPDATE_NUM_URL = API_HOST + "/response/updateNum.do";
    // 查询跟帖用户关系
    public static String USER_RELATION_URL = API_HOST + "/query/userRelation.do";
    public static String CHANGE_VERSION_URL = API_HOST + "/changeVersion.do";

    // 优酷搜索
    public static String YOUKU_SEARCH_URL = "https://openapi.youku.com/v2/searches/video/by_keyword.json";

    // 推荐
    public static String VIP_RECOMMEND_URL = API_HOST + "/vip/recommend.do";

    // 设置用户关系
    public static String SET_USER_RELATIONS_URL = API_HOST + "/user/setUserRelations.do";


    public static String SET_QUESTION_URL = API_HOST + "/question/setquestion.do";
    // 查询问题答案
    public static String QUERY_QUESTION_URL = API_HOST + "/question/queryquestion.do";
    // 驻站问题列表
    public static String QUESTIONS_URL = API_HOST + "/question/questions.do";

    // 动态分页数据,按照登录用户筛选
    public static String DYNAMIC_USER_URL = API_HOST + "/query/dynamicUser.do";

    // banner接口
    public static String LBS_BANNER_URL = API_HOST + "/query/lbsBanner.do";

    public static String XXWA_MAIN_CONTENT_URL = API_HOST + "/xxwa/mainContent.do";
    // 帖子详情
    public static String XXWA_POSTED_INFO_URL = API_HOST + "/xxwa/postedInfo.do";
    // 图片详情
    public static String XXWA_PIC_INFO_URL = API_HOST + "/xxwa/picInfo.do";
    public static String XXWA_SHARE_URL = API_HOST + "/xxwa/share.do";
    public static String LESFILM_SHARE_URL = API_HOST + "/lesfilm/share.do";
    public static String HOME_BASE_INFO_URL = API_HOST + "/user/getHomeBaseInfo.do";
    public static String DOWNLOAD_MEDIA = API_HOST + "/downloadMedia.do";


    /**
     * Connect and read timeouts of 15000 ms, that is 15 seconds each, applied once when
     * getInstance builds the client.
     */
    private static int CONNECT_TIMEOUT_MS = 15000;
    private static int READ_TIMEOUT_MS = 15000;

    /**
     * Created lazily by the first getInstance call and reused after that.
     */
    private static ApiClient INSTANCE = null;

    /**
     * Overwritten by every getInstance call, so it holds whichever Context was passed last.
     */
    private Context CONTEXT;
    private OkHttpClient CLIENT;

    /**
     * Builds the shared client on the first call only; later calls return the same instance and
     * just replace CONTEXT. Request logging is set to NONE, so the logging interceptor records
     * nothing. The Chuck interceptor is built with the application context rather than the
     * caller's.
     */
    public static ApiClient getInstance(Context context) {
        if (INSTANCE == null) {
            INSTANCE = new ApiClient();
            LDHttpLoggingInterceptor loggingInterceptor = new LDHttpLoggingInterceptor();
            loggingInterceptor.setLevel(LDHttpLoggingInterceptor.Level.NONE);
            // NO_COOKIES means the client neither stores nor sends cookies, so each request
            // carries only what its URL and form body hold.
            INSTANCE.CLIENT = new OkHttpClient.Builder()
                    .connectTimeout(CONNECT_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .readTimeout(READ_TIMEOUT_MS, TimeUnit.MILLISECONDS)
                    .cookieJar(CookieJar.NO_COOKIES)
                    .addInterceptor(loggingInterceptor)
                    .addInterceptor(new ChuckInterceptor(Application.getInstance().getApplicationContext()))
                    .build();
        }
        INSTANCE.CONTEXT = context;
        return INSTANCE;
    }

    public OkHttpClient getHttpClient() {
        return this.CLIENT;
    }

    /**
     * Encrypts command, posts it as form field "cmd" to url with the os/version query, and returns
     * at once. Returns false only when building the URL or encrypting throws; then no request is
     * sent and handler is never called. Otherwise it returns true, and handler later gets exactly
     * one of onSuccess or onFailure on the UI thread. The response body is handed over as
     * received, without decryption.
     */
    public boolean postCommand(String command, String url, final ResponseHandler handler) {
        String requestUrl = null;
        String encryptedCommand = null;
        try {
            // The key is assembled from KeyParts pieces and literal letters. postCommand, postLog,
            // postCommandSync and decryptResponse all build it the same way, so a change to one
            // must be made in all of them.
            requestUrl = buildUrl(url, "android", "6.2.0");
            // 密钥由片段拼接而成
            encryptedCommand = CryptoUtil.encrypt(command, KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        // The server reads the encrypted payload from the "cmd" form field; postLog uses "log"
        // instead.
        FormBody formBody = new FormBody.Builder().add("cmd", encryptedCommand).build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .build();

        // enqueue runs the callbacks on an OkHttp worker thread, which is why every handler call
        // below is posted to the UI thread.
        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ThrowableExtension.printStackTrace(e);
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(e, "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                final String responseBody;
                try {
                    // The body can be read only once. A read failure is routed to onFailure, so
                    // the handler sees it like a network error, with an empty body.
                    responseBody = response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }

                // Only status 200 counts as success. Any other code, for example 500, reaches the
                // handler as onFailure with an IOException whose message is "HTTP 500", together
                // with the body text, so callers can still inspect what the server sent.
                if (statusCode == 200) {
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(responseBody);
                        }
                    });
                } else {
                    final IOException error = new IOException("HTTP " + statusCode);
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(error, responseBody);
                        }
                    });
                }
            }
        });
        // True means the call was queued, not that it succeeded.
        return true;
    }

    /**
     * Works like postCommand but sends the encrypted text in form field "log". It also decrypts
     * the response and writes it to the log before dispatching. The handler still receives the
     * raw, undecrypted body.
     */
    public boolean postLog(String log, String url, final ResponseHandler handler) {
        String requestUrl = null;
        String encryptedCommand = null;
        try {
            requestUrl = buildUrl(url, "android", "6.2.0");
            encryptedCommand = CryptoUtil.encrypt(log, KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        FormBody formBody = new FormBody.Builder().add("log", encryptedCommand).build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .build();

        CLIENT.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, final IOException e) {
                ThrowableExtension.printStackTrace(e);
                Application.getInstance().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        handler.onFailure(e, "");
                    }
                });
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                int statusCode = response.code();
                final String responseBody;
                try {
                    responseBody = response.body().string();
                } catch (final IOException e) {
                    onFailure(call, e);
                    return;
                }

                // Runs on the OkHttp worker thread for every status code. decryptResponse returns
                // null here when decryption fails rather than throwing.
                LogUtil.log(decryptResponse(responseBody));

                if (statusCode == 200) {
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onSuccess(responseBody);
                        }
                    });
                } else {
                    final IOException error = new IOException("HTTP " + statusCode);
                    Application.getInstance().runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            handler.onFailure(error, responseBody);
                        }
                    });
                }
            }
        });
        return true;
    }

    /**
     * Blocking variant of postCommand. The request runs on the calling thread, and handler is
     * invoked on that same thread before this returns, not posted to the UI thread. Returns false
     * only if encryption fails; network and HTTP errors still return true after onFailure has been
     * reported.
     */
    public boolean postCommandSync(String command, String url, final ResponseHandler handler) {
        // Sits outside the try block, unlike in postCommand; buildUrl only concatenates strings.
        String requestUrl = buildUrl(url, "android", "6.2.0");
        String encryptedCommand = null;
        try {
            encryptedCommand = CryptoUtil.encrypt(command, KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            return false;
        }

        FormBody formBody = new FormBody.Builder().add("cmd", encryptedCommand).build();
        Request request = new Request.Builder()
                .url(requestUrl)
                .post(formBody)
                .build();

        Call call = CLIENT.newCall(request);
        try {
            // execute waits until the response arrives or a timeout set in getInstance expires, up
            // to 15 seconds each for connecting and for reading.
            Response httpResponse = call.execute();
            String response = httpResponse.body().string();
            if (httpResponse.code() == 200) {
                handler.onSuccess(response);
            } else {
                handler.onFailure(new IOException("HTTP " + httpResponse.code()), response);
            }
        } catch (IOException e) {
            ThrowableExtension.printStackTrace(e);
            handler.onFailure(e, "");
        }
        return true;
    }


    /**
     * Appends the query unconditionally with "?". For example, buildUrl(LOGIN_URL, "android",
     * "6.2.0") yields LOGIN_URL + "?os=android&version=6.2.0".
     */
    public String buildUrl(String url, String os, String version) {
        return url + "?os=" + os + "&version=" + version;
    }


    /**
     * Opens a link target. App-scheme URIs go to UriRouter to become an Intent, and everything
     * else opens in the in-app share web page. Null or empty input does nothing.
     */
    public static void handleUrl(final Context context, String targetUrl) {
        // Catching Throwable stops a malformed link, an unparsable number in a query parameter or
        // a failed activity start from reaching the caller; the error is only printed.
        try {
            if (!TextUtils.isEmpty(targetUrl)) {
                Uri uri = Uri.parse(targetUrl);
                String scheme = uri.getScheme();
                LogUtil.log("url" + targetUrl);
                // The app scheme and the web scheme, each matched exactly, both take the router
                // path; handleJump then decides by the URI path and the type parameter.
                if (TextUtils.equals(scheme, "lesdo") || TextUtils.equals(scheme, "lesdoweb")) {
                    Intent intent = UriRouter.handleJump(context, uri);
                    String type = UriRouter.getJumpType(uri);
                    if (intent != null)
                        context.startActivity(intent);
                } else {
                    // Any other scheme, including http and https, opens the full URL string in
                    // SingleShareHtmlWebActivity.
                    openShareWebPage(context, targetUrl);

                }
            }
        } catch (Throwable e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Starts the web page activity with three extras: the URL, the isShare flag set to true, and a
     * "from" value of 5.
     */
    public static void openShareWebPage(Context context, String targetUrl) {
        Intent intent = new Intent(context, SingleShareHtmlWebActivity.class);
        intent.putExtra("url", targetUrl);
        intent.putExtra("isShare", true);
        intent.putExtra("from", 5);
        context.startActivity(intent);
    }

    /**
     * Reverses CryptoUtil.encrypt with the shared key and turns the bytes into a String with the
     * platform default charset. Null input throws a RuntimeException at once. A decryption failure
     * is printed and yields null, so callers must handle a null result.
     */
    public String decryptResponse(String reponse) {
        String decryptedResponse = null;
        if (reponse == null) {
            throw new RuntimeException("response is null..");
        }
        try {
            decryptedResponse = new String(CryptoUtil.decrypt(reponse, KeyParts.part(1) + "a" + KeyParts.part(2) + "k" + KeyParts.part(3)));
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

        return decryptedResponse;
    }
}
