/*
 * Turns legacy community replies into models in a single pass with no shared state. Each list
 * parser reads one array key and parses every row with Gson. Dynamic cards also copy fields from
 * the converted CommonCardItem and read some keys straight from the raw row. Response cards and
 * post detail take their author from a nested "user" object. A missing array gives an empty list,
 * and a missing "topic" gives null. List fields a caller would iterate are set to empty lists when
 * the JSON has none.
 */
package com.android.lesdo.domain.card;

import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.newcard.CardBean;
import com.android.lesdo.domain.user.CommonUser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * Turns the legacy (ApiClient) replies of the community into models. Card lists come as
 * "postedList" of CardBean rows (the shape the Retrofit replies use too); a topic as "topic", a
 * topic list as "topicList", a post's detail as the fields of CardInfo plus its author "user".
 */
public final class CardJsonParser {

    /**
     * One Gson instance serves every parser here; Gson instances are thread-safe.
     */
    private static final Gson GSON = new Gson();

    private CardJsonParser() {
    }

    public static ArrayList<CommonCardItem> parseCommonCards(JSONObject root) {
        ArrayList<CommonCardItem> items = new ArrayList<CommonCardItem>();
        JSONArray list = root.optJSONArray("postedList");
        // The null check sits in the loop condition, so a reply without "postedList" yields an
        // empty list.
        for (int i = 0; list != null && i < list.length(); i++) {
            // Each row is serialized back to text and parsed as CardBean, then
            // CommonCardItem.parseComCardFrom converts it into a card.
            items.add(CommonCardItem.parseComCardFrom(GSON.fromJson(list.optJSONObject(i).toString(), CardBean.class)));
        }
        return items;
    }

    /**
     * The user's own posts, or the posts the user commented on: the card rows plus their
     * "isVisible" flag.
     */
    public static ArrayList<DynamicCard> parseDynamicCards(JSONObject root) {
        ArrayList<DynamicCard> cards = new ArrayList<DynamicCard>();
        JSONArray list = root.optJSONArray("postedList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            CommonCardItem item = CommonCardItem.parseComCardFrom(GSON.fromJson(row.toString(), CardBean.class));
            DynamicCard card = new DynamicCard();
            card.setPostedSetId(item.getPostedSetId());
            // postedId and commentId come straight from the raw row, not from the converted item.
            card.setPostedId(row.optString("postedId"));
            card.setCommentId(row.optString("commentId"));
            // A missing type defaults to 1.
            card.setType(row.optInt("type", 1));
            // Both title fields take the post title.
            card.setTitle(item.getPostedTitle());
            card.setPostedTitle(item.getPostedTitle());
            card.setContent(item.getContent());
            card.setPostedTime(item.getPostedTime());
            card.setDistance(item.getDistance());
            card.setUserId(item.getUserId());
            card.setUserName(item.getUserName());
            card.setHeadPicId(item.getHeadPicId());
            card.setHeadPicIdMD5(item.getHeadPicIdMD5());
            card.setEnjoyNum(item.getEnjoyNum());
            card.setCommentNum(item.getCommentNum());
            card.setBrowseNum(item.getBrowseNum());
            card.setIsEnjoy(item.isEnjoy());
            card.setVideoId(item.getVideoId());
            card.setVideoPicUrl(item.getVideoPicUrl());
            card.setPicIdList(item.getPicIdList());
            // A missing isVisible counts as visible; only a value other than 1 hides the card.
            card.setVisible(row.optInt("isVisible", 1) == 1);
            card.setIsAnonymous(row.optInt("isAnonymous"));
            cards.add(card);
        }
        return cards;
    }

    /** The responses board ("responseList"): the ResponseCard fields of each card, its author in "user" (CommonUser fields). */
    public static ArrayList<ResponseCard> parseResponseCards(JSONObject root) {
        ArrayList<ResponseCard> cards = new ArrayList<ResponseCard>();
        JSONArray list = root.optJSONArray("responseList");
        for (int i = 0; list != null && i < list.length(); i++) {
            JSONObject row = list.optJSONObject(i);
            ResponseCard card = GSON.fromJson(row.toString(), ResponseCard.class);
            JSONObject author = row.optJSONObject("user");
            // A card without an author gets an empty CommonUser, so getUser never returns null for
            // parsed cards.
            card.setUser(author != null ? GSON.fromJson(author.toString(), CommonUser.class) : new CommonUser());
            // Gson leaves pics null when the key is absent, so it is replaced with an empty list.
            if (card.getPics() == null) {
                card.setPics(new ArrayList<String>());
            }
            cards.add(card);
        }
        return cards;
    }

    public static Topic parseTopic(JSONObject root) {
        JSONObject topic = root.optJSONObject("topic");
        // Returns null when the reply has no "topic" object.
        return topic == null ? null : GSON.fromJson(topic.toString(), Topic.class);
    }

    public static ArrayList<Topic> parseTopicList(JSONObject root) {
        JSONArray list = root.optJSONArray("topicList");
        if (list == null) {
            return new ArrayList<Topic>();
        }
        // The anonymous TypeToken keeps the ArrayList<Topic> element type, which a plain class
        // literal would lose.
        return GSON.fromJson(list.toString(), new TypeToken<ArrayList<Topic>>() {
        }.getType());
    }

    /**
     * A post's detail ("post_set_detail"): title, counts, contents, likers, comments, topics and
     * flags by their CardInfo names, the author in "user" (puserId, puserName, puserPicId, ...).
     */
    public static CardInfo getCardInfo(JSONObject detail) {
        // Every key except "user" is copied into a fresh object, because the author uses
        // puser-prefixed names that Gson could not map; the author is built by hand below instead.
        JSONObject fields = new JSONObject();
        for (java.util.Iterator<String> keys = detail.keys(); keys.hasNext(); ) {
            String key = keys.next();
            if (!"user".equals(key)) {
                try {
                    fields.put(key, detail.get(key));
                } catch (org.json.JSONException e) {
                    e.printStackTrace();
                }
            }
        }
        CardInfo info = GSON.fromJson(fields.toString(), CardInfo.class);
        JSONObject author = detail.optJSONObject("user");
        // With no "user" object, CardInfo keeps whatever user Gson left, since no author is set
        // here.
        if (author != null) {
            CommonUser user = new CommonUser();
            user.setUserId(author.optString("puserId"));
            user.setUserName(author.optString("puserName"));
            user.setUserPicId(author.optString("puserPicId"));
            info.setUser(user);
        }
        // Each list Gson left null becomes empty, so callers can iterate contents, likers,
        // comments and topics without null checks.
        if (info.getCardContents() == null) {
            info.setCardContents(new ArrayList<CardContent>());
        }
        if (info.getCardEnjoyers() == null) {
            info.setCardEnjoyers(new ArrayList<CardEnjoyer>());
        }
        if (info.getCardcomments() == null) {
            info.setCardcomments(new ArrayList<Cardcomment>());
        }
        if (info.getTopics() == null) {
            info.setTopics(new ArrayList<Topic>());
        }
        return info;
    }
}
