/*
 * Drives community screens under Robolectric against a local server started once for the class,
 * and checks what each screen shows or sends. Before each test a user is signed in through
 * StartFlow.signedIn and saved to the session; after it the IM login and the session user are
 * cleared. Tests seed data by posting JsonHelper-built commands through StartFlow.post, or act as
 * another user by swapping the shared UserSession's userId and token. They then open screens, and
 * await polls until the asynchronous replies land. The helpers at the end walk view trees for a
 * view of a given type or text, and take the banner carousel out of a list's first row.
 */
package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.post;
import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.ChannelCardFragment;
import com.android.lesdo.activity.fragment.community.ChannelListFragment;
import com.android.lesdo.activity.fragment.community.EssenceFragment;
import com.android.lesdo.activity.fragment.community.TopicFragment;
import com.android.lesdo.adapter.CardNoticeManager;
import com.android.lesdo.cimema.CinemaFragment;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.im.message.ChatPushMessage;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.social.activity.SocialActivity;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.dorrotro.android.data.Application;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.Message;
import io.rong.imlib.model.UserInfo;
import io.rong.message.TextMessage;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Community notices, the responses board, the banners (cinema, videos, a profile, the update check), the channel feed: through their screens against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMoreJobsTest {
    /**
     * The user signed in before every test. Tests that act as someone else switch the session back
     * to this user's id with a fresh token.
     */
    private User me;

    @BeforeClass
    public static void server() {
        // Runs once before any test and before the per-test login, which needs the server.
        LocalServer.start();
    }

    @Before
    public void login() {
        IMServer.reset();
        me = StartFlow.signedIn("小雨");
        // Persists the signed-in user, so screens built later read it from the session.
        UserSession.getInstance(Application.getInstance()).saveUser();
    }

    @After
    public void logout() {
        // Logs out of IM first and then clears the session user, so the next test's login begins
        // signed out.
        IMUtils.INSTANCE.logoutIM();
        UserSession.getInstance().clearUser();
    }

    @Test
    public void aCommentOnMyPostByAnotherUserShowsInMyNotices() throws Exception {
        Application.getInstance().onLogin();
        // The push below is sent only once this client reports CONNECTED.
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        User other = LocalServer.state().newUser();
        // what the commenter's post screen sends the post's author after a comment (IMChatPushHelper.postComment)
        ChatPushMessage push = new ChatPushMessage();
        push.pushType = ChatPushMessage.TYPE_POST_COMMENT;
        push.setUserInfo(new UserInfo(other.userID, "阿木", Uri.parse("")));
        // Sent from the other user to me. The await holds the test until the notice manager has
        // exactly one card, so the list screen is built from settled data.
        IMServer.sendToUser(other.userID, me.userID, push);
        await(() -> CardNoticeManager.getInstance().getCards().size() == 1);

        CardNoticeListActivity notices = Robolectric.buildActivity(CardNoticeListActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        // Builds row 0 without a recycled view; hasText then searches it recursively for the
        // commenter's name.
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(hasText(row, "阿木"));
    }

    @Test
    public void theResponsesBoardFromTheCommunityTitleAnswersHerCardAndPushesMineUp() throws Exception {
        Application.getInstance().onLogin();
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        User her = LocalServer.state().newUser();
        List<Message> herInbox = new ArrayList<>();
        // Registers her as an IM peer whose incoming messages are collected, so the reply sent
        // later from the board can be checked.
        IMServer.addPeer(her.userID, (message, left) -> herInbox.add(message));
        UserSession session = UserSession.getInstance(Application.getInstance());
        // Acts as her by swapping the shared session's id and token, so the response is created
        // under her account. The two lines after the post switch back to me.
        session.userId = her.userID;
        session.token = LocalServer.state().newToken(her);
        JsonHelper json = JsonHelper.getInstance(Application.getInstance());
        post(json.buildCreateResponseParams("周末一起看电影吗"), ApiClient.RESPONSE_CREATE_URL);
        session.userId = me.userID;
        session.token = LocalServer.state().newToken(me);

        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        tab.findViewById(R.id.title_left_btn).performClick();
        // Tapping the community title's left button starts the board. The intent is taken from the
        // application shadow and used to build the board.
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        ResponseCardActivity board = Robolectric.buildActivity(ResponseCardActivity.class, open).setup().get();
        ListView list = (ListView) board.findViewById(R.id.list_view);
        // Waits for her card to load before mine is added, so mine becomes the second entry.
        await(() -> list.getAdapter().getCount() == 1);
        board.findViewById(R.id.title_right_btn).performClick();
        AlertDialog write = ShadowAlertDialog.getLatestAlertDialog();
        ((EditText) find(write.getWindow().getDecorView(), EditText.class)).setText("找人一起跑步");
        // The right title button opens a dialog. Its first EditText, found by walking the decor
        // view, takes my text, and the positive button submits it.
        write.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(() -> list.getAdapter().getCount() == 2);

        // Row 0 is expected to be my card. Its tv_rely button offers to push it up and, after the
        // tap, changes its label.
        TextView top = (TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_rely);
        assertEquals("顶到前面", top.getText().toString());
        top.performClick();
        // Row 0 is rebuilt on each poll, because a view made before the reply would keep the old
        // label.
        await(() -> "今日已顶".equals(((TextView) list.getAdapter().getView(0, null, list).findViewById(R.id.tv_rely)).getText().toString()));

        // Row 1 is her card. Tapping its button sends her a text message with her card's content,
        // opens ChatActivity, and the label changes to show a count of 1.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_rely).performClick();
        await(() -> herInbox.size() == 1);
        assertEquals("周末一起看电影吗", ((TextMessage) herInbox.get(0).getContent()).getContent());
        assertEquals(ChatActivity.class.getName(), shadowOf(board).getNextStartedActivity().getComponent().getClassName());
        await(() -> "回应她 1".equals(((TextView) list.getAdapter().getView(1, null, list).findViewById(R.id.tv_rely)).getText().toString()));
    }

    @Test
    public void theCommunityBannersOpenTheCinemaWithItsVideoPagesAProfileAndTheUpdateCheck() throws Exception {
        // Creates the reader account that the next line logs in. Its follows list is checked after
        // the follow tap.
        User reader = StartFlow.user("13900000061", "secret6");
        FragmentActivity community = (FragmentActivity) StartFlow.tab(StartFlow.loginFromLauncher("13900000061", "secret6"), R.id.main_tab_community);
        EssenceFragment hot = null;
        // Keeps the last EssenceFragment among the attached fragments. If none is attached, hot
        // stays null.
        for (Fragment page : community.getSupportFragmentManager().getFragments()) {
            if (page instanceof EssenceFragment) hot = (EssenceFragment) page;
        }
        ViewPager top = banners(hot.getMListView());
        // the cinema (19), whose own banners open the newest trailers (4), the hot ones (5) and a film's page (7)
        FragmentActivity cinema = (FragmentActivity) tap(top, 2, CinemaListActivity.class);
        // The cinema screen's CinemaFragment sits in R.id.contenter, and its list's first row
        // holds the cinema's own banners.
        ViewPager films = banners(((CinemaFragment) cinema.getSupportFragmentManager().findFragmentById(R.id.contenter)).getMListView());
        // The trailer and video screens show their titles as soon as they start, so no wait is
        // needed here, unlike the film page below.
        assertEquals("最新预告片", ((TextView) tap(films, 2, VideoTrailerActivity.class).findViewById(R.id.tv_title)).getText().toString());
        assertEquals("热门预告片", ((TextView) tap(films, 3, VideoActivity.class).findViewById(R.id.tv_title)).getText().toString());
        Activity filmPage = tap(films, 0, ComVideoActivity.class);
        TextView film = filmPage.findViewById(R.id.tv_title);
        // The film page fills its title from the server, so the test polls for it.
        await(() -> "她和她的猫".contentEquals(film.getText()));
        // its four headed sections; the actor opens her picture, the interview its post
        List<String> headings = new ArrayList<>();
        for (int section : new int[]{R.id.video_features, R.id.video_stage_pics, R.id.video_actors, R.id.video_interviews}) {
            // Each section reads the tv_name heading of its own included layout, in the order
            // listed.
            headings.add(((TextView) filmPage.findViewById(section).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(Arrays.asList("花絮", "剧照", "演员", "专访"), headings);
        // the actor is an account one follows; the page opened again shows her followed
        TextView follow = filmPage.findViewById(R.id.video_actors).findViewById(R.id.tv_attention);
        follow.performClick();
        // Waits for both the server-side follow record and the toast. Only then is the button's
        // label checked.
        await(() -> reader.follows.contains("90011") && "关注成功".equals(ShadowToast.getTextOfLatestToast()));
        assertEquals("已关注", follow.getText().toString());
        Activity again = tap(films, 0, ComVideoActivity.class);
        // A second film page is opened from the same banner. The check waits for the view to exist
        // as well as for its label, because the actor section fills in only after loading.
        await(() -> again.findViewById(R.id.tv_attention) != null && "已关注".contentEquals(((TextView) again.findViewById(R.id.tv_attention)).getText()));
        ((ViewGroup) filmPage.findViewById(R.id.video_actors).findViewById(R.id.ll_list)).getChildAt(0).performClick();
        StartFlow.next(UserBigImageShowActivity.class);
        ((ViewGroup) filmPage.findViewById(R.id.video_interviews).findViewById(R.id.ll_list)).getChildAt(0).performClick();
        Activity interview = StartFlow.next(CardInfoSocialEmojiActivity.class);
        // The interview's post screen is done loading once its cardContents field, read through
        // CommunityJobsTest.field, holds one entry.
        await(() -> CommunityJobsTest.field(interview, CardInfoSocialEmojiActivity.class, "cardContents").size() == 1);
        // a user's page (20)
        TextView name = (TextView) tap(top, 3, ProfileGuestAdvancedActivity.class).findViewById(R.id.tv_title);
        await(() -> "小鹿".contentEquals(name.getText()));
        // the update check (a newVersion link)
        ((View) top.getAdapter().instantiateItem(top, 4)).performClick();
        await(() -> community.getSupportFragmentManager().findFragmentByTag("update") != null);
    }

    /** The banner carousel of a list's first row, once it shows. */
    private static ViewPager banners(RecyclerView rows) throws InterruptedException {
        // findViewHolderForAdapterPosition returns null until row 0 is bound, so the test waits
        // for both the item count and the holder.
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        return (ViewPager) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pager);
    }

    /** Taps the carousel's banner at that index; the screen it opens, started. */
    private static android.app.Activity tap(ViewPager banners, int index, Class<? extends android.app.Activity> screen) throws Exception {
        ((View) banners.getAdapter().instantiateItem(banners, index)).performClick();
        // StartFlow.next hands back the started screen of the given class.
        return StartFlow.next(screen);
    }

    @Test
    public void aChannelFeedListsThePostsWrittenInIt() throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // Starts from a card-query JSON and adds the title, content and channel id 7, which turns
        // it into a create-post command.
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", "雨天")
                .put("content", "下雨了").put("channelID", "7").toString();
        // Keeps the new post's postedSetID to match against the channel feed later.
        String post = ((JSONObject) json.parseResponse(post(command, ApiClient.POSTED_CREATE_URL))).getString("postedSetID");
        CommunityTabActivity tab = (CommunityTabActivity) StartFlow.tab(StartFlow.loginFromLauncher(me), R.id.main_tab_community);
        // Page 4 of the community tab is the channel list.
        ListView list = CommunityJobsTest.page(tab, 4, ChannelListFragment.class).getListView();
        await(() -> list.getCount() == 3);
        assertEquals("心情", ((ChannelInfo) list.getItemAtPosition(0)).getName());
        // The channel the post went to, id 7, is the one the list shows first, and that first row
        // is the one tapped next.
        assertEquals("心情", Application.getInstance().getChannelInfoByChannelId("7").getName());
        // Clicks position 0 with id 0, using a freshly built row view.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ChannelCardActivity.class.getName(), open.getComponent().getClassName());
        ChannelCardActivity feedScreen = Robolectric.buildActivity(ChannelCardActivity.class, open).setup().get();
        assertEquals("心情", ((TextView) feedScreen.findViewById(R.id.tv_title)).getText().toString());
        ChannelCardFragment feed = (ChannelCardFragment) feedScreen.getSupportFragmentManager().findFragmentById(R.id.contenter);
        await(() -> feed.getCardItems().size() == 1);
        // The feed's only card is the post created above.
        assertEquals(post, feed.getCardItems().get(0).getPostedSetId());
        RecyclerView rows = feed.getMListView();
        // The title is checked on the laid-out child, not only in the data.
        await(() -> rows.getChildCount() == 1 && hasText(rows.getChildAt(0), "雨天"));
    }

    @Test
    public void anEmptyTopicOffersToPostInItAndToSeeTheMoments() throws Exception {
        CommunityTabActivity tab = (CommunityTabActivity) StartFlow.tab(StartFlow.loginFromLauncher(me), R.id.main_tab_community);
        RecyclerView topics = CommunityJobsTest.page(tab, 2, TopicFragment.class).getMListView();
        // Waits for the adapter to be attached as well as for its three topics, since getAdapter
        // is null before that.
        await(() -> topics.getAdapter() != null && topics.getAdapter().getItemCount() == 3);
        // Opens the second topic, which is expected to have no posts and so shows the empty
        // layout.
        topics.findViewHolderForAdapterPosition(1).itemView.performClick();
        HotTopicActivity topic = (HotTopicActivity) StartFlow.next(HotTopicActivity.class);
        await(() -> topic.findViewById(R.id.layout_topic_empty).getVisibility() == View.VISIBLE);

        click(topic, R.id.ctv_left, "发一条");
        Activity create = StartFlow.next(CreateCardActivity.class);
        // The create screen arrives with the topic already filled in from the topic it was opened
        // from.
        assertEquals("#读书#", ((TextView) create.findViewById(R.id.tv_card_topics)).getText().toString());
        click(topic, R.id.ctv_right, "看看动态");
        StartFlow.next(SocialActivity.class);
    }

    /** Taps the screen's view, checked to read the text. */
    private static void click(Activity screen, int id, String text) {
        // The label is asserted before the tap, so a wrong view fails the test instead of being
        // clicked.
        assertEquals(text, ((TextView) screen.findViewById(id)).getText().toString());
        screen.findViewById(id).performClick();
    }

    @Test
    public void theAuthorAllowsSharingAndHidesHisPostFromItsDetailScreen() throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", "只给自己看")
                .put("content", "悄悄话").toString();
        // A post without a channelID, created as me and kept by its postedSetID.
        String post = ((JSONObject) json.parseResponse(post(command, ApiClient.POSTED_CREATE_URL))).getString("postedSetID");
        // The detail screen finds its post by the postedId extra.
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", post);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        // The screen's private isVisibile flag is read by reflection. The await waits until it
        // turns true before the menu is used.
        Field shown = CardInfoSocialEmojiActivity.class.getDeclaredField("isVisibile");
        shown.setAccessible(true);
        await(() -> {
            try {
                return shown.getBoolean(card);
            } catch (IllegalAccessException e) {
                // A lambda can't throw the checked IllegalAccessException, so it is rethrown
                // unchecked.
                throw new AssertionError(e);
            }
        });
        CommunityJobsTest.menu(card, R.id.btn_cardinfo_shareauth);
        // Allowing sharing sets the screen's SHARE_TARGET_URL when it completes.
        await(() -> card.SHARE_TARGET_URL != null);
        CommunityJobsTest.menu(card, R.id.btn_cardinfo_visibile);
        // Polls the server's detail until isVisible is false; a missing key counts as still
        // visible. The share flag is then checked on the same detail.
        await(() -> !detail(json, post).optBoolean("isVisible", true));
        assertTrue(detail(json, post).getBoolean("isShare"));

        User other = LocalServer.state().newUser();
        UserSession session = UserSession.getInstance(Application.getInstance());
        session.userId = other.userID;
        session.token = LocalServer.state().newToken(other);
        // Acting as a new user, the test fetches the hot-or-new feed's postedList as raw JSON
        // text.
        String feed = ((JSONObject) json.parseResponse(post(json.buildCardQuery(1, 0, 20, false, false, 0),
                ApiClient.HOT_OR_NEW_URL))).getJSONArray("postedList").toString();
        // The post id is searched for with its quotes, so only a whole JSON string matches, not a
        // part of a longer id.
        assertTrue(!feed.contains("\"" + post + "\""));
    }

    private static JSONObject detail(JsonHelper json, String post) {
        try {
            return ((JSONObject) json.parseResponse(post(json.buildCardDetailParams(post, 0, 20, null),
                    ApiClient.POSTED_DETAIL_URL))).getJSONObject("post_set_detail");
        } catch (Exception e) {
            // Checked exceptions are wrapped so that detail can be called inside await lambdas.
            throw new AssertionError(e);
        }
    }

    /**
     * Depth-first, pre-order search that returns the first view of the type, the root included, or
     * null. For a view that is not a ViewGroup, the loop condition fails at once.
     */
    private static View find(View view, Class<?> type) {
        if (type.isInstance(view)) {
            return view;
        }
        for (int i = 0; view instanceof android.view.ViewGroup && i < ((android.view.ViewGroup) view).getChildCount(); i++) {
            View found = find(((android.view.ViewGroup) view).getChildAt(i), type);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /**
     * Returns true if this TextView or any descendant TextView contains the text as a substring.
     * An exact match is not required.
     */
    private static boolean hasText(View view, String text) {
        if (view instanceof TextView && ((TextView) view).getText().toString().contains(text)) {
            return true;
        }
        if (view instanceof android.view.ViewGroup) {
            android.view.ViewGroup group = (android.view.ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                if (hasText(group.getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }
}
