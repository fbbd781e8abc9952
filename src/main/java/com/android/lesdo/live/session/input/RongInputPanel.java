/*
 * Drives the chat input bar of a live room: it finds its views inside the given root view, toggles
 * between plain text and barrage (danmaku) mode, and shows or hides the soft keyboard. It builds
 * chatroom messages and passes them to the container's proxy to send. Plain-text sends are
 * subscribed inside the class. Barrage sends are exposed as an Observable that the caller must
 * subscribe to, and each subscribed click runs the length, price and mode checks before sending.
 * The fields isBarrage, needShowInput, userLevel, isFreeSendBarrage and isLiver are shared by the
 * handlers and feed checkSendBtnVisi, so call updateView4UserLevel before relying on the
 * level-based hints. A global layout listener tracks the keyboard and hides or shows the proxy's
 * bottom action bar.
 */
package com.android.lesdo.live.session.input;

import android.content.Context;
import android.content.Intent;
import android.graphics.Rect;
import android.os.Handler;
import android.text.Editable;
import android.text.InputType;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewTreeObserver;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Toast;

import com.android.lesdo.R;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.message.RoomBarrageMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.live.session.RongContainer;
import com.android.lesdo.live.session.emoji.IEmoticonSelectedListener;
import com.android.lesdo.member.model.MemberInfoUtil;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.DialogHelper;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.jakewharton.rxbinding.view.RxView;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Action1;
import rx.functions.Func1;

public class RongInputPanel implements IEmoticonSelectedListener {

    private final static String TAG = "MsgSendLayout";
    /**
     * Delay in milliseconds before a scheduled keyboard or panel runnable runs, so the input bar
     * can become visible first.
     */
    private static final int SHOW_LAYOUT_DELAY = 200;
    protected View messageInputBar;
    protected View sendMessageButtonInInputBar;
    protected View sendBarrageMessageButtonInInputBar;
    protected ImageView iv_barrage_open;
    protected ImageView iv_free_barrage_bubble;
    protected EditText messageEditText;

    /**
     * Starts true, so the first layout pass with the keyboard closed calls showBottomActionBar
     * once; afterwards it only flips on a real keyboard open or close transition.
     */
    private boolean isHide = true;
    /**
     * Level 15 and above gets the free-barrage hint and is eligible for the free-barrage bubble.
     */
    private int userLevel = 0;
    /**
     * While 0, a level-15+ viewer sees the free-barrage bubble on focus; the first barrage toggle
     * by such a user sets it to 1 so the bubble logic does not run again.
     */
    private int isFreeSendBarrage = 0;
    private RongContainer container;
    private View view;
    private Handler uiHandler;
    private boolean started = false;
    private boolean cancelled = false;
    private boolean touched = false;
    /**
     * Starts true, so the caret is moved to the end of the text only on a keyboard show that
     * follows hideInputMethod.
     */
    private boolean isKeyboardShowed = true;
    private boolean actionPanelBottomLayoutHasSetup = false;
    private long typingTime = 0;
    private boolean needShowInput;
    /**
     * Selects which send button is visible, which click stream handles a send, and whether a
     * RoomBarrageMessage or a RoomTextMessage is built.
     */
    private boolean isBarrage;
    /**
     * Created on first use by hideAllInputLayout and reused after that.
     */
    private Runnable hideAllInputLayoutRunnable;
    private Runnable showEmojiRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    private Runnable showMoreFuncRunnable = new Runnable() {
        @Override
        public void run() {
        }
    };
    /**
     * Posted with SHOW_LAYOUT_DELAY by switchToTextLayout; hideInputMethod removes it if it is
     * still pending.
     */
    private Runnable showTextRunnable = new Runnable() {
        @Override
        public void run() {
            showInputMethod(messageEditText);
        }
    };

    /**
     * True when the current session user id matches the room's masterId; the host never has the
     * free-barrage bubble shown or hidden by this class.
     */
    private boolean isLiver = false;

    /**
     * The view must contain every id looked up in initViews. The Handler binds to the calling
     * thread's Looper, so construct this on the UI thread.
     */
    public RongInputPanel(RongContainer container, View view) {
        this.container = container;
        this.view = view;

        this.uiHandler = new Handler();
        init();
    }

    /**
     * Returns true when the raw touch point is left or right of the view, or more than 40 px above
     * its top. Example: view at screen x=100, width 200, touch rawX=350 > 300 gives true.
     */
    private static boolean isCancelled(View view, MotionEvent event) {
        int[] location = new int[2];
        view.getLocationOnScreen(location);
        if (event.getRawX() < location[0] || event.getRawX() > location[0] + view.getWidth()
                || event.getRawY() < location[1] - 40) {
            return true;
        }
        return false;
    }

    public boolean isNeedShowInput() {
        return needShowInput;
    }

    public void setNeedShowInput(boolean needShowInput) {
        this.needShowInput = needShowInput;
    }

    public boolean isBarrage() {
        return isBarrage;
    }

    public void setBarrage(boolean barrage) {
        isBarrage = barrage;
    }

    public void onPause() {

    }

    /**
     * Always reports true; the hide is posted, so it runs after the current event finishes.
     */
    public boolean collapse(boolean immediate) {
        hideAllInputLayout(immediate);
        return true;
    }

    /**
     * The views must be bound first because every listener below dereferences them.
     * restoreText(false) keeps any typed text and only refreshes the button state.
     */
    private void init() {
        initViews();
        initInputBarListener();
        initTextEdit();
        initAudioRecordButton();

        restoreText(false);
    }

    /**
     * Swaps the container that supplies the activity and proxy, then rebinds the views and
     * registers the listeners again.
     */
    public void reload(RongContainer container) {
        this.container = container;
        init();
    }

    private void initViews() {
        messageInputBar = view.findViewById(R.id.textMessageLayout);
        sendMessageButtonInInputBar = view.findViewById(R.id.buttonSendMessage);
        sendBarrageMessageButtonInInputBar = view.findViewById(R.id.buttonBarrageSendMessage);
        messageEditText = (EditText) view.findViewById(R.id.editTextMessage);
        iv_barrage_open = (ImageView) view.findViewById(R.id.iv_barrage_open);
        iv_free_barrage_bubble = (ImageView) view.findViewById(R.id.iv_free_barrage_bubble);
    }

    /**
     * 点击弹幕发送按钮时，校验并生成弹幕消息
     */
    public Observable<RoomBarrageMessage> getIsBarrageMsgSendObs() {
        // Nothing happens until a caller subscribes. On each click the filters run in order, and a
        // failing filter drops that click silently, apart from the too-long toast. The map reads
        // the text before onTextMessageSendButtonPressed runs, because a successful send clears
        // the EditText.
        return RxView.clicks(sendBarrageMessageButtonInInputBar)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        // The limit applies after trimming. Example: 25 characters pass; 26 fail
                        // and show the 25-character toast.
                        boolean lengthValid = messageEditText.getText().toString().trim().length() < 26;
                        if (!lengthValid) {
                            DialogHelper.showLongToast(container.activity.getApplicationContext(), "弹幕最多只能输入25个字");
                        }
                        return lengthValid;
                    }
                })
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void o) {
                        // The proxy's price check can veto the send; a false result ends this
                        // click here.
                        return container.proxy.checkBarragePrice();
                    }
                })
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void o) {
                        String barrageInput = messageEditText.getText().toString().trim();
                        // Blocks clicks while barrage mode is off and blocks whitespace-only
                        // input.
                        boolean isValid = isBarrage && !TextUtils.isEmpty(barrageInput);
                        return isValid;
                    }
                })
                .map(new Func1<Void, RoomBarrageMessage>() {
                    @Override
                    public RoomBarrageMessage call(Void o) {
                        String barrage = messageEditText.getText().toString().trim();
                        Message message = createBarrageSendTextMsg(barrage);
                        // Attaches the current IM user's info to the content that is emitted to
                        // the subscriber.
                        message.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
                        onTextMessageSendButtonPressed(barrage, true);
                        return (RoomBarrageMessage) message.getContent();
                    }
                });
    }

    private void initInputBarListener() {
        // Each tap flips barrage mode and refreshes the hint and buttons. For a level-15+ user
        // with isFreeSendBarrage 0, the bubble is hidden (unless host) and the flag becomes 1, so
        // the proxy's checkBarrageBtn runs at most once until updateView4UserLevel resets the
        // flag.
        RxView.clicks(iv_barrage_open).subscribe(new Action1<Void>() {
            @Override
            public void call(Void aVoid) {
                isBarrage = !isBarrage;
                checkSendBtnVisi();
                if (isFreeSendBarrage == 0 && userLevel >= 15) {
                    if (!isLiver) {
                        if (null != iv_free_barrage_bubble) {
                            iv_free_barrage_bubble.setVisibility(View.GONE);
                        }
                    }
                    isFreeSendBarrage = 1;
                    container.proxy.checkBarrageBtn();
                }
            }
        });

        // The plain send button ignores clicks while barrage mode is on. The barrage button is
        // served by getIsBarrageMsgSendObs instead.
        RxView.clicks(sendMessageButtonInInputBar)
                .filter(new Func1<Void, Boolean>() {
                    @Override
                    public Boolean call(Void aVoid) {
                        LogUtil.debug("clickSendBtnObservable send normal text");
                        return !isBarrage;
                    }
                })
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Void>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ThrowableExtension.printStackTrace(e);
                    }

                    @Override
                    public void onNext(Void aVoid) {
                        LogUtil.debug("onNext send normal text");
                        onTextMessageSendButtonPressed(messageEditText.getText().toString().trim(), false);
                    }
                });
    }

    /**
     * 根据是否为主播及用户等级更新布局
     */
    public void updateView4UserLevel(String masterId, int isFree, int level) {
        // Re-derives host status, free flag and level on every call, then redraws the bar.
        if (TextUtils.equals(UserSession.getInstance().userId, masterId)) {
            isLiver = true;
        } else {
            isLiver = false;
        }
        this.isFreeSendBarrage = isFree;
        this.userLevel = level;
        checkSendBtnVisi();
    }

    private void checkSendBtnVisi() {

        // The expanded input allows up to 4 lines and the collapsed one allows a single line.
        if (needShowInput){
            messageEditText.setMaxLines(4);
        }else {
            messageEditText.setMaxLines(1);
        }
        if (isBarrage) {
            iv_barrage_open.setImageResource(R.drawable.barrage_icon_open);
            messageEditText.setHintTextColor(container.activity.getResources().getColor(R.color.green));

            // Example: level 15 gets the free hint and level 14 gets the 2-bean cost hint.
            if (userLevel >= 15) {
                messageEditText.setHint("你可以免费发送弹幕消息哦～");

            } else {
                messageEditText.setHint("每条弹幕消耗2乐豆");
            }

            // Send buttons are swapped only while input is expanded; when collapsed their
            // visibility is left as it was.
            if (needShowInput){
                sendBarrageMessageButtonInInputBar.setVisibility(View.VISIBLE);
                sendMessageButtonInInputBar.setVisibility(View.GONE);
            }


        } else {
            iv_barrage_open.setImageResource(R.drawable.barrage_icon_close);
            messageEditText.setHint(container.activity.getString(R.string.live_send_message_hint));
            messageEditText.setHintTextColor(container.activity.getResources().getColor(R.color.cededed));

            if (needShowInput){
                sendBarrageMessageButtonInInputBar.setVisibility(View.GONE);
                sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
            }

        }
        // The toggle icon is made visible on every call, so callers that want it hidden must hide
        // it afterwards.
        iv_barrage_open.setVisibility(View.VISIBLE);
    }

    /**
     * 判断软键盘是否弹出
     */
    private boolean keyboardShown(View rootView) {

        // Threshold in dp. Example: at density 3.0 the keyboard counts as shown when the root's
        // bottom exceeds the visible frame's bottom by more than 300 px.
        final int softKeyboardHeight = 100;
        Rect r = new Rect();
        rootView.getWindowVisibleDisplayFrame(r);
        DisplayMetrics dm = rootView.getResources().getDisplayMetrics();
        int heightDiff = rootView.getBottom() - r.bottom;
        return heightDiff > softKeyboardHeight * dm.density;
    }

    private void initTextEdit() {
        messageEditText.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_MULTI_LINE);
        messageEditText.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Only the down event expands the input. Returning false lets the EditText still
                // handle the touch to place the caret and take focus.
                if (event.getAction() == MotionEvent.ACTION_DOWN) {
                    needShowInput = true;
                    switchToTextLayout(true);
                }
                return false;
            }
        });

        // Runs on every layout pass. The isHide checks make the proxy calls happen only on
        // transitions, not on every pass.
        messageEditText.getViewTreeObserver().addOnGlobalLayoutListener(new ViewTreeObserver.OnGlobalLayoutListener() {
            @Override
            public void onGlobalLayout() {
                if (keyboardShown(messageEditText.getRootView())) {
                    if (!isHide) {
                        container.proxy.hideBottomActionBar();
                        isHide = true;
                    }

                } else {
                    if (isHide) {
                        if (!isLiver) {
                            if (null != iv_free_barrage_bubble) {
                                iv_free_barrage_bubble.setVisibility(View.GONE);
                            }
                        }
                        container.proxy.showBottomActionBar();
                        isHide = false;
                    }
                }
            }
        });
        // Refreshes buttons and bubble whenever focus is gained or lost.
        messageEditText.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                checkSendButtonEnable(messageEditText);
            }
        });
    }

    /**
     * In the disabled branch, checkSendBtnVisi first resets hint and line count, then the toggle
     * and both send buttons are hidden. This order matters because checkSendBtnVisi makes the
     * toggle visible again.
     */
    public void setSendBtnEnable(boolean enable) {
        if (enable) {
            needShowInput = true;
            checkSendBtnVisi();
        } else {
            isBarrage = false;
            needShowInput = false;
            checkSendBtnVisi();

            iv_barrage_open.setVisibility(View.GONE);
            sendMessageButtonInInputBar.setVisibility(View.GONE);
            sendBarrageMessageButtonInInputBar.setVisibility(View.GONE);
        }
    }

    /**
     * Both branches show the bar. The true branch schedules the keyboard after SHOW_LAYOUT_DELAY.
     * The false branch hides it, which also cancels a pending show and clears needShowInput.
     */
    public void switchToTextLayout(boolean isShowInputMethod) {

        messageEditText.setVisibility(View.VISIBLE);
        if (isShowInputMethod) {
            messageInputBar.setVisibility(View.VISIBLE);
            uiHandler.postDelayed(showTextRunnable, SHOW_LAYOUT_DELAY);
        } else {
            messageInputBar.setVisibility(View.VISIBLE);
            hideInputMethod();
        }
    }

    /**
     * Empty text shows a toast and nothing is sent. The text is cleared only when the proxy
     * reports success, so a failed send keeps what the user typed.
     */
    public void onTextMessageSendButtonPressed(String string, boolean bb) {
        if (TextUtils.isEmpty(string)) {
            Toast.makeText(container.activity, "不要输入空消息！", Toast.LENGTH_SHORT).show();
            return;
        }

        Message message;

        if (bb) {
            message = createBarrageSendTextMsg(string);
        } else {
            message = createSendTextMsg(string);
        }
        LogUtil.debug("onTextMessageSendButtonPressed");
        if (container.proxy.sendMessage(message)) {
            restoreText(true);
        }
    }

    private Message createSendTextMsg(String string) {
        RoomTextMessage textMessage = new RoomTextMessage(string);
        // Builds a chatroom message with an empty target id; the proxy's sendMessage receives it
        // as is.
        Message message = Message.obtain("", Conversation.ConversationType.CHATROOM, textMessage);
        return message;
    }

    private Message createBarrageSendTextMsg(String string) {

        RoomBarrageMessage textMessage = new RoomBarrageMessage(string);

        //添加等级信息
        textMessage.setVipLevel(MemberInfoUtil.getInstance().getMemberVipInfo().getMemberLevel());

        Message message = Message.obtain("", Conversation.ConversationType.CHATROOM, textMessage);
        return message;
    }

    /**
     * Hides the text field and cancels any pending keyboard, emoji or action-panel runnable.
     */
    private void switchToAudioLayout() {
        messageEditText.setVisibility(View.GONE);
        hideInputMethod();
        hideEmojiLayout();
        hideActionPanelLayout();
    }

    public void toggleActionPanelLayout() {
    }

    public void toggleEmojiLayout() {
    }

    private void hideEmojiLayout() {
        uiHandler.removeCallbacks(showEmojiRunnable);
    }

    private void hideActionPanelLayout() {
        uiHandler.removeCallbacks(showMoreFuncRunnable);
    }

    /**
     * Resets both flags, so the next showInputMethod moves the caret to the end. Clearing focus
     * also triggers the focus listener's button refresh.
     */
    private void hideInputMethod() {
        needShowInput = false;
        isKeyboardShowed = false;

        uiHandler.removeCallbacks(showTextRunnable);
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.hideSoftInputFromWindow(messageEditText.getWindowToken(), 0);
        messageEditText.clearFocus();
    }

    private void hideAudioLayout() {
        messageEditText.setVisibility(View.VISIBLE);
    }

    /**
     * Focus is requested after hideInputMethod because that call clears it.
     */
    private void showEmojiLayout() {
        hideInputMethod();
        hideActionPanelLayout();
        hideAudioLayout();
        messageEditText.requestFocus();

        uiHandler.postDelayed(showEmojiRunnable, SHOW_LAYOUT_DELAY);
    }


    private void addActionPanelLayout() {
        initActionPanelLayout();
    }

    /**
     * Shows the send button for the current mode, focuses the field, asks the input method to
     * open, then tells the proxy the panel expanded.
     */
    private void showInputMethod(EditText editText) {

        if (isBarrage) {
            sendBarrageMessageButtonInInputBar.setVisibility(View.VISIBLE);
        } else {
            sendMessageButtonInInputBar.setVisibility(View.VISIBLE);
        }

        editText.requestFocus();
        if (!isKeyboardShowed) {
            editText.setSelection(editText.getText().length());
            isKeyboardShowed = true;
        }
        InputMethodManager imm = (InputMethodManager) container.activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.showSoftInput(editText, 0);

        container.proxy.onInputPanelExpand();
    }

    private void showActionPanelLayout() {
        addActionPanelLayout();

        hideEmojiLayout();
        hideInputMethod();

        uiHandler.postDelayed(showMoreFuncRunnable, SHOW_LAYOUT_DELAY);
        container.proxy.onInputPanelExpand();
    }

    private void initActionPanelLayout() {
        // Guards setup so it runs once per instance.
        if (!actionPanelBottomLayoutHasSetup) {


            actionPanelBottomLayoutHasSetup = true;
        }
    }


    /**
     * True after a successful send; false during init to keep the existing text.
     */
    private void restoreText(boolean clearText) {
        if (clearText) {
            messageEditText.setText("");
        }
        checkSendButtonEnable(messageEditText);
    }

    /**
     * Public entry point that skips the refresh when the views have not been bound.
     */
    public void checkSendButtonEnable() {
        if (messageEditText != null)
            checkSendButtonEnable(messageEditText);
    }

    private void checkSendButtonEnable(EditText editText) {
        String contentString = editText.getText().toString().trim();
        // The redraw runs only for focused, non-blank input; otherwise the current layout stays.
        if (!TextUtils.isEmpty(contentString) && editText.hasFocus()) {

            checkSendBtnVisi();
            iv_barrage_open.setVisibility(View.VISIBLE);
        }

        // Shows the free-barrage bubble to a focused, non-host, level-15+ user who has not yet
        // used the free toggle.
        if (editText.hasFocus() && !isLiver && null != iv_free_barrage_bubble &&
                isFreeSendBarrage == 0 && userLevel >= 15) {
            iv_free_barrage_bubble.setVisibility(View.VISIBLE);
        }
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {

    }

    /*Emoji keyboard related*/
    @Override
    public void onEmojiSelected(String key) {
        Editable mEditable = messageEditText.getText();

        // "/DEL" sends a delete key-down; any other key replaces the selection. A negative
        // selection (no caret) is clamped to 0, so the emoji is inserted at the start.
        if (key.equals("/DEL")) {
            messageEditText.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DEL));
        } else {
            int start = messageEditText.getSelectionStart();
            int end = messageEditText.getSelectionEnd();
            start = (start < 0 ? 0 : start);
            end = (end < 0 ? 0 : end);
            mEditable.replace(start, end, key);
        }
    }

    /*Emoji keyboard related*/
    @Override
    public void onStickerSelected(String categoryName, String stickerName) {
        Log.i("InputPanel", "onStickerSelected, category =" + categoryName + ", sticker =" + stickerName);
    }

    /*emoji, more function, audio input related*/
    private void hideAllInputLayout(boolean immediately) {
        if (hideAllInputLayoutRunnable == null) {
            hideAllInputLayoutRunnable = new Runnable() {
                @Override
                public void run() {
                    hideInputMethod();
                    hideActionPanelLayout();
                    hideEmojiLayout();
                }
            };
        }
        // A non-immediate hide waits one double-tap timeout, so a quick second tap is not cut off.
        long delay = immediately ? 0 : ViewConfiguration.getDoubleTapTimeout();
        uiHandler.postDelayed(hideAllInputLayoutRunnable, delay);
    }

    /*audio related*/

    private void initAudioRecordButton() {
    }

    private void initAudioRecord() {
    }

    private void onStartAudioRecord() {
    }

    private void onEndAudioRecord(boolean cancel) {
    }

    private void cancelAudioRecord(boolean cancel) {
        // Ignores the call when recording has not started or the cancel state would not change, so
        // updateTimerTip only sees real transitions.
        if (!started || this.cancelled == cancel) {
            return;
        }
        this.cancelled = cancel;
        updateTimerTip(cancel);
    }

    private void updateTimerTip(boolean cancel) {
    }

    private void playAudioRecordAnim() {
    }

    private void stopAudioRecordAnim() {
    }

    /**
     * Always reports false.
     */
    public boolean isRecording() {
        return false;
    }

}
