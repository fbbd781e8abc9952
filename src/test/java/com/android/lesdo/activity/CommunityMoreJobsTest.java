package com.android.lesdo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.fragment.community.ChannelCardFragment;
import com.android.lesdo.adapter.CardNoticeManager;
import com.android.lesdo.cimema.CinemaFragment;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.im.message.ChatPushMessage;
import com.android.lesdo.im.utils.IMUtils;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;
import com.readystatesoftware.chuck.internal.data.ChuckContentProvider;

import io.rong.imlib.IMServer;
import io.rong.imlib.RongIMClient;
import io.rong.imlib.model.UserInfo;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Field;
import java.util.concurrent.atomic.AtomicReference;
import java.util.function.BooleanSupplier;

/**
 * Community notices, the film page, the channel feed: through their screens against the local server.
 */
@RunWith(RobolectricTestRunner.class)
public class CommunityMoreJobsTest {
    private User me;

    @BeforeClass
    public static void server() {
        LocalServer.start();
    }

    @Before
    public void login() {
        Robolectric.setupContentProvider(ChuckContentProvider.class, "com.lesdo.sns.playstore.chuck.provider");
        IMServer.reset();
        me = LocalServer.state().newUser();
        me.name = "小雨";
        UserSession session = UserSession.getInstance(Application.getInstance());
        session.userId = me.userID;
        session.token = LocalServer.state().newToken(me);
        session.name = me.name;
        session.saveUser();
    }

    @After
    public void logout() {
        IMUtils.INSTANCE.logoutIM();
        UserSession.getInstance().clearUser();
    }

    @Test
    public void aCommentOnMyPostByAnotherUserShowsInMyNotices() throws Exception {
        Application.getInstance().onLogin();
        await(() -> RongIMClient.getInstance().getCurrentConnectionStatus() == RongIMClient.ConnectionStatusListener.ConnectionStatus.CONNECTED);
        User other = LocalServer.state().newUser();
        // what the commenter's post screen sends the post's author after a comment (IMChatPushHelper.postComment)
        ChatPushMessage push = new ChatPushMessage();
        push.pushType = ChatPushMessage.TYPE_POST_COMMENT;
        push.setUserInfo(new UserInfo(other.userID, "阿木", Uri.parse("")));
        IMServer.sendToUser(other.userID, me.userID, push);
        await(() -> CardNoticeManager.getInstance().getCards().size() == 1);

        CardNoticeListActivity notices = Robolectric.buildActivity(CardNoticeListActivity.class).setup().get();
        ListView list = (ListView) notices.findViewById(R.id.list_view);
        assertEquals(1, list.getAdapter().getCount());
        View row = list.getAdapter().getView(0, null, list);
        assertTrue(hasText(row, "阿木"));
    }

    @Test
    public void aFilmBannerOfTheCinemaOpensTheFilmPage() throws Exception {
        CinemaListActivity cinema = Robolectric.buildActivity(CinemaListActivity.class).setup().get();
        CinemaFragment films = (CinemaFragment) cinema.getSupportFragmentManager().findFragmentById(R.id.contenter);
        RecyclerView rows = films.getMListView();
        await(() -> rows.getAdapter().getItemCount() > 0 && rows.findViewHolderForAdapterPosition(0) != null);
        ViewPager banners = (ViewPager) rows.findViewHolderForAdapterPosition(0).itemView.findViewById(R.id.view_pager);
        ((View) banners.getAdapter().instantiateItem(banners, 0)).performClick();

        Intent intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertNotNull(intent);
        assertEquals(ComVideoActivity.class.getName(), intent.getComponent().getClassName());
        ComVideoActivity film = Robolectric.buildActivity(ComVideoActivity.class, intent).setup().get();
        TextView title = (TextView) film.findViewById(R.id.tv_title);
        await(() -> "她和她的猫".contentEquals(title.getText()));
    }

    @Test
    public void aChannelFeedListsThePostsWrittenInIt() throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", "雨天")
                .put("content", "下雨了").put("channelID", "7").toString();
        String post = ((JSONObject) json.parseResponse(post(command, ApiClient.POSTED_CREATE_URL))).getString("postedSetID");
        ChannelInfo channel = new ChannelInfo();
        channel.set_id("7");
        channel.setName("心情");
        Bundle args = new Bundle();
        args.putSerializable("channelInfo", channel);
        ChannelCardFragment feed = new ChannelCardFragment();
        feed.setArguments(args);
        FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, feed).commitNow();
        await(() -> feed.getCardItems().size() == 1);
        assertEquals(post, feed.getCardItems().get(0).getPostedSetId());
    }

    @Test
    public void theAuthorAllowsSharingAndHidesHisPostFromItsDetailScreen() throws Exception {
        JsonHelper json = JsonHelper.getInstance(RuntimeEnvironment.getApplication());
        String command = new JSONObject(json.buildCardQuery(1, 0, 20, false, false, 0)).put("title", "只给自己看")
                .put("content", "悄悄话").toString();
        String post = ((JSONObject) json.parseResponse(post(command, ApiClient.POSTED_CREATE_URL))).getString("postedSetID");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), CardInfoSocialEmojiActivity.class).putExtra("postedId", post);
        CardInfoSocialEmojiActivity card = Robolectric.buildActivity(CardInfoSocialEmojiActivity.class, open).setup().get();
        Field shown = CardInfoSocialEmojiActivity.class.getDeclaredField("isVisibile");
        shown.setAccessible(true);
        await(() -> {
            try {
                return shown.getBoolean(card);
            } catch (IllegalAccessException e) {
                throw new AssertionError(e);
            }
        });
        card.setShareAuth();
        await(() -> card.SHARE_TARGET_URL != null);
        card.changedCardVisible();
        await(() -> !detail(json, post).optBoolean("isVisible", true));
        assertTrue(detail(json, post).getBoolean("isShare"));

        User other = LocalServer.state().newUser();
        UserSession session = UserSession.getInstance(Application.getInstance());
        session.userId = other.userID;
        session.token = LocalServer.state().newToken(other);
        String feed = ((JSONObject) json.parseResponse(post(json.buildCardQuery(1, 0, 20, false, false, 0),
                ApiClient.HOT_OR_NEW_URL))).getJSONArray("postedList").toString();
        assertTrue(!feed.contains("\"" + post + "\""));
    }

    private static JSONObject detail(JsonHelper json, String post) {
        try {
            return ((JSONObject) json.parseResponse(post(json.buildCardDetailParams(post, 0, 20, null),
                    ApiClient.POSTED_DETAIL_URL))).getJSONObject("post_set_detail");
        } catch (Exception e) {
            throw new AssertionError(e);
        }
    }

    static String post(String command, String url) throws Exception {
        final AtomicReference<String> reply = new AtomicReference<>();
        ApiClient.getInstance(RuntimeEnvironment.getApplication()).postCommand(command, url,
                new ResponseHandler(RuntimeEnvironment.getApplication()) {
                    @Override
                    public void onSuccess(String content) {
                        reply.set(content);
                    }
                });
        await(() -> reply.get() != null);
        return reply.get();
    }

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

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            idle();
            Thread.sleep(10);
        }
        idle();
        assertTrue(done.getAsBoolean());
    }
}
