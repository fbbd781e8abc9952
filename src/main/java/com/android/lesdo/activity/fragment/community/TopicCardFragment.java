/*
 * Shows a topic's cards in a paged RecyclerView, fetched from the server 20 at a time with
 * optional same-age and same-city filters. onViewCreated reads the arguments, wires the views and
 * loads the first page; scrolling near the end advances offset and appends the next page, while
 * reflashData and setSamenCondition reset offset, clear the list and reload. Each response goes
 * through getTopicListByTopicId, which parses the topic once, adds the items, marks the list
 * complete on an empty page and calls clossProgress to clear the busy flags and show the empty or
 * filled layout. Host code hears about loads through RefreshListener, about scrolling through
 * ScrollListener and about the two empty-state buttons through PairCallback.
 */
package com.android.lesdo.activity.fragment.community;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.activity.CreateCardActivity;
import com.android.lesdo.activity.ProfileAdvancedActivity;
import com.android.lesdo.adapter.TopicManager;
import com.android.lesdo.adapter.card.TopicCardAdapter;
import com.android.lesdo.callback.PairCallback;
import com.android.lesdo.callback.ScrollListener;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.net.ResponseHandler;
import com.android.lesdo.scroll.ScrollTabHolderFragment;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.view.CustomTextView;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.rotating_entrances.RotateAnimator;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.umeng.analytics.MobclickAgent;
import com.dorrotro.android.data.Application;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

@NBSInstrumented
public class TopicCardFragment extends ScrollTabHolderFragment implements View.OnClickListener {
    private static final String TAG = TopicCardFragment.class.getSimpleName();
    private static final String ARG_POSITION = "position";
    private static final int RESULT_CREATE_CARD = 1;
    private static final int RESULT_INFO = 2;
    /**
     * Backing list shared with the adapter; it is cleared and refilled in place and the field is
     * final, so the adapter always sees the same list.
     */
    private final ArrayList<CommonCardItem> cardItems = new ArrayList<>();
    private ImageView loadfail;
    /**
     * Offset of the last requested page; it moves in steps of count, for example 0, 20, 40, and
     * goes back to 0 on a reload.
     */
    private int offset = 0;
    private final int count = 20;
    /**
     * Set while a scroll-triggered page load is pending so onScrolled does not send a second one;
     * cleared in clossProgress.
     */
    private boolean isRunningGetData = false;
    /**
     * Guards reflashData against overlapping reloads; also cleared in clossProgress.
     */
    private boolean isRunning = false;
    private boolean isSameAge;
    private boolean isSameCity;
    private boolean isGuide;
    /**
     * Becomes true when a page comes back empty, which stops further scroll loads until
     * openProgressAndClearContentView resets it.
     */
    private boolean isCompete = false;
    private ProgressBar pb_channel_list;
    private RelativeLayout guide;
    private RecyclerView listView;
    private TopicCardAdapter topicCardListAdapter;
    private ImageButton title_right_btn;
    private TextView title_text;
    private long topicId;
    /**
     * Parsed from the first successful response and then kept; later pages do not replace it.
     */
    private Topic topic;
    private SharedPreferences sp;
    private PairCallback onTopicEmptyListener;
    private RefreshListener onRefreshListener;
    private ScrollListener onScrollListener;

    /**
     * Origin label from the arguments; compared against string resources to decide which buttons
     * and empty views show and whether the adapter gets the topic.
     */
    private String from;

    public ScrollListener getOnScrollListener() {
        return onScrollListener;
    }

    public void setOnScrollListener(ScrollListener onScrollListener) {
        this.onScrollListener = onScrollListener;
    }

    public static TopicCardFragment newInstance() {
        return new TopicCardFragment();
    }

    /**
     * The arguments carry the topic id and origin label that initValue reads back in
     * onViewCreated.
     */
    public static TopicCardFragment newInstance(long topicId, String from) {
        TopicCardFragment fragment = new TopicCardFragment();

        Bundle args = new Bundle();
        args.putLong("topicId", topicId);
        args.putString("from", from);
        fragment.setArguments(args);

        return fragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Mode 0 is Context.MODE_PRIVATE.
        sp = getActivity().getSharedPreferences("lesdo", 0);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.channel_list, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        // initValue runs first because init uses from for the adapter query and the first request,
        // and init must precede initListener, which uses the views init looks up.
        initValue();
        init();
        initListener();
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * Stores both filters and reloads from offset 0; the reload is skipped while another reload is
     * still running.
     */
    public void setSamenCondition(boolean isSameAge, boolean isSameCity) {
        this.isSameAge = isSameAge;
        this.isSameCity = isSameCity;
        reflashData();
    }

    private void initValue() {
        topicId = getArguments().getLong("topicId", 0);
        from = getArguments().getString("from");
    }

    /**
     * Returns null before the view exists or after it is destroyed, so the lookups in this class
     * only work while the view is present.
     */
    public View findViewById(int resourceId) {
        return (getView() != null) ? getView().findViewById(resourceId) : null;
    }

    private void init() {
        title_right_btn = (ImageButton) findViewById(com.lesdo.sns.playstore.R.id.title_right_btn);
        pb_channel_list = (ProgressBar) findViewById(R.id.pb_channel_list);
        loadfail = (ImageView) findViewById(R.id.loadfail);
        listView = (RecyclerView) findViewById(R.id.chanel_list);

        // onScrolled and onScrollStateChanged cast the layout manager to LinearLayoutManager, so
        // it must stay one.
        RecyclerView.LayoutManager layoutManager = new LinearLayoutManager(getContext());
        listView.setLayoutManager(layoutManager);

        topicCardListAdapter = new TopicCardAdapter(getActivity(), cardItems);
        topicCardListAdapter.setQuery(from);
        listView.setAdapter(topicCardListAdapter);

        // Both filters start off whenever the view is set up, so the first request is unfiltered.
        isSameAge = false;
        isSameCity = false;
        isGuide = true;
        guide = (RelativeLayout) findViewById(R.id.guide_topiclist);
        if (isGuide) {
            guide.setVisibility(View.GONE);
        } else {
            guide.setVisibility(View.VISIBLE);
        }

        String contentName = "帖子";
        ((TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_show_you))
                .setText(getString(R.string.topic_content_empty, contentName));
        CustomTextView ctvLeft = (CustomTextView) findViewById(com.lesdo.sns.playstore.R.id.ctv_left);
        ctvLeft.setText(getString(R.string.lesdo_post_a_post));
        ((CustomTextView) findViewById(com.lesdo.sns.playstore.R.id.ctv_right))
                .setText(getString(R.string.look_social));

        // Both empty-state buttons forward to onPostClick and onLookSocialClick through small
        // listener classes.
        ctvLeft.setOnClickListener(new PostClickListener(this));
        findViewById(com.lesdo.sns.playstore.R.id.ctv_right).setOnClickListener(new LookSocialClickListener(this));

        // Requests the page at the current offset, which starts at 0.
        filldata(offset);

        // From the community-topic origin the create button stays hidden; clossProgress also never
        // shows it for that origin.
        if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from)) {
            title_right_btn.setVisibility(View.GONE);
        }
    }

    /**
     * Passes the topic id as a string and the topic name, which is null until the first page has
     * been parsed.
     */
    final void onPostClick(View view) {
        if (onTopicEmptyListener != null) {
            onTopicEmptyListener.onSelected(String.valueOf(topicId), topic != null ? topic.getTopicName() : null);
        }
    }

    /**
     * Same arguments as onPostClick, but reports through onConfirmed instead of onSelected.
     */
    final void onLookSocialClick(View view) {
        if (onTopicEmptyListener != null) {
            onTopicEmptyListener.onConfirmed(String.valueOf(topicId), topic != null ? topic.getTopicName() : null);
        }
    }

    private void filldata(int offset) {
        getTopicListByTopicId(offset);
    }

    /**
     * Puts paging back to a first-page state: offset 0, not complete, empty list shown, progress
     * visible. reflashData calls this before fetching.
     */
    protected void openProgressAndClearContentView() {
        LogUtil2.log(TAG, "openProgress");
        offset = 0;
        isCompete = false;
        if (cardItems != null)
            cardItems.clear();
        if (topicCardListAdapter != null)
            topicCardListAdapter.notifyDataSetChanged();
        if (pb_channel_list != null)
            pb_channel_list.setVisibility(View.VISIBLE);
    }

    /**
     * Each call posts one request; the handler replaces or appends items depending on whether this
     * offset is 0, and calls clossProgress on success, on a JSON parse error and on failure.
     */
    public void getTopicListByTopicId(final int offset) {
        if (onRefreshListener != null) {
            onRefreshListener.onRefreshStart();
        }
        // The page size goes out as the literal 20, matching count.
        String commond = JsonHelper.getInstance(this.getActivity()).buildTopicCardListRequest(String.valueOf(topicId), isSameAge, isSameCity, offset, 20, getFrom());
        ApiClient.getInstance(getActivity()).postCommand(commond, ApiClient.POSTED_FOR_TOPIC_URL, new ResponseHandler(this.getActivity()) {
            @Override
            public void onSuccess(String response) {
                if (onRefreshListener != null) {
                    onRefreshListener.onRefreshFinish();
                }
                try {
                    Object object = JsonHelper.getInstance(TopicCardFragment.this.getActivity()).parseResult(response);
                    if (object instanceof JSONObject) {
                        // A first-page response replaces the list instead of appending, so a
                        // reload does not duplicate items.
                        if (offset == 0)
                            cardItems.clear();
                        JSONObject result = (JSONObject) object;

                        // The topic is taken from the first response only; just the topic-list
                        // origin passes it to the adapter, while TopicManager gets it for every
                        // origin.
                        if (topic == null) {
                            topic = JsonHelper.getInstance((Context) null).parseTopic(result);

                            if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                                topicCardListAdapter.setTopic(topic);
                            }

                            TopicManager.getInstance().replaceTopicItem(topic);
                        }
                        ArrayList<CommonCardItem> newItems = JsonHelper.getInstance((Context) null).parseCardItems(result);
                        // Only an empty page sets isCompete and stops onScrolled from asking for
                        // more; a short but non-empty page does not.
                        if (newItems.size() == 0) {
                            isCompete = true;
                        }
                        cardItems.addAll(newItems);
                        topicCardListAdapter.notifyDataSetChanged();
                    } else if (object instanceof String) {
                        // A plain string result of "101" opens the profile prompt; any other
                        // string just falls through to clossProgress.
                        if (TextUtils.equals((String) object, "101")) {
                            showDialogForInfoUser();
                        }
                    }
                    clossProgress();
                } catch (JSONException e) {
                    if (onRefreshListener != null) {
                        onRefreshListener.onRefreshFinish();
                    }
                    clossProgress();
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable e, String error) {
                super.onFailure(e, error);
                // Rolls offset back so the next scroll trigger asks for the same page again: a
                // failed request at 40 leaves offset at 20, and the next trigger adds 20 to reach
                // 40 again. The equality check skips the rollback when a reload has since moved
                // offset, for example back to 0.
                if (offset > 0 && TopicCardFragment.this.offset == offset) {
                    TopicCardFragment.this.offset -= count;
                }
                clossProgress();

                if (onRefreshListener != null) {
                    onRefreshListener.onRefreshFinish();
                }
            }

        });
    }

    private String getFrom() {
        // Returns "1" only when from equals the fixed label in the literal; any other origin,
        // including null, sends null.
        return TextUtils.equals(from, "聊天") ? "1" : null;
    }

    /**
     * Chooses the toast message from the filter pair; with neither filter on it uses the same
     * message as with both on.
     */
    protected void showNoneDataToast() {
        try {
            String s = "";
            if (this.getResources() != null) {
                if (isSameAge && !isSameCity) {
                    s = this.getResources().getString(R.string.nullsameage);
                } else if (!isSameAge && isSameCity) {
                    s = this.getResources().getString(R.string.nullsamecity);
                } else if (isSameAge && isSameCity) {
                    s = this.getResources().getString(R.string.nullsameagecity);
                } else {
                    s = this.getResources().getString(R.string.nullsameagecity);
                }
                if (this.getActivity() != null) {
                    DialogHelper.showLongToast(this.getActivity().getApplicationContext(), s);
                }
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Runs after every request outcome. Both busy flags are cleared every time, but views are
     * touched only when the progress bar exists, that is after init.
     */
    public void clossProgress() {
        isRunningGetData = false;
        isRunning = false;
        if (pb_channel_list != null) {
            if (pb_channel_list.getVisibility() == View.VISIBLE)
                pb_channel_list.setVisibility(View.GONE);
            // An empty list shows the failure image, while the empty-topic layout shows only for
            // the community-topic and topic-list origins.
            if (cardItems.size() == 0) {
                loadfail.setVisibility(View.VISIBLE);

                if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from) || TextUtils
                        .equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                    findViewById(R.id.layout_topic_empty).setVisibility(View.VISIBLE);
                } else {
                    findViewById(R.id.layout_topic_empty).setVisibility(View.GONE);
                }

                // On an empty topic-list page the create button hides; it comes back once a later
                // response fills the list.
                if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                    title_right_btn.setVisibility(View.GONE);
                }
            } else {
                // A filled list shows the create button for every origin except community-topic.
                if (!TextUtils.equals(getString(R.string.statistics_cardinfo_from_community_topic), from)) {
                    title_right_btn.setVisibility(View.VISIBLE);
                }
            }
        }
    }

    private void initListener() {
        findViewById(R.id.btn_list_reflash).setOnClickListener(this);
        title_right_btn.setOnClickListener(this);
        // This scroll listener drives both the ScrollListener callback and load-more paging.
        listView.addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (listView != null) {
                    // Reports the first visible position to the host each time the scroll state
                    // changes.
                    LinearLayoutManager layoutManager = (LinearLayoutManager) listView.getLayoutManager();
                    if (onScrollListener != null) {
                        onScrollListener.onScrollCallBack(layoutManager.findFirstVisibleItemPosition());
                    }
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                LinearLayoutManager layoutManager = (LinearLayoutManager) recyclerView.getLayoutManager();
                int firstVisiblePos = layoutManager.findFirstVisibleItemPosition();
                int totalItemCount = recyclerView.getAdapter().getItemCount();

                // Fires once the first visible position reaches the item count minus 3; with 20
                // items that is from position 17. The flag is set first, so later scroll events do
                // not repeat the request.
                if (!isRunningGetData && !isCompete && firstVisiblePos >= totalItemCount - 3) {
                    isRunningGetData = true;
                    offset += count;
                    filldata(offset);
                }
            }
        });
        guide.setOnClickListener(this);
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
    }

    @Override
    public void adjustScroll(int scrollHeight) {
        if (scrollHeight == 0 && ((LinearLayoutManager) listView.getLayoutManager()).findFirstVisibleItemPosition() >= 1) {
        }
    }

    /**
     * Opens the create-card screen unless a card is still being posted, in which case a toast says
     * so instead. The analytics event is logged either way.
     */
    private void startCreateCard() {
        if (!Application.getInstance().isHasCreateCard()) {
            // The topic-list origin passes 7 and request code 0, others pass 10 and
            // RESULT_CREATE_CARD. Starting from the activity sends the result to the activity's
            // onActivityResult rather than this fragment's.
            if (TextUtils.equals(getString(R.string.statistics_cardinfo_from_topiclist), from)) {
                Intent intent = CreateCardActivity.startCreateCardActivity(getActivity(), topic, 7);
                getActivity().startActivityForResult(intent, 0);
            } else {
                Intent intent = CreateCardActivity.startCreateCardActivity(getActivity(), topic, 10);
                getActivity().startActivityForResult(intent, RESULT_CREATE_CARD);
            }
        } else {
            DialogHelper.showLongToast(getActivity().getApplicationContext(), "还有一个帖子正在发布中...");
        }

        MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_topic_list_create_card));
    }

    /**
     * Logs one analytics event whose single key names the filter combination and whose value is
     * the card id; for example age on and city off maps the sameage string to the id.
     */
    protected void statisticsToCardInfoActivity(boolean isSameAge, boolean isSameCity, String id) {
        Map<String, String> map = new HashMap<>();
        String key = getConditionFromSame(isSameAge, isSameCity);
        map.put(key, id);
        MobclickAgent.onEvent(getActivity(), getString(R.string.statistics_topic_cardinfo), map);
    }

    /**
     * The four branches cover every combination of the two flags, so exactly one key is chosen.
     */
    private String getConditionFromSame(boolean isSameAge, boolean isSameCity) {
        String key = null;
        if (!isSameAge && !isSameCity) {
            key = getString(R.string.nonesame);
        } else if (isSameAge && !isSameCity) {
            key = getString(R.string.sameage);
        } else if (!isSameAge && isSameCity) {
            key = getString(R.string.samecity);
        } else if (isSameCity && isSameAge) {
            key = getString(R.string.sameboth);
        }
        return key;
    }

    /**
     * The message depends on the filters; with neither on, no branch matches and the message stays
     * as initialized. The dialog cannot be dismissed except through confirm, which opens the
     * profile screen.
     */
    public void showDialogForInfoUser() {
        String string = "";
        try {
            if (isSameAge && !isSameCity) {
                string = this.getResources().getString(R.string.nonesameage);
            } else if (!isSameAge && isSameCity) {
                string = this.getResources().getString(R.string.nonesamecity);
            } else if (isSameAge && isSameCity) {
                string = this.getResources().getString(R.string.nonesameagecity);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        new AlertDialog.Builder(getActivity()).setMessage(string)
                .setPositiveButton("确认", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                startInfoActivity();
            }
        }).setCancelable(false).show();
    }

    public void startInfoActivity() {
        Intent iHead = new Intent(getActivity(), ProfileAdvancedActivity.class);
        // Started from the fragment, so the result comes back to this fragment's onActivityResult
        // with RESULT_INFO.
        startActivityForResult(iHead, RESULT_INFO);
    }

    /**
     * isRunning blocks a second reload until clossProgress runs after the response. Hides the
     * failure and empty views, resets paging and fetches offset 0.
     */
    public void reflashData() {
        if (!isRunning) {
            isRunning = true;
            if (loadfail != null) {
                loadfail.setVisibility(View.GONE);
            }
            findViewById(R.id.layout_topic_empty).setVisibility(View.GONE);
            openProgressAndClearContentView();
            filldata(offset);
        }
    }

    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case R.id.btn_list_reflash:
                // Spins the button for 2000 ms as feedback; the reload starts at once and does not
                // wait for the animation.
                YoYo.with(new RotateAnimator()).duration(2000).playOn(v);
                reflashData();
                break;
            case com.lesdo.sns.playstore.R.id.title_right_btn:
                startCreateCard();
                break;
            case R.id.guide_topiclist:
                guide.setVisibility(View.GONE);
                // commit writes the flag synchronously before returning.
                sp.edit().putBoolean("guidetopiclist", true).commit();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /** The topic as the server sent it with the first page; null until then. */
    public Topic getTopic() {
        return topic;
    }

    public void setTopicEmptyListener(PairCallback onTopicEmptyListener) {
        this.onTopicEmptyListener = onTopicEmptyListener;
    }

    public RefreshListener getOnRefreshListener() {
        return onRefreshListener;
    }

    public void setOnRefreshListener(RefreshListener onRefreshListener) {
        this.onRefreshListener = onRefreshListener;
    }

    /**
     * Needs the list view, so it only works after onViewCreated.
     */
    public void scrollToTop() {
        listView.smoothScrollToPosition(0);
    }

    /**
     * onRefreshStart fires when each request is sent, and onRefreshFinish fires once its response
     * or failure arrives.
     */
    public interface RefreshListener {
        void onRefreshStart();

        void onRefreshFinish();
    }
}
