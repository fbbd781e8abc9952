/*
 * Static helpers for the chat layer: storing user records in the local IM database, sending a
 * response card's text as a private message and then opening the chat screen, splitting
 * comma-separated picture ids, reporting a sent message to the backend, and classifying room
 * message content by type. The class holds no mutable state; each method works only from its
 * arguments, the session and the singleton services it reaches. startChat sends the card message
 * before it launches the chat activity. The predicates at the end each test the message content
 * against one message class.
 */
package com.easemob.chatuidemo.utils;

import android.content.Context;
import android.text.TextUtils;

import com.android.lesdo.domain.card.ResponseCard;
import com.android.lesdo.im.RongIM;
import com.android.lesdo.im.db.IMDBManager;
import com.android.lesdo.im.message.NewRoomPenetrateMessage;
import com.android.lesdo.im.message.PKToAnotherRoomMessage;
import com.android.lesdo.im.message.PkMsgShowInChatListMessage;
import com.android.lesdo.im.message.RoomAttentionMessage;
import com.android.lesdo.im.message.RoomBonusEmptyMessage;
import com.android.lesdo.im.message.RoomBreakRoomMessage;
import com.android.lesdo.im.message.RoomGiftMessage;
import com.android.lesdo.im.message.RoomKickUserMessage;
import com.android.lesdo.im.message.RoomLianMaiAgreeToAnswerMessage;
import com.android.lesdo.im.message.RoomLianMaiRefuseToAnswerMessage;
import com.android.lesdo.im.message.RoomLiveAnchorRatingMessage;
import com.android.lesdo.im.message.RoomLiveAudienceLianMaiMessage;
import com.android.lesdo.im.message.RoomLiveBroadcastingMessage;
import com.android.lesdo.im.message.RoomLiveCharmLevelMessage;
import com.android.lesdo.im.message.RoomLiveGiftSpotMessage;
import com.android.lesdo.im.message.RoomLiveGiftTransmitMessage;
import com.android.lesdo.im.message.RoomLiveLianMaiEndMessage;
import com.android.lesdo.im.message.RoomLiveRequestLianMaiMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeHideMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShakeMessage;
import com.android.lesdo.im.message.RoomRedEnvelopeShowMessage;
import com.android.lesdo.im.message.RoomSnatchSucceedMessage;
import com.android.lesdo.im.message.RoomTextMessage;
import com.android.lesdo.im.message.RoomUserActionMessage;
import com.android.lesdo.live.model.ReusltInfo;
import com.android.lesdo.protocal.RetrofitService;
import com.android.lesdo.protocal.request.ImEaseCallBackRequest;
import com.android.lesdo.util.LogUtil;
import com.android.lesdo.util.UserSession;
import com.easemob.chatuidemo.activity.ChatActivity;
import com.easemob.chatuidemo.domain.IMUser;

import io.rong.imlib.model.Conversation;
import io.rong.imlib.model.Message;
import io.rong.message.TextMessage;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import rx.Subscriber;
import rx.schedulers.Schedulers;

/**
 * 即使聊天的工具类
 */
public class MessageUtils {

    //region Constants
    public static final String SPILT_IMAGE_POINT = ",";
    private static final String TAG = MessageUtils.class.getSimpleName();
    //endregion

    //region 保存接口
    public static void saveIMUser(String userId, String name, String url) {
        // Delegates with an empty ext, so callers without extra data still get a full IMUser
        // record.
        saveIMUser(userId, name, url, "");
    }

    public static void saveIMUser(String userId, String name, String url, String ext) {
        // The user record is built from the four values as given and passed to the singleton
        // database manager for storage.
        IMUser imUser = new IMUser(userId, name, url, ext);
        IMDBManager.Companion.getInstance().saveUser(imUser);
    }
    //endregion

    public static void startChat(Context context, String targetId, ResponseCard responseCard) {
        // A null card does nothing: no message is sent and no chat screen opens.
        if (responseCard != null) {
            ArrayList<String> pics = responseCard.getPics();
            // Takes the first picture, or an empty string when the list is null or empty; for pics
            // ["a","b"] the result is "a".
            String picUrl = (pics == null) ? "" : (pics.size() == 0) ? "" : pics.get(0);
            // The card's text is sent before the activity starts, so it is already in the
            // conversation when the chat screen opens.
            improtResponseMessage(targetId, picUrl, responseCard);
            context.startActivity(ChatActivity.getLaunchIntent(context, targetId, "求回应"));
        }
    }

    public static void improtResponseMessage(String targetId, String picUrl, ResponseCard responseCard) {
        // The card's content becomes the text body; the card must not be null, because it is
        // dereferenced here without a check.
        TextMessage textMessage2 = TextMessage.obtain(responseCard.getContent());
        io.rong.imlib.model.Message old = io.rong.imlib.model.Message.obtain(targetId, Conversation.ConversationType.PRIVATE, textMessage2);
        old.setContent(textMessage2);
        // The current user's info is attached to the content so that the receiver gets the
        // sender's profile along with the message.
        old.getContent().setUserInfo(RongIM.getInstance().getCurrentUserInfo());
        // The message goes to the target as a private conversation through the shared RongIM
        // instance.
        RongIM.getInstance().sendMessage(old);
    }

    /**
     * Returns each id with the separator appended again; "a,b" gives ["a,", "b,"]. Null or empty
     * input gives an empty, mutable list.
     */
    public static List<String> getMergePicIdsList(String picIds) {
        List<String> strings = new ArrayList<String>();
        if (!TextUtils.isEmpty(picIds)) {
            List<String> strings1 = picString2List(picIds);
            int size = strings1.size();

            LogUtil.debug("getMergePicIdsList size is" + size);

            // Each entry keeps its own trailing comma, so joining the list restores the
            // comma-separated form with one extra comma at the end.
            for (int i = 0; i < size; i++) {
                strings.add(strings1.get(i) + SPILT_IMAGE_POINT);
            }
            LogUtil.debug(strings.toString());
        }

        return strings;
    }

    /**
     * String.split drops trailing empty parts, so "a,b," gives ["a","b"], while "a,,b" keeps an
     * empty middle entry. The list from Arrays.asList has a fixed size: add and remove throw. Null
     * input throws, which is why getMergePicIdsList checks for empty input first.
     */
    public static List<String> picString2List(String picIds) {
        return Arrays.asList(picIds.split(SPILT_IMAGE_POINT));
    }

    /**
     * Builds a callback request from the message and the logged-in session, then posts it to the
     * backend without waiting for the result.
     */
    public static void imEaseCallBack(final Context context, Message message) {
        ImEaseCallBackRequest imEaseCallBackRequest = new ImEaseCallBackRequest();
        imEaseCallBackRequest.bodies = new ImEaseCallBackRequest.BodiesBean();
        // Only plain text content fills msg; for any other content msg stays at whatever the
        // request class defaults it to.
        if (message.getContent() instanceof TextMessage) {
            TextMessage textMessage = (TextMessage) message.getContent();
            imEaseCallBackRequest.bodies.msg = textMessage.getContent();
        }
        // Text content is sent as "txt"; other content still takes its type from the conversation type's ordinal.
        imEaseCallBackRequest.bodies.type = message.getContent() instanceof TextMessage ? "txt" : getTypeBy(message.getConversationType().ordinal());

        // The recipient is the message's target id, which for a private conversation is the other
        // user.
        imEaseCallBackRequest.toUserId = message.getTargetId();

        imEaseCallBackRequest.ext = new ImEaseCallBackRequest.ExtBean();
        // The sender's profile comes from the session; membership is sent as 1 or 0 rather than as
        // a boolean.
        imEaseCallBackRequest.ext.isMember = UserSession.getInstance(context).member ? 1 : 0;
        imEaseCallBackRequest.ext.nickName = UserSession.getInstance(context).name;
        imEaseCallBackRequest.ext.headImageIDMD5 = UserSession.getInstance(context).headPicMD5;
        imEaseCallBackRequest.ext.headImageID = UserSession.getInstance(context).userPid;

        // The call runs on the io scheduler, and without observeOn the callbacks below also run on
        // that thread. The subscription is not kept, so the request can't be cancelled from here.
        RetrofitService.Companion.getInstance()
                .getApi()
                .imEaseCallBack(imEaseCallBackRequest)
                .subscribeOn(Schedulers.io())
            .subscribe(new Subscriber<ReusltInfo>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(ReusltInfo reusltInfo) {

                }
            });
    }

    /**
     * Maps ordinals 0 to 6 to type labels; for example, 2 gives "VIDEO". Any other ordinal,
     * negative or above 6, falls through to the default "txt".
     */
    private static String getTypeBy(int ordinal) {
        String result="txt";
        switch (ordinal){
            case 0:
                result="txt";
                break;
            case 1:
                result="IMAGE";
                break;
            case 2:
                result="VIDEO";
                break;
            case 3:
                result="LOCATION";
                break;
            case 4:
                result="VOICE";
                break;
            case 5:
                result="FILE";
                break;
            case 6:
                result="CMD";
                break;
        }
        return result;
    }


    /**
     * Each predicate is true only when the content is an instance of its one class. Null content
     * gives false, because instanceof is false for null, but a null message throws.
     */
    public static boolean isRoomSnatchSucceedMsg(Message message) {
        return message.getContent() instanceof RoomSnatchSucceedMessage;
    }

    public static boolean isRoomRedHideMsg(Message message) {
        return message.getContent() instanceof RoomRedEnvelopeHideMessage;
    }

    public static boolean isRoomRedShakeMsg(Message message) {
        return message.getContent() instanceof RoomRedEnvelopeShakeMessage;
    }

    public static boolean isRoomRedShowMsg(Message message) {
        return message.getContent() instanceof RoomRedEnvelopeShowMessage;
    }

    public static boolean isBonusEmptyMsg(Message message) {
        return message.getContent() instanceof RoomBonusEmptyMessage;
    }

    public static boolean isPenetrateMsg(Message message) {
        return message.getContent() instanceof NewRoomPenetrateMessage;
    }

    public static boolean isGiftMsg(Message message) {
        return message.getContent() instanceof RoomGiftMessage;
    }

    public static boolean isAttentiontMsg(Message message) {
        return message.getContent() instanceof RoomAttentionMessage;
    }

    public static boolean isKickUserMsg(Message message) {
        return message.getContent() instanceof RoomKickUserMessage;
    }

    public static boolean isTextMsg(Message message) {
        return message.getContent() instanceof RoomTextMessage;
    }

    public static boolean isBreakRoomMsg(Message message) {
        return message.getContent() instanceof RoomBreakRoomMessage;
    }

    public static boolean isUserActionMsg(Message message) {
        return message.getContent() instanceof RoomUserActionMessage;
    }

    /**
     * Returns false for every message, whatever its content.
     */
    public static boolean isLikeLightMsg(Message message) {
        return false;
    }
    /**
     * Also always false, so callers branching on it never take the true path.
     */
    public static boolean isChatNotifiMsg(Message message) {
        return false;
    }

    public static boolean isLiveGiftSpotMsg(Message message) {
        return message.getContent() instanceof RoomLiveGiftSpotMessage;
    }
    public static boolean isLiveGiftTransmitMsg(Message message) {
        return message.getContent() instanceof RoomLiveGiftTransmitMessage;
    }
    public static boolean isLiveAnchorRatingMsg(Message message) {
        return message.getContent() instanceof RoomLiveAnchorRatingMessage;
    }
    public static boolean isLiveCharmLevelMsg(Message message) {
        return message.getContent() instanceof RoomLiveCharmLevelMessage;
    }

    /**
     * Like the other predicates, this is an instanceof test on the content and does not check the
     * conversation type or the sender.
     */
    public static boolean isRoomLiveAudienceLianMaiMessage(Message message) {
        return message.getContent() instanceof RoomLiveAudienceLianMaiMessage;
    }
    public static boolean isRoomLiveBroadcastingMessage(Message message) {
        return message.getContent() instanceof RoomLiveBroadcastingMessage;
    }

    public static boolean isRoomLianMaiAgreeToAnswerMessageMessage(Message message) {
        return message.getContent() instanceof RoomLianMaiAgreeToAnswerMessage;
    }

    public static boolean isRoomLianMaiRefuseToAnswerMessage(Message message) {
        return message.getContent() instanceof RoomLianMaiRefuseToAnswerMessage;
    }
    public static boolean isRoomLiveLianMaiEndMessage(Message message) {
        return message.getContent() instanceof RoomLiveLianMaiEndMessage;
    }

    public static boolean isRoomLiveRequestLianMaiMessage(Message message) {
        return message.getContent() instanceof RoomLiveRequestLianMaiMessage;
    }

    /**
     * True only for the PK-to-another-room content class; subclasses of it also match.
     */
    public static boolean isPKToAnotherRoomMessage(Message message) {
        return message.getContent() instanceof PKToAnotherRoomMessage;
    }


    /**
     * Matches content of the PK list-display class, which is a separate type from the
     * PK-to-another-room message checked above.
     */
    public static boolean isPKMsgShowInChat(Message message) {
        return message.getContent() instanceof PkMsgShowInChatListMessage;
    }
}
