/*
 * Drives two link flows through ApiClient.handleUrl with a signed-in session against the local
 * server. The first opens a server page in SingleShareHtmlWebActivity, then feeds that page app
 * links through optionUrl: a profile link must start ProfileGuestAdvancedActivity for the linked
 * user, and a close link must finish the page. The second creates a post over the create endpoint
 * and opens its card screen to get a share link. It then opens that link and picks the first
 * platform from the share grid, waiting for the success toast.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;
import android.widget.PopupWindow;

import com.android.lesdo.R;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Links: a web link opens the in-app page, whose lesdo:// links open app screens; a post whose
 * author allows sharing is shared from its page to a platform.
 */
@RunWith(RobolectricTestRunner.class)
public class WebPagesTest {

    /**
     * Runs once for the whole class, ahead of the per-test sign-in below.
     */
    @BeforeClass
    public static void server() {
        StartFlow.server();
    }

    /**
     * Runs before each test, after the class-level server set-up, so each test starts signed in.
     */
    @Before
    public void login() {
        StartFlow.signedIn();
    }

    @Test
    public void aLinkOpensTheInAppPageAndItsAppLinkOpensAProfile() throws Exception {
        // A fresh server user; only her ID is used, as the userID of the profile link.
        User her = LocalServer.state().newUser();
        Activity from = Robolectric.buildActivity(Activity.class).setup().get();
        // The page address is the lesdo.server system property plus /help.html; web.url must equal
        // it unchanged, so handleUrl hands the link to the in-app page as it is.
        String page = System.getProperty("lesdo.server") + "/help.html";
        ApiClient.handleUrl(from, page);
        SingleShareHtmlWebActivity web = (SingleShareHtmlWebActivity) StartFlow.next(SingleShareHtmlWebActivity.class);
        assertEquals(page, web.url);

        // The link's type=profile query parameter selects the guest profile screen, and its userID
        // parameter must come through as the "targetid" extra.
        web.optionUrl("lesdo://app/jump?type=profile&userID=" + her.userID);
        // The shadow records every started activity; this takes the one the app link started.
        Intent profile = shadowOf(web).getNextStartedActivity();
        assertEquals(ProfileGuestAdvancedActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(her.userID, profile.getStringExtra("targetid"));
        // This link finishes the page instead of starting another screen.
        web.optionUrl("lesdoweb:///close");
        assertTrue(web.isFinishing());
    }

    @Test
    public void aSharedPostIsSharedFromItsPageToWeChat() throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // The card query from buildCardQuery serves as the base of the create command, with title
        // and content added on top.
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", "分享一下")
                .put("content", "好天气").toString();
        // parseResponse yields the response payload as a JSONObject; its postedSetID names the new
        // post and goes to the card screen as "postedId".
        String post = ((JSONObject) json.parseResponse(StartFlow.post(command, ApiClient.POSTED_CREATE_URL)))
                .getString("postedSetID");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", post);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        card.setShareAuth();
        // SHARE_TARGET_URL is filled in after setShareAuth returns, so the test polls until it is
        // set before opening it.
        StartFlow.waitFor("the share link", () -> card.SHARE_TARGET_URL != null);

        ApiClient.handleUrl(card, card.SHARE_TARGET_URL);
        SingleShareHtmlWebActivity web = (SingleShareHtmlWebActivity) StartFlow.next(SingleShareHtmlWebActivity.class);
        StartFlow.click(web, R.id.title_right_btn);
        // The right title button shows the platform chooser as a popup; the shadow application
        // holds the latest popup shown.
        PopupWindow platforms = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        GridView grid = platforms.getContentView().findViewById(R.id.share_plat);
        // The chooser offers exactly 5 platforms.
        assertEquals(5, grid.getAdapter().getCount());
        // Picks position 0, the first platform, with a row view taken from the grid's own adapter.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        StartFlow.waitFor("the share result", () -> web.getString(R.string.share_succeeded).equals(ShadowToast.getTextOfLatestToast()));
        // Choosing a platform also closes the chooser.
        assertTrue(!platforms.isShowing());
    }
}
