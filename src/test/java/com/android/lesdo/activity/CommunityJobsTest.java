/*
 * Drives the community screens end to end under Robolectric, against a local server started once
 * for the class. Each test seeds posts and comments through the app's own JSON commands
 * (createPost and post), then opens activities, shows pager pages, clicks views and waits with
 * await until a screen's list or the server's answer reaches the expected state. The helpers read
 * private lists by reflection (field), take the next started activity (next) and drain the main
 * looper (idle), so posted callbacks run before each assertion. Many checks query the server again
 * rather than trust only what the screen shows.
 */
package com.android.lesdo.activity;

import static com.android.lesdo.activity.StartFlow.post;
import static com.android.lesdo.activity.StartFlow.signIn;
import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.AbsDynamicCFragment;
import com.android.lesdo.activity.fragment.community.DynamicMainCommentFragment;
import com.android.lesdo.activity.fragment.community.DynamicMainCreateFragment;
import com.android.lesdo.activity.fragment.community.DynamicUserCreateFragment;
import com.android.lesdo.activity.fragment.community.EssenceFragment;
import com.android.lesdo.activity.fragment.community.NewCardFragment;
import com.android.lesdo.activity.fragment.community.TopicCardFragment;
import com.android.lesdo.activity.fragment.community.TopicFragment;
import com.android.lesdo.activity.fragment.profile.CollectCardFragment;
import com.android.lesdo.activity.fragment.profile.TopicListFragment;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.cimema.CinemaFragment;
import com.android.lesdo.cimema.model.CinemaInfo;
import com.android.lesdo.data.MyTopicDataInfo;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.square.RecommentCardActivity;
import com.android.lesdo.square.SquareFragment;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.norvarix.quicknews.wedget.viewimage.Animations.SliderLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

/**
 * The community tab (hot, new, topics, square) and the screens it opens, against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityJobsTest {

    /**
     * Runs once before any test of the class, so every test talks to the same server instance.
     */
    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    /**
     * The user signed in before each test. Tests that act as another user call signIn(me) again
     * before acting as the owner.
     */
    private User me;

    @Before
    public void login() {
        // The signed-in user for this test; later steps switch back to it by passing it to signIn
        // or loginFromLauncher.
        me = StartFlow.signedIn("小雨");
        // a post deleted in an earlier test is not this user's (the session object outlives the test)
        UserSession.getInstance(RuntimeEnvironment.getApplication()).cardDeleted = false;
    }

    @Test
    public void newTabListsTheNewestPostFirstAndLikesIt() throws Exception {
        // Two posts are created in order; the second one must come back first in the new feed.
        createPost("早起看日出", 303);
        String newest = createPost("海边的风", 303);
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        // Page 1 of the tab pager is the new feed.
        NewCardFragment page = page(tab, 1, NewCardFragment.class);
        // await polls until at least both seeded posts have loaded.
        await(() -> page.getCardItems().size() >= 2);
        assertEquals(newest, page.getCardItems().get(0).getPostedSetId());
        assertEquals("海边的风", page.getCardItems().get(0).getPostedTitle());

        RecyclerView list = page.getMListView();
        // The row must be bound before its like button can be found.
        await(() -> list.findViewHolderForAdapterPosition(0) != null);
        list.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_card_enjoy).performClick();
        // The local card item flips to liked first; the server's count is checked next.
        await(() -> page.getCardItems().get(0).isEnjoy());
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // This sends the same card query that createPost builds on, to HOT_OR_NEW_URL. The first
        // card returned is the newest post, whose like count must now be 1.
        CommonCardItem served = json.parseCommonCards((JSONObject) json.parseResponse(
                post(json.buildCardQuery(1, 0, 20, false, false, 0), ApiClient.HOT_OR_NEW_URL))).get(0);
        assertEquals(1, served.getEnjoyNum());
    }

    @Test
    public void topicTabOpensATopicsPostsAndMyTopicsCancelsIt() throws Exception {
        String post = createPost("一本好书", 302);
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        // Page 2 of the tab pager is the topic list, and it must reach exactly three rows before a
        // row is clicked.
        TopicFragment topics = page(tab, 2, TopicFragment.class);
        await(() -> topics.getMListView().getAdapter() != null && topics.getMListView().getAdapter().getItemCount() == 3);
        // Clicking topic row 1 must start HotTopicActivity, which next() checks and builds.
        topics.getMListView().findViewHolderForAdapterPosition(1).itemView.performClick();

        HotTopicActivity topic = (HotTopicActivity) next(HotTopicActivity.class);
        TopicCardFragment cards = (TopicCardFragment) topic.getSupportFragmentManager().findFragmentById(R.id.contenter);
        // This reads the fragment's own list by reflection. Because the live list is returned, the
        // await below sees it fill.
        List<CommonCardItem> topicCards = field(cards, TopicCardFragment.class, "cardItems");
        await(() -> topicCards.size() == 1);
        assertEquals(post, topicCards.get(0).getPostedSetId());

        CollectCardAdvancedActivity collected = Robolectric.buildActivity(CollectCardAdvancedActivity.class).setup().get();
        // Page 1 of the collections screen lists the topics the user follows.
        TopicListFragment mine = page(collected, 1, TopicListFragment.class);
        List<MyTopicDataInfo.DataBean> rows = rows(mine);
        await(() -> rows.size() == 1);
        assertEquals("读书", rows.get(0).title);
        // The cast assumes the fragment keeps an ArrayList; any other List type would throw
        // ClassCastException here.
        ArrayList<MyTopicDataInfo.DataBean> list = (ArrayList<MyTopicDataInfo.DataBean>) rows;
        // Removing row 0 must empty the list, which await waits for.
        mine.removeAtByPosition(list, 0);
        await(rows::isEmpty);
    }

    @Test
    public void squareShowsBannersAndTopicsAndOpensTheRecommendedPostsAndABannersTopic() throws Exception {
        // Registers a user under this phone number and password, then logs in through the launcher
        // and switches to the community tab.
        StartFlow.user("13800001531", "square1");
        CommunityTabActivity tab = (CommunityTabActivity) StartFlow.tab(StartFlow.loginFromLauncher("13800001531", "square1"), R.id.main_tab_community);
        // Page 3 of the tab pager is the square.
        SquareFragment square = page(tab, 3, SquareFragment.class);
        GridView up = (GridView) square.getView().findViewById(R.id.gv_square_up);
        GridView down = (GridView) square.getView().findViewById(R.id.gv_square_down);
        // The lower grid is awaited first, because it fills from the server; the upper grid is
        // then expected to hold 4 items too.
        await(() -> down.getAdapter().getCount() == 4);
        assertEquals(4, up.getAdapter().getCount());
        SliderLayout banners = (SliderLayout) square.getView().findViewById(R.id.slider);
        await(() -> banners.getSliderCount() == 4); // not the user's page (20), which the square can't open
        // A view for item 1 is built from the adapter so that the click carries a real row view.
        View recommended = up.getAdapter().getView(1, null, up);
        // The id argument is 1, matching the position.
        up.performItemClick(recommended, 1, 1);
        next(RecommentCardActivity.class);

        // the second banner links a topic by its id only: its page is titled with the name the server sends
        ViewPager slides = (ViewPager) banners.getChildAt(0);
        ((View) slides.getAdapter().instantiateItem(slides, 1)).performClick();
        // the link router starts the topic page itself and hands back an empty intent, which a device refuses
        assertNull(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent());
        // After the empty intent, the next started activity must be the topic page.
        HotTopicActivity topic = (HotTopicActivity) next(HotTopicActivity.class);
        // The title is awaited because the topic's name arrives from the server after the page
        // opens.
        await(() -> "今天的心情".contentEquals(((TextView) topic.findViewById(R.id.tv_title)).getText()));
    }

    @Test
    public void readAPostCommentOnItAndDeleteIt() throws Exception {
        String post = createPost("周末去哪", 301);
        // This signs in through the launcher screen as the test user, then switches to the
        // community tab.
        CommunityTabActivity tab = (CommunityTabActivity) StartFlow.tab(StartFlow.loginFromLauncher(me), R.id.main_tab_community);
        NewCardFragment feed = page(tab, 1, NewCardFragment.class);
        RecyclerView rows = feed.getMListView();
        // Waits until the newest card is this post and its row is bound, so the click lands on the
        // right post.
        await(() -> !feed.getCardItems().isEmpty() && post.equals(feed.getCardItems().get(0).getPostedSetId())
                && rows.findViewHolderForAdapterPosition(0) != null);
        rows.findViewHolderForAdapterPosition(0).itemView.performClick();
        CardInfoSocialEmojiActivity card = (CardInfoSocialEmojiActivity) next(CardInfoSocialEmojiActivity.class);
        // Lets the detail screen's queued loading run before its views are used.
        idle();
        TextView comment = (TextView) card.findViewById(R.id.et_comment_content);
        // The comment field is focused before its text is set and the comment is submitted.
        comment.requestFocus();
        comment.setText("去爬山吧");
        card.findViewById(R.id.btn_comment_submit).performClick();
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // The comment is read back from the server's detail answer, not from the screen.
        await(() -> comments(json, post).length() == 1);
        assertEquals("去爬山吧", comments(json, post).optJSONObject(0).optString("content"));
        await(() -> ShadowToast.showedToast("评论成功"));
        // the rate-app prompt a comment brings, with its three answers
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                && shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.tv_ok) != null);
        View prompt = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        assertEquals("评分", ((TextView) prompt.findViewById(R.id.tv_ok)).getText().toString());
        assertEquals("建议", ((TextView) prompt.findViewById(R.id.tv_sugesstion)).getText().toString());
        assertEquals("取消", ((TextView) prompt.findViewById(R.id.tv_cancle)).getText().toString());
        // Cancelling dismisses the prompt so that the more menu can be opened next.
        prompt.findViewById(R.id.tv_cancle).performClick();

        // the author deletes it (the detail screen's more menu): the new feed no longer has it
        menu(card, R.id.btn_cardinfo_delete);
        // Confirms the delete dialog; the detail screen must then finish.
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        await(card::isFinishing);
        // The new feed queried again must hold no card with this post's id.
        assertTrue(json.parseCommonCards((JSONObject) json.parseResponse(post(json.buildCardQuery(1, 0, 20, false, false, 0),
                ApiClient.HOT_OR_NEW_URL))).stream().noneMatch(c -> post.equals(c.getPostedSetId())));
    }

    @Test
    public void replyToAnotherUsersCommentFromItsActionPopup() throws Exception {
        String post = createPost("今晚吃什么", 301);
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // A second user writes the comment that will be replied to.
        signIn(LocalServer.state().newUser());
        post(json.buildCommentParams(post, null, null, "火锅", "", new ArrayList<String>(), new ArrayList<String>(), 0),
                ApiClient.POSTED_COMMENT_URL);
        signIn(me);
        // Her comment's id, which the reply must point to.
        String hers = comments(json, post).optJSONObject(0).optString("commentId");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", post);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        // Waits for the detail screen's own comment list to hold her one comment.
        await(() -> field(card, CardInfoSocialEmojiActivity.class, "cardcomments").size() == 1);
        // Comment rows follow one row plus one row per content entry. With two content entries,
        // her comment sits at row 3.
        int row = 1 + field(card, CardInfoSocialEmojiActivity.class, "cardContents").size();
        ((ListView) card.findViewById(R.id.lv_cardinfo_comment)).performItemClick(null, row, row);
        // The row click opens an action popup, whose reply button sets up a reply to that comment.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_action_reply).performClick();
        ((TextView) card.findViewById(R.id.et_comment_content)).setText("好啊");
        card.findViewById(R.id.btn_comment_submit).performClick();
        await(() -> comments(json, post).length() == 2);
        // The reply is the second comment, and its replyCommentId must be her comment's id.
        assertEquals(hers, comments(json, post).optJSONObject(1).optString("replyCommentId"));
    }

    @Test
    public void reportAnotherUsersPostFromItsMoreMenu() throws Exception {
        // The post belongs to a new user, so the test user sees another user's post.
        signIn(LocalServer.state().newUser());
        String post = createPost("出售二手书", 301);
        signIn(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", post);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        // The more menu is used only after the post's content has loaded.
        await(() -> !field(card, CardInfoSocialEmojiActivity.class, "cardContents").isEmpty());
        menu(card, R.id.btn_cardinfo_report);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The report succeeds when the toast shows the app's report_toast string.
        await(() -> ShadowToast.showedToast(card.getString(R.string.report_toast)));
    }

    @Test
    public void herProfileOpensHerPosts() throws Exception {
        // Because she is a new user, the post below is her only one, which is why exactly one card
        // is expected.
        User her = LocalServer.state().newUser();
        signIn(her);
        String post = createPost("她的第一篇", 301);
        signIn(me);
        // Opens her profile through the activity's own intent builder with her user id.
        Intent open = ProfileGuestAdvancedActivity.startProfileGuestActivity(RuntimeEnvironment.getApplication(), her.userID, "");
        ProfileGuestAdvancedActivity profile = Robolectric.buildActivity(ProfileGuestAdvancedActivity.class, open).setup().get();
        profile.findViewById(R.id.btn_profile_posts).performClick();
        UserPostsActivity posts = (UserPostsActivity) next(UserPostsActivity.class);
        // The posts screen hosts its list fragment in R.id.contenter.
        DynamicUserCreateFragment list = (DynamicUserCreateFragment) posts.getSupportFragmentManager().findFragmentById(R.id.contenter);
        await(() -> cards(list).size() == 1);
        assertEquals(post, cards(list).get(0).getPostedSetId());
    }

    @Test
    public void myPostsAndRepliesAndCollections() throws Exception {
        // The test user's post, plus a comment on it, feed the two pages of the my-posts screen.
        String mine = createPost("第一次发帖", 301);
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        post(json.buildCommentParams(mine, null, null, "顶一下", "", new ArrayList<String>(), new ArrayList<String>(), 0),
                ApiClient.POSTED_COMMENT_URL);
        MainActivity tabs = StartFlow.loginFromLauncher(me);
        tabs.findViewById(R.id.main_mine_posts).performClick();
        MyPostsActivity posts = (MyPostsActivity) next(MyPostsActivity.class);
        // Page 0 holds the posts the user created.
        DynamicMainCreateFragment created = page(posts, 0, DynamicMainCreateFragment.class);
        await(() -> cards(created).size() == 1);
        assertEquals(mine, cards(created).get(0).getPostedSetId());
        // a post whose topic list comes back empty still binds its row
        cards(created).get(0).setTopicNames(new String[0]);
        RecyclerView createdRows = (RecyclerView) created.getView().findViewById(R.id.dynamic_list);
        // Rebinding after the change, then idling, makes the row bind again with the empty topic
        // array.
        createdRows.getAdapter().notifyDataSetChanged();
        idle();
        assertEquals("第一次发帖", ((TextView) createdRows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.tv_commoncard_content)).getText().toString());
        // Page 1 holds the user's comments, read through the same cards field of the shared base
        // fragment.
        DynamicMainCommentFragment replied = page(posts, 1, DynamicMainCommentFragment.class);
        await(() -> cards(replied).size() == 1);
        assertEquals("顶一下", cards(replied).get(0).getContent());

        // another user's post, followed (collected) from its detail screen's follow button
        signIn(LocalServer.state().newUser());
        // Another user's post, so that following it adds a row to the test user's collections.
        String hers = createPost("值得收藏", 301);
        signIn(me);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", hers);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        await(() -> !field(card, CardInfoSocialEmojiActivity.class, "cardContents").isEmpty());
        card.findViewById(R.id.btn_follow).performClick();
        // The follow state is a boolean field, not a list, so it is read here by reflection
        // instead of through the field helper.
        Field followed = CardInfoSocialEmojiActivity.class.getDeclaredField("isFollow");
        followed.setAccessible(true);
        await(() -> {
            try {
                return followed.getBoolean(card);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        // The same MainActivity opened earlier starts the collections screen.
        tabs.findViewById(R.id.main_mine_collect).performClick();
        CollectCardAdvancedActivity collections = (CollectCardAdvancedActivity) next(CollectCardAdvancedActivity.class);
        CollectCardFragment list = page(collections, 0, CollectCardFragment.class);
        RecyclerView rows = (RecyclerView) list.getView().findViewById(R.id.list);
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        // The collected row is read through the fragment's own loadCardItem.
        assertEquals(hers, list.loadCardItem(0).getPostedSetId());

        // the row's right swipe menu: its 删除 item opens the row's actions
        com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout swiped = (com.yanzhenjie.recyclerview.swipe.SwipeMenuLayout) rows.findViewHolderForAdapterPosition(0).itemView;
        // Opens the right menu; computeScroll steps its scroll directly instead of waiting for a
        // frame.
        swiped.smoothOpenRightMenu(0);
        swiped.computeScroll();
        ((android.view.ViewGroup) swiped.findViewById(R.id.swipe_right)).getChildAt(1).performClick();
        // The save button reads as uncollect because the post is already collected.
        assertEquals("取消收藏", ((TextView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cardinfo_save)).getText().toString());
        // Dismissed so that the action menu opened next is a separate popup.
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();

        // and uncollected from its row's action menu
        rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.iv_action).performClick();
        TextView uncollect = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(R.id.btn_cardinfo_save);
        assertEquals("取消收藏", uncollect.getText().toString());
        uncollect.performClick();
        // Uncollecting must remove the row, leaving the list empty.
        await(() -> rows.getAdapter().getItemCount() == 0);
    }

    @Test
    public void searchFromTheCommunityTitleFindsAPost() throws Exception {
        String post = createPost("看海的日子", 303);
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        // The title's right button opens the search screen.
        tab.findViewById(R.id.title_right_btn).performClick();
        SearchActivity search = (SearchActivity) next(SearchActivity.class);
        RecyclerView keys = (RecyclerView) search.findViewById(R.id.search_keys);
        // Waiting for the keyword list shows the search screen has loaded before a query is typed.
        await(() -> keys.getAdapter().getItemCount() > 0);
        ((TextView) search.findViewById(R.id.et_search)).setText("看海");
        search.findViewById(R.id.btn_search).performClick();
        RecyclerView results = (RecyclerView) search.findViewById(R.id.search_results);
        await(() -> results.getAdapter().getItemCount() == 1);
    }

    /**
     * A post is liked through the app's enjoy command, and the server answers the string "true".
     */
    @Test
    public void hotTabRecommendsTheLikedPostAndCinemaListsTheFilms() throws Exception {
        String liked = createPost("点赞最多", 301);
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        assertEquals("true", json.parseResponse(post(json.buildEnjoyParams(null, liked, null), ApiClient.POSTED_ENJOY_URL)));
        CommunityTabActivity tab = Robolectric.buildActivity(CommunityTabActivity.class).setup().get();
        EssenceFragment hot = page(tab, 0, EssenceFragment.class);
        // The hot feed's item list mixes row types, so only CommonCardItem rows are matched by
        // post id.
        List<Object> rows = field(hot, EssenceFragment.class, "items");
        await(() -> rows.stream().anyMatch(row -> row instanceof CommonCardItem && liked.equals(((CommonCardItem) row).getPostedSetId())));

        CinemaListActivity cinema = Robolectric.buildActivity(CinemaListActivity.class).setup().get();
        CinemaFragment films = (CinemaFragment) cinema.getSupportFragmentManager().findFragmentById(R.id.contenter);
        List<Object> filmRows = field(films, CinemaFragment.class, "items");
        // The cinema list also mixes row types; exactly two rows must be films.
        await(() -> filmRows.stream().filter(row -> row instanceof CinemaInfo.MovieListBean).count() == 2);
    }

    @Test
    public void createAPostWithAPhotoAndATopicAndFindItInTheNewFeed() throws Exception {
        CreateCardActivity create = Robolectric.buildActivity(CreateCardActivity.class).setup().get();
        GridView photos = (GridView) create.findViewById(R.id.gv_create_images);
        // Clicking grid item 0 starts the album screen for a result, whose intent is taken next.
        photos.performItemClick(null, 0, 0);
        Intent album = shadowOf(create).getNextStartedActivityForResult().intent;
        // A small file in the cache dir is handed back as the album's pick, under the dataList
        // extra.
        File photo = new File(create.getCacheDir(), "sea.jpg");
        try (FileOutputStream out = new FileOutputStream(photo)) {
            out.write(new byte[]{(byte) 0xFF, (byte) 0xD8, 1, 2, 3, (byte) 0xFF, (byte) 0xD9});
        }
        ArrayList<String> picked = new ArrayList<>();
        picked.add(photo.getPath());
        shadowOf(create).receiveResult(album, Activity.RESULT_OK, new Intent().putExtra("dataList", picked));

        create.findViewById(R.id.tv_card_topics).performClick();
        Intent picker = shadowOf(create).getNextStartedActivityForResult().intent;
        // The topic button must start TopicSelectActivity for a result.
        assertEquals(TopicSelectActivity.class.getName(), picker.getComponent().getClassName());
        Topic reading = new Topic();
        reading.set_id(302);
        reading.setTopicName("读书");
        ArrayList<Topic> chosen = new ArrayList<>();
        chosen.add(reading);
        // Answers the picker with one topic, id 302, under the topics extra.
        shadowOf(create).receiveResult(picker, Activity.RESULT_OK, new Intent().putParcelableArrayListExtra("topics", chosen));

        ((TextView) create.findViewById(R.id.et_card_title)).setText("海边");
        ((TextView) create.findViewById(R.id.et_card_content)).setText("今天的海很蓝");
        create.findViewById(R.id.btn_create_send).performClick();
        // Sending closes the create screen once the post is accepted.
        await(create::isFinishing);

        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // The newest card in the new feed must carry the title, the chosen topic and exactly one
        // picture id.
        CommonCardItem card = json.parseCommonCards((JSONObject) json.parseResponse(
                post(json.buildCardQuery(1, 0, 20, false, false, 0), ApiClient.HOT_OR_NEW_URL))).get(0);
        assertEquals("海边", card.getPostedTitle());
        assertEquals("读书", card.getTopicNames()[0]);
        assertEquals(1, card.getPicIdList().size());
    }

    // ---- helpers ----------------------------------------------------------------------------

    /** Picks an entry of the post's more menu (the title's more button). */
    static void menu(CardInfoSocialEmojiActivity card, int entry) {
        // The popup's entry is looked up in the latest popup window, which is the menu that this
        // click opened.
        card.findViewById(R.id.title_more_btn).performClick();
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView().findViewById(entry).performClick();
    }

    private static List<DynamicCard> cards(AbsDynamicCFragment fragment) {
        // The field is looked up on AbsDynamicCFragment because it is declared there, not on the
        // subclass.
        return field(fragment, AbsDynamicCFragment.class, "cards");
    }

    /** A list a screen keeps to itself (what its rows show). */
    @SuppressWarnings("unchecked")
    static <T> List<T> field(Object screen, Class<?> owner, String name) {
        try {
            // getDeclaredField sees only fields declared on owner itself, not inherited ones, so
            // callers pass the declaring class.
            Field field = owner.getDeclaredField(name);
            field.setAccessible(true);
            // This returns the live list object, not a copy, so await loops see it change. A wrong
            // field type throws ClassCastException at the caller.
            return (List<T>) field.get(screen);
        } catch (ReflectiveOperationException e) {
            // A missing or inaccessible field fails the test rather than returning null.
            throw new AssertionError(e);
        }
    }

    /** The post's comments as the detail command answers them. */
    private static JSONArray comments(JsonHelper json, String post) {
        try {
            // Asks the server for the post's detail with comments 0 to 20; await calls this on
            // every poll.
            JSONObject detail = (JSONObject) json.parseResponse(post(json.buildCardDetailParams(post, 0, 20, null), ApiClient.POSTED_DETAIL_URL));
            // Any failure, such as a missing key or a non-object answer, becomes an
            // AssertionError.
            return detail.getJSONObject("post_set_detail").getJSONArray("cardcomments");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    private static List<MyTopicDataInfo.DataBean> rows(TopicListFragment fragment) {
        return field(fragment, TopicListFragment.class, "topics");
    }

    /** Shows a page of the activity's pager (as a swipe would) and returns its fragment. */
    static <T extends Fragment> T page(FragmentActivity activity, int index, Class<T> type) {
        ((ViewPager) activity.findViewById(R.id.view_pager)).setCurrentItem(index);
        // Idling lets the pager attach the shown page's fragment before the fragment manager is
        // searched.
        idle();
        // Returns the first attached fragment of the type. It throws if none is attached, even if
        // the index was right.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return type.cast(fragment);
            }
        }
        throw new AssertionError("no " + type.getSimpleName() + " page");
    }

    private static FragmentActivity next(Class<? extends FragmentActivity> expected) {
        // Each call consumes one started intent from the application's queue, so calls must match
        // the order in which activities were started.
        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull("nothing was started", intent);
        assertEquals(expected.getName(), intent.getComponent().getClassName());
        // The activity is built with the started intent, so its extras reach it.
        return Robolectric.buildActivity(expected, intent).setup().get();
    }

    /** A post written through the app's create command; returns its id. */
    private static String createPost(String title, int topicId) throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        // Starts from the card query's JSON and adds the title, content equal to the title, and
        // one topic id. For example, createPost("a", 301) sends topicIds [301].
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", title)
                .put("content", title).put("topicIds", new JSONArray().put(topicId)).toString();
        // The id comes from the create answer's postedSetID.
        return ((JSONObject) json.parseResponse(post(command, ApiClient.POSTED_CREATE_URL))).getString("postedSetID");
    }

    private static void idle() {
        // Runs every task queued on the main looper, so posted callbacks finish before the next
        // step.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
