/*
 * Shows one post with its content blocks, likers and paged comments, and lets the user comment
 * with text, emoji, images or anonymously, and follow, hide, report, delete or change sharing for
 * the post. The launch intent gives the post id, the source and an optional start position or
 * comment to highlight; filldata turns these into a page offset and getCardInfo fetches that page
 * after clearing the four shared lists that CardAdapter2 renders. Parsing runs in an AsyncTask,
 * then fillDataForView updates the bars, seek bar, pull modes and list in a fixed order.
 * Pull-to-refresh, load-more, the vertical seek bar and comment posts all move currentPage and
 * call getCardInfo again with currentPage * 20.
 */
package com.android.lesdo.activity;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.AsyncTask;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.GridView;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.adapter.card.CardAdapter2;
import com.android.lesdo.adapter.AddImageAdapter;
import com.android.lesdo.callback.DeleteRelyListener;
import com.android.lesdo.domain.card.CardContent;
import com.android.lesdo.domain.card.CardEnjoyer;
import com.android.lesdo.domain.card.CardInfo;
import com.android.lesdo.domain.card.Cardcomment;
import com.android.lesdo.domain.card.CommonCardItem;
import com.android.lesdo.domain.label.ChannelInfo;
import com.android.lesdo.domain.label.Topic;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.im.IMChatPushHelper;
import com.android.lesdo.member.model.MemberVipInfo;
import com.android.lesdo.member.protocol.MemberVipInfoService;
import com.android.lesdo.protocal.CallBack1;
import com.android.lesdo.util.JumpUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.ErrorDialogHandler;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.ShareManager;
import com.android.lesdo.util.UiUtils;
import com.android.lesdo.util.UserSession;
import com.android.lesdo.util.CardActionManager;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.JsonHelper;
import com.android.lesdo.util.ApiClient;
import com.android.lesdo.view.CardInfoPopupWindow;
import com.android.lesdo.view.CommentActionPopup;
import com.android.lesdo.view.DataItem;
import com.android.lesdo.view.MyHeadLayout;
import com.android.lesdo.view.VerticalSeekBar;
import com.android.lesdo.view.XListView;
import com.daimajia.androidanimations.library.YoYo;
import com.daimajia.androidanimations.library.attention.BounceTenAnimator;
import com.daimajia.androidanimations.library.zooming_entrances.ZoomInBAnimator;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.android.lesdo.comment.CommentPopupHelper;
import com.android.lesdo.net.ResponseHandler;
import com.networkbench.agent.impl.instrumentation.NBSBitmapFactoryInstrumentation;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;
import com.networkbench.agent.impl.instrumentation.NBSInstrumented;
import com.networkbench.agent.impl.instrumentation.NBSJSONArrayInstrumentation;
import com.orhanobut.logger.Logger;
import com.rockerhieu.emojicon.EmojiconEditText;
import com.rockerhieu.emojicon.EmojiconGridFragment;
import com.rockerhieu.emojicon.EmojiconsFragment;
import com.rockerhieu.emojicon.SingleEmojiconsFragment;
import com.rockerhieu.emojicon.emoji.Emojicon;
import com.umeng.analytics.MobclickAgent;
import com.dorrotro.android.data.Application;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 正文页面Activity 评论 of the Activity
 */
@NBSInstrumented
public class CardInfoSocialEmojiActivity extends BaseActivity implements View.OnClickListener, DeleteRelyListener, XListView.IXListViewListener, EmojiconGridFragment.OnEmojiconClickedListener, EmojiconsFragment.OnEmojiconBackspaceClickedListener {

    /**
     * Also used as the analytics page name in onResume and onPause, so renaming the class changes
     * the reported page.
     */
    static final String TAG = CardInfoSocialEmojiActivity.class.getSimpleName();

    /**
     * Total item count from the last detail response; setSeekBarState sets the seek bar maximum to
     * countNum - 1, so progress is a zero-based item index.
     */
    private int countNum;
    /**
     * Number of pages, computed as (countNum - 1) / 20 + 1; for countNum 45 that is 44 / 20 + 1 =
     * 3. It is shown as the denominator of the page label.
     */
    private int countPage;

    private MyHeadLayout myHeadLayout;
    private DataItem item;
    public String SHARE_CONTENT;
    public String SHARE_TARGET_URL;
    public String SHARE_TITLE;
    public Bitmap SHARE_IMAGE;

    private AddImageAdapter gridImageAdapter;
    private GridView gridView;
    private CardAdapter2 commentCardListAdapter;
    /**
     * Page size for every request. Offsets are always currentPage * count, and seek bar progress
     * is an item index divided by count to get a page.
     */
    private final int count = 20;
    /**
     * Image paths picked for the next comment. The album result replaces its contents,
     * gridImageAdapter shows it, and a successful post clears it.
     */
    private final ArrayList<String> dataList = new ArrayList<>();
    /**
     * Post images copied from the last CardInfo; the adapter receives this same list instance, so
     * setPicList refills it in place.
     */
    private final ArrayList<String> pics = new ArrayList<>();
    private int offset;
    private VerticalSeekBar pageSeekBar;
    /**
     * These four lists are handed to CardAdapter2 in init and must be cleared and refilled in
     * place, never reassigned, or the adapter keeps rendering the old instances.
     */
    private final ArrayList<Topic> cardTopics = new ArrayList<>();
    private final ArrayList<CardContent> cardContents = new ArrayList<>();
    private final ArrayList<Cardcomment> cardcomments = new ArrayList<>();
    private final ArrayList<CardEnjoyer> cardEnjoyers = new ArrayList<>();
    /**
     * Zero-based page used to build offsets; showPage is the one-based number shown in the page
     * label.
     */
    private int currentPage = 0;
    private int showPage = 1;
    /**
     * Whether the post is currently visible; changedCardVisible flips it locally and the more-menu
     * uses it to choose between hiding directly and asking first.
     */
    private boolean isVisibile;

    private Button title_continue_card;

    /**
     * isEnjoy and isFollow come from the server in setButtomActionBarState; isMain is true when
     * the signed-in user owns the post and decides which actions are offered.
     */
    private boolean isEnjoy;
    private boolean isFollow;
    private boolean isMain;
    private RelativeLayout btn_comment;
    private RelativeLayout btn_follow;
    private String title;
    private String content;
    private String cacheuserid;
    private String cacheusername;
    /**
     * Reply target for the next submission. Empty strings mean a top-level comment; setRely fills
     * them and clearCache or a successful post empties them again.
     */
    private String cacheCommentId;

    private CommonUser commonUser;

    private boolean shareAuth;
    private int enjoyNum;
    private int commentNum;

    //======Guide==================
    private RelativeLayout guide;

    private ImageView iv_card_enjoy;
    private ImageView iv_guide_collect_card;

    /**
     * Action codes passed to CardActionManager; setSaveOrAttentionCardAction flips isFollow on
     * success only when the code equals ATTENTIONCARD.
     */
    public static final int ATTENTIONCARD = 1;
    public static final int UNATTENTIONCARD = 1;
    /**
     * Request codes matched in onActivityResult: continuing the post reloads from page 0, picking
     * images replaces dataList.
     */
    private static final int REQUEST_CONTINUE_CARD = 16;
    private static final int REQUEST_PICK_IMAGE = 17;

    /**
     * Codes for onMotionEvent(int); each maps to an analytics action name, and COLLECT maps to
     * none.
     */
    public static final int COLLECT = 0;
    public static final int ENJOY = 11;
    public static final int COMMENT = 12;
    public final static int SHARE = 13;
    /**
     * Result code set before finishing when the post is deleted here or the server reports it no
     * longer exists.
     */
    public static final int RESULT_DELETE = 33;
    public static final String GUIDE_CARDINFO_SAVE = "chat_cardinfo_save_guide";
    private TextView tv_enjou_num;
    private TextView tv_comment_num;
    private ImageView iv_follow_icon;
    private ImageButton btn_comment_image;
    private ImageButton btn_comment_emoji;
    private EmojiconEditText et_comment_content;

    private RelativeLayout rl_bottom;
    private LinearLayout ll_comment;
    private LinearLayout ll_btn;

    /**
     * Picture id read from the launch intent in onCreate; here it is only logged.
     */
    private String userpid;
    private XListView lv_cardinfo_comment;
    private TextView tv_seekbar_page;
    private TextView tv_follow_card;
    private LinearLayout ll_image_list;

    private ChannelInfo channelInfo;
    private boolean isGuide;
    private ProgressBar pb_channel_list;
    /**
     * When true and no comment is to be highlighted, setCardCommentList scrolls to the last row
     * after loading, so a refresh that lands on the previous page shows its end.
     */
    private boolean isReflashOrLoadMore;
    /**
     * True from the start of getCardInfo until its response or failure; pull-to-refresh and
     * load-more during this time only stop the list spinners.
     */
    private boolean isRunning;
    private RelativeLayout rel_emoji;


    /**
     * Blank footer view added when the last page is shown and removed on other pages.
     */
    private View foot;

    /**
     * Guards against submitting a comment twice; it is reset on post success, post failure and
     * image upload failure.
     */
    private boolean isUpdatingCommentDate;
    private String statistics_cardinfo_from;
    /**
     * Set once fillShareData runs, so later reloads do not overwrite share data that setShareAuth
     * may have updated.
     */
    private boolean isFillShareData;
    private ImageView iv_anonystatus;
    private TextView tv_tip;
    /**
     * 0 or 1, sent as the anonymous flag with the comment; opening the comment panel or tapping a
     * row resets it to 0.
     */
    int isAnonymousComment;

    /**
     * Order matters: the weak reference must exist before init builds the adapter, views must
     * exist before setAutoComment opens the panel, and filldata must read the "from" extra before
     * browseCard reports it.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Keeps the window from resizing or panning when the keyboard appears, so the bottom
        // comment bar is laid out by this screen alone.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_NOTHING);
        weakReference = new WeakReference<>(this);
        userpid = getIntent().getStringExtra("userPid");
        LogUtil2.log(TAG, "userpid:" + userpid);
        setContentView(R.layout.card_info_social);
        init();
        initListener();
        setAutoComment();
        filldata();
        browseCard();
    }

    /**
     * 判断是否是点击的评论按钮过来的。如果是，则直接调用评论展示
     */
    private void setAutoComment() {
        // When the caller asked for it, the comment panel opens at once with the keyboard, before
        // any post data has loaded.
        if (getIntent().getBooleanExtra("isAutoComment", false)) {
            showCommentAction();
        }
    }

    /**
     * Finds the views, builds both adapters and asks the server whether anonymous commenting is
     * allowed; it must run before initListener, which attaches listeners to these fields.
     */
    private void init() {
        LogUtil2.log(TAG, "init");
        isReflashOrLoadMore = false;
        // Reads a ChannelInfo passed in the intent first, so setChannelInfo only looks one up by
        // id when none was passed.
        initChannelInfo();

        pb_channel_list = (ProgressBar) findViewById(R.id.pb_channel_list);
        iv_card_enjoy = (ImageView) findViewById(R.id.iv_card_enjoy);
        iv_guide_collect_card = (ImageView) findViewById(R.id.iv_guide_collect_card);
        ll_comment = (LinearLayout) findViewById(com.lesdo.sns.playstore.R.id.ll_comment);
        rl_bottom = (RelativeLayout) findViewById(R.id.rl_bottom);
        ll_btn = (LinearLayout) findViewById(com.lesdo.sns.playstore.R.id.ll_btn);
        ll_btn.setAnimationCacheEnabled(false);
        pageSeekBar = (VerticalSeekBar) findViewById(R.id.seekbar_page);

        tv_seekbar_page = (TextView) findViewById(R.id.tv_seekbar_page);
        title_continue_card = (Button) findViewById(R.id.title_continue_card);
        btn_comment = (RelativeLayout) findViewById(R.id.btn_comment);
        btn_follow = (RelativeLayout) findViewById(R.id.btn_follow);
        et_comment_content = (EmojiconEditText) findViewById(com.lesdo.sns.playstore.R.id.et_comment_content);
        // Loads the emoji grid fragment into its container; taps arrive in onEmojiconClicked and
        // onEmojiconBackspaceClicked.
        setEmojiconFragment(false);
        lv_cardinfo_comment = (XListView) findViewById(R.id.lv_cardinfo_comment);
        // The adapter keeps references to the activity's lists, so later clear and addAll calls
        // followed by notifyDataSetChanged are what update the list.
        commentCardListAdapter = new CardAdapter2(weakReference.get(), cardContents, cardEnjoyers, cardcomments, cardTopics, pics, this);
        lv_cardinfo_comment.setAdapter(commentCardListAdapter);
        gridView = (GridView) findViewById(com.lesdo.sns.playstore.R.id.gv_create_images);
        // The grid shows up to 6 picked images, the same limit pickImage passes to the album
        // screen.
        gridImageAdapter = new AddImageAdapter(UiUtils.getContext(), dataList, 6);
        gridView.setAdapter(gridImageAdapter);
        tv_comment_num = (TextView) findViewById(com.lesdo.sns.playstore.R.id.tv_comment_num);
        tv_enjou_num = (TextView) findViewById(R.id.tv_enjou_num);
        iv_follow_icon = (ImageView) findViewById(R.id.iv_follow_icon);
        tv_follow_card = (TextView) findViewById(R.id.tv_follow_card);
        btn_comment_image = (ImageButton) findViewById(R.id.btn_comment_image);
        btn_comment_emoji = (ImageButton) findViewById(R.id.btn_comment_emoji);
        rel_emoji = (RelativeLayout) findViewById(R.id.rel_emoji);
        foot = View.inflate(this, R.layout.bottom_empty, null);

        isGuide = true;
        guide = (RelativeLayout) findViewById(R.id.guide_cardinfo);
        if (this.isGuide) {
            iv_guide_collect_card.setVisibility(View.GONE);
        } else {
            iv_guide_collect_card.setVisibility(View.VISIBLE);
        }
        if (this.isGuide) {
            guide.setVisibility(View.GONE);
        } else {
            guide.setVisibility(View.GONE);
        }
        iv_anonystatus = (ImageView) findViewById(R.id.iv_anonystatus);
        tv_tip = (TextView) findViewById(R.id.tv_tip);
        setIsAnonymousCommentVisibility();
        initHeadLayout();

    }


    /**
     * Asks the member service for the user's privileges; the anonymous checkbox and its tip are
     * shown only when the returned info reports anonymous commenting as 1, and are hidden on a
     * null result.
     */
    private void setIsAnonymousCommentVisibility() {
        MemberVipInfoService service = new MemberVipInfoService();
        service.enqueue(new CallBack1() {
            @Override
            public boolean onError(int what, String errorMsg) {
                return false;
            }

            @Override
            public void onSuccess(Object bean) {
                showAnonymousStatus((MemberVipInfo) bean);
            }

            public void showAnonymousStatus(MemberVipInfo memberVipInfo) {
                if (memberVipInfo != null && memberVipInfo.getVipInfoList().getAnonymousComment() == 1) {
                    iv_anonystatus.setVisibility(View.VISIBLE);
                    tv_tip.setVisibility(View.VISIBLE);

                } else {
                    iv_anonystatus.setVisibility(View.GONE);
                    tv_tip.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * Replaces whatever sits in the emoji container; the flag selects the library's system-default
     * emoji rendering.
     */
    private void setEmojiconFragment(boolean useSystemDefault) {
        getSupportFragmentManager().beginTransaction()
                .replace(R.id.emojicons, SingleEmojiconsFragment.newInstance(useSystemDefault))
                .commit();
    }

    @Override
    public void onEmojiconClicked(Emojicon emojicon) {
        // Inserts the tapped emoji at the edit field's cursor.
        EmojiconsFragment.input(et_comment_content, emojicon);
    }

    @Override
    public void onEmojiconBackspaceClicked(View v) {
        EmojiconsFragment.backspace(et_comment_content);
    }

    /**
     * Wires the title buttons, comment bar and list callbacks to this activity; list
     * pull-to-refresh starts on and load-more off until the first response turns it on.
     */
    private void initListener() {
        findViewById(com.lesdo.sns.playstore.R.id.title_left_btn).setOnClickListener(this);
        findViewById(R.id.title_more_btn).setOnClickListener(this);
        findViewById(R.id.title_continue_card).setOnClickListener(this);

        btn_comment_image.setOnClickListener(this);
        btn_comment_emoji.setOnClickListener(this);
        findViewById(com.lesdo.sns.playstore.R.id.btn_comment_submit).setOnClickListener(this);
        iv_anonystatus.setOnClickListener(this);
        btn_comment.setOnClickListener(this);
        btn_follow.setOnClickListener(this);
        et_comment_content.setOnClickListener(this);
        ll_comment.setOnClickListener(this);
        tv_seekbar_page.setOnClickListener(this);

        lv_cardinfo_comment.setXListViewListener(this);
        lv_cardinfo_comment.setPullRefreshEnable(true);
        lv_cardinfo_comment.setPullLoadEnable(false);


        // Any tap on the image grid opens the album, whichever cell was touched.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(view, position, this);
                pickImage();
                NBSEventTraceEngine.onItemClickExit();
            }
        });

        pageSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            // Only updates the page label while dragging; the page is fetched when the thumb is
            // released. For progress 45, showPage is 45 / 20 + 1 = 3 and currentPage is 45 / 20 =
            // 2.
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                showPage = getPageByCountForShow(progress);
                currentPage = getPageByCountForSet(progress);
                LogUtil2.log(TAG, "currentPage : " + currentPage + "countPage :" + countPage);
                tv_seekbar_page.setText(showPage + "/" + countPage);
            }
        });

        pageSeekBar.setOnVerticalSeekBarChangeListener(new VerticalSeekBar.OnVerticalSeekBarChangeListener() {

            // On release, loads the page picked by the drag; isReflashOrLoadMore is cleared so the
            // list stays at its top instead of jumping to the end.
            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                DialogHelper.showDebugToast(getApplicationContext(), "清空刷新数据啦");
                isReflashOrLoadMore = false;
                offset = currentPage * count;
                getCardInfo(offset);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }
        });

        lv_cardinfo_comment.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {

                // A touch scroll or fling hides the page seek bar; tapping the page label shows it
                // again.
                switch (scrollState) {
                    case AbsListView.OnScrollListener.SCROLL_STATE_TOUCH_SCROLL:

                        pageSeekBar.setVisibility(View.GONE);
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_FLING:

                        pageSeekBar.setVisibility(View.GONE);
                        break;

                    case AbsListView.OnScrollListener.SCROLL_STATE_IDLE:

                        break;

                    default:
                        break;
                }

            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });
        // XListView puts a header row at position 0, so the position is shifted down by one before
        // it is mapped to content or comment rows.
        lv_cardinfo_comment.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                NBSEventTraceEngine.onItemClickEnter(v, position, this);
                onItemActionClick(position - 1);
                NBSEventTraceEngine.onItemClickExit();
            }

        });

        commentCardListAdapter.setTopicClickListener(new CardAdapter2.TopicClickListener() {

            @Override
            public void onTopicClick(int position) {
                // Only the topic id is copied into a new Topic for the jump.
                Topic topic = new Topic();
                topic.set_id(cardTopics.get(position).get_id());
                JumpUtil.INSTANCE.jumpHotTopic(CardInfoSocialEmojiActivity.this, topic, R.string.statistics_cardinfo_from_cardinfotopic);
            }
        });
        guide.setOnClickListener(this);
    }

    /**
     * Row taps always allow the copy action in the comment popup.
     */
    private boolean onItemActionClick(int position) {
        return onItemActionClick(position, true);
    }

    /**
     * Maps a row index to content or comment. Indices below cardContents.size() are content blocks
     * and open a text popup. Otherwise the likers row, if any likers exist, takes one slot: with 3
     * blocks and likers present, index 5 gives comment 5 - 3 - 1 = 1. Any exception, such as the
     * likers row itself mapping to comment -1, is caught and printed. Always returns false.
     */
    private boolean onItemActionClick(final int position, boolean isClip) {
        // Reset so a reply opened from a row starts as non-anonymous unless setRely4Anynonmous
        // turns it on.
        isAnonymousComment = 0;
        LogUtil.log("onItemActionClick" + position, new Object[0]);
        try {
            if (position < cardContents.size()) {
                CardContent content = cardContents.get(position);
                DialogHelper.showContentPopup(this, content.getContent(), findViewById(com.lesdo.sns.playstore.R.id.card_info));
            } else {
                int index = position - cardContents.size() - ((cardEnjoyers.size() > 0) ? 1 : 0);
                // Clears the highlight on the tapped comment before its action popup opens.
                setLightCancel(index);
                View v = View.inflate(this, R.layout.popup_comment_action, null);
                final CommentActionPopup popup = new CommentActionPopup(this, v, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
                popup.setCardcomment(cardcomments.get(index), isMain);
                popup.setIsClip(isClip);
                // Copied into a final local so the delete callback removes the same comment index
                // later.
                final int finalIndex = index;
                popup.setOnItemActionPickListner(new CommentActionPopup.OnItemActionPickListner() {
                    @Override
                    public void onReport(String commentId) {
                        showReport(CardInfoSocialEmojiActivity.this, commentId, true);
                    }

                    @Override
                    public void onRely4Anynonmous(String userId, String userName, String commentId, String anonymousId) {
                        setRely4Anynonmous(userId, userName, commentId, anonymousId);
                    }

                    @Override
                    public void onRely(String userId, String userName, String commentId) {

                        setRely(userId, userName, commentId);

                    }

                    @Override
                    public void onDelete(String commentId) {
                        setCardActionDelete(true, finalIndex, commentId);
                    }

                    @Override
                    public void onClip(String content) {

                        CommonHelper.copyToClipboard(content, CardInfoSocialEmojiActivity.this);
                    }
                });
                popup.setFocusable(true);
                popup.showAtLocation((View) findViewById(com.lesdo.sns.playstore.R.id.card_info), Gravity.CENTER, 0, 0);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
        return false;
    }

    /**
     * Ignores indices outside cardcomments; otherwise removes the highlight flag and redraws only
     * if it was set.
     */
    private void setLightCancel(int position) {
        if (position < 0 || position > cardcomments.size() - 1) {
            return;
        }

        Cardcomment comment = cardcomments.get(position);
        if (comment.isLight()) {
            comment.setLight(false);
            commentCardListAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Stores the reply target that the submit button sends, hides the image button because replies
     * carry no images, and opens the keyboard on the edit field with a reply hint naming the user.
     */
    private void setRely(String userId, String userName, String commentId) {
        isAnonymousComment = 0;
        iv_anonystatus.setImageResource(R.drawable.ic_card_comment_unchecked);
        this.cacheCommentId = commentId;
        this.cacheuserid = userId;
        this.cacheusername = userName;
        LogUtil2.log(TAG, "cacheuserid   : " + cacheuserid + " cacheusername :" + cacheusername);
        btn_comment_image.setVisibility(View.GONE);
        btn_comment_emoji.setImageResource(R.drawable.toolviewemotion);
        rl_bottom.setVisibility(View.VISIBLE);
        rel_emoji.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.GONE);
        ll_comment.setVisibility(View.VISIBLE);
        et_comment_content.setHint(getString(R.string.cardinfo_reply) + userName + " :");
        et_comment_content.setFocusableInTouchMode(true);
        et_comment_content.requestFocus();
        showSoft();
    }

    /**
     * Same panel setup as setRely, but turns on the anonymous flag and checked icon only when the
     * given anonymous id equals the signed-in user's id; otherwise the flag stays 0 from
     * onItemActionClick.
     */
    private void setRely4Anynonmous(String userId, String userName, String commentId, String anynonmousId) {

        this.cacheCommentId = commentId;
        this.cacheuserid = userId;
        this.cacheusername = userName;
        LogUtil2.log(TAG, "cacheuserid   : " + cacheuserid + " cacheusername :" + cacheusername);
        btn_comment_image.setVisibility(View.GONE);
        btn_comment_emoji.setImageResource(R.drawable.toolviewemotion);
        rl_bottom.setVisibility(View.VISIBLE);
        rel_emoji.setVisibility(View.INVISIBLE);
        gridView.setVisibility(View.GONE);
        ll_comment.setVisibility(View.VISIBLE);
        et_comment_content.setHint(getString(R.string.cardinfo_reply) + userName + " :");
        et_comment_content.setFocusableInTouchMode(true);
        et_comment_content.requestFocus();
        if (TextUtils.equals(anynonmousId, UserSession.getInstance(null).userId)) {
            iv_anonystatus.setImageResource(R.drawable.ic_card_comment_checked);
            isAnonymousComment = 1;
        }
        showSoft();
    }

    /**
     * Converts a zero-based item index into a one-based page number: index 0 to 19 give 1, 20
     * gives 2.
     */
    private int getPageByCountForShow(int count) {
        LogUtil2.log(TAG, count + "getPageByCountForShow :::" + (count / this.count + 1));
        return count / this.count + 1;
    }

    /**
     * Converts a zero-based item index into a zero-based page: index 39 gives 1, 40 gives 2. The
     * log line prints the one-based value.
     */
    private int getPageByCountForSet(int count) {
        LogUtil2.log(TAG, count + "getPageByCountForSet :::" + (count / this.count + 1));
        return (count / this.count);
    }

    /**
     * Pulling down loads the previous page. From page 2 it fetches offset 20 and later scrolls to
     * the end of that page; from page 0 it stays at 0, reloads offset 0 and does not scroll.
     */
    @Override
    public void onRefresh() {

        if (isRunning) {
            onLoad();
        } else {
            isReflashOrLoadMore = true;
            DialogHelper.showDebugToast(getApplicationContext(), "加载上一页");
            LogUtil2.log(TAG, "onRefresh : " + currentPage);
            currentPage--;
            if (currentPage < 0) {
                currentPage = 0;
                isReflashOrLoadMore = false;
            }
            // Moves the seek bar thumb to the first item of the new page so the slider and the
            // list agree.
            pageSeekBar.setProgressAndThumb(currentPage * count);
            offset = currentPage * this.count;
            getCardInfo(offset);
            MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_reflashdata));
        }
    }

    /**
     * Pulling up loads the next page with no upper clamp; setListViewPullEnable turns load-more
     * off on the last page so this is not offered past it.
     */
    @Override
    public void onLoadMore() {
        if (isRunning) {
            onLoad();
        } else {
            isReflashOrLoadMore = false;
            DialogHelper.showDebugToast(getApplicationContext(), "加载下一页");
            LogUtil2.log(TAG, "onLoadMore : " + currentPage);
            currentPage++;
            pageSeekBar.setProgressAndThumb(currentPage * count);
            offset = currentPage * this.count;
            getCardInfo(offset);
            MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_loadmore));
        }
    }

    /**
     * Stops both list spinners and stamps the refresh time; called after each list fill and
     * whenever a pull arrives while a request is still running.
     */
    private void onLoad() {
        LogUtil2.log(TAG, "onLoad");
        lv_cardinfo_comment.stopRefresh();
        lv_cardinfo_comment.stopLoadMore();
        // 设置完成刷新或者完成加载的时间
        lv_cardinfo_comment.setRefreshTime(CommonHelper.formatShortDateTime(System.currentTimeMillis()));
    }

    /**
     * Opens the album with the currently picked paths so it can show them as selected; the result
     * comes back in onActivityResult under REQUEST_PICK_IMAGE.
     */
    public void pickImage() {
        Intent intent = new Intent(this, AlbumActivity.class);
        Bundle b = new Bundle();
        b.putStringArrayList("dataList", getIntentArrayList(dataList));
        intent.putExtras(b);
        intent.putExtra("size", 6);
        startActivityForResult(intent, REQUEST_PICK_IMAGE);
    }

    /**
     * Copies the list leaving out every path that contains "default", so only those entries are
     * passed to the album.
     */
    private ArrayList<String> getIntentArrayList(ArrayList<String> dataList) {
        ArrayList<String> list = new ArrayList<>();
        for (String path : dataList) {
            if (!path.contains("default")) {
                list.add(path);
            }
        }
        return list;
    }

    /**
     * Reads launch extras and loads the first page. The intent position is one-based; with
     * position 25 the item index is 24, page 24 / 20 = 1, offset 20. Position 0 or missing clamps
     * to index 0.
     */
    private void filldata() {
        Intent intent = getIntent();
        postedId = intent.getStringExtra("postedId");
        statistics_cardinfo_from = intent.getStringExtra("from");

        int position = intent.getIntExtra("position", 0);
        position = position - 1 >= 0 ? position - 1 : 0;

        currentPage = getPageByCountForSet(position);
        offset = currentPage * count;

        // A comment id to scroll to once the page loads; setCardCommentList consumes and clears
        // it.
        lightCommentIdString = intent.getStringExtra("commentId");
        getCardInfo(offset);

    }

    /**
     * Clears all list data and redraws before requesting, so the list is empty while a page loads;
     * isRunning stays true until the response is handled or fails.
     */
    public void getCardInfo(final int offset) {
        isRunning = true;
        cardContents.clear();
        cardEnjoyers.clear();
        cardcomments.clear();
        commentCardListAdapter.notifyDataSetChanged();
        String url = JsonHelper.getInstance(this).buildCardDetailParams(this.postedId, offset, count, getFrom());
        ApiClient.getInstance(this).postCommand(url, ApiClient.POSTED_DETAIL_URL, new ResponseHandler(this) {

            @Override
            public void onSuccess(String s) {
                try {
                    // Enabled on every successful reply; setListViewPullEnable may turn it off
                    // again once the page count is known.
                    lv_cardinfo_comment.setPullLoadEnable(true);
                    Object obj = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseResponse(s);
                    // Response codes "1009" and "1002" are passed to ErrorDialogHandler, and the
                    // method returns before any parsing.
                    if (TextUtils.equals(String.valueOf(obj), "1009") || TextUtils.equals(String
                            .valueOf(obj), "1002")) {
                        ErrorDialogHandler.INSTANCE.handleErrorCode(Integer.valueOf(String.valueOf(obj)), null, null, CardInfoSocialEmojiActivity.this, findViewById(com.lesdo.sns.playstore.R.id.card_info));
                        isRunning = false;
                        clossProgress();
                        return;
                    }
                    // A JSON object is parsed in the background; the string "99" means the post
                    // does not exist and opens a dialog that finishes the screen.
                    if (obj instanceof JSONObject) {
                        paserCardInfo((JSONObject) obj);
                    } else if (obj instanceof String && TextUtils.equals((String) obj, "99")) {
                        showIsNotExeist(CardInfoSocialEmojiActivity.this);
                    }
                    clossProgress();
                } catch (JSONException e) {
                    clossProgress();
                    ThrowableExtension.printStackTrace(e);
                }
                isRunning = false;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
                isRunning = false;
                clossProgress();
            }

        });
    }

    /**
     * Sends "1" when the source matches the chat entry label and null for every other source.
     */
    private String getFrom() {
        return TextUtils.equals(statistics_cardinfo_from, "聊天") ? "1" : null;
    }

    /**
     * Parses the detail off the main thread, then fills the views on it. The loop returns at its
     * first element, so only the first JSON object is used. A JSON error gives null and
     * onPostExecute then leaves the screen as it was, with the lists already cleared.
     */
    private void paserCardInfo(final JSONObject json) {
        new AsyncTask<JSONObject, Void, CardInfo>() {

            @Override
            protected CardInfo doInBackground(JSONObject... params) {

                for (JSONObject j : params) {
                    try {
                        newDataItem(j.getJSONObject("post_set_detail").getJSONObject("user"));
                        // postMasterUserId and isMain are written here, on the background thread,
                        // and later read on the UI thread by fillDataForView and the comment push.
                        postMasterUserId = j.getJSONObject("post_set_detail").getJSONObject("user").getString("puserId");
                        isMain = TextUtils.equals(postMasterUserId, UserSession.getInstance((Context) weakReference.get()).userId);
                        return JsonHelper.getInstance(CardInfoSocialEmojiActivity.this)
                                .getCardInfo(j.getJSONObject("post_set_detail"), isMain);
                    } catch (JSONException e) {
                        ThrowableExtension.printStackTrace(e);
                    }
                }

                return null;
            }

            @Override
            protected void onPostExecute(CardInfo cardInfo) {
                if (cardInfo == null) {
                    return;
                }
                fillDataForView(cardInfo);
                setMyHeadLayoutWork();
                super.onPostExecute(cardInfo);
            }

        }.execute(json);
    }

    /**
     * Builds the poster's profile item for the head layout. puserId and userStatus are required
     * and throw JSONException when absent. Age, constellation and distance default to empty
     * strings, online status defaults to 2, and only isMember equal to 1 marks a member.
     */
    final void newDataItem(JSONObject userInfojson) throws JSONException {
        String userID = userInfojson.getString("puserId");
        String pidString = JsonHelper.getInstance((Context) null).getString(userInfojson, "puserPicId");
        String nameString = userInfojson.optString("puserName");

        int userStatus = userInfojson.getInt("userStatus");
        String ageString = "";
        if (userInfojson.has("age")) {
            ageString = userInfojson.getString("age");
        }

        String constellationString = "";
        if (userInfojson.has("constellation")) {
            constellationString = userInfojson.getString("constellation");
        }

        String distancDescString = "";
        if (userInfojson.has("distanceDesc")) {
            distancDescString = userInfojson.getString("distanceDesc");
        }

        int onLineStatus = 2;
        if (userInfojson.has("onLineStatus")) {
            onLineStatus = userInfojson.getInt("onLineStatus");
        }


        item = new DataItem();
        // The inner classes need an outer DataItem instance, so a throwaway one is created for
        // each field.
        item.mBaseInfo = new DataItem().new BaseUserInfo();
        item.mSocialInfo = new DataItem().new SocialInfo();

        item.mBaseInfo.name = nameString;
        item.mSocialInfo.setOnLineStatus(onLineStatus);
        item.mBaseInfo.userID = userID;
        item.mBaseInfo.userPid = pidString;
        item.mSocialInfo.distance = distancDescString;
        item.mBaseInfo.age = ageString;
        item.mBaseInfo.constellation = constellationString;

        item.mBaseInfo.status = userStatus + "";
        int isMember = userInfojson.optInt("isMember");
        if (1 == isMember) {
            item.mBaseInfo.setIsMember(true);
        } else {
            item.mBaseInfo.setIsMember(false);
        }
    }

    /**
     * The order matters: the title bar sets isMain before the bottom bar's follow label and the
     * adapter's delete flag use it; the seek bar computes countPage before the pull modes compare
     * against it; title and content are set before fillShareData copies them. Any exception stops
     * the remaining steps and shows an empty toast.
     */
    protected void fillDataForView(CardInfo cardInfo) {
        try {
            commonUser = (CommonUser) cardInfo.getUser();
            title = cardInfo.getTitle();
            content = cardInfo.getShareContent();
            setTitleActionBarState(cardInfo);
            setButtomActionBarState(cardInfo);
            setSeekBarState(cardInfo);
            setListViewPullEnable(cardInfo);
            setChannelInfo(cardInfo);
            setPicList(cardInfo);
            setCardInfoAdapter(cardInfo);
            setShareState(cardInfo);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
            DialogHelper.showToast(getApplicationContext(), "");
        }
    }

    /**
     * A null picture list leaves the previous pictures in place.
     */
    private void setPicList(CardInfo cardInfo) {
        if (cardInfo.getInfoPics() != null) {
            pics.clear();
            pics.addAll(cardInfo.getInfoPics());
        }
    }

    /**
     * The "1" and "" passed with the post info are fixed values for this screen.
     */
    private void setCardInfoAdapter(CardInfo cardInfo) {
        commentCardListAdapter.setShowDelete(isMain);
        commentCardListAdapter.setPostInfo(postedId, commonUser, "1", "", cardInfo.getTitle());
        setCardCommentList(cardInfo.getCardContents(), cardInfo.getCardEnjoyers(), cardInfo.getCardcomments(), cardInfo.getTopics());
    }

    /**
     * Share data is copied only the first time sharing is enabled; later reloads keep what
     * fillShareData or setShareAuth stored.
     */
    private void setShareState(CardInfo cardInfo) {
        shareAuth = cardInfo.isShare();
        if (!isFillShareData && shareAuth) {
            fillShareData(cardInfo.getShareURL(), cardInfo.getSharePicURL());
        }
    }

    /**
     * A ChannelInfo passed in the intent wins; otherwise it is looked up once by the post's
     * channel id.
     */
    private void setChannelInfo(CardInfo cardInfo) {
        if (channelInfo == null) {
            channelInfo = Application.getInstance().getChannelInfoByChannelId(cardInfo.getChannelId());
        }
    }

    /**
     * First page: both pulls on, no footer. Last page: load-more off and a blank footer added.
     * Other pages: both pulls on, no footer. A single-page post overrides all of these: load-more
     * off, seek bar hidden, footer added.
     */
    private void setListViewPullEnable(CardInfo cardInfo) {
        if (currentPage == 0) {
            lv_cardinfo_comment.setPullRefreshEnable(true);
            lv_cardinfo_comment.setPullLoadEnable(true);
            lv_cardinfo_comment.removeFooterView(foot);
        } else if (currentPage == countPage - 1) {
            lv_cardinfo_comment.setPullRefreshEnable(true);
            lv_cardinfo_comment.setPullLoadEnable(false);
            lv_cardinfo_comment.addFooterView(foot);
        } else {
            lv_cardinfo_comment.setPullRefreshEnable(true);
            lv_cardinfo_comment.setPullLoadEnable(true);
            lv_cardinfo_comment.removeFooterView(foot);
        }
        if (countPage == 1) {
            lv_cardinfo_comment.setPullRefreshEnable(true);
            lv_cardinfo_comment.setPullLoadEnable(false);
            pageSeekBar.setVisibility(View.GONE);
            lv_cardinfo_comment.addFooterView(foot);
        }
    }

    /**
     * Sets the seek range from the total count and moves the thumb to the current page's first
     * item. With 45 items the maximum is 44 and countPage is 3; with 0 items the maximum is -1 and
     * countPage is -1 / 20 + 1 = 1, since integer division truncates toward zero.
     */
    private void setSeekBarState(CardInfo cardInfo) {
        int lastProgress = pageSeekBar.getProgress();
        // Keeps the larger of the current page start and the existing progress as an interim
        // value; setProgressAndThumb below then sets the final position.
        lastProgress = currentPage * count > lastProgress ? currentPage * count : lastProgress;
        countNum = cardInfo.getCountNum();
        pageSeekBar.setMax(countNum - 1);
        pageSeekBar.setProgress(lastProgress);

        countPage = getPageByCountForShow(countNum - 1);
        tv_seekbar_page.setText(showPage + "/" + countPage);
        pageSeekBar.setProgressAndThumb(currentPage * count);
    }

    private void setTitleActionBarState(CardInfo cardInfo) {
        // Ownership is decided by comparing the session user with the post author; only the owner
        // sees the continue button.
        if (TextUtils.equals(UserSession.getInstance(null).userId, commonUser.getUserId())) {
            isMain = true;
            title_continue_card.setVisibility(View.VISIBLE);
        } else {
            isMain = false;
            title_continue_card.setVisibility(View.GONE);
        }
        isVisibile = cardInfo.isVisible();
    }

    /**
     * Loads the like and comment counts and follow state from the response; the liked icon is only
     * ever set here, never reset, so one reload with isEnjoy false keeps the previous icon.
     */
    private void setButtomActionBarState(CardInfo cardInfo) {
        enjoyNum = cardInfo.getEnjoyNum();
        commentCardListAdapter.setEnjoyCount(enjoyNum);
        isEnjoy = cardInfo.isEnjoy();
        if (isEnjoy) {
            iv_card_enjoy.setImageResource(R.drawable.card_enjoy_image_pick);
        }
        tv_enjou_num.setText(String.valueOf(enjoyNum));
        commentNum = cardInfo.getCommentNum();
        tv_comment_num.setText(String.valueOf(commentNum));
        isFollow = cardInfo.isFollow();
        LogUtil2.log(TAG, "ISFOLLOW " + isFollow);
        setFollowCard();
    }

    /**
     * The owner always sees the plain follow label and icon; others see the followed label and the
     * other icon once isFollow is true.
     */
    private void setFollowCard() {
        if (isMain) {
            tv_follow_card.setText("收藏");
            iv_follow_icon.setImageResource(R.drawable.follow_card_y);
        } else {
            if (!isFollow) {
                tv_follow_card.setText("收藏");
                iv_follow_icon.setImageResource(R.drawable.follow_card_y);
            } else {
                tv_follow_card.setText("已收藏");
                iv_follow_icon.setImageResource(R.drawable.follow_card_n);
            }
        }
    }

    /**
     * Appends the new page into the lists getCardInfo cleared. A highlight id is turned into a
     * list row: header plus content blocks plus one likers row plus the comment index, so the
     * third comment after 2 blocks with likers is 1 + 2 + 1 + 2 = 6. If ids repeat, the last match
     * wins; if none match, the previous position is reused.
     */
    private void setCardCommentList(ArrayList<CardContent> cardContents, ArrayList<CardEnjoyer> cardEnjoyers, ArrayList<Cardcomment> cardcomments, ArrayList<Topic> topics) {
        this.cardContents.addAll(cardContents);
        this.cardEnjoyers.addAll(cardEnjoyers);
        this.cardcomments.addAll(cardcomments);
        this.cardTopics.clear();
        this.cardTopics.addAll(topics);
        commentCardListAdapter.notifyDataSetChanged();
        if (!TextUtils.isEmpty(lightCommentIdString)) {
            for (int i = 0; i < this.cardcomments.size(); i++) {
                if (TextUtils.equals(this.cardcomments.get(i).getCommentId(), lightCommentIdString)) {
                    lightCommentPosition = 1 + this.cardContents.size() + (this.cardEnjoyers.size() > 0 ? 1 : 0) + i;
                }
            }
            LogUtil2.log(TAG, "lightCommentIdString  : " + lightCommentIdString + "    : position  :" + lightCommentPosition);
            // Selection is posted so it runs after the adapter change has been laid out; calling
            // it directly could select against the old row count.
            lv_cardinfo_comment.post(new Runnable() {
                @Override
                public void run() {
                    lv_cardinfo_comment.setSelection(lightCommentPosition);
                }
            });
            // Cleared so later reloads, such as paging or a new comment, do not jump back to the
            // highlighted comment.
            lightCommentIdString = null;
        } else if (isReflashOrLoadMore) {
            LogUtil2.log(TAG, "isReflashOrLoadMore  : " + isReflashOrLoadMore);
            lv_cardinfo_comment.post(new Runnable() {
                @Override
                public void run() {
                    lv_cardinfo_comment.setSelection(commentCardListAdapter.getCount() - 1);
                }
            });
        }

        onLoad();
    }

    /**
     * Comment to scroll to after the first load; set from the intent in filldata.
     */
    String lightCommentIdString;
    /**
     * Post author's id, written during background parsing and used to notify the author after a
     * comment is posted.
     */
    String postMasterUserId;
    /**
     * Id of the post shown; every request on this screen is built from it.
     */
    String postedId;

    /**
     * Row index computed in setCardCommentList and selected on the next layout pass.
     */
    int lightCommentPosition;

    /**
     * Hides the loading bar only if it is still showing; called on every exit path of
     * getCardInfo's response.
     */
    public void clossProgress() {

        if (pb_channel_list.getVisibility() == View.VISIBLE) {
            pb_channel_list.setVisibility(View.GONE);
        }
    }

    /**
     * 初始化ChannelInfo对象
     */
    private void initChannelInfo() {
        // Only a ChannelInfo instance is accepted from the extras; any other value under that key
        // is ignored.
        LogUtil2.log(TAG, "initChannelInfo");
        Bundle bundle = getIntent().getExtras();
        Object object = bundle.get("channelInfo");
        if (object != null && object instanceof ChannelInfo) {
            channelInfo = (ChannelInfo) object;
        }
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {

        // Only successful results are handled; the share handler always receives the result
        // afterwards, whatever the request code.
        if (resultCode == Activity.RESULT_OK) {
            if (requestCode == REQUEST_PICK_IMAGE) {
                Bundle b = data.getExtras();
                // The album returns its selection under the same key pickImage sent; a null list
                // leaves the current picks as they are.
                ArrayList<String> list = (ArrayList<String>) b.getSerializable("dataList");
                if (list != null) {
                    dataList.clear();
                    dataList.addAll(list);
                    gridImageAdapter.notifyDataSetChanged();
                }
            } else if (requestCode == REQUEST_CONTINUE_CARD) {
                // After the post is continued, reloads from the first page with the label reset to
                // 1.
                currentPage = 0;
                showPage = 1;
                offset = currentPage * count;
                LogUtil2.log(TAG, "submitCommentCardPost currentPage" + currentPage);
                getCardInfo(offset);
            }
        }

        if ((ShareManager.getInstance().getShareApi() != null)) {
            ShareManager.getInstance().getShareApi().onActivityResult(requestCode, resultCode, data);
        }
    }

    /**
     * Dispatches every click registered in initListener and the guide view; the trace exit call is
     * made before the early return for the owner's follow tap as well as at the end.
     */
    @Override
    public void onClick(View v) {
        NBSEventTraceEngine.onClickEventEnter(v, this);
        switch (v.getId()) {
            case com.lesdo.sns.playstore.R.id.title_left_btn:
                onBackPressed();
                break;

            case R.id.btn_comment:
                showCommentAction();
                break;

            case com.lesdo.sns.playstore.R.id.ll_comment:
                // Tapping the dim comment overlay hides the keyboard and closes the comment panel.
                recyleSoft();
                ll_comment.setVisibility(View.GONE);
                break;

            case com.lesdo.sns.playstore.R.id.btn_comment_submit:
                // Sends the stored reply target; after showCommentAction these are empty strings,
                // making a top-level comment.
                submitCommentCard(cacheuserid, cacheusername, cacheCommentId);
                break;

            case R.id.title_more_btn:
                showPopup();
                break;

            case R.id.title_continue_card:
                startContinueCreateCard();
                MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_conutie));
                break;
            case R.id.tv_seekbar_page:

                // Tapping the page label toggles the seek bar.
                if (pageSeekBar.getVisibility() == View.VISIBLE) {
                    pageSeekBar.setVisibility(View.GONE);
                } else {
                    pageSeekBar.setVisibility(View.VISIBLE);
                }
                MobclickAgent.onEvent(this, getResources().getString(R.string.statistics_cardinfo_seekbar));
                break;

            // Switches the bottom tray to the image grid and hides the keyboard so the tray is
            // visible.
            case R.id.btn_comment_image:
                recyleSoft();
                btn_comment_image.setImageResource(R.drawable.pic_pressed);
                btn_comment_emoji.setImageResource(R.drawable.toolviewemotion);
                rl_bottom.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.VISIBLE);
                rel_emoji.setVisibility(View.GONE);

                break;


            case R.id.btn_follow:
                // Owners cannot follow their own post, so the tap does nothing.
                if (isMain) {
                    NBSEventTraceEngine.onClickEventExit();
                    return;
                }
                setAttentionCard();
                MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_bottom_attentioncard));
                break;

            // Switches the bottom tray to the emoji grid and hides the keyboard.
            case R.id.btn_comment_emoji:
                recyleSoft();
                btn_comment_emoji.setImageResource(R.drawable.toolviewemotion_pressed);
                btn_comment_image.setImageResource(R.drawable.pic_nomal);
                rl_bottom.setVisibility(View.VISIBLE);
                gridView.setVisibility(View.GONE);
                rel_emoji.setVisibility(View.VISIBLE);
                break;
            case R.id.iv_anonystatus:
                changeIsAnonymousStatus();
                break;

            case R.id.guide_cardinfo:
                guide.setVisibility(View.GONE);
                break;

            case R.id.card_isfollow:

                setAttentionCard();
                break;
        }
        NBSEventTraceEngine.onClickEventExit();
    }

    /**
     * 勾选或不勾选
     */
    private void changeIsAnonymousStatus() {
        if (isAnonymousComment == 0) {
            isAnonymousComment = 1;
        } else if (isAnonymousComment == 1) {
            isAnonymousComment = 0;

        }
        if (isAnonymousComment == 1) {
            iv_anonystatus.setImageResource(R.drawable.ic_card_comment_checked);
            MobclickAgent.onEvent(this, "勾选匿名评论");
        } else if (isAnonymousComment == 0) {
            iv_anonystatus.setImageResource(R.drawable.ic_card_comment_unchecked);
        }
    }

    /**
     * Opens the panel for a new top-level comment: resets the anonymous flag, clears the reply
     * target, shows the image button and focuses the field with the keyboard. The hint is built
     * after clearCache, so it contains an empty name.
     */
    private void showCommentAction() {
        isAnonymousComment = 0;
        iv_anonystatus.setImageResource(R.drawable.ic_card_comment_unchecked);
        clearCache();
        btn_comment_image.setVisibility(View.VISIBLE);
        btn_comment_image.setImageResource(R.drawable.pic_nomal);
        btn_comment_emoji.setImageResource(R.drawable.toolviewemotion);
        rl_bottom.setVisibility(View.VISIBLE);
        // INVISIBLE rather than GONE keeps the grid's space reserved in the tray.
        gridView.setVisibility(View.INVISIBLE);
        rel_emoji.setVisibility(View.GONE);
        ll_comment.setVisibility(View.VISIBLE);

        et_comment_content.setHint(getString(R.string.cardinfo_reply) + cacheusername + " :");

        et_comment_content.setFocusableInTouchMode(true);
        et_comment_content.requestFocus();
        showSoft();
    }

    private void enjoucardSuccess() {
        isEnjoy = true;
        iv_card_enjoy.setImageResource(R.drawable.card_enjoy_image_pick);
        YoYo.with(new ZoomInBAnimator()).duration(450).playOn(iv_card_enjoy);
        enjoyNum++;
        tv_enjou_num.setText(String.valueOf(enjoyNum));
        commentCardListAdapter.setEnjoyCount(enjoyNum);
    }

    /**
     * Following needs no confirmation; unfollowing asks first. The analytics event records
     * isFollow as it was before the change, since the request completes later.
     */
    private void setAttentionCard() {
        iv_guide_collect_card.setVisibility(View.GONE);
        if (!isFollow) {
            setSaveOrAttentionCardAction(ATTENTIONCARD);
        } else {
            showCancelAttentionCard(this);
        }
        onMotionEventAttentionCard(isFollow);
    }


    /**
     * Builds the more-menu; each button dismisses the menu after its action. Showing is immediate
     * when the post is already visible, while making it visible again asks first.
     */
    private void showPopup() {
        View v = View.inflate(this, R.layout.popup_card_edit, null);
        final CardInfoPopupWindow popupWindow = new CardInfoPopupWindow(this, v, isMain, getResources().getDisplayMetrics().widthPixels, ViewGroup.LayoutParams.WRAP_CONTENT);
        popupWindow.setOutsideTouchable(true);
        popupWindow.setCardSaveVisible(false);
        popupWindow.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                NBSEventTraceEngine.onClickEventEnter(v, this);
                switch (v.getId()) {
                    case R.id.btn_cardinfo_shareauth:
                        setShareAuth();
                        break;
                    case R.id.btn_cardinfo_visibile:
                        if (isVisibile) {
                            changedCardVisible();
                        } else {
                            showCardVisible(CardInfoSocialEmojiActivity.this);
                        }

                        break;
                    case R.id.btn_cardinfo_report:
                        showReport(CardInfoSocialEmojiActivity.this, null, false);
                        break;

                    case R.id.btn_cardinfo_delete:
                        showDeleteOrNot(CardInfoSocialEmojiActivity.this);
                        break;
                    default:
                        break;
                }
                popupWindow.dismiss();
                NBSEventTraceEngine.onClickEventExit();
            }

        });
        // Share and visibility states are passed in so the menu labels match the current post.
        popupWindow.setShareAuth(shareAuth);
        popupWindow.setCardVisibile(isVisibile);
        popupWindow.showAtLocation((View) findViewById(com.lesdo.sns.playstore.R.id.card_info), Gravity.BOTTOM, 0, 0);
    }

    protected void setSaveCardAction() {
        setSaveOrAttentionCardAction(COLLECT);
    }

    /**
     * 修改卡片 可见性
     */
    protected void changedCardVisible() {
        CardActionManager.getInstance().changeCardVisible(this, false, isVisibile, postedId, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFailure() {

            }
        });
        isVisibile = !isVisibile;
    }

    /**
     * 设置收藏，关注卡片的操作
     *
     * @param actionType ATTENTIONCARD 或 COLLECT
     */
    protected void setSaveOrAttentionCardAction(final int actionType) {
        CardActionManager.getInstance().saveOrAttendCard(this, actionType, postedId, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                if (actionType == ATTENTIONCARD) {
                    isFollow = !isFollow;
                    setFollowCard();
                }
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFailure() {

            }
        });
    }

    /**
     * 取消收藏或者关注该卡片
     */
    public void cancelAttentionCardByPostedId(final int actionType) {
        CardActionManager.getInstance().cancelAttendCard(this, actionType, postedId, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                isFollow = !isFollow;
                setFollowCard();
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFailure() {

            }
        });

    }

    /**
     * 删除 或者 举报此卡片的操作
     */
    protected void setCardAction(final boolean isDelete) {
        LogUtil2.log(TAG, "submitCard");
        CardActionManager.getInstance().deleteOrReportCard(this, postedId, isDelete, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {
                if (isDelete) {
                    setResult(RESULT_DELETE);
                    UserSession.getInstance(null).cardDeleted = true;
                    finish();
                } else {
                    DialogHelper.showToast(getBaseContext(), getString(R.string.report_toast));
                }
            }

            @Override
            public void onSuccess(JSONObject response) {

            }

            @Override
            public void onFailure() {
                showIsNotExeist(CardInfoSocialEmojiActivity.this);

            }
        });

        // Recorded for every call, delete or report, before the request returns.
        MobclickAgent.onEvent(this, getResources().getString(R.string.statistics_cardinfo_report));
    }

    /**
     * Opens the continue screen with the post id, channel, title and topics; on RESULT_OK
     * onActivityResult reloads from page 0.
     */
    private void startContinueCreateCard() {
        Intent intent = new Intent(this, ContinueCreateCardActivity.class);
        intent.putExtra("postSetId", postedId);
        intent.putExtra("channelInfo", channelInfo);
        intent.putExtra("cardTitle", title);


        Bundle bundle = new Bundle();

        bundle.putParcelableArrayList("topics", cardTopics);
        intent.putExtras(bundle);
        intent.putExtra("request", 10);
        startActivityForResult(intent, REQUEST_CONTINUE_CARD);
    }

    /**
     * Hides the keyboard for whichever view has focus; with no focused view the exception is
     * caught and printed.
     */
    public void recyleSoft() {
        try {
            InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getCurrentFocus().getWindowToken(), 0);
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }
    }

    /**
     * Focuses the field and asks for the keyboard; when the first request returns false, for
     * example before the field is ready, it retries once after 100 ms.
     */
    public void showSoft() {
        try {
            et_comment_content.requestFocusFromTouch();

            final InputMethodManager imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
            boolean isShow = imm.showSoftInput(et_comment_content, 0);

            if (isShow == false) {
                et_comment_content.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        et_comment_content.setFocusableInTouchMode(true);
                        et_comment_content.requestFocusFromTouch();
                        boolean isShow2 = imm.showSoftInput(et_comment_content, 0);
                        LogUtil.log("isShow2" + isShow2, new Object[0]);
                    }
                }, 100);
            }
        } catch (Exception e) {
            ThrowableExtension.printStackTrace(e);
        }

    }

    /**
     * The first back press closes an open comment panel; the next returns RESULT_OK and leaves.
     */
    @Override
    public void onBackPressed() {
        if (ll_comment.getVisibility() == View.VISIBLE) {
            ll_comment.setVisibility(View.GONE);
        } else {
            setResult(Activity.RESULT_OK);
            super.onBackPressed();
        }
    }

    /**
     * Requires text or at least one picked image. Without images it posts at once with the reply
     * target; with images it uploads them first and posts from the upload callback. The progress
     * dialog and guard stay up until one of those paths ends.
     */
    private void submitCommentCard(String userid, String username, String Commentid) {
        String str = et_comment_content.getText().toString().trim();
        if (TextUtils.isEmpty(str) && dataList.size() == 0) {
            DialogHelper.showToast(getApplicationContext(), getString(R.string.input_empty));
        } else {
            if (!isUpdatingCommentDate) {
                isUpdatingCommentDate = true;
                DialogHelper.showProgressDialog(this);
                LogUtil2.log(TAG, "弹框提示 正在评论中...");
                if (dataList.size() == 0) {
                    submitCommentCardPost(userid, Commentid, username, "", new ArrayList<String>(), new ArrayList<String>(), isAnonymousComment);
                } else {
                    refreshData();
                }
            }
        }
    }


    /**
     * Uploads the picked images, then posts the comment with the returned picture ids, count and
     * hashes; image comments are posted with empty user, comment and name values, so they are
     * never replies. A parse error or upload failure shows the failure toast and releases the
     * guard.
     */
    private void refreshData() {
        CardActionManager.getInstance().uploadImages(this, dataList, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                try {

                    JSONArray picIds = NBSJSONArrayInstrumentation.init(response.getString("picIdList"));
                    String picIdLength = response.getString("picIdLength");
                    ArrayList<String> picIdName = new ArrayList<String>();
                    // The hashes are cast straight from the response value; any other type throws
                    // ClassCastException, which the JSONException handler does not catch.
                    ArrayList<String> picIdMd5 = (ArrayList<String>) response.get("picIdListMD5");
                    int length = picIds.length();
                    for (int i = 0; i < length; i++) {
                        picIdName.add(picIds.getString(i));
                    }

                    submitCommentCardPost("", "", "", picIdLength, picIdName, picIdMd5, isAnonymousComment);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                    colseCommentProgress();
                }
            }

            @Override
            public void onFailure() {
                colseCommentProgress();

            }
        });
    }

    /**
     * Shows the failure toast, closes the dialog and allows another submission.
     */
    public void colseCommentProgress() {
        DialogHelper.showToast(this, "评论失败");
        DialogHelper.dismissProgressDialog();
        isUpdatingCommentDate = false;
    }

    /**
     * Reads the text again at send time and posts it with the post id, reply target, picture data
     * and anonymous flag. On a JSON reply the panel is cleared, the author is notified and, if the
     * user was on the last page, the list jumps to the new last page.
     */
    private void submitCommentCardPost(final String userid, String commentId, String username, String picIdLength, final ArrayList<String> picIds, final ArrayList<String> picIdMD5, final int isAnonymousComment) {
        String commentStr = et_comment_content.getText().toString().trim();
        String url = JsonHelper.getInstance(this).buildCommentParams(postedId, commentId, username, commentStr, picIdLength, picIds, picIdMD5, isAnonymousComment);
        ApiClient.getInstance(this).postCommand(url, ApiClient.POSTED_COMMENT_URL, new ResponseHandler(this) {

            @Override
            public void onSuccess(String content) {
                // The reply target is cleared on every response, so the next submission is
                // top-level unless a reply is chosen again.
                cacheuserid = "";
                cacheCommentId = "";

                try {
                    Object obj = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseResponse(content);
                    // Text, images and panel are reset before the reply is checked, so even a "99"
                    // reply leaves an empty comment panel.
                    et_comment_content.setText("");
                    ll_comment.setVisibility(View.GONE);
                    dataList.clear();
                    gridImageAdapter.notifyDataSetChanged();
                    recyleSoft();
                    // A successful reply carries the new comment total for gotoLastPage.
                    if (obj instanceof JSONObject) {
                        gotoLastPage(((JSONObject) obj).optInt("commentNum"));
                        LogUtil2.log(TAG, "userid" + userid);
                        DialogHelper.showToast(getApplicationContext(), "评论成功");
                        new CommentPopupHelper(CardInfoSocialEmojiActivity.this).showPopup(findViewById(android.R.id.content));
                        IMChatPushHelper.INSTANCE.postComment(postMasterUserId, isAnonymousComment == 1);
                        onMotionEvent(COMMENT);
                    } else if (obj instanceof String && TextUtils.equals((String) obj, "99")) {
                        showIsNotExeist(CardInfoSocialEmojiActivity.this);
                    }
                } catch (JSONException e) {
                    DialogHelper.showToast(CardInfoSocialEmojiActivity.this, "评论失败");
                    ThrowableExtension.printStackTrace(e);
                }
                DialogHelper.dismissProgressDialog();

                isUpdatingCommentDate = false;
            }

            @Override
            public void onFailure(Throwable error, String content) {
                DialogHelper.showToast(CardInfoSocialEmojiActivity.this, "评论失败");
                DialogHelper.dismissProgressDialog();
                isUpdatingCommentDate = false;
                super.onFailure(error, content);
            }
        });
    }


    /**
     * Reports one view of the post; the response is parsed only to surface server errors and is
     * otherwise ignored. The source analytics event is sent without waiting for it.
     */
    private void browseCard() {
        String url = JsonHelper.getInstance(this).buildBrowseParams(postedId);
        ApiClient.getInstance(this).postCommand(url, ApiClient.POSTED_BROWSE_URL, new ResponseHandler(this) {
            @Override
            public void onSuccess(String s) {
                try {
                    JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseResponse(s);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);

                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
        onMotionEvent(statistics_cardinfo_from);
    }


    /**
     * 显示是否删除卡片
     */

    public void showDeleteOrNot(Context context) {
        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_delete_ask)).setNegativeButton(getString(R.string.cardinfo_report_cancle), null).setPositiveButton(getString(R.string.cardinfo_report_sure),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        setCardAction(isMain);
                    }
                })

                .setCancelable(false).show();
    }

    /**
     * 显示是否取消关注卡片
     */


    public void showCancelAttentionCard(Context context) {

        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_noattend_ask)).setNegativeButton(getString(R.string.cardinfo_give_up), null).setPositiveButton(getString(R.string.cardinfo_report_sure),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        cancelAttentionCardByPostedId(UNATTENTIONCARD);
                    }
                })

                .setCancelable(false).show();
    }


    /**
     * 显示是否举报卡片
     */

    public void showReport(Context context, final String commentId, final boolean isComment) {

        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_report_ask)).setNegativeButton(getString(R.string.cardinfo_cancle), null).setPositiveButton(getString(R.string.cardinfo_report_sure),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        if (isComment) {
                            setCommentReport(commentId);
                        } else {
                            setCardAction(false);
                        }

                    }

                }).setCancelable(false).show();
    }

    /**
     * 显示是否改卡片已不存在
     */


    public void showIsNotExeist(Context context) {

        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_report_null)).setPositiveButton(getString(R.string.cardinfo_report_sure), new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                setResult(RESULT_DELETE);
                finish();

            }

        }).setCancelable(false).show();
    }

    /**
     * 显示是否隐藏卡片
     */


    public void showCardVisible(Context context) {

        new AlertDialog.Builder(context).setMessage(getString(R.string.cardinfo_hide_ask)).setNegativeButton(getString(R.string.cardinfo_report_cancle), null).setPositiveButton(getString(R.string.cardinfo_report_sure),
                new DialogInterface.OnClickListener() {

                    public void onClick(DialogInterface dialog, int which) {
                        changedCardVisible();
                    }
                })

                .setCancelable(false).show();
    }

    /**
     * Decrements only the displayed comment count; the seek bar and page count are updated on the
     * next reload.
     */
    public void commentNumReduceOne() {
        commentNum--;
        tv_comment_num.setText(String.valueOf(commentNum));
    }

    @Override
    public void onDelete(int position) {

    }

    /**
     * Called by the adapter's delete action; forwards to the same path as the comment popup.
     */
    @Override
    public void onDelete(Context context, boolean isDelete, final int position, final String commentId) {
        setCardActionDelete(isDelete, position, commentId);
    }

    /**
     * 删除评论 或者 删除卡片内容的操作
     */
    protected void setCardActionDelete(final boolean isDelete, final int position, final String commentId) {
        LogUtil2.log(TAG, "submitCard");
        String url;
        String urlPath;
        if (isDelete) {
            url = JsonHelper.getInstance(this).buildDeleteCommentParams(postedId, commentId);
            urlPath = ApiClient.COMMENT_DELETE_URL;
        } else {
            url = JsonHelper.getInstance(this).buildDeleteCardParams(postedId, commentId);
            urlPath = ApiClient.POSTED_DELETE_URL;
        }
        ApiClient.getInstance(this).postCommand(url, urlPath, new ResponseHandler(this) {

            @Override
            public void onSuccess(String content) {
                try {
                    Object object = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseResponse(content);
                    if (object instanceof String) {
                        if (TextUtils.equals((String) object, "true") && !isDelete) {

                            cardContents.remove(position);
                            commentCardListAdapter.notifyDataSetChanged();
                            DialogHelper.showToast(getBaseContext(), "删除成功");
                        } else if (TextUtils.equals((String) object, "true") && isDelete) {

                            cardcomments.remove(position);
                            commentCardListAdapter.notifyDataSetChanged();
                            commentNumReduceOne();
                            DialogHelper.showToast(getBaseContext(), "删除成功");
                        }

                        if (commentCardListAdapter.getCount() < 1) {
                            DialogHelper.showDebugToast(getApplicationContext(), "只有一条时  还被删除了！！！ 万恶的张三");
                            currentPage = currentPage - 1;
                            showPage = countPage;
                            offset = currentPage * count;
                            LogUtil2.log(TAG, "submitCommentCardPost currentPage" + currentPage);
                            getCardInfo(offset);

                        }
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Starts page analytics and replays the collect-guide animation whenever the screen returns.
     */
    @Override
    public void onResume() {
        super.onResume();
        MobclickAgent.onPageStart(TAG);
        MobclickAgent.onResume(this);
        startGuideAmni();
        CommentPopupHelper.setFlag(1, true);
    }

    private void initHeadLayout() {
        myHeadLayout = (MyHeadLayout) findViewById(R.id.head_layout);
    }

    /**
     * Called after background parsing so the item built by newDataItem is filled before the header
     * reads it.
     */
    final void setMyHeadLayoutWork() {
        myHeadLayout.setMyHeadLayoutInfo(item);
    }

    /**
     * 提示收藏卡片
     */
    private void startGuideAmni() {
        // Plays the bounce only when the guide icon is showing.
        if (iv_guide_collect_card.getVisibility() == View.VISIBLE) {
            YoYo.with(new BounceTenAnimator()).playOn(iv_guide_collect_card);
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        MobclickAgent.onPageEnd(TAG);
        MobclickAgent.onPause(this);
    }

    /**
     * 各种动作统计
     *
     * @param type ENJOY、COMMENT 或 SHARE
     */
    public void onMotionEvent(int type) {
        Map<String, String> map = new HashMap<>();
        String action = null;
        switch (type) {
            case COLLECT:
                break;

            case ENJOY:
                action = getString(R.string.statistics_cardinfo_like);
                break;

            case COMMENT:
                action = getString(R.string.statistics_cardinfo_comment);
                break;

            case SHARE:
                action = getString(R.string.statistics_cardinfo_share);
                break;


        }
        map.put(action, statistics_cardinfo_from);
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_action), map);
    }

    /**
     * Only the string "true" counts as success and shows the toast; other replies are silent.
     */
    protected void setCommentReport(String commentId) {
        LogUtil2.log(TAG, "setCommentReport");
        String url = JsonHelper.getInstance(this).buildReportCommentParams(postedId, commentId);
        final String urlPath = ApiClient.COMMENT_ACCUSE_URL;
        ApiClient.getInstance(this).postCommand(url, urlPath, new ResponseHandler(this) {

            @Override
            public void onSuccess(String content) {
                try {
                    Object object = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this)
                            .parseResponse(content);
                    if (object instanceof String && TextUtils.equals((String) object, "true")) {
                        DialogHelper.showToast(getBaseContext(), "举报成功");
                    }
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);
                }
            }

            @Override
            public void onFailure(Throwable error, String content) {
                super.onFailure(error, content);
            }
        });
    }

    /**
     * Sends the current share state; on success the flag flips and the share link returned by the
     * server replaces the stored one. The parsed picture id is passed on but fillShareData does
     * not use it.
     */
    protected void setShareAuth() {
        Logger.i("cardInfo share auth" + shareAuth);
        CardActionManager.getInstance().changeShareAuth(this, shareAuth, postedId, new CardActionManager.CardActionCallback() {
            @Override
            public void onSuccess() {

            }

            @Override
            public void onSuccess(JSONObject response) {
                DialogHelper.showToast(getApplicationContext(), getString(R.string.cardinfo_setting_success));
                try {
                    SHARE_TARGET_URL = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseShareUrl(response);
                    shareAuth = !shareAuth;
                    String picId = JsonHelper.getInstance(CardInfoSocialEmojiActivity.this).parseSharePicId(response);
                    fillShareData(SHARE_TARGET_URL, picId);
                } catch (JSONException e) {
                    ThrowableExtension.printStackTrace(e);

                }
            }

            @Override
            public void onFailure() {

            }
        });
    }


    /**
     * Empty strings, not nulls, mark that no reply target is set.
     */
    private void clearCache() {
        cacheCommentId = "";
        cacheuserid = "";
        cacheusername = "";
    }

    /**
     * Adapter reply taps take the same path as row taps, with the copy option passed through.
     */
    @Override
    public void onRely(int position, String userId, String userName, String commentId, boolean isClip) {
        onItemActionClick(position, isClip);
    }

    /**
     * 设置显示最后一页
     */
    public void gotoLastPage(int currentCountPage) {

        LogUtil2.log(TAG, "page" + currentCountPage);
        if (showPage == countPage) {
            countPage = getPageByCountForShow(currentCountPage - 1);
            currentPage = countPage - 1;
            showPage = countPage;
            offset = currentPage * count;
            LogUtil2.log(TAG, "submitCommentCardPost currentPage" + currentPage);
            isReflashOrLoadMore = true;
            getCardInfo(offset);
        }

    }

    /**
     * 各种动作统计
     */
    public void onMotionEvent(String from) {
        // Records where the screen was opened from, using the raw source string as the event
        // value.
        MobclickAgent.onEvent(this, getResources().getString(R.string.statistics_cardinfo_from), from);
    }

    /**
     * Copies the title and content from the last CardInfo, uses the app icon as the share image
     * and stores the link; the picture id argument is not used.
     */
    private void fillShareData(String url, String picId) {
        isFillShareData = true;
        SHARE_IMAGE = NBSBitmapFactoryInstrumentation.decodeResource(getResources(), R.drawable.ic_launcher);
        SHARE_CONTENT = content;
        SHARE_TITLE = title;
        SHARE_TARGET_URL = url;
    }

    /**
     * 各种动作统计
     */
    public void onMotionEventAttentionCard(boolean islike) {
        // Chooses the follow or unfollow event name from the flag passed in.
        String action = islike ? getString(R.string.statistics_cardinfo_attention_card) : getString(R.string.statistics_cardinfo_cacelattention_card);
        MobclickAgent.onEvent(this, getString(R.string.statistics_cardinfo_attention), action);
    }

    /**
     * @param isAutoComment 是否自动进入评论
     */
    @SuppressWarnings("static-access")
    public static Intent startCardInfoByCommonCard(Context context, CommonCardItem item, boolean isAutoComment, String from) {
        String userId = "";
        String userName = "";
        String userPid = "";
        CommonUser user = (CommonUser) item.getUser();
        String postedId = item.getPostedSetId();
        if (user != null) {
            userId = user.getUserId();
            userName = user.getUserName();
            userPid = user.getUserPicId();
        }

        String channelId = item.getChannelId();
        int postion = item.getPosition();
        String commentId = item.getCommentId();
        String postedId1 = item.getPostedId();

        int type = item.getType();

        boolean isAutoLink = getAutoLinkedByType(type);

        String cardFrom = getCardFrom(type, from);
        Intent intent = startCardInfo(context, postedId, userId, userName, userPid, channelId, cardFrom, postion, commentId, postedId1, isAutoLink, isAutoComment);
        return intent;
    }

    /**
     * Type 6 items always get a fixed source label; every other type keeps the caller's source.
     */
    private static String getCardFrom(int type, String from) {
        if (type == 6) {
            return "社区推荐";
        } else {
            return from;
        }
    }

    @SuppressWarnings("static-access")
    public static Intent startCardInfoByCommonCard(Context context, CommonCardItem item, String from) {
        return startCardInfoByCommonCard(context, item, false, from);
    }

    /** Opens a post known only by its id (deep links). */
    public static Intent startCardInfoByPostedId(Context context, String postedId, String from) {
        // Passes no user, channel or comment, position 0 and both flags false, so the screen opens
        // at the first page.
        return startCardInfo(context, postedId, null, null, null, null, from, 0, null, null, false, false);
    }

    /**
     * 启动CardInfo页面
     *
     * @param from      来源
     * @param position  位置
     */
    public static Intent startCardInfo(Context context, String postedId,
                                       String userId, String userName, String userPid, String channelId, String from, int position, String commentId, String continueId, boolean isAutoLink, boolean isAutoComment) {
        // Puts every launch extra this activity reads. The channel is looked up here and passed as
        // an object, so initChannelInfo can use it without a second lookup.
        LogUtil2.log(TAG, "commentId : " + commentId + "   continueId : " + continueId);
        Intent intent = new Intent(context, CardInfoSocialEmojiActivity.class);
        intent.putExtra("postedId", postedId);
        intent.putExtra("userId", userId);
        intent.putExtra("userName", userName);
        intent.putExtra("userPid", userPid);
        intent.putExtra("from", from);
        intent.putExtra("channelInfo", Application.getInstance().getChannelInfoByChannelId(channelId));
        intent.putExtra("position", position);
        intent.putExtra("isAutoComment", isAutoComment);
        // A comment id wins; with none, the continue id is stored under the same key, so filldata
        // highlights it instead.
        if (TextUtils.isEmpty(commentId)) {
            intent.putExtra("commentId", continueId);

        } else {
            intent.putExtra("commentId", commentId);
        }
        intent.putExtra("isAutoLink", isAutoLink);
        if (context instanceof Context) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        return intent;
    }

    /**
     * 判断是否需要自动链接
     */
    protected static boolean getAutoLinkedByType(int type) {
        boolean isAutoLink = false;
        switch (type) {

            case 6:
            case 7:
            case 8:
                isAutoLink = true;
                break;
            default:
                break;
        }
        return isAutoLink;
    }

    /**
     * Assigned first thing in onCreate; init and background parsing read the activity through it.
     */
    WeakReference<Activity> weakReference;
}
