package com.android.lesdo.social;

import static com.android.lesdo.activity.StartFlow.await;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CommunityTabActivity;
import com.android.lesdo.activity.MainActivity;
import com.android.lesdo.activity.StartFlow;
import com.android.lesdo.activity.fragment.community.MomentsFragment;
import com.android.lesdo.social.activity.SocialDetailActivity;
import com.android.lesdo.social.activity.SocialLikeListActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Social moments, from the community tab's moments page after a login: everyone's moments are
 * listed; following an author brings their moments into the friends' tab when it is shown again; a
 * like counts once and its liker shows in the post's likers list; a comment is listed.
 */
@RunWith(RobolectricTestRunner.class)
public class SocialMomentsTest extends StartFlow.LoggedOut {

    @Test
    public void followLikeSeeLikersAndComment() throws Exception {
        StartFlow.user("13800001501", "moments1").name = "我";
        MainActivity main = StartFlow.loginFromLauncher("13800001501", "moments1");
        CommunityTabActivity community = (CommunityTabActivity) StartFlow.tab(main, R.id.main_tab_community);
        ViewPager pages = community.findViewById(R.id.view_pager);
        pages.setCurrentItem(5);
        View moments = fragment(community, MomentsFragment.class).getView();
        ViewPager pager = moments.findViewById(R.id.view_pager);
        ViewGroup tabs = moments.findViewById(R.id.tab_strip);
        RecyclerView friends = list(pager, 0, 0);
        assertEquals(0, friends.getAdapter().getItemCount());

        ((ViewGroup) tabs.getChildAt(0)).getChildAt(1).performClick();
        RecyclerView everyone = list(pager, 1, 1);
        // 阿木's moment, which has no topic
        String author = "阿木";
        await(() -> row(everyone, author) != null || scroll(everyone));
        View row = row(everyone, author);
        row.findViewById(R.id.tv_not_attention).performClick();
        await(() -> row.findViewById(R.id.tv_attention).getVisibility() == View.VISIBLE);
        // the row drawn again still shows the follow
        everyone.getAdapter().notifyDataSetChanged();
        await(() -> row(everyone, author) != null
                && row(everyone, author).findViewById(R.id.tv_attention).getVisibility() == View.VISIBLE);
        View first = row(everyone, author);
        first.findViewById(R.id.heart_button).performClick();
        await(() -> "1".contentEquals(((TextView) first.findViewById(R.id.tv_like_num)).getText()));

        // back on the friends' tab: the followed author's moments only
        ((ViewGroup) tabs.getChildAt(0)).getChildAt(0).performClick();
        await(() -> friends.getAdapter().getItemCount() > 0 && friends.getChildCount() > 0);
        for (int i = 0; i < friends.getChildCount(); i++) {
            assertEquals(author, ((TextView) friends.getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }

        // the post's page takes a comment and lists it after the server has it
        first.performClick();
        SocialDetailActivity page = (SocialDetailActivity) StartFlow.next(SocialDetailActivity.class);
        RecyclerView comments = page.findViewById(R.id.rv_comments);
        ((TextView) page.findViewById(R.id.et_comment)).setText("好看");
        page.findViewById(R.id.tv_send).performClick();
        await(() -> comments.getAdapter().getItemCount() == 1
                && ((TextView) page.findViewById(R.id.et_comment)).getText().length() == 0);
        // the page reloaded with the comment says the post's text once, as its row does
        RecyclerView header = page.findViewById(R.id.recycler_view);
        String text = ((TextView) first.findViewById(R.id.tv_content)).getText().toString();
        await(() -> header.getChildCount() == 1);
        assertEquals(text, ((TextView) header.getChildAt(0).findViewById(R.id.tv_content)).getText().toString());

        // its likers' count opens the likers list: me
        ViewGroup likers = header.getChildAt(0).findViewById(R.id.ll_like_users);
        likers.getChildAt(likers.getChildCount() - 1).performClick();
        SocialLikeListActivity list = (SocialLikeListActivity) StartFlow.next(SocialLikeListActivity.class);
        RecyclerView likerRows = list.findViewById(R.id.recycler_view);
        await(() -> likerRows.getAdapter().getItemCount() == 1);
    }

    /** Scrolls the list on by a little; false, to go on waiting. */
    private static boolean scroll(RecyclerView list) {
        list.scrollBy(0, 200);
        return false;
    }

    /** The row of the list that shows the given author's moment, or null. */
    private static View row(RecyclerView list, String author) {
        for (int i = 0; i < list.getChildCount(); i++) {
            if (author.contentEquals(((TextView) list.getChildAt(i).findViewById(R.id.tv_name)).getText())) {
                return list.getChildAt(i);
            }
        }
        return null;
    }

    private static Fragment fragment(FragmentActivity activity, Class<? extends Fragment> type) {
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (type.isInstance(fragment)) {
                return fragment;
            }
        }
        throw new AssertionError("no " + type.getSimpleName());
    }

    /** The social list of a page of the moments pager once it holds at least so many rows. */
    private static RecyclerView list(ViewPager pager, int page, int atLeast) throws Exception {
        RecyclerView[] found = new RecyclerView[1];
        await(() -> {
            View root = pager.getChildAt(page);
            found[0] = root == null ? null : root.findViewById(R.id.recycler_view);
            return found[0] != null && found[0].getAdapter() != null && found[0].getAdapter().getItemCount() >= atLeast;
        });
        return found[0];
    }
}
