package com.android.lesdo.domain.card;

import static com.android.lesdo.activity.StartFlow.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;

import com.android.lesdo.server.LocalServer;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;
import com.android.lesdo.server.User;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/**
 * A post the user creates is the newest card of the "new" feed, as the app's own feed command and
 * parser read it, with its topic; liking it makes it count in the card.
 */
@RunWith(RobolectricTestRunner.class)
public class NewPostInFeedTest {

    @BeforeClass
    public static void startServer() {
        LocalServer.start();
    }

    @Test
    public void createdPostLeadsTheNewFeed() throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        login();
        JsonHelper json = JsonHelper.getInstance(app);

        JSONObject created = (JSONObject) json.parseResponse(post(new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0))
                .put("title", "周末去爬山").put("content", "有人一起吗").put("topicIds", new JSONArray().put(302))
                .put("picIds", new JSONArray().put("pic1")).toString(), ApiClient.POSTED_CREATE_URL));
        String postedSetId = created.getString("postedSetID");

        ArrayList<CommonCardItem> feed = json.parseCommonCards(
                (JSONObject) json.parseResponse(post(json.buildCardQuery(1, 0, 20, false, false, 0), ApiClient.HOT_OR_NEW_URL)));
        CommonCardItem card = feed.get(0);
        assertEquals(postedSetId, card.getPostedSetId());
        assertEquals("周末去爬山", card.getPostedTitle());
        assertEquals("读书", card.getTopicNames()[0]);
        assertEquals(0, card.getEnjoyNum());

        assertEquals("true", json.parseResponse(post(json.buildEnjoyParams(card.getUserId(), postedSetId, null), ApiClient.POSTED_ENJOY_URL)));
        CommonCardItem liked = json.parseCommonCards(
                (JSONObject) json.parseResponse(post(json.buildCardQuery(1, 0, 20, false, false, 0), ApiClient.HOT_OR_NEW_URL))).get(0);
        assertEquals(1, liked.getEnjoyNum());
        assertTrue(liked.isEnjoy());
    }

    /** A user of the server with an open session, as the login screens leave one. */
    private static void login() {
        // Chuck (the HTTP inspector on ApiClient's client) records into its provider; Robolectric does not attach it.
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        User me = LocalServer.state().newUser();
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        session.userId = me.userID;
        session.token = LocalServer.state().newToken(me);
    }
}
