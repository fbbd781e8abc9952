/*
 * Renders one live-room chat message as an avatar image and a single styled text line. refresh
 * stores the message, then setBackgroundAndTextColor picks the colour, background and size by the
 * content's concrete type. setTextView builds the line from level badges, a clickable name span
 * and the message body, and setUserHeadPic shows or hides the avatar. All three helpers read the
 * message field, so it must be assigned first. Each pass also resets TextView state that an
 * earlier message may have set: text, click listener, compound drawable, padding and max lines.
 * Clicks on names or on the red-envelope line go to the hosting activity only when it is a
 * LivePlayerBaseActivity2.
 */
package com.android.lesdo.live.ui;

import android.graphics.drawable.Drawable;
import android.support.v4.content.ContextCompat;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.text.style.ImageSpan;
import android.text.style.TextAppearanceSpan;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.android.lesdo.R;
import com.android.lesdo.im.message.NewRoomPenetrateMessage;
import com.android.lesdo.im.message.PkMsgShowInChatListMessage;
import com.android.lesdo.im.message.RoomAttentionMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomLiveCharmLevelMessage;
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage;
import com.android.lesdo.im.message.RoomLiveGiftTransmitMessage;
import com.android.lesdo.im.message.RoomNotiyMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShakeMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShowMessage;
import com.android.lesdo.im.message.RoomSnatchSucceedMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.level.UserLevelHelper;
import com.android.lesdo.live.LivePlayerBaseActivity2;
import com.android.lesdo.live.constant.GiftUtil;
import com.android.lesdo.util.CommonHelper;
import com.android.lesdo.util.ImageLoaderHelper;
import com.android.lesdo.view.LinkMovementClickMethod;
import com.android.lesdo.view.NoUnderLineClickableSpan;
import com.networkbench.agent.impl.instrumentation.NBSEventTraceEngine;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;

/**
 * 文本消息项
 */
public class RongMsgViewHolderChat extends TViewHolder {

    /**
     * The single TextView that carries the whole message line; setTextView rebuilds its content
     * with append calls on every refresh.
     */
    private TextView bodyText;
    /**
     * Message being shown, assigned in refresh and read by every helper, so no helper can run
     * before refresh has set it.
     */
    private Message message;
    /**
     * Avatar shown beside the text; it is hidden for the system-style message types handled in
     * setUserHeadPic.
     */
    private ImageView iv_head;

    @Override
    protected int getResId() {
        return R.layout.message_item_text;
    }

    @Override
    protected void inflate() {
        iv_head = (ImageView) findView(com.lesdo.sns.playstore.R.id.iv_head);
        // The avatar is drawn at 75% opacity for every message type, since nothing later changes
        // the alpha.
        iv_head.setAlpha(0.75f);
        bodyText = (TextView) findView(R.id.nim_message_item_text_body);

    }

    @Override
    protected void refresh(Object o) {
        // The object handed in is cast to a Rong Message, so any other type fails here with a
        // ClassCastException before any view is touched.
        message = (Message) o;
        // Colour and background are applied before setTextView, so the padding that setTextView
        // writes afterwards is the last padding set on the view.
        setBackgroundAndTextColor();
        setTextView();
        setUserHeadPic();
    }

    private void setUserHeadPic() {

        MessageContent messageContent = message.getContent();
        boolean isNotifyMsg = messageContent instanceof RoomNotiyMessage;
        boolean isShowRedEnve = messageContent instanceof RoomRedEnvelopeShowMessage;
        boolean isTextMsg = messageContent instanceof RoomTextMessage;
        boolean isRedEnveShakeMsg = messageContent instanceof RoomRedEnvelopeShakeMessage;
        boolean isSnatchSucceedMsg = messageContent instanceof RoomSnatchSucceedMessage;
        boolean isCharmLevelMsg = messageContent instanceof RoomLiveCharmLevelMessage;
        boolean isPkMsg = messageContent instanceof PkMsgShowInChatListMessage;
        // Notification, red-envelope shake, snatch-success, red-envelope announcement and
        // charm-level messages hide the avatar. PK messages get a fixed drawable, and every other
        // type shows the sender's portrait.
        if (isNotifyMsg){
            iv_head.setVisibility(View.GONE);
        } else if(isRedEnveShakeMsg){
            //小红包抢红包显示没有画像
            iv_head.setVisibility(View.GONE);
        }else if(isSnatchSucceedMsg){
            //恭喜xxx 抢到xleb显示没有画像
            iv_head.setVisibility(View.GONE);
        }else if(isShowRedEnve){
            //通知：xxx发了一个红包哦
            iv_head.setVisibility(View.GONE);
        }else if (isCharmLevelMsg){
            iv_head.setVisibility(View.GONE);
        }else if (isPkMsg){
            iv_head.setVisibility(View.VISIBLE);
            // PK messages use the packaged pk_msg_head drawable, not a sender portrait.
            Drawable msg_head = context.getResources().getDrawable(R.drawable.pk_msg_head);
            iv_head.setImageDrawable(msg_head);
        }else {
            iv_head.setVisibility(View.VISIBLE);
            // A null portrait URI becomes an empty string. Both an empty value and the literal
            // "0_0_0" fall back to the default head drawable instead of a network load.
            String uri = messageContent.getUserInfo().getPortraitUri() == null ? "" : String.valueOf(messageContent.getUserInfo().getPortraitUri());
            if (TextUtils.isEmpty(uri)||TextUtils.equals(uri,"0_0_0")){
                Drawable init_head = context.getResources().getDrawable(R.drawable.ic_live_im_user_head);
                iv_head.setImageDrawable(init_head);
            }else{
                // Any other URI is rewritten by buildCard320Url and then loaded into iv_head with
                // the default display options.
                ImageLoaderHelper.getInstance(context).loader.display(
                        CommonHelper.buildCard320Url(uri), iv_head, ImageLoaderHelper.defaultOptions());
            }
        }

    }

    /**
     * Branches are checked in the order below, and only the first match applies. Unmatched types,
     * including plain text messages, get the title colour on a white rounded background. The text
     * size is set afterwards for every type.
     */
    public void setBackgroundAndTextColor() {
        MessageContent content = message.getContent();
        boolean isAttentionMsg = content instanceof RoomAttentionMessage;
        boolean isGiftMsg = content instanceof RoomGiftMessage;
        boolean isNotifyMsg = content instanceof RoomNotiyMessage;
        boolean isTextMsg = content instanceof RoomTextMessage;
        boolean isRedEnveShakeMsg = content instanceof RoomRedEnvelopeShakeMessage;
        boolean isShowRedEnve = content instanceof RoomRedEnvelopeShowMessage;
        boolean isSnatchSucceedMsg = content instanceof RoomSnatchSucceedMessage;
        boolean isPenetrateMsg = content instanceof NewRoomPenetrateMessage;
        boolean isLiveGiftSpotMsg = content instanceof RoomLiveGiftSpotMessage;
        boolean isLiveGiftTransmitMsg = content instanceof RoomLiveGiftTransmitMessage;
        boolean isLiveCharmLevelMsg = content instanceof RoomLiveCharmLevelMessage;
        boolean isPkMsgShowInChatList = content instanceof PkMsgShowInChatListMessage;


        if (isAttentionMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.oriF38057));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        } else if (isGiftMsg) {
            // A getIsAnimation value of 1 selects the gift-animation background; any other value
            // uses the plain gift background. Both use white text.
            int continueNum = ((RoomGiftMessage) content).getIsAnimation();
            if (continueNum == 1) {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.shape_bg_live_im_gift);
            } else {
                bodyText.setTextColor(context.getResources().getColor(R.color.white));
                bodyText.setBackgroundResource(R.drawable.shape_gift_color_round);
            }
        } else if (isNotifyMsg) {
            // Type 1 gets the title colour on white and type 0 the yellow style. Any other type
            // sets nothing here, so colour and background stay as an earlier refresh left them.
            int notifyType = ((RoomNotiyMessage) content).getType();
            //类型 0运营通知 1 活动预告通知
            if (notifyType == 1) {
                bodyText.setTextColor(context.getResources().getColor(R.color.title));
                bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);

            } else if (notifyType == 0) {
                bodyText.setTextColor(context.getResources().getColor(R.color.oria06b10));
                bodyText.setBackgroundResource(R.drawable.shape_yellow_tween_round);
            }
        } else if (isSnatchSucceedMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.C_0EBEB6));
            bodyText.setBackgroundResource(R.drawable.bg_snatch_succeed_chat);
        } else if (isRedEnveShakeMsg || isShowRedEnve) {
            //小红包 抢红包
            bodyText.setTextColor(context.getResources().getColor(R.color.FFE38E));
            bodyText.setBackgroundResource(R.drawable.bg_msg_red_shake);
        } else if (isPenetrateMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.C_0EBEB6));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        } else if (isLiveGiftSpotMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.C_0EBEB6));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        } else if (isLiveGiftTransmitMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.C_0EBEB6));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        } else if (isLiveCharmLevelMsg) {
            bodyText.setTextColor(context.getResources().getColor(R.color.C_0EBEB6));
            bodyText.setBackgroundResource(R.drawable.bg_snatch_succeed_chat);
        } else if (isPkMsgShowInChatList) {
            bodyText.setTextColor(context.getResources().getColor(R.color.title));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        }else {
            bodyText.setTextColor(context.getResources().getColor(R.color.title));
            bodyText.setBackgroundResource(R.drawable.shape_white_fill_round_hori);
        }

        // setTextSize(int) is in sp: gift-spot and gift-transmit messages use 12, and every other
        // type uses 13.
        if (isLiveGiftSpotMsg || isLiveGiftTransmitMsg){
            bodyText.setTextSize(12);
        }else{
            bodyText.setTextSize(13);
        }


    }

    /**
     * Opens the user card for the given id only when the hosting context is a
     * LivePlayerBaseActivity2; in any other context the call does nothing.
     */
    public void showLiveUserPop(String userId) {
        if (context instanceof LivePlayerBaseActivity2) {
            ((LivePlayerBaseActivity2) context).showLiveUserPop(userId, "用户昵称");
        }
    }

    /**
     * Uses the same context check as showLiveUserPop and opens the red-envelope list on the
     * activity.
     */
    public void showRedEnvelopeList(MessageContent content) {
        if (context instanceof LivePlayerBaseActivity2) {
            ((LivePlayerBaseActivity2) context).showBonusListInHolder();
        }
    }

    /**
     * Builds the text in a fixed order: level and VIP badges (text, gift-spot and gift-transmit
     * messages only), the red-envelope icon, the name span, the body text, and then, for gifts,
     * the gift name, count and random-type icon. A text message from "Ann" saying "hi" becomes
     * badges + "Ann " + " hi".
     */
    public void setTextView() {
        MessageContent content = message.getContent();
        int textAppearance = 0;
        String textSpan = "";
        String textContent = "";

        boolean isAttentionMsg = content instanceof RoomAttentionMessage;
        boolean isGiftMsg = content instanceof RoomGiftMessage;
        boolean isNotifyMsg = content instanceof RoomNotiyMessage;
        boolean isTextMsg = content instanceof RoomTextMessage;
        boolean isRedEnveShakeMsg = content instanceof RoomRedEnvelopeShakeMessage;
        boolean isSnatchSucceedMsg = content instanceof RoomSnatchSucceedMessage;
        boolean isPenetrateMsg = content instanceof NewRoomPenetrateMessage;
        boolean isLiveGiftSpotMsg = content instanceof RoomLiveGiftSpotMessage;
        boolean isLiveGiftTransmitMsg = content instanceof RoomLiveGiftTransmitMessage;
        boolean isRedEnveShowMsg = content instanceof RoomRedEnvelopeShowMessage;
        boolean isLiveCharmLevelMsg = content instanceof RoomLiveCharmLevelMessage;
        boolean isPkMsgShowInChatList = content instanceof PkMsgShowInChatListMessage;
        int userLevel = 0;
        int vipLevel = 0;
        int isMaxVip = 0;

        // This chain picks the body text and the style for the name span. The final branch treats
        // any unmatched content as a RoomTextMessage and reads its levels to choose a name style
        // through getResNameTextStyle. Types without an explicit style keep textAppearance at 0.
        if (isGiftMsg) {
            textAppearance = R.style.TextAppearance_gift_msg;
            textContent = ((RoomGiftMessage) content).getTextContent();

        } else if (isAttentionMsg) {
            textAppearance = R.style.TextAppearance_room_msg;
            textContent = ((RoomAttentionMessage) content).getTextContent();
        } else if (isNotifyMsg) {
            int notifyType = ((RoomNotiyMessage) content).getType();
            //类型 0运营通知 1 活动预告通知
            if (notifyType == 0) {
                textAppearance = R.style.TextAppearance_notify_msg;
            } else if (notifyType == 1) {
                textAppearance = R.style.TextAppearance_activy_notify_msg;
            }
            textContent = ((RoomNotiyMessage) content).getTextContent();

        } else if (isRedEnveShakeMsg) {
            textContent = "  通知：红包开抢!点击抢红包 " ;
        } else if (isRedEnveShowMsg) {
            String userNameShow = ((RoomRedEnvelopeShowMessage) content).getUserName();
            textContent = "通知：" +  userNameShow + "发了一个红包哦";
        } else if (isSnatchSucceedMsg) {
            String userNameInRedEnve = content.getUserInfo().getName();
            String redEnvelopeSnatchUXLEBGot = ((RoomSnatchSucceedMessage) content).getDoCoins();
            String redEnvelopeSnatchUXLEBShowConstant = context.getString(R.string.ledou);
            // The line reads as the sender's name, the coin amount from getDoCoins, and then the
            // unit string from R.string.ledou.
            textContent = "恭喜 " +  userNameInRedEnve + " 抢到 " + redEnvelopeSnatchUXLEBGot + redEnvelopeSnatchUXLEBShowConstant;
        } else if (isPenetrateMsg) {
            textAppearance = R.style.TextAppearance_comment_social;
            textContent = ((NewRoomPenetrateMessage) content).getTextContent();
        } else if (isLiveGiftSpotMsg) {
            textAppearance = R.style.TextAppearance_comment_social;
            textContent = ((RoomLiveGiftSpotMessage) content).getTextContent();
        } else if (isLiveGiftTransmitMsg) {
            textAppearance = R.style.TextAppearance_comment_social;
            textContent = ((RoomLiveGiftTransmitMessage) content).getTextContent();
        } else if (isLiveCharmLevelMsg) {
            textContent = ((RoomLiveCharmLevelMessage) content).getTextContent();
        } else if (isPkMsgShowInChatList) {
            textAppearance = R.style.TextAppearance_activy_notify_msg;
            // PK messages take the body from getContent; their name span comes from getTitle
            // further below.
            textContent = ((PkMsgShowInChatListMessage) content).getContent();
        } else {
            vipLevel = ((RoomTextMessage) content).getVipLevel();
            userLevel = ((RoomTextMessage) content).getUserLevel();
            isMaxVip = ((RoomTextMessage) content).getIsMaxVip();
            textAppearance = getResNameTextStyle(userLevel);
            textContent = ((RoomTextMessage) content).getTextContent();
        }

        // userId is read for every type and captured by the name click span. The name span
        // defaults to the sender's name plus a trailing space. The blocks below override it for
        // notifications, blank it for red-envelope, snatch, gift-spot, gift-transmit and
        // charm-level messages, and use the title for PK messages.
        String userId = content.getUserInfo().getUserId();
        textSpan = content.getUserInfo().getName() + " ";

        if (isNotifyMsg) {
            int notifyType = ((RoomNotiyMessage) content).getType();
            //类型 0运营通知 1 活动预告通知
            if (notifyType == 0) {
                textSpan = context.getString(R.string.live_send_system_name);
            } else if (notifyType == 1) {
                textSpan = "活动提示 ";
            }
        }

        if (isRedEnveShakeMsg) {
            textSpan = "";
        } else if (isSnatchSucceedMsg) {
            textSpan = "";
        } else if (isRedEnveShowMsg) {
            textSpan = "";
        } else if (isLiveGiftSpotMsg) {
            textSpan = "";
        } else if (isLiveGiftTransmitMsg) {
            textSpan = "";
        } else if (isLiveCharmLevelMsg) {
            textSpan = "";
        }

        if (isPkMsgShowInChatList) {
            textSpan = ((PkMsgShowInChatListMessage) content).getTitle();
        }

        // The text must be cleared first because everything below uses append; without this, a
        // refreshed view would keep the previous message's text in front.
        bodyText.setText("");

        // Gift-spot and gift-transmit messages carry their own level data. The name style is
        // recomputed here, replacing the comment_social style chosen above, and both badges are
        // prepended.
        if (isLiveGiftSpotMsg) {
            vipLevel = ((RoomLiveGiftSpotMessage) content).getVipLevel();
            userLevel = ((RoomLiveGiftSpotMessage) content).getUserLevel();
            isMaxVip = ((RoomLiveGiftSpotMessage) content).getIsMaxVip();
            textAppearance = getResNameTextStyle(userLevel);
            SpannableString spanUserLevel = UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel);
            bodyText.append(spanUserLevel);

            SpannableString spanVipLevel = UserLevelHelper.INSTANCE.getVipSpannableString(vipLevel, isMaxVip);
            bodyText.append(spanVipLevel);
        }

        if (isLiveGiftTransmitMsg) {
            vipLevel = ((RoomLiveGiftTransmitMessage) content).getVipLevel();
            userLevel = ((RoomLiveGiftTransmitMessage) content).getUserLevel();
            isMaxVip = ((RoomLiveGiftTransmitMessage) content).getIsMaxVip();
            textAppearance = getResNameTextStyle(userLevel);

            SpannableString spanUserLevel = UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel);
            bodyText.append(spanUserLevel);

            SpannableString spanVipLevel = UserLevelHelper.INSTANCE.getVipSpannableString(vipLevel, isMaxVip);
            bodyText.append(spanVipLevel);
        }

        // Plain text messages reuse the vip, user and max-vip levels read in the final else branch
        // of the chain above.
        if (isTextMsg) {
            SpannableString spanUserLevel = UserLevelHelper.INSTANCE.getUserLevelSpannableString(userLevel);
            bodyText.append(spanUserLevel);

            SpannableString spanVipLevel = UserLevelHelper.INSTANCE.getVipSpannableString(vipLevel, isMaxVip);
            bodyText.append(spanVipLevel);
        }

        // Only the red-envelope shake message makes the whole line clickable, which opens the
        // red-envelope list, and it gets an icon span built from its text. Every other type clears
        // the listener so the view does not keep it from an earlier message.
        if (isRedEnveShakeMsg) {
            bodyText.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    NBSEventTraceEngine.onClickEventEnter(v, this);
                    //点击红包展开红包榜单列表
                    showRedEnvelopeList(content);
                    NBSEventTraceEngine.onClickEventExit();
                }
            });
            SpannableString spanCup = UserLevelHelper.INSTANCE.getChatRedEnvelopeIconSpannableString(textContent);
            bodyText.append(spanCup);
        } else {
            bodyText.setOnClickListener(null);
        }

        // The announcement message gets a left-hand envelope icon with an 8 dp gap and is capped
        // at two lines. Other types remove the icon and lift the line limit again.
        if (isRedEnveShowMsg) {
            bodyText.setMaxLines(2);
            Drawable drawable = context.getResources().getDrawable(R.drawable.icon_chat_red_envelope);
            bodyText.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null);
            bodyText.setCompoundDrawablePadding((int) CommonHelper.dpToPxFloat(context.getResources(), 8));
        } else {
            bodyText.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null);
            bodyText.setMaxLines(Integer.MAX_VALUE);
        }

        SpannableString spanText = new SpannableString(textSpan);

        // The click span covers the full name span and passes the captured userId to
        // showLiveUserPop. For notification and both red-envelope types, a click does nothing
        // beyond the trace calls.
        spanText.setSpan(new NoUnderLineClickableSpan() {
            @Override
            public void onClick(View view) {
                NBSEventTraceEngine.onClickEventEnter(view, this);
                //get live chat list clicked user context for show user card dialog and can not click systemmessage
                if (isNotifyMsg || isRedEnveShakeMsg || isRedEnveShowMsg) {

                } else {
                    showLiveUserPop(userId);
                }
                NBSEventTraceEngine.onClickEventExit();
            }
        }, 0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // The chosen text appearance covers the same range as the click span. When the name span
        // is empty, neither span covers any text.
        spanText.setSpan(new TextAppearanceSpan(context, textAppearance),
                0, spanText.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        bodyText.append(spanText);

        //去掉红包设置前面的空格
        if (!isRedEnveShowMsg && !isRedEnveShakeMsg) {
            // A single space separates the name span from the body. Both red-envelope types skip
            // it; the shake text already starts with two spaces of its own.
            textContent = " " + textContent;
        }

        bodyText.append(textContent);


        // Padding is chosen per type after the text is built. The default branch uses 8 dp
        // horizontally and 5 dp vertically, and gift messages with a random-type icon override it
        // again further down.
        if (isSnatchSucceedMsg) {
            bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 10), 5,
                    (int) CommonHelper.dpToPxFloat(context.getResources(), 10), 5);
        } else if (isRedEnveShakeMsg) {
            // The shake message ends with an enter icon built from the same text that was passed
            // to the leading icon.
            SpannableString spanCup = UserLevelHelper.INSTANCE.getChatEnterIconSpannableString(textContent);
            bodyText.append(spanCup);
            bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 15), 5,
                    (int) CommonHelper.dpToPxFloat(context.getResources(), 16), 5);
        } else if (isRedEnveShowMsg) {
            bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 15), 5,
                    (int) CommonHelper.dpToPxFloat(context.getResources(), 14), 5);
        } else if (isLiveCharmLevelMsg) {
            bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 10), 5,
                    (int) CommonHelper.dpToPxFloat(context.getResources(), 10), 5);
        } else {
            bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 8), (int) CommonHelper.dpToPxFloat(context.getResources(), 5),
                    (int) CommonHelper.dpToPxFloat(context.getResources(), 8), (int) CommonHelper.dpToPxFloat(context.getResources(), 5));
        }


        if (isGiftMsg) {
            // A continueNum of 1 or less shows the gift name in yellow with no count. Above 1, the
            // name is white and followed by a count; for example, 3 appends " 3个".
            int continueNum = ((RoomGiftMessage) content).getContinueNum();

            ForegroundColorSpan fcs_yellow = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.FCFF19));
            ForegroundColorSpan fcs_white = new ForegroundColorSpan(ContextCompat.getColor(context, R.color.white));
            SpannableString spanGift;
            int randomGiftType = ((RoomGiftMessage) content).getRandomType();
            String randomText = "";

            //随机礼物需要根据randomType 获取randomGiftId 然后找到对应礼物的name用于显示界面
            if (randomGiftType == 0) {
                //普通礼物直接显示
                randomText = ((RoomGiftMessage) content).getGiftName();
            } else {
                // For random gifts the displayed name comes from the gift that GiftUtil returns
                // for getRandomGiftID, not from the message's own gift name. The lookup result is
                // used directly, so the id must be one GiftUtil knows.
                int randomGiftID = ((RoomGiftMessage) content).getRandomGiftID();
                randomText = GiftUtil.getInstance().getGiftByID(randomGiftID).getGiftName();
            }

            spanGift = new SpannableString(randomText);
            if (continueNum <= 1) {
                spanGift.setSpan(fcs_yellow, 0, spanGift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            } else {
                spanGift.setSpan(fcs_white, 0, spanGift.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
            }

            bodyText.append(" ");
            bodyText.append(spanGift);

            if (continueNum > 1) {
                String giftCountText = continueNum + "个";
                SpannableString spanGiftCount = new SpannableString(giftCountText);
                // The count gets a click span whose handler only makes the trace calls, plus its
                // own continue-number text appearance.
                spanGiftCount.setSpan(new NoUnderLineClickableSpan() {
                    @Override
                    public void onClick(View view) {
                        NBSEventTraceEngine.onClickEventEnter(view, this);
                        NBSEventTraceEngine.onClickEventExit();
                    }
                }, 0, spanGiftCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                spanGiftCount.setSpan(new TextAppearanceSpan(context, R.style.TextAppearance_gift_continue_num_msg), 0, spanGiftCount.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bodyText.append(" ");
                bodyText.append(spanGiftCount);
            }

            // Random types 1 to 4 map to an icon. Any other non-zero type makes
            // getRandomGiftTypeIcon return 0, and then no icon is appended.
            if (randomGiftType != 0 && getRandomGiftTypeIcon(randomGiftType) != 0) {
                int randomTypeIcon = getRandomGiftTypeIcon(randomGiftType);
                Drawable randomTypes = context.getResources().getDrawable(randomTypeIcon);
                // The bounds are shifted 4 px down from the intrinsic box. The ImageSpan covers
                // only the first of the two spaces, and the second acts as a gap after the icon.
                randomTypes.setBounds(0, 4, randomTypes.getIntrinsicWidth(), randomTypes.getIntrinsicHeight() + 4);
                ImageSpan imageSpanRandomTypes = new ImageSpan(randomTypes, ImageSpan.ALIGN_BOTTOM);
                SpannableString spanImgRandomTypes = new SpannableString("  ");
                spanImgRandomTypes.setSpan(imageSpanRandomTypes, 0, 1, Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
                bodyText.append(" ");
                bodyText.append(spanImgRandomTypes);
                //为随机礼物添加padding
                bodyText.setPadding((int) CommonHelper.dpToPxFloat(context.getResources(), 8), (int) CommonHelper.dpToPxFloat(context.getResources(), 2),
                        (int) CommonHelper.dpToPxFloat(context.getResources(), 8), (int) CommonHelper.dpToPxFloat(context.getResources(), 7));
            }

        }

        // A TextView needs a movement method for its ClickableSpan instances to receive taps. It
        // is set after all the spans above are appended.
        bodyText.setMovementMethod(LinkMovementClickMethod.getInstance());


    }

    /**
     * Maps random types 1, 2, 3 and 4 to their icons. Any other value, including 0, returns 0,
     * which the caller treats as no icon.
     */
    private int getRandomGiftTypeIcon(int randomGiftType) {
        int randomID = 0;
        switch (randomGiftType) {
            case 1:
                randomID = R.drawable.do_one_time_10;
                break;
            case 2:
                randomID = R.drawable.do_one_time_100;
                break;
            case 3:
                randomID = R.drawable.do_one_time_1000;
                break;
            case 4:
                randomID = R.drawable.do_one_time_10000;
                break;
        }
        return randomID;
    }

    //根据用户等级设置聊天框用户昵称样式
    private int getResNameTextStyle(int userLevel) {
        int levelAppearance = 0;

        // Thresholds are checked from the top. Level 12 fails 20 and 15 but passes 10, giving
        // level_3. Levels of 20 or more give level_5, and anything below 5, including 0 or a
        // negative value, gives level_1.
        if (userLevel >= 20) {
            levelAppearance = R.style.TextAppearance_room_user_name_level_5;
        } else if (userLevel >= 15) {
            levelAppearance = R.style.TextAppearance_room_user_name_level_4;
        } else if (userLevel >= 10) {
            levelAppearance = R.style.TextAppearance_room_user_name_level_3;
        } else if (userLevel >= 5) {
            levelAppearance = R.style.TextAppearance_room_user_name_level_2;
        } else {
            levelAppearance = R.style.TextAppearance_room_user_name_level_1;
        }

        return levelAppearance;
    }
}
