/*
 * Turns app-scheme URIs into Intents for the app's screens and builds query strings for the app's
 * own web URLs. A URI whose path is "/jump" is routed by its "type" query parameter in
 * buildIntentForType. Some types return an Intent that starts an activity, while others act at
 * once (following a user, opening a topic, checking for updates) and return an Intent with no
 * target. appendUserParams and appendParam add parameters only to URLs that isLesdoUrl recognises,
 * and BUY_VIP_PENDING keeps state between jumps.
 */
package com.android.lesdo.util;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;

import com.android.lesdo.activity.CardInfoSocialEmojiActivity;
import com.android.lesdo.activity.CardNoticeListActivity;
import com.android.lesdo.activity.CinemaListActivity;
import com.android.lesdo.activity.ComVideoActivity;
import com.android.lesdo.activity.CreateCardActivity;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.activity.ProfileGuestAdvancedActivity;
import com.android.lesdo.activity.VideoActivity;
import com.android.lesdo.activity.VideoTrailerActivity;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.live.ApplyForLiveActitity;
import com.android.lesdo.live.AudienceActivity2;
import com.android.lesdo.live.StartLiveActivity;
import com.android.lesdo.live.secretchat.AudienceSecretChatActivity;
import com.android.lesdo.lvb.program.LVBProgramActivity;
import com.android.lesdo.pay.PayCentralActivity;
import com.android.lesdo.update.UpdateChecker;
import com.easemob.chatuidemo.activity.ChatActivity;

public class UriRouter {
    /**
     * Values of the type query parameter and names of the query parameters read from jump URIs.
     * For example, a URI with path "/jump" and query type=postDetail&postedSetID=7 opens the
     * detail screen for posted set 7.
     */
    public static final String LESFILM_TYPE = "lesfilm";
    public static final String NEW_VERSION_TYPE = "newVersion";
    public static final String LIVE_TYPE = "live";
    public static final String REMIND_TYPE = "remind";
    public static final String CHAT_TYPE = "chat";
    public static final String ENTER_ONE_TO_ONE_LIVE_TYPE = "enterOneToOneLive";//密语直播类型
    public static final String MEMBER_ORDER_TYPE = "memberOrder";//支付类型
    public static final String PRICE_PARAM = "price";//支付金额
    public static final String FENTENIX_ID_PARAM = "fentenixId";
    public static final String DESC_PARAM = "desc";//商品描述
    public static final String LIVE_USER_ID_PARAM = "liveUserID";//直播间用户ID
    public static final String CHAT_USER_ID_PARAM = "chatUserId";
    public static final String SCHEME_APP = "lesdo";
    public static final String SCHEME_WEB = "lesdoweb";
    public static final String PATH_JUMP = "/jump";
    public static final String PATH_CLOSE = "/close";
    public static final String PARAM_TYPE = "type";
    public static final String TYPE_PROFILE = "profile";
    public static final String PARAM_USER_ID = "userID";
    public static final String TYPE_POSTS_FOR_TOPIC = "postsForTopic";
    public static final String PARAM_TOPIC_ID = "topicID";
    public static final String TYPE_POST_DETAIL = "postDetail";
    public static final String PARAM_POSTED_SET_ID = "postedSetID";
    public static final String TYPE_FILM_LIST = "filmList";
    public static final String TYPE_FOCUS = "focus";
    public static final String TYPE_LIVE_PROGRAM = "liveProgram";
    public static final String PARAM_FOCUS_USER_ID = "focusUserID";
    public static final String PARAM_FOCUSED_USER_ID = "focusedUserId";
    public static final String TYPE_LIVE_APPLY = "liveApply";
    public static final String TYPE_START_LIVE = "startLive";
    public static final String TYPE_MAIN = "main";
    public static final String TYPE_VIDEO_COM_DETAIL = "videoComDetail";
    public static final String TYPE_VIDEO_DETAIL = "videoDetail";
    public static final String PARAM_ITEM_NAME = "itemName";
    public static final String TYPE_HTML_SHARE = "htmlShare";
    public static final String PARAM_IS_SHARE = "isShare";
    public static final String TYPE_BUY_VIP = "buyVIP";
    public static final String TYPE_POSTED_CREATE = "postedCreate";
    public static boolean ENABLED_FLAG = false;
    /**
     * Set when a buyVIP jump first builds the payment Intent; while it is true, later buyVIP jumps
     * get no payment screen. This class only ever sets it to true.
     */
    public static boolean BUY_VIP_PENDING = false;

    /**
     * Returns null when the URI has no type parameter.
     */
    public static String getJumpType(Uri uri) {
        return uri.getQueryParameter(PARAM_TYPE);
    }

    /**
     * Adds the session user id, os and version to app web URLs, joining with "&" if the URL
     * already has a query and with "?" otherwise. For example, a URL without "?" becomes url +
     * "?userID=" + id + "&os=android&version=6.2.0". Other URLs are returned unchanged.
     */
    public static String appendUserParams(String url) {
        if (isLesdoUrl(url)) {
            if (url.contains("?")) {
                url = url + "&" + PARAM_USER_ID + "=" + UserSession.getInstance().userId + "&os=android&version=6.2.0";
            } else {

                url = url + "?" + PARAM_USER_ID + "=" + UserSession.getInstance().userId + "&os=android&version=6.2.0";
            }
        }
        return url;
    }

    /**
     * A plain substring test on the whole string, not a host comparison, so the names may match
     * anywhere in the URL. A null url throws NullPointerException.
     */
    private static boolean isLesdoUrl(String url) {
        return url.contains("videoapp.example") || url.contains("videoapp-cn.example");
    }

    /**
     * Always joins with "&", so it expects a URL that already has a query, such as one returned by
     * appendUserParams. The value goes through string concatenation, so null becomes the text
     * "null".
     */
    public static String appendParam(String url, String name, Object value) {
        if (isLesdoUrl(url)) {
            url = url + "&" + name + "=" + value;
        }
        return url;
    }

    /**
     * Only the "/jump" path is routed by type. Any other path, including "/close", yields a bare
     * Intent with no target and no extras.
     */
    public static Intent handleJump(Context activity, Uri uri) {
        Intent intent;
        if (TextUtils.equals(uri.getPath(), PATH_JUMP)) {
            String type = uri.getQueryParameter(PARAM_TYPE);
            intent = buildIntentForType(activity, type, uri);
        } else {
            intent = new Intent();
        }
        return intent;
    }

    /**
     * Makes the same choice as the profile branch of buildIntentForType. The current user's own id
     * opens the owner profile, and any other id, or a missing one, opens the guest profile for
     * that id. The Intent is tagged with type "profile".
     */
    public static Intent buildProfileIntent(Context context, Uri uri) {
        Intent intent = new Intent();
        String userId = uri.getQueryParameter(PARAM_USER_ID);
        if (TextUtils.equals(UserSession.getInstance(context).userId, userId)) {
            intent = ProfileAdvancedActivity.startProfileAdvActivity(context);
        } else {
            intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(context, userId, "H52APP");
        }

        intent.putExtra(PARAM_TYPE, TYPE_PROFILE);
        return intent;
    }

    /**
     * Compares jumpType against each known type in turn, and the first match decides. A null or
     * unknown type falls through every branch and returns a bare Intent carrying only the type
     * extra. Branches that act directly (postsForTopic, focus, newVersion) also return that bare
     * Intent.
     */
    public static Intent buildIntentForType(Context context, String jumpType, Uri uri) {
        Intent intent = new Intent();
        if (TextUtils.equals(jumpType, TYPE_PROFILE)) {
            String userId = uri.getQueryParameter(PARAM_USER_ID);
            if (TextUtils.equals(UserSession.getInstance(context).userId, userId)) {
                intent = ProfileAdvancedActivity.startProfileAdvActivity(context);
            } else {
                intent = ProfileGuestAdvancedActivity.startProfileGuestActivity(context, userId, "H52APP");
            }
        } else if (TextUtils.equals(jumpType, TYPE_POSTS_FOR_TOPIC)) {
            String topicId = uri.getQueryParameter(PARAM_TOPIC_ID);
            Topic topic = new Topic();
            // Long.valueOf throws NumberFormatException if topicID is missing or not numeric;
            // ApiClient.handleUrl catches it.
            topic.set_id(Long.valueOf(topicId));
            JumpUtil.INSTANCE.jumpHotTopic(context, topic, 0);
        } else if (TextUtils.equals(jumpType, TYPE_POST_DETAIL)) {
            String postedSetId = uri.getQueryParameter(PARAM_POSTED_SET_ID);
            intent = CardInfoSocialEmojiActivity.startCardInfoByPostedId(context, postedSetId, "H52APP");
        } else if (TextUtils.equals(jumpType, TYPE_VIDEO_COM_DETAIL)) {
            intent = new Intent(context, VideoTrailerActivity.class);
        } else if (TextUtils.equals(jumpType, TYPE_VIDEO_DETAIL)) {
            intent = new Intent(context, VideoActivity.class);
        } else if (TextUtils.equals(jumpType, TYPE_HTML_SHARE)) {
            // Only the isShare extra is set; no activity is chosen.
            intent.putExtra(PARAM_IS_SHARE, true);
        } else if (TextUtils.equals(jumpType, TYPE_BUY_VIP)) {
            // Keeps the payment screen from opening twice: a second buyVIP jump leaves the bare
            // Intent.
            if (!BUY_VIP_PENDING) {
                BUY_VIP_PENDING = true;
                intent = new Intent(context, PayCentralActivity.class);
            }
        } else if (TextUtils.equals(jumpType, TYPE_POSTED_CREATE)) {
            String topicId = uri.getQueryParameter("autoTopicId");

            String topicName = uri.getQueryParameter("autoTopicName");

            Topic topic = new Topic();
            // Long.parseLong fails the same way as in the topic branch when autoTopicId is missing
            // or not a number. The topic name may be null and is passed as it is.
            topic.set_id(Long.parseLong(topicId));
            topic.setTopicName(topicName);
            topic.setPostedTitle("");
            topic.setTopicIntro("");

            intent = CreateCardActivity.startCreateCardActivity(context, topic, 10);
        } else if (TextUtils.equals(jumpType, LESFILM_TYPE)) {
            String filmId = uri.getQueryParameter("filmId");
            intent = ComVideoActivity.startComVideoActivity(context, filmId);
        } else if (TextUtils.equals(jumpType, LIVE_TYPE)) {
            String liveId = uri.getQueryParameter("liveId");

            intent = AudienceActivity2.startIntent(context, liveId);
        } else if (TextUtils.equals(jumpType, REMIND_TYPE)) {
            String id = uri.getQueryParameter("remindId");
            intent = new Intent(context, CardNoticeListActivity.class);
        } else if (TextUtils.equals(jumpType, CHAT_TYPE)) {
            String userId = uri.getQueryParameter(CHAT_USER_ID_PARAM);
            intent = ChatActivity.getLaunchIntent(context, userId, "");
        } else if (TextUtils.equals(jumpType, NEW_VERSION_TYPE)) {
            // The update check needs a FragmentActivity; from any other context this type does
            // nothing.
            if (context instanceof FragmentActivity) {
                UpdateChecker.checkForDialog((FragmentActivity) context, "");
            }
        } else if (TextUtils.equals(jumpType, TYPE_MAIN)) {
            intent = new Intent(context, MainActivity.class);
        } else if (TextUtils.equals(jumpType, TYPE_LIVE_APPLY)) {
            intent = ApplyForLiveActitity.startaApplyForLiveActivity(context);
        } else if (TextUtils.equals(jumpType, TYPE_START_LIVE)) {
            intent = StartLiveActivity.startLiveActivityOfType(context, 0);
        } else if (TextUtils.equals(jumpType, TYPE_FOCUS)) {
            // Follows the user at once instead of opening a screen.
            String followId = uri.getQueryParameter(PARAM_FOCUS_USER_ID);
            FollowUtil.follow(context, followId);
        } else if (TextUtils.equals(jumpType, TYPE_LIVE_PROGRAM)) {
            intent = LVBProgramActivity.newInstance(context);
        } else if (TextUtils.equals(jumpType, TYPE_FILM_LIST)) {
            intent = CinemaListActivity.Companion.newIntent(context);
        } else if (TextUtils.equals(jumpType, ENTER_ONE_TO_ONE_LIVE_TYPE)) {
            // The room id is read from the chatUserId parameter, the same name the chat branch
            // uses.
            String roomId = uri.getQueryParameter(CHAT_USER_ID_PARAM);
            intent = AudienceSecretChatActivity.Companion.startIntent(context, roomId);
        }
        // Every branch's result is tagged with the requested type, which is null when the URI has
        // none.
        intent.putExtra(PARAM_TYPE, jumpType);
        return intent;
    }
}
