/*
 * Drives third-party sign-in for Weixin, Weibo, QQ and Facebook through UMShareAPI, then sends the
 * resulting open id and access token to the app's server. Each loginX method first runs
 * doOauthVerify. On success it reads the token and id from the returned map, usually fetches the
 * profile to set the session name, and then calls loginThird, which posts to REGISTER_OAUTH_URL,
 * or, when newCard is set, hands off to CardActionManager.newCardLogin. The server reply passes
 * through handleResponse and handleLoginResponse, which choose between ThirdVerificationActivity
 * and MainActivity. Platform codes 1 to 4 are shared by the request body, the analytics helpers
 * and the saved last-login type.
 */
package com.android.lesdo.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.ThirdVerificationActivity;
import com.android.lesdo.adapter.CardNoticeManager;
import com.android.lesdo.comment.PushAliasUtil;
import com.android.lesdo.data.DataErrorHandler;
import com.android.lesdo.data.DataResult;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.response.ThirdLoginResponse;
import com.android.lesdo.utilcode.util.ToastUtil;
import com.dorrotro.android.data.Application;
import com.google.gson.Gson;
import com.umeng.analytics.MobclickAgent;
import com.umeng.socialize.UMAuthListener;
import com.umeng.socialize.UMShareAPI;
import com.umeng.socialize.bean.SHARE_MEDIA;

import java.util.Map;

import org.json.JSONObject;

/**
 * 处理第三方登录的
 */

public class ThirdPartyLogin {
    /**
     * Modes mainly change analytics and routing: in the OAuth callbacks MODE_REGISTER picks
     * register events and any other value picks login events.
     */
    public static final int MODE_LOGIN = 0;//登录模式
    public static final int MODE_REGISTER = 1;//注册模式
    /**
     * MODE_BIND takes the non-register path in handleLoginResponse, since only MODE_REGISTER is
     * tested there, and records no analytics event when the request fails.
     */
    public static final int MODE_BIND = 2;
    private static final String TAG = ThirdPartyLogin.class.getSimpleName();


    /**
     * Read once when the singleton is built, then passed as the device id into every login request
     * body.
     */
    String deviceId = com.ishumei.g.b_2.a();

    private static ThirdPartyLogin instance;

    private ThirdPartyLogin() {
    }

    /**
     * Created lazily on first call; the second null check inside the class lock stops two threads
     * that both saw null from each building an instance.
     */
    public static ThirdPartyLogin getInstance() {
        if (instance == null) {
            synchronized (ThirdPartyLogin.class) {
                if (instance == null) {
                    instance = new ThirdPartyLogin();
                }
            }
        }
        return instance;
    }

    /**
     * 获取第三方登录的api
     */
    public UMShareAPI getShareApi(Activity activity) {
        // Returns the UMShareAPI bound to the given activity; the login and unbind methods take
        // this object as a parameter rather than fetching it themselves.
        UMShareAPI umShareAPI = UMShareAPI.get(activity);
        return umShareAPI;
    }


    /**
     * Public entry for a plain login request; the overloads below default newCard to false and the
     * member id to an empty string.
     */
    public void loginThird(final Activity activity, final int thirdType, String userId, String accessToken, final int mode) {
        loginThird(activity, thirdType, userId, accessToken, mode, false);
    }

    private void loginThird(final Activity activity, final int thirdType, String userId, String accessToken, final int mode, final boolean newCard) {
        loginThird(activity, thirdType, userId, accessToken, "", mode, newCard);
    }

    // memberId is not forwarded; the request always carries an empty member id
    private void loginThird(final Activity activity, final int thirdType, final String userId, final String accessToken, String memberId, final int mode, final boolean newCard) {
        requestLogin(activity, thirdType, userId, accessToken, "", mode, newCard, deviceId);
    }

    /**
     * Shows a progress toast, builds the JSON body from the platform code, ids, token, member id,
     * the fixed value 1 and the device id, and posts it; the outcome is handled only in the
     * ResponseHandler callbacks below.
     */
    private void requestLogin(final Activity activity, final int thirdType, final String userId, final String accessToken, String memberId, final int mode, final boolean newCard, String deviceId) {
        DialogHelper.showLongToast(activity.getApplicationContext(), "正在登录");
        LogUtil.log("registerFlag" + mode);
        String requestBody = JsonHelper.getInstance(activity).buildThirdLoginRequest(thirdType, userId, accessToken, memberId, 1, deviceId);

        ApiClient.getInstance(activity).postCommand(requestBody, ApiClient.REGISTER_OAUTH_URL, new ResponseHandler(activity) {
            @Override
            public void onSuccess(String result) {
                super.onSuccess(result);

                // handleLoginResult catches its own exceptions, so this catch mainly sees failures
                // from parseResponse or from toString on a null parse result; those are reported
                // as a server data error.
                try {
                    //1. 解析JSON
                    Object responseJson = JsonHelper.getInstance(activity).parseResponse(result);
                    LogUtil.info("onSuccess " + responseJson.toString(), new Object[0]);
                    handleResponse(activity, responseJson, thirdType, userId, accessToken, mode, newCard);
                } catch (Exception e) {
                    e.printStackTrace();
                    DataErrorHandler.getInstance().handleDataErrorMessage(DataResult.RESULT_FAILURE_SERVER);
                }
            }

            @Override
            public void onFailure(Throwable e, String errorResponse) {
                super.onFailure(e, errorResponse);
                // Failure events depend on mode: register and login each log a platform-specific
                // event, while MODE_BIND logs nothing.
                if (mode == MODE_REGISTER) {
                    reportRegisterFailure(activity, thirdType);
                } else if (mode == MODE_LOGIN) {
                    reportLoginFailure(activity, thirdType);
                }
            }
        });
    }

    /**
     * Maps platform code 1 Weixin, 2 Weibo, 3 QQ, 4 Facebook, the codes the loginX methods pass,
     * to a login-failure analytics event; any other code sends nothing. The report helpers below
     * use the same mapping.
     */
    private void reportLoginFailure(Activity activity, int thirdType) {
        switch (thirdType) {
            case 1:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth_login_fail));
                break;
            case 2:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_auth_login_fail));
                break;
            case 3:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_auth_login_fail));
                break;
            case 4:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_auth_login_fail));
                break;
        }
    }

    /**
     * Logged from handleLoginResponse when the server answers result 0 with returnType 1 in
     * MODE_REGISTER.
     */
    private void reportRegisterSuccess(Context context, int thirdType) {
        switch (thirdType) {
            case 1:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_wx_auth_register));
                break;
            case 2:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_sn_auth_register));
                break;
            case 3:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_qq_auth_register));
                break;
            case 4:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fb_auth_register));
                break;
        }
    }

    /**
     * Logged for returnType 1 outside register mode, just before the user is sent to
     * ThirdVerificationActivity.
     */
    private void reportChoiceRegister(Context context, int thirdType) {
        switch (thirdType) {
            case 1:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_wx_auth_register));
                break;
            case 2:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_sn_auth_register));
                break;
            case 3:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_qq_auth_register));
                break;
            case 4:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_choice_register_fb_auth_register));
                break;
        }
    }

    /**
     * Logged from the request's onFailure in MODE_REGISTER only.
     */
    private void reportRegisterFailure(Context context, int thirdType) {
        switch (thirdType) {
            case 1:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_wx_auth_register_fail));
                break;
            case 2:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_sn_auth_register_fail));
                break;
            case 3:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_qq_auth_register_fail));
                break;
            case 4:
                MobclickAgent.onEvent(context, context.getString(R.string.statistics_register_fb_auth_register_fail));
                break;
        }
    }

    /**
     * Logged when returnType 2 arrives without a phone-binding alert, right before the main tab
     * opens.
     */
    private void reportRegisterLogin(Activity activity, int thirdType) {
        switch (thirdType) {
            case 1:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_auth_login));
                break;
            case 2:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_auth_login));
                break;
            case 3:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_auth_login));
                break;
            case 4:
                MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_auth_login));
                break;
        }
    }

    /**
     * Each of the three known modes ends in handleLoginResult with the mode passed through; a mode
     * outside 0 to 2 matches no branch and nothing happens.
     */
    public void handleResponse(Activity activity, Object result, int thirdType, final String userId, final String accessToken, int mode, final boolean newCard) {
        if (mode == MODE_REGISTER || mode == MODE_BIND) {
            handleLoginResult(activity, result, thirdType, mode);
        } else if (mode == MODE_LOGIN) {
            handleLoginResult(activity, result, thirdType, mode);
        }
    }

    /**
     * Runs after a successful login. It registers the push alias for the session's user id, resets
     * CardActionManager and clears its pending items, loads card data for that user, and then
     * persists the session. The reset and clear run before loadForUser, so the load starts from
     * emptied state.
     */
    private void onLoginComplete(Context context) {
        PushAliasUtil.addPushAlias(UserSession.getInstance((Context) null).userId);
        CardActionManager.getInstance().reset();
        CardActionManager.getInstance().clearPending();
        CardActionManager.getInstance().loadForUser(context, UserSession.getInstance((Context) null).userId);
        UserSession.getInstance(context).saveUser();
    }

    /**
     * 统一下返回值的处理
     */

    public void handleLoginResult(Activity activity, Object result, int flag, int mode) {

        LogUtil.log("optionForRegister " + result);
        // The cast assumes parseResponse returned a JSONObject. If it did not, the
        // ClassCastException is caught below and printed, and the reply is dropped with no message
        // to the user. The following log line runs only when handling finished without throwing.
        try {
            handleLoginResponse(activity, (JSONObject) result, flag, mode);
            LogUtil.log("optionForRegister analyseResponseJson not int" + result);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void handleLoginResponse(Activity activity, JSONObject responseObject, int thirdType, int mode) {
        LogUtil.log("optionForRegister" + responseObject);
        // Turns the JSONObject back into a string so Gson can map it onto ThirdLoginResponse; a
        // null result field ends processing with no feedback.
        Gson gson = new Gson();
        String json = String.valueOf(responseObject);
        ThirdLoginResponse response = gson.fromJson(json, ThirdLoginResponse.class);

        if (response.getResult() == null) {
            return;
        }
        // Example: result 0, returnType 2 and bindPhoneAlert 0 lead to reportRegisterLogin,
        // enterMainTab and Application.onLogin. The same reply with bindPhoneAlert 1 opens
        // ThirdVerificationActivity instead. Under result 0, a returnType other than 1 or 2 does
        // nothing.
        switch (response.getResult()) {
            case 0:

                if (response.getReturnType() == 1) {
                    // With returnType 1 in register mode only the analytics event fires; the
                    // current activity stays open and no screen is started here.
                    if (mode == MODE_REGISTER) {
                        reportRegisterSuccess(activity, thirdType);
                    } else {
                        reportChoiceRegister(activity, thirdType);
                        if (activity != null) {
                            // Sets isvipuser to false in the shared "lesdo" preferences before
                            // verification; apply updates memory at once and writes to disk in the
                            // background.
                            activity.getSharedPreferences("lesdo", Context.MODE_PRIVATE).edit().putBoolean("isvipuser", false).apply();
                        }
                        // Passes returnType as an extra to ThirdVerificationActivity; finish takes
                        // the calling screen off the back stack.
                        Intent intent = new Intent(activity, ThirdVerificationActivity.class);
                        intent.putExtra("returnType", response.getReturnType());
                        activity.startActivity(intent);
                        activity.finish();
                    }
                } else if (response.getReturnType() == 2) {
                    //登录成功

                    if (response.isBindPhoneAlert() == 1) {

                        Intent intent = new Intent(activity, ThirdVerificationActivity.class);
                        intent.putExtra("returnType", response.getReturnType());
                        activity.startActivity(intent);
                        activity.finish();
                    } else {
                        reportRegisterLogin(activity, thirdType);
                        enterMainTab(activity);
                        // the other logins reach ThirdVerificationActivity, which starts the IM
                        Application.getInstance().onLogin();
                    }
                }
                break;
            default:
                // Any non-zero result shows the server's reason text, except result 17, which is
                // passed over silently.
                if (response.getResult() != null && response.getResult() != 17) {
                    ToastUtil.show(response.getReason());
                }
                break;
        }
    }

    /**
     * 微信登陆
     */

    public void loginWeixin(final Activity activity, final UMShareAPI umShareAPI, final int mode) {
        // Starts Weixin authorization on the normal login path, without the card callback.
        loginWeixin(activity, umShareAPI, mode, false, null);
    }

    /**
     * Runs Weixin OAuth and logs an auth event by mode, then takes access_token, openid and uid
     * from the result map. Next it either fetches the profile nickname before requesting login or,
     * when newCard is set, hands all three values and the callback to
     * CardActionManager.newCardLogin.
     */
    public void loginWeixin(final Activity activity, final UMShareAPI umShareAPI, final int mode, final boolean newCard, final CardActionManager.CardActionCallback newCardListener) {
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                LogUtil2.debug(TAG, "onComplete ");
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_auth));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth));
                }
                LogUtil.logArgs(map);
                // Weixin reports the token under access_token, while the QQ, Weibo and Facebook
                // flows read accessToken.
                final String accessToken = map.get("access_token");
                final String userId = map.get("openid");
                final String memberId = map.get("uid");
                if (!newCard) {//如果不是新卡抢单 先拿到 它的用户名
                    // The server request waits for the profile so the session name is set from the
                    // nickname before loginThird runs; an error or cancel here ends the flow with
                    // no request and no message.
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            // A profile without nickname leaves the current session name
                            // unchanged.
                            if (map.containsKey("nickname")) {
                                UserSession.getInstance(activity).name = map.get("nickname");
                            }
                            loginThird(activity, 1, userId, accessToken, memberId, mode, newCard);
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {

                        }
                    });
                } else {
                    // The Weixin card path also passes memberId, unlike the QQ, Weibo and Facebook
                    // card calls.
                    CardActionManager.getInstance().newCardLogin(activity, 1, accessToken, userId, memberId, newCardListener);
                }
                // Saved once authorization completes and the next step has been started, before
                // the profile fetch or server request returns, so a later failure still leaves
                // Weixin recorded as the last login type.
                saveLastLoginType(activity, 1);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // On an authorization error this logs the stack trace, records a register or login
                // failure event by mode and shows a short toast.
                throwable.printStackTrace();
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_auth_fail));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth_fail));
                }
                Toast.makeText(activity.getApplicationContext(), "授权错误", Toast.LENGTH_SHORT).show();
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_wx_cacel));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_cacel));
                }
                Toast.makeText(activity.getApplicationContext(), "授权取消", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Removes the stored Weixin authorization. The callbacks are empty, so the caller gets no
     * report of success or failure. The Context must be an Activity, or the cast throws
     * ClassCastException.
     */
    public void unbindWeixin(Context activity, UMShareAPI umShareAPI) {
        umShareAPI.deleteOauth((Activity) activity, SHARE_MEDIA.WEIXIN, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    /**
     * Same as unbindWeixin, for the SINA platform that the Weibo login uses.
     */
    public void unbindWeibo(Context activity, UMShareAPI umShareAPI) {
        umShareAPI.deleteOauth((Activity) activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {

            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {

            }
        });
    }

    //记录最后一次登录的类型
    public void saveLastLoginType(Context activity, int type) {
        // Stores the platform code 1 to 4 in the "lesdo" preferences; each later login overwrites
        // it.
        activity.getSharedPreferences("lesdo", Context.MODE_PRIVATE).edit().putInt("lastLoginThirdType", type).apply();
    }

    //取出最后一次的登录类型
    public int getLastLoginType(Context activity) {
        // Returns 0 when no third-party login has been saved yet.
        return activity.getSharedPreferences("lesdo", Context.MODE_PRIVATE).getInt("lastLoginThirdType", 0);
    }

    /**
     * QQ登陆
     */

    public void loginQQ(final Activity activity, final UMShareAPI umShareAPI, final int mode) {
        loginQQ(activity, umShareAPI, mode, false, null);
    }

    /**
     * Runs QQ OAuth. On success it logs an auth event, reads accessToken and openid, and either
     * fetches the profile and then requests login, or passes the token and id to newCardLogin
     * without a member id.
     */
    public void loginQQ(final Activity activity, final UMShareAPI umShareAPI, final int mode, final boolean newCard, final CardActionManager.CardActionCallback newCardListener) {
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_auth));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_auth));
                }
                final String accessToken = map.get("accessToken");
                final String openid = map.get("openid");
                LogUtil.debug("onComplete openid" + openid, new Object[0]);
                if (!newCard) {
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.QQ, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                            // The login request is sent before the session name is set from the
                            // profile's name field; a null profile map only logs, and no request
                            // is made.
                            if (map != null) {
                                loginThird(activity, 3, openid, accessToken, mode, newCard);
                                UserSession.getInstance(activity).name = map.get("name");

                                StringBuilder sb = new StringBuilder();
                                // Writes every profile key and value to the debug log, one pair
                                // per line.
                                for (String key : map.keySet()) {
                                    sb.append(key + "=" + map.get(key) + "\r\n");
                                }

                                LogUtil.debug(" " + sb.toString(), new Object[0]);
                            } else {
                                LogUtil.debug("发生错误 " + i + " openid" + openid, new Object[0]);
                            }

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            LogUtil.debug("发生错误 " + i, new Object[0]);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });
                } else {
                    // The card path skips the profile fetch entirely.
                    CardActionManager.getInstance().newCardLogin(activity, 3, accessToken, openid, newCardListener);
                }
                // Saved right after authorization, whichever branch ran.
                saveLastLoginType(activity, 3);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // On an authorization error QQ shows a toast, while its cancel handler only logs
                // and records an event.
                Toast.makeText(activity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                LogUtil.debug("onError : " + i, new Object[0]);
                throwable.printStackTrace();
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_auth_fail));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_auth_fail));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.info("onCancel : " + i, new Object[0]);
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_qq_cacel));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_qq_cacel));
                }
            }
        });
    }

    /**
     * 微博登陆
     */

    public void loginWeibo(final Activity activity, final UMShareAPI umShareAPI, final int mode) {
        loginWeibo(activity, umShareAPI, mode, false, null);
    }

    /**
     * Weibo checks for a non-empty uid before going further. Unlike the other platforms, it
     * fetches the profile on both paths and chooses between loginThird and newCardLogin only
     * inside that callback.
     */
    public void loginWeibo(final Activity activity, final UMShareAPI umShareAPI, final int mode, final boolean newCard, final CardActionManager.CardActionCallback newCardListener) {
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
            @Override

            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_auth));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_auth));
                }
                // Example: a map whose uid is empty or absent shows the failure toast, and neither
                // the login path nor the card path runs.
                if (map != null && !TextUtils.isEmpty(map.get("uid"))) {
                    Toast.makeText(activity.getApplicationContext(), "授权成功.", Toast.LENGTH_SHORT).show();
                    final String openid = map.get("uid");
                    final String accessToken = map.get("accessToken");
                    LogUtil.logArgs(map);
                    //获取用户信息
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.SINA, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {

                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                            LogUtil.logArgs(map);
                            if (map != null) {

                                if (!newCard) {
                                    LogUtil.debug(map.toString(), new Object[0]);
                                    UserSession.getInstance(activity).name = map.get("name");
                                    // Uses the five-argument loginThird, so the request flow runs
                                    // with newCard false.
                                    loginThird(activity, 2, openid, accessToken, mode);
                                } else {
                                    CardActionManager.getInstance().newCardLogin(activity, 2, accessToken, openid, newCardListener);
                                }
                            } else {
                                LogUtil2.info("TestData", "发生错误：" + i);
                            }
                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {

                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });

                } else {
                    Toast.makeText(activity.getApplicationContext(), "授权失败", Toast.LENGTH_SHORT).show();
                }
                // Runs even when the uid check failed, so a failed Weibo authorization still
                // records type 2.
                saveLastLoginType(activity, 2);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Weibo authorization errors and cancels only record analytics events; no toast is
                // shown.
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_auth_fail));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_auth_fail));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_sn_cacel));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_sn_cacel));
                }
            }
        });
    }

    /**
     * 进入主页面
     */
    public void enterMainTab(Activity activity) {
        // Loads card notices, records the login event, finishes session setup through
        // onLoginComplete, then opens MainActivity and finishes the caller. onLoginComplete runs
        // before MainActivity starts, so the push alias and saved session are in place first.
        CardNoticeManager.getInstance().onLoad();
        MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_wx_auth_login));

        onLoginComplete(activity);
        activity.startActivity(new Intent(activity, MainActivity.class));
        activity.finish();
    }

    public void loginFacebook(final Activity activity, final UMShareAPI umShareAPI, final int mode) {
        loginFacebook(activity, umShareAPI, mode, false, null);
    }

    /**
     * Runs Facebook OAuth, reads accessToken and uid from the result map, then follows the QQ
     * pattern: a profile fetch followed by loginThird, or newCardLogin with the token, id and
     * callback.
     */
    public void loginFacebook(final Activity activity, final UMShareAPI umShareAPI, final int mode, final boolean newCard, final CardActionManager.CardActionCallback newCardListener) {
        umShareAPI.doOauthVerify(activity, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
            @Override
            public void onStart(SHARE_MEDIA share_media) {
            }

            @Override
            public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_auth));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_auth));
                }
                final String accessToken = map.get("accessToken");
                final String openid = map.get("uid");
                String errorCode = map.get("expiration");
                String firstName = map.get("first_name");
                String lastName = map.get("last_name");
                String middleName = map.get("middle_name");
                String name = map.get("name");
                String linkUri = map.get("linkUri");

                if (!newCard) {
                    umShareAPI.getPlatformInfo(activity, SHARE_MEDIA.FACEBOOK, new UMAuthListener() {
                        @Override
                        public void onStart(SHARE_MEDIA share_media) {
                            LogUtil.debug("FaceBook 授权开始", new Object[0]);
                        }

                        @Override
                        public void onComplete(SHARE_MEDIA share_media, int i, Map<String, String> map) {

                            // As with QQ, the request goes out before the session name is set; a
                            // null profile map only logs.
                            if (map != null) {
                                loginThird(activity, 4, openid, accessToken, mode, newCard);
                                UserSession.getInstance(activity).name = map.get("name");
                                StringBuilder sb = new StringBuilder();
                                for (String key : map.keySet()) {
                                    sb.append(key + "=" + map.get(key) + "\r\n");
                                }
                                LogUtil.debug(" " + sb.toString(), new Object[0]);
                            } else {
                                LogUtil.debug("发生错误 " + i + " openid" + openid, new Object[0]);
                            }

                        }

                        @Override
                        public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                            LogUtil.debug("发生错误 " + i, new Object[0]);
                            throwable.printStackTrace();
                        }

                        @Override
                        public void onCancel(SHARE_MEDIA share_media, int i) {
                        }
                    });
                } else {
                    CardActionManager.getInstance().newCardLogin(activity, 4, accessToken, openid, newCardListener);
                }

                // Saved right after authorization, before the login result is known.
                saveLastLoginType(activity, 4);
            }

            @Override
            public void onError(SHARE_MEDIA share_media, int i, Throwable throwable) {
                // Facebook errors and cancels only log and record events; no toast is shown.
                LogUtil.debug("onError : " + i, new Object[0]);
                throwable.printStackTrace();
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_auth_fail));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_auth_fail));
                }
            }

            @Override
            public void onCancel(SHARE_MEDIA share_media, int i) {
                LogUtil.info("onCancel : " + i, new Object[0]);
                if (mode == ThirdPartyLogin.MODE_REGISTER) {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_register_fb_cacel));
                } else {
                    MobclickAgent.onEvent(activity, activity.getString(R.string.statistics_login_fb_cacel));
                }
            }
        });
    }
}
