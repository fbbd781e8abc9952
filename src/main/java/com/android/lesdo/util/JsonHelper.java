package com.android.lesdo.util;

import android.content.Context;
import android.text.TextUtils;

import com.android.lesdo.domain.card.CardInfo;
import com.android.lesdo.domain.card.CardJsonParser;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.domain.card.ResponseCard;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.domain.label.Topic;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Builds the JSON commands of the legacy ApiClient endpoints and reads their replies.
 *
 * Every command carries, like protocal.request.BaseRequest: lang, funcID (the command's number),
 * userID, deviceID and token of the session, then its own fields. A reply is the encrypted JSON
 * text; its "result" is 0 when the command succeeded.
 */
public class JsonHelper {

    private static JsonHelper instance;

    private JsonHelper() {
    }

    /** The shared instance; the context is not needed (null is fine). */
    public static synchronized JsonHelper getInstance(Context context) {
        if (instance == null) {
            instance = new JsonHelper();
        }
        return instance;
    }

    private static JSONObject command(String funcId) {
        UserSession session = UserSession.getInstance((Context) null);
        JSONObject json = new JSONObject();
        try {
            json.put("lang", LanguageUtil.getLanguage());
            json.put("funcID", funcId);
            json.put("userID", session.userId);
            json.put("deviceID", session.deviceId);
            json.put("token", session.token);
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json;
    }

    /** command(funcId) plus the given key/value pairs. */
    private static String command(String funcId, Object... keyValues) {
        JSONObject json = command(funcId);
        try {
            for (int i = 0; i + 1 < keyValues.length; i += 2) {
                Object value = keyValues[i + 1];
                if (value instanceof List) {
                    value = new JSONArray((List<?>) value);
                }
                json.put((String) keyValues[i], value);
            }
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        return json.toString();
    }

    // ---- account and user ---------------------------------------------------------------------

    /** registerOAuth.do: log in or register with a third-party account (type 1 WeChat, 2 Weibo, 3 QQ, 4 Facebook). */
    public String buildThirdLoginRequest(int type, String userId, String accessToken, String memberId, int clientType,
                                         String deviceId) {
        return command("13", "type", type, "openID", userId, "accessToken", accessToken, "memberID", memberId,
                "clientType", clientType, "deviceToken", deviceId);
    }

    /** setLocation.do: the last position found, with the locating error code ("0" when it worked). */
    public String buildLocationParams(String errorCode) {
        LocationUtil location = LocationUtil.getInstance();
        return command("17", "latitude", location.getLatitude(), "longitude", location.getLongitude(),
                "errorCode", errorCode);
    }

    /** query/dynamicRemind.do: friends' new posts since the given time. */
    public String buildFriendTimeJson(Long lastTime) {
        return command("21", "lastTime", lastTime);
    }

    /** The voice or picture of a chat message, by its media id. */
    public String buildMediaRequest(String mediaId) {
        return command("19", "mediaID", mediaId);
    }

    /** createRS.do: a relation to another user (same fields as data.chat.CreateRSRequest). */
    public String buildParams(String interActType, String actUserId, String reason, String content) {
        return command("27", "actUserID", actUserId, "interActType", interActType, "reason", reason,
                "content", content);
    }

    // ---- posts (cards) ------------------------------------------------------------------------

    /** query/hotOrNew.do: a page of the hot (type 0) or new (type 1) feed. */
    public String buildCardQuery(int type, int offset, int count, boolean sameAge, boolean sameCity, long firstQueryTime) {
        return command("21001", "type", type, "offset", offset, "count", count, "sameAge", sameAge ? 1 : 0,
                "sameCity", sameCity ? 1 : 0, "firstQueryTime", firstQueryTime);
    }

    /** The square's new-card pages: tab, feed type and page size. */
    public String buildFillDataJson(int tab, int type, int count, boolean sameAge, boolean sameCity, long firstQueryTime) {
        return command("21002", "tab", tab, "type", type, "count", count, "sameAge", sameAge ? 1 : 0,
                "sameCity", sameCity ? 1 : 0, "firstQueryTime", firstQueryTime);
    }

    /** query/postedForChannel.do. */
    public String buildChannelQuery(String channelId, boolean sameAge, boolean sameCity, int offset, int count) {
        return command("21003", "channelID", channelId, "sameAge", sameAge ? 1 : 0, "sameCity", sameCity ? 1 : 0,
                "offset", offset, "count", count);
    }

    /** query/postedForTopic.do. */
    public String buildTopicCardListRequest(String topicId, boolean sameAge, boolean sameCity, int offset, int count,
                                            String from) {
        return command("21004", "topicID", topicId, "sameAge", sameAge ? 1 : 0, "sameCity", sameCity ? 1 : 0,
                "offset", offset, "count", count, "from", from);
    }

    /** query/topic.do: a page of topics. */
    public String buildTopicListParams(int offset, int count) {
        return command("21005", "offset", offset, "count", count);
    }

    /** A user's own posts. */
    public String buildCreateUrl(String userId, int offset, int count) {
        return command("21006", "targetUserID", userId, "offset", offset, "count", count);
    }

    /** The posts a user commented on. */
    public String buildCommentUrl(String userId, int offset, int count) {
        return command("21007", "targetUserID", userId, "offset", offset, "count", count);
    }

    /** query/collect.do: a page of the user's collected posts. */
    public String buildCollectCardQuery(int page, int count, String type) {
        return command("21008", "page", page, "count", count, "type", type);
    }

    /** query/postedDetail.do: a post and a page of its comments. */
    public String buildCardDetailParams(String postedId, int offset, int count, String from) {
        return command("21009", "postedSetID", postedId, "offset", offset, "count", count, "from", from);
    }

    /** posted/browse.do: the post was viewed. */
    public String buildBrowseParams(String postedId) {
        return command("21010", "postedSetID", postedId);
    }

    /** posted/comment.do: a comment (or a reply to commentId) with optional pictures. */
    public String buildCommentParams(String postedId, String commentId, String userName, String text, String picIdLength,
                                     List<String> picIds, List<String> picMd5s, int anonymous) {
        return command("21011", "postedSetID", postedId, "commentID", commentId, "replyUserName", userName,
                "content", text, "picIdLength", picIdLength, "picIds", picIds, "picIdMD5s", picMd5s,
                "isAnonymous", anonymous);
    }

    /** comment/delete.do. */
    public String buildDeleteCommentParams(String postedId, String commentId) {
        return command("21012", "postedSetID", postedId, "commentID", commentId);
    }

    /** posted/delete.do. */
    public String buildDeleteCardParams(String postedId, String commentId) {
        return command("21013", "postedSetID", postedId, "commentID", commentId);
    }

    /** comment/accuse.do. */
    public String buildReportCommentParams(String postedId, String commentId) {
        return command("21014", "postedSetID", postedId, "commentID", commentId);
    }

    /** posted/enjoy.do: a like of a post (postedSetID) or of a comment (commentID) of the given user. */
    public String buildEnjoyParams(String targetUserId, String postedId, String commentId) {
        return command("21015", "targetUserID", targetUserId, "postedSetID", postedId, "commentID", commentId);
    }

    /** posted/collect.do and posted/uncollect.do: type 0 collect, 1 follow the post. */
    public String buildCollectParams(int type, String postedId) {
        return command("21016", "type", type, "postedSetID", postedId);
    }

    /** posted/hidePostedSet.do and posted/hideDynamic.do: isVisible 1 or 0. */
    public String buildVisibleParams(boolean visible, String postedId) {
        return command("21017", "isVisible", visible ? 1 : 0, "postedSetID", postedId);
    }

    /** posted/share.do: shareAuth 1 allows sharing. */
    public String buildShareAuthParams(boolean shareAuth, String postedId) {
        return command("21018", "shareAuth", shareAuth ? 1 : 0, "postedSetID", postedId);
    }

    /** query/response.do: a page of the responses board. */
    public String buildResponseQuery(int offset, int count) {
        return command("21019", "offset", offset, "count", count);
    }

    /** response/create.do: my card on the responses board. */
    public String buildCreateResponseParams(String content) {
        return command("21020", "content", content);
    }

    /** response/refresh.do (push to the top), updateNum.do (answered), delete.do, accuse.do: a card of the board. */
    public String buildResponseParams(String postedId) {
        return command("21021", "postedSetID", postedId);
    }

    /** query/menubar.do: the channel menu. */
    public String buildMenubarQuery() {
        return command("21022").toString();
    }

    // ---- photos -------------------------------------------------------------------------------

    /** An action on a photo (e.g. "4" report, or the tab's action) by its picture id. */
    public String buildPhotoActionParams(String action, String pid) {
        return command("22001", "action", action, "picID", pid);
    }

    public String buildPhotoDeleteParams(String pid) {
        return command("22002", "picID", pid);
    }

    /** multiUploadPhoto.do: pictures as base64 JPEG/PNG data. */
    public String buildUploadParams(List<String> pictures) {
        return command("22003", "pics", pictures);
    }

    // ---- replies ------------------------------------------------------------------------------

    private static JSONObject decrypt(String reply) throws JSONException {
        String key = CommonHelper.getCodeForType(1) + "a" + CommonHelper.getCodeForType(2) + "k"
                + CommonHelper.getCodeForType(3);
        return new JSONObject(CryptoUtil.decrypt(reply, key));
    }

    /**
     * Decrypts a reply: the whole reply as a JSONObject when its result is 0, else the result code
     * as text (e.g. "99" not found, "1009"/"1002" refused). A successful reply that opens a session
     * (it has userID and token) makes it the current session; saveUser stores it.
     */
    public Object parseResponse(String reply) throws JSONException {
        JSONObject json = decrypt(reply);
        int result = json.optInt("result", -1);
        if (result != 0) {
            return String.valueOf(json.opt("result"));
        }
        if (json.has("userID") && json.has("token")) {
            UserSession session = UserSession.getInstance((Context) null);
            session.userId = json.getString("userID");
            session.token = json.getString("token");
            if (json.has("name")) {
                session.name = json.getString("name");
            }
            if (json.has("userpid")) {
                session.userPid = json.getString("userpid");
            }
        }
        return json;
    }

    public Object parseResult(String reply) throws JSONException {
        return parseResponse(reply);
    }

    /** The base64 media of a reply to buildMediaRequest, or the result code as text. */
    public Object parseMediaResponse(String reply) throws JSONException {
        Object response = parseResponse(reply);
        return response instanceof JSONObject ? ((JSONObject) response).getString("media") : response;
    }

    /** Reply of setLocation.do; a refused report is logged. */
    public void handleLocationResponse(String reply) throws JSONException {
        Object response = parseResponse(reply);
        if (!(response instanceof JSONObject)) {
            LogUtil.warn("setLocation result " + response);
        }
    }

    /** Reply of query/dynamicRemind.do: the number of friends' new posts. */
    public void parseDynamicRemind(String reply) throws JSONException {
        Object response = parseResponse(reply);
        if (response instanceof JSONObject) {
            UserSession.getInstance((Context) null).pendingCountN = ((JSONObject) response).optInt("count");
        }
    }

    public String parseShareUrl(JSONObject response) throws JSONException {
        return response.getString("shareUrl");
    }

    public String parseSharePicId(JSONObject response) throws JSONException {
        return response.getString("sharePicId");
    }

    /**
     * A picture key of a JSON object: the md5 key (name + "MD5") when it has one, else the id
     * under name; "" when neither is there.
     */
    public String getString(JSONObject json, String name) {
        return getCoverPicUrl(json.optString(name), json.optString(name + "MD5"));
    }

    /** The md5 key of a picture when there is one, else its id. */
    public String getCoverPicUrl(String picId, String md5) {
        return !TextUtils.isEmpty(md5) ? md5 : (picId != null ? picId : "");
    }

    /** The position in a choice list of a stored 0-based value. */
    public int toIndex(int value) {
        return value;
    }

    // cards: the community models (CardJsonParser holds the parsing)
    public ArrayList<CommonCardItem> parseCommonCards(JSONObject root) {
        return CardJsonParser.parseCommonCards(root);
    }

    public ArrayList<CommonCardItem> parseCardItems(JSONObject root) {
        return CardJsonParser.parseCommonCards(root);
    }

    public ArrayList<DynamicCard> parseCreateCards(JSONObject root) {
        return CardJsonParser.parseDynamicCards(root);
    }

    public ArrayList<DynamicCard> parseCommentCards(JSONObject root) {
        return CardJsonParser.parseDynamicCards(root);
    }

    public ArrayList<DynamicCard> parseUserCards(JSONObject root) {
        return CardJsonParser.parseDynamicCards(root);
    }

    public ArrayList<ResponseCard> parseResponseCards(JSONObject root) {
        return CardJsonParser.parseResponseCards(root);
    }

    /** The channels of the menubar reply ("channelList": _id, pid, name, description). */
    public ArrayList<ChannelInfo> parseChannelInfos(JSONObject root) {
        ArrayList<ChannelInfo> channels = new ArrayList<ChannelInfo>();
        JSONArray list = root.optJSONArray("channelList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            ChannelInfo channel = new ChannelInfo();
            channel.set_id(row.optString("_id"));
            channel.setPid(row.optString("pid"));
            channel.setName(row.optString("name"));
            channel.setDescription(row.optString("description"));
            channels.add(channel);
        }
        return channels;
    }

    public Topic parseTopic(JSONObject root) {
        return CardJsonParser.parseTopic(root);
    }

    public ArrayList<Topic> parseTopicList(JSONObject root) {
        return CardJsonParser.parseTopicList(root);
    }

    public CardInfo getCardInfo(JSONObject detail, boolean isMain) {
        return CardJsonParser.getCardInfo(detail);
    }

    public Object parseCollectCardList(String reply) throws JSONException {
        Object parsed = parseResponse(reply);
        return parsed instanceof JSONObject ? CardJsonParser.parseCommonCards((JSONObject) parsed) : parsed;
    }
}
