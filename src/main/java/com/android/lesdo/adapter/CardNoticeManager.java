/*
 * Keeps an in-memory list of card notices for the signed-in user and mirrors changes into
 * CardNoticeTable. The single instance registers itself with Application; its onLoad reads the
 * newest rows on the calling thread and then replaces the list on the UI thread. Read-state
 * changes and new notices update the list at once, while the table write runs later through
 * runInBackground. The live list is shared: getCards and getCardNotices return the same object
 * that every mutator changes.
 */
package com.android.lesdo.adapter;

import android.content.Context;
import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.domain.card.CardNotice;
import com.android.lesdo.domain.user.AbstractUser;
import com.android.lesdo.domain.user.CommonUser;
import com.android.lesdo.util.LogUtil2;
import com.android.lesdo.util.UserSession;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.OnLoadListener;

import java.util.ArrayList;

public class CardNoticeManager implements OnLoadListener {
    private static final String TAG = CardNoticeManager.class.getSimpleName();
    public static final int PRE_LOAD_NOTICE_NUM = 50;
    /**
     * Static initialisers run in text order, so instance is built before the static block below
     * registers it with Application.
     */
    private static final CardNoticeManager instance = new CardNoticeManager();
    private final ArrayList<CardNotice> cards = new ArrayList<CardNotice>();
    private int unReadNum;

    static {
        Application.getInstance().addManager(instance);
    }

    public static CardNoticeManager getInstance() {
        return instance;
    }

    private CardNoticeManager() {
    }

    @Override
    public void onLoad() {
        LogUtil2.log(TAG, "onLoad :");
        // With no user id the method returns early and the cached list is left as it was.
        if (TextUtils.isEmpty(UserSession.getInstance((Context) null).userId)) {
            return;
        }
        final ArrayList<CardNotice> list = new ArrayList<CardNotice>();
        // Asks for at most 50 rows (offset 0) for the session user, newest remind_time first.
        Cursor cursor = CardNoticeTable.getInstance().list(UserSession.getInstance((Context) null).userId , 0 , PRE_LOAD_NOTICE_NUM);
        try {
            if (cursor.moveToFirst()) {
                do {
                    // Both helpers read the same current row, so the user and notice fields come
                    // from one record.
                    list.add(newCardNotice(newUser(cursor), cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            // Closing in finally releases the cursor even when a getter throws while mapping a
            // row.
            cursor.close();
        }

        // The list is built in a local variable and handed to the UI thread, so cards is only
        // cleared and refilled there.
        Application.getInstance().runOnUiThread(new Runnable() {
            @Override
            public void run() {
                onLoaded(list);
            }
        });
    }

    /**
     * Builds the notice's sender only from the user_* columns of the current row; membership is
     * true only when user_ismember holds exactly 1.
     */
    private CommonUser newUser(Cursor cursor) {
        CommonUser user = new CommonUser();
        user.setUserId(CardNoticeTable.getCardUserId(cursor));
        user.setUserName(CardNoticeTable.getCardUserName(cursor));
        user.setUserAttribute(CardNoticeTable.getSexual(cursor));
        user.setUserPicId(CardNoticeTable.getCardUserPid(cursor));
        user.setIsMember(CardNoticeTable.getCardUserIsMember(cursor));
        return user;
    }

    private CardNotice newCardNotice(AbstractUser user, Cursor cursor) {
        CardNotice cardnotice = new CardNotice();
        cardnotice.setUser(user);
        cardnotice.setAccount_idString(CardNoticeTable.getAccountId(cursor));
        cardnotice.setPostedSetId(CardNoticeTable.getPostedSetId(cursor));
        cardnotice.setDistance(CardNoticeTable.getDistance(cursor));
        cardnotice.setType(CardNoticeTable.getType(cursor));
        cardnotice.setPostedTitle(CardNoticeTable.getPsotedTitle(cursor));
        cardnotice.setContent(CardNoticeTable.getContent(cursor));
        cardnotice.setRemindTime(CardNoticeTable.getTime(cursor));
        cardnotice.setRead(CardNoticeTable.isRead(cursor));
        cardnotice.setPosition(CardNoticeTable.getPosition(cursor));
        cardnotice.setCommentId(CardNoticeTable.getCommentId(cursor));
        cardnotice.setTopicId(CardNoticeTable.getTopicId(cursor));
        cardnotice.setPicId(CardNoticeTable.getCardPic(cursor));
        cardnotice.setReplySomeoneUid(CardNoticeTable.getReplySomeoneUid(cursor));
        cardnotice.setReplySomeoneUname(CardNoticeTable.getReplySomeoneUname(cursor));
        cardnotice.setSocialId(CardNoticeTable.getSocialId(cursor));
        cardnotice.setSocialImgMD5(CardNoticeTable.getSocialImgMD5(cursor));
        return cardnotice;
    }

    /**
     * Clears and refills in place, so any caller still holding the reference from getCards sees
     * the new contents.
     */
    private void onLoaded(ArrayList<CardNotice> list) {
        cards.clear();
        cards.addAll(list);
    }

    /** The cached notices, newest first. */
    public ArrayList<CardNotice> getCards() {
        return cards;
    }

    /**
     * Empties only memory; table rows stay, and the list refills when onLoad next runs.
     */
    public void clearCacheAndReLoad() {
        cards.clear();
    }

    /**
     * location indexes cards and must be in range, or get throws IndexOutOfBoundsException; _id is
     * the table row id used by the background update. The session counter drops by one on each
     * call.
     */
    public void makeAsRead(int location, final long _id) {
        UserSession.getInstance((Context) null).communityNoticeCount = UserSession.getInstance((Context) null).communityNoticeCount-1;
        cards.get(location).setRead(true);
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                CardNoticeTable.getInstance().markAsRead(_id);
            }
        });
    }

    /**
     * markAsAllRead sets read=1 on every row in the table, with no account filter.
     */
    public void makeAllRead() {
        for (CardNotice cardnotice : cards) {
            cardnotice.setRead(true);
        }
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                CardNoticeTable.getInstance().markAsAllRead();
            }
        });

    }

    public void getUnRead() {
        // Runs the count query on the calling thread and overwrites the session counter with it.
        UserSession.getInstance((Context) null).communityNoticeCount = CardNoticeTable.getInstance().getUnReadNum();
        LogUtil2.log(TAG ," unReadCommunityNotice " +UserSession.getInstance((Context) null).communityNoticeCount);
    }

    private int getUnReadCount() {
        return unReadNum;
    }

    /**
     * The notice's user must be a CommonUser or the cast throws ClassCastException; returns the
     * row id from executeInsert.
     */
    public long addCardNoticeToTable(CardNotice cn) {
        CommonUser cu = (CommonUser)cn.getUser();
        long addId = CardNoticeTable.getInstance().add(cn.getAccount_idString(), cn.getPostedSetId(), cu.getUserId(), cu.getUserName(), cu.getUserPicId(), cu.getUserAttribute(), cn.getDistance(), cn.getPostedTitle(), cn.getType(), cn.getContent(), cn.getRemindTime(), cn.isRead(), cn.getPosition(), cn.getCommentId(), cn.getTopicId(), cn.getPicId(), cu.isMember(), cn.getReplySomeoneUid(), cn.getReplySomeoneUname(), cn.getSocialId(), cn.getSocialImgMD5());
        LogUtil2.log(TAG, "addId : " + addId);
        return addId;
    }

    public void addCardNotice(CardNotice cardnotice) {
        cards.add(cardnotice);
    }

    public void addCardNoticeAll(ArrayList<CardNotice> cardNotices) {
        // Inserts at index 0, ahead of the notices already held.
        addCardNoticeAll(0, cardNotices);
    }

    /**
     * The list changes at once, but each notice gets its _id only after its own background insert.
     * Until then, _id keeps whatever value it had before.
     */
    public void addCardNoticeAll(int location, final ArrayList<CardNotice> cardNotices) {
        cards.addAll(location, cardNotices);
        LogUtil2.log(TAG , "cardNotices" + cardNotices.size());
        Application.getInstance().runInBackground(new Runnable() {
            @Override
            public void run() {
                for (CardNotice cardNotice : cardNotices) {
                    LogUtil2.log(TAG , "cardNotice IS READ :" + cardNotice.isRead());
                    cardNotice.set_id(CardNoticeManager.getInstance().addCardNoticeToTable(cardNotice));
                }
            }
        });
    }

    /**
     *
     * @param account account to check
     * @return whether the account is the current user's
     */
    public boolean getCardNotice(String account , String others) {
        // TextUtils.equals also returns true when both ids are null.
        return TextUtils.equals(UserSession.getInstance((Context) null).userId , account);
    }

    public ArrayList<CardNotice> getCardNotices() {
        return cards;
    }

    /**
     * Same mapping as onLoad, but synchronous, with the caller's window, and cards is left
     * untouched; offset 50, num 50 returns the 51st to 100th newest rows.
     */
    public ArrayList<CardNotice> getCardNotices(int offset , int num) {
        final ArrayList<CardNotice> list = new ArrayList<CardNotice>();
        Cursor cursor = CardNoticeTable.getInstance().list(UserSession.getInstance((Context) null).userId , offset , num);
        try {
            if (cursor.moveToFirst()) {
                do {
                    list.add(newCardNotice(newUser(cursor), cursor));
                } while (cursor.moveToNext());
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * Memory is cleared for every account, while the table loses only rows whose account equals
     * accountId.
     */
    public void deleteAll(String accountId) {
        cards.clear();
        CardNoticeTable.getInstance().deleteAll(accountId);
    }

}
