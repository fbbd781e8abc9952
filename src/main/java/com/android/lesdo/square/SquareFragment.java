/*
 * Builds the square page from two grid lists and two network replies. onCreateView fills the upper
 * list with its two fixed cells and binds both lists to SimpleAdapters. onViewCreated then
 * requests the banners through SquareService and the topic list through ApiClient. The replies
 * reach the inner callback classes, which check isAdded and hand the data to showBanners or
 * showTopics to refill the slider or the shared lists. The static click listeners read the same
 * lists through their fragment field to decide where a cell leads.
 */
package com.android.lesdo.square;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.FrameLayout;
import android.widget.SimpleAdapter;

import com.android.lesdo.R;
import com.android.lesdo.activity.NewCommunityActivity;
import com.android.lesdo.activity.TopicActivity;
import com.android.lesdo.domain.BannerInfo;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.square.model.SquareInfo;
import com.android.lesdo.square.protocol.SquareService;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.BannerClickHandler;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.JumpUtil;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.norvarix.quicknews.wedget.viewimage.Animations.SliderLayout;
import com.norvarix.quicknews.wedget.viewimage.slider.BaseSlider;
import com.umeng.analytics.MobclickAgent;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The square page: a banner slider (query/squareBanner.do), an upper grid (new posts, recommended
 * posts and two topics, handled by UpperGridClickListener) and a lower grid of topics with a last "more"
 * cell (LowerGridClickListener). Callbacks are named nested classes.
 */
public class SquareFragment extends Fragment {

    /**
     * SimpleAdapter binds these keys to these views pairwise; the id key in each cell map is not
     * bound and is read only by the click listeners.
     */
    private static final String[] FROM = {"icon", "name"};
    private static final int[] TO = {R.id.iv_square_icon, R.id.tv_square_name};

    /**
     * Package-private so the static listeners can read it; cells 0 and 1 are fixed, and topics may
     * follow at 2 and 3.
     */
    final List<Map<String, Object>> data_list_up = new ArrayList<>();
    /**
     * Holds the topic cells followed by one "more" cell, and stays empty until the first topic
     * reply arrives.
     */
    final List<Map<String, Object>> data_list = new ArrayList<>();
    private SimpleAdapter upAdapter;
    private SimpleAdapter downAdapter;
    private SliderLayout slider;
    private FrameLayout coverFrame;

    public static SquareFragment newInstance() {
        return new SquareFragment();
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_square, container, false);
        slider = (SliderLayout) view.findViewById(R.id.slider);
        coverFrame = (FrameLayout) view.findViewById(R.id.fl_square_banner);
        LineGridView up = (LineGridView) view.findViewById(R.id.gv_square_up);
        LineGridView down = (LineGridView) view.findViewById(R.id.gv_square_down);
        // onCreateView can run again on the same instance, so the list is cleared first to keep
        // the fixed cells from doubling.
        data_list_up.clear();
        // Fixed cells have a null id, which keeps the topic branch of the upper listener from
        // firing for them.
        data_list_up.add(cell(R.drawable.square_new, getString(R.string.square_new_cards), null));
        data_list_up.add(cell(R.drawable.square_recommend, getString(R.string.square_recommend_cards), null));
        // The adapters wrap the lists themselves, so showTopics edits the lists and then only
        // notifies.
        upAdapter = new SimpleAdapter(getActivity(), data_list_up, R.layout.item_square_grid, FROM, TO);
        downAdapter = new SimpleAdapter(getActivity(), data_list, R.layout.item_square_grid, FROM, TO);
        up.setAdapter(upAdapter);
        down.setAdapter(downAdapter);
        up.setOnItemClickListener(new UpperGridClickListener(this));
        down.setOnItemClickListener(new LowerGridClickListener(this));
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Both requests start together each time the view is created; their replies may arrive in
        // either order or after the fragment is detached, hence the isAdded checks in the
        // callbacks.
        new SquareService().enqueue(new BannerCallBack());
        ApiClient.getInstance(getActivity()).postCommand(JsonHelper.getInstance(getActivity()).buildTopicListParams(0, 20),
                ApiClient.TOPIC_URL, new TopicsHandler());
    }

    /**
     * The icon is stored as an Integer resource id, which SimpleAdapter sets on the ImageView as
     * an image resource; topicId is kept as a string or null.
     */
    private static Map<String, Object> cell(int icon, String name, String topicId) {
        Map<String, Object> map = new HashMap<>();
        map.put("icon", icon);
        map.put("name", name);
        map.put("id", topicId);
        return map;
    }

    /** Opens one topic's posts. */
    void startTopicCardListActivity(long topicId) {
        // Only the id is set and the topic's name is left unset, unlike TopicClickableSpan, which
        // sets both.
        Topic topic = new Topic();
        topic.set_id(topicId);
        // The third argument here is a string resource id.
        JumpUtil.INSTANCE.jumpHotTopic(getActivity(), topic, R.string.statistics_cardinfo_from_square_up);
    }

    /** The first two topics go to the upper grid, up to seven to the lower one, then "more". */
    void showTopics(List<Topic> topics) {
        while (data_list_up.size() > 2) data_list_up.remove(2);
        // Together with the loop above, each call rebuilds from the fixed cells, so repeated
        // replies do not pile up. With ten topics, the upper grid gets 2 fixed cells plus 2
        // topics, 4 cells in all. The lower grid gets topics 0 to 6 plus "more", 8 cells in all,
        // so the first two topics show in both grids.
        data_list.clear();
        for (int i = 0; i < topics.size() && i < 2; i++) {
            // The upper cell's name wraps the topic in # marks; the id is stored through
            // String.valueOf so the listeners can parse it back with Long.parseLong.
            data_list_up.add(cell(R.drawable.square_topic, "#" + topics.get(i).getTopicName() + "#", String.valueOf(topics.get(i).get_id())));
        }
        for (int i = 0; i < topics.size() && i < 7; i++) {
            data_list.add(cell(R.drawable.square_topic, topics.get(i).getTopicName(), String.valueOf(topics.get(i).get_id())));
        }
        // Added even when topics is empty, so the lower grid then shows only this cell.
        data_list.add(cell(R.drawable.square_more, getString(R.string.square_more_topics), null));
        upAdapter.notifyDataSetChanged();
        downAdapter.notifyDataSetChanged();
    }

    void showBanners(SquareInfo info) {
        // slider is null before onCreateView; a reply without a banner list leaves the current
        // slides in place.
        if (info == null || info.getBannerList() == null || slider == null) return;
        // Old slides are removed first, so a second reply replaces rather than appends.
        slider.removeAllSliders();
        for (SquareInfo.BannerListEntity banner : info.getBannerList()) {
            SquareBannerView view = new SquareBannerView(getActivity(), banner, coverFrame);
            // Each banner view gets its own listener instance.
            view.setSliderClickListener(new BannerClick());
            slider.addSlider(view);
        }
    }

    /**
     * An inner class, so it reads the fragment's getActivity() at construction time and can call
     * showTopics directly.
     */
    private class TopicsHandler extends ResponseHandler {
        TopicsHandler() {
            super(getActivity());
        }

        @Override
        public void onSuccess(String content) {
            try {
                // A reply that does not parse to a JSONObject is ignored, and the grids keep their
                // contents.
                Object o = JsonHelper.getInstance(getActivity()).parseResponse(content);
                if (o instanceof JSONObject && isAdded()) {
                    showTopics(JsonHelper.getInstance(getActivity()).parseTopicList((JSONObject) o));
                }
            } catch (Exception e) {
                // Parse failures are printed and otherwise dropped; the user sees no error.
                e.printStackTrace();
            }
        }
    }

    private class BannerCallBack implements CallBack1<SquareInfo> {
        @Override
        public void onSuccess(SquareInfo data) {
            // A reply that arrives after the fragment is detached is discarded.
            if (isAdded()) showBanners(data);
        }

        @Override
        public boolean onError(int errorCode, String message) {
            return false;
        }
    }

    /** A banner opens what it points at, as the community banners do. */
    private class BannerClick implements BaseSlider.OnSliderClickListener {
        @Override
        public void onSliderClick(BaseSlider slider) {
            // The cast holds because showBanners attaches this listener only to SquareBannerView
            // instances.
            SquareInfo.BannerListEntity banner = ((SquareBannerView) slider).getBanner();
            // Each field is copied across by hand, so a banner field not listed here does not
            // reach BannerClickHandler.
            BannerInfo info = new BannerInfo();
            info.setType(banner.getType());
            info.setUrl(banner.getUrl());
            info.setPostedSetId(banner.getPostedSetId());
            info.setTopicId(banner.getTopicId());
            info.setVideoId(banner.getVideoId());
            info.setFilmId(banner.getFilmId());
            info.setTitle(banner.getTitle());
            info.setShare(banner.getIsShare());
            BannerClickHandler.handleClick(getActivity(), info, "banner");
        }
    }

    /**
     * Click handler for the upper grid: positions 0 and 1 open fixed screens, and 2 and 3 open a
     * topic.
     */
    @NBSInstrumented
    static class UpperGridClickListener
            implements AdapterView.OnItemClickListener {
        /**
         * A static nested class, so it reaches data_list_up only through this reference.
         */
        final SquareFragment fragment;

        UpperGridClickListener(SquareFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Every path falls through to onItemClickExit below, so no branch returns early.
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // Read for every position, so data_list_up needs an entry at each clickable position even
            // where the id goes unused.
            String topicIdStr = (String) this.fragment.data_list_up.get(position).get("id");
            // Ids come from String.valueOf(long), so parseLong reads them back; a null id, as in
            // the fixed cells, skips the jump.
            if (((position == 2) || (position == 3)) && (!TextUtils.isEmpty(topicIdStr))) {
                this.fragment.startTopicCardListActivity(Long.parseLong(topicIdStr));
            }

            // These checks are separate ifs, but each tests a different position, so at most one
            // screen opens per tap.
            if (position == 0) {
                this.fragment.getActivity().startActivity(NewCommunityActivity.startNewCardActivity(this.fragment.getActivity()));
            }
            if (position == 1) {
                // Clears the stored flag and hides the badge before leaving, so the marker stays gone
                // when the screen is shown again.
                this.fragment.getActivity().getSharedPreferences("lesdo", 0).edit().putBoolean("isShowRecomment", false).apply();
                // The badge is looked up inside the tapped cell, so the cell layout has to contain
                // iv_recomment for this line to find it.
                view.findViewById(R.id.iv_recomment).setVisibility(View.GONE);
                this.fragment.getActivity().startActivity(RecommentCardActivity.startRecommentCardActivity(this.fragment.getActivity()));
            }

            // One analytics event per position; positions past 3 send none.
            switch (position) {
                case 0:
                    // Event names come from string resources, one per grid position.
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_up1));
                    break;
                case 1:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_up2));
                    break;
                case 2:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_up3));
                    break;
                case 3:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_up4));
                    break;
            }
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
        }
    }

    /**
     * Click handler for the lower grid: an item with an id opens that topic's card list, one without
     * opens the topic screen.
     */
    @NBSInstrumented
    static class LowerGridClickListener
            implements AdapterView.OnItemClickListener {
        /**
         * A static nested class, reading data_list only through this reference.
         */
        final SquareFragment fragment;

        LowerGridClickListener(SquareFragment fragment) {
            this.fragment = fragment;
        }

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Paired with onItemClickExit at the end; no branch returns in between.
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickEnter(view, position, this);
            // The list has one more entry than it has topic cells; the last entry is "more", with
            // a null id.
            String topicIdStr = (String) this.fragment.data_list.get(position).get("id");
            // An empty or missing id opens TopicActivity with 0 rather than a card list.
            if (TextUtils.isEmpty(topicIdStr)) {
                this.fragment.getActivity().startActivity(TopicActivity.startTopicActivity(this.fragment.getActivity(), 0));
            } else {
                // Opens the topic with the same call that the upper grid's topic cells use.
                this.fragment.startTopicCardListActivity(Long.parseLong(topicIdStr));
            }
            // Only positions 0 to 6 have an analytics event; clicks on later items are not counted.
            switch (position) {
                // The event follows the position, not the cell's content. With three topics the
                // "more" cell sits at position 3 and sends the down4 event, while with seven
                // topics it sits at 7 and sends none.
                case 0:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down1));
                    break;
                case 1:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down2));
                    break;
                case 2:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down3));
                    break;
                case 3:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down4));
                    break;
                case 4:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down5));
                    break;
                case 5:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down6));
                    break;
                case 6:
                    MobclickAgent.onEvent(this.fragment.getContext(), this.fragment.getContext().getString(R.string.statistics_square_down7));
                    break;
            }
            com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine.onItemClickExit();
        }
    }
}
