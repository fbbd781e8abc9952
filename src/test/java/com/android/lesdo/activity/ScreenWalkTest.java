/*
 * Logs in by touch and then opens every tab, page and entry a user can reach, checking each touch
 * and recording each screen. A user with a known password and an anchor with an open room are made
 * on the server first, and the session is forgotten so the launcher shows login. The tab host only
 * records which tab is current, so each tab's page is started by hand from the current spec's
 * content intent. Each activity the app starts is likewise taken from the application shadow and
 * started with StartFlow.start. Between steps, settle gives server replies and pictures time to
 * arrive.
 */
package com.android.lesdo.activity;

import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TabHost;

import com.android.lesdo.R;
import com.android.lesdo.login.ui.RegisterPhoneActivity;
import com.android.lesdo.server.LiveArea;
import com.android.lesdo.server.LocalServer;
import com.android.lesdo.server.User;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;

import java.time.Duration;

/**
 * A phone of 360 by 740 dp, drawn for real: the user goes from the launcher through the login screen to each tab, each
 * page of a tab, a post, a nearby user, a live room and the mine tab's pages, by touch. Each control touched must have a size, lie on
 * the screen and get the touch; each screen's views are printed and drawn to target/screens.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h740dp")
public class ScreenWalkTest extends StartFlow.LoggedOut {

    @Test
    public void fromTheLauncherEveryScreenIsReachedByTouch() throws Exception {
        User user = StartFlow.user("13800000009", "secret9");
        user.name = "小林";
        User anchor = LocalServer.state().newUser();
        anchor.name = "主播小雨";
        LiveArea.get().openRoom(anchor, "聊天", 0);
        // Without this, a stored session would skip the login screen, and taps on ids tapped in a
        // previous test within 2 s would be dropped.
        StartFlow.forgetSession();
        StartFlow.launch();
        Activity login = StartFlow.next(LoginActivity.class);
        Screens.look("login", login.getWindow().getDecorView());
        // The register and forget screens are only looked at; the later taps go back to the login
        // activity's own views, which are still held here.
        Screens.tap(login.findViewById(R.id.tv_login_register));
        Screens.look("register", StartFlow.next(RegisterPhoneActivity.class).getWindow().getDecorView());
        Screens.tap(login.findViewById(R.id.tv_login_forget));
        Screens.look("forget-password", StartFlow.next(ForgetPasswordActivity.class).getWindow().getDecorView());
        Screens.tap(login.findViewById(R.id.et_login_phone));
        StartFlow.type(login, R.id.et_login_phone, user.userPhone);
        Screens.tap(login.findViewById(R.id.et_login_password));
        StartFlow.type(login, R.id.et_login_password, "secret9");
        Screens.tap(login.findViewById(R.id.btn_login));
        StartFlow.waitForStart();
        MainActivity tabs = (MainActivity) StartFlow.next(MainActivity.class);
        StartFlow.awaitOnLogin(UserSession.getInstance().userId);

        // Mine is left out because its entries are views in the main window itself, walked after
        // this loop.
        int[] buttons = {R.id.main_tab_community, R.id.main_tab_friends, R.id.main_tab_live, R.id.main_tab_messages};
        for (int button : buttons) {
            Screens.tap(tabs.findViewById(button));
            TabHost host = tabs.getTabHost();
            // The host's current tag names the spec whose content intent is started, so the page
            // can be measured, drawn and tapped.
            Activity page = StartFlow.start(shadowOf(shadowOf(host).getSpecByTag(host.getCurrentTabTag())).getContentAsIntent());
            settle();
            TabLayout pages = page.findViewById(R.id.tab_layout);
            // Pages without a TabLayout skip this loop and are looked at once below; otherwise the
            // layout's first child holds one view per tab, tapped in order.
            for (int i = 0; pages != null && i < pages.getTabCount(); i++) {
                Screens.tap(((ViewGroup) pages.getChildAt(0)).getChildAt(i));
                settle();
                // Named by tag and page index: for the live tab, tag TWO, the first page is TWO-0.
                Screens.look(host.getCurrentTabTag() + "-" + i, page.getWindow().getDecorView());
                if (button == R.id.main_tab_community && i == 1) {
                    // 最新: a post opens its page, where 评论 opens the comment box
                    Screens.tap(onScreen(page.getWindow().getDecorView(), R.id.tv_commoncard_content));
                    Activity post = StartFlow.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                    settle();
                    Screens.tap(post.findViewById(R.id.btn_comment));
                    Screens.look("post", post.getWindow().getDecorView());
                    Screens.tap(post.findViewById(R.id.et_comment_content));
                }
                if (button == R.id.main_tab_friends && i == 0) {
                    // 附近: a user of the grid opens her profile
                    Screens.tap(page.findViewById(R.id.rl_near));
                    // Only that an activity was started is checked; the profile is not started or
                    // looked at.
                    assertNotNull("the user's cell opened nothing", shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                }
            }
            if (pages == null) {
                Screens.look(host.getCurrentTabTag(), page.getWindow().getDecorView());
            }
            if (button == R.id.main_tab_live) {
                // a room on air opens and asks before playing on mobile data; its chat button opens the message bar
                Screens.tap(onScreen(page.getWindow().getDecorView(), R.id.rl_root));
                Activity room = StartFlow.start(shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
                settle();
                // The room shows a dialog right after start; its positive button lets the room go
                // on, and the anchor's name being filled marks that the room's data arrived.
                AlertDialog ask = (AlertDialog) ShadowDialog.getLatestDialog();
                Screens.look("room-mobile-data", ask.getWindow().getDecorView());
                Screens.tap(ask.getButton(DialogInterface.BUTTON_POSITIVE));
                StartFlow.await(() -> ((android.widget.TextView) room.findViewById(R.id.master_name)).length() > 0);
                Screens.tap(room.findViewById(R.id.iv_live_chat));
                Screens.look("room", room.getWindow().getDecorView());
                Screens.tap(room.findViewById(R.id.editTextMessage));
            }
        }
        Screens.tap(tabs.findViewById(R.id.main_tab_mine));
        // The mine tab's content lives in the main window, so the whole main window is drawn under
        // the tag FOUR.
        Screens.look("FOUR", tabs.getWindow().getDecorView());
        int[] mine = {R.id.main_mine_profile, R.id.main_mine_posts, R.id.main_mine_collect, R.id.main_mine_notices,
                R.id.main_mine_purchase, R.id.main_mine_income, R.id.main_mine_settings, R.id.main_mine_modify_password};
        for (int entry : mine) {
            Screens.tap(tabs.findViewById(entry));
            // Each entry must start an activity; its picture is named from the entry's resource
            // name, e.g. FOUR-main_mine_profile.
            Intent opened = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            Activity page = StartFlow.start(opened);
            settle();
            Screens.look("FOUR-" + tabs.getResources().getResourceEntryName(entry), page.getWindow().getDecorView());
        }
        // Logging out must return to the login screen, leaving the app logged out as the next test
        // expects.
        Screens.tap(tabs.findViewById(R.id.main_mine_logout));
        StartFlow.next(LoginActivity.class);
    }

    /** The view of that id that lies on the screen (a pager holds one per page). */
    private static View onScreen(View view, int id) {
        // Depth first in child order, so the first view with the id that is shown and has some
        // visible part wins; null if none.
        if (view.getId() == id && view.isShown() && view.getGlobalVisibleRect(new android.graphics.Rect())) {
            return view;
        }
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = onScreen(((ViewGroup) view).getChildAt(i), id);
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Lets the pages' server replies, pictures and page scrolls arrive. */
    private static void settle() throws Exception {
        // Each round moves the main looper's clock 100 ms, running what is due, then sleeps 100 ms
        // so background threads can post; about 1 s in all.
        for (int i = 0; i < 10; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
        }
    }
}
