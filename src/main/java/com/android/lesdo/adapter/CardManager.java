/*
 * Holds the current UserSession user's cards in memory and mirrors the first page of them in
 * CardTable. onLoad reads up to PRE_LOAD_CARD_NUM rows for that user and posts them to the UI
 * thread, which replaces cards and empties cacheCards. Later pages go into cacheCards in memory
 * only. A replaced first page is also rewritten to the table in the background. getcardItems
 * builds the combined list: the card being uploaded first, then cards, then cacheCards.
 */
package com.android.lesdo.adapter;

import android.database.Cursor;
import android.text.TextUtils;

import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.UserSession;
import com.google.devtools.build.android.desugar.runtime.ThrowableExtension;
import com.dorrotro.android.data.Application;
import com.dorrotro.android.data.OnLoadListener;

import java.util.ArrayList;

public class CardManager implements OnLoadListener{
	
	private static final String TAG = CardManager.class.getSimpleName();

	public static final int PRE_LOAD_CARD_NUM = 20;
	
	private final ArrayList<DynamicCard> cards = new ArrayList<DynamicCard>();
	private final ArrayList<String> cardIds = new ArrayList<String>();
	/**
	 * Pages beyond the first; this class only keeps them in memory and never writes them to
	 * CardTable.
	 */
	private final ArrayList<DynamicCard> cacheCards = new ArrayList<DynamicCard>();
	private DynamicCard creatingCard;//上传中的卡片
	private static final CardManager instance = new CardManager();
	
	static {
		// instance is declared above this block, so it is already assigned when it is registered.
		Application.getInstance().addManager(instance);
	}
	
	public static CardManager getInstance() {
		return instance;
	}
	
	private CardManager() {
		
	}

	@Override
	public void onLoad() {
		// Nothing is loaded while no user id is set, and the lists keep their current contents.
		if (!TextUtils.isEmpty(UserSession.getInstance(null).userId)) {
			final ArrayList<DynamicCard> cards = new ArrayList<DynamicCard>();
			Cursor cursor = CardTable.getInstance().list(
					UserSession.getInstance(null).userId, 0, PRE_LOAD_CARD_NUM);
			try {
				if (cursor.moveToFirst()) {
					do {
						DynamicCard card;
						String postedSetId = CardTable.getPostedSetId(cursor);
						if (!cardIds.contains(postedSetId)) {
							cardIds.add(postedSetId);
						}
						// Together the two tests mean that this.cards, the shared field and not
						// the local list, holds fewer than PRE_LOAD_CARD_NUM cards. postedSetIds
						// are recorded in cardIds either way.
						if (this.cards.size() != PRE_LOAD_CARD_NUM && this.cards.size() <= PRE_LOAD_CARD_NUM) {
							card = newCard(cursor);
							cards.add(card);
						}
					} while (cursor.moveToNext());
				}
			} catch (Exception e) {
				ThrowableExtension.printStackTrace(e);
			} finally {
				cursor.close();
			}
			// The shared lists are changed only in this posted task on the UI thread, not on the
			// thread that ran the query.
			Application.getInstance().runOnUiThread(new Runnable() {

				@Override
				public void run() {
					onLoaded(cards);
				}
			});
		}
	}
	
	private DynamicCard newCard(Cursor cursor){
		DynamicCard card = new DynamicCard();
		card.setPostedSetId(CardTable.getPostedSetId(cursor));
		card.setEnjoyNum(CardTable.getEnjoyNum(cursor));
		card.setCommentNum(CardTable.getCommentNum(cursor));
		card.setBrowseNum(CardTable.getbrowseNum(cursor));
		card.setContinueNum(CardTable.getcontinueNum(cursor));
		card.setPostedId(CardTable.getPostedId(cursor));
		card.setDistance(CardTable.getDistance(cursor));
		card.setType(CardTable.getType(cursor));
		card.setTitle(CardTable.getPsotedTitle(cursor));
		card.setContent(CardTable.getContent(cursor));
		card.setPostedTime(CardTable.getCreateTime(cursor));
		card.setIsEnjoy(CardTable.isEnjoy(cursor));
		card.setVisible(CardTable.isVisible(cursor));
		card.setPosition(CardTable.getPosition(cursor));
		card.setCommentId(CardTable.getCommentId(cursor));
		
		card.setPicIdList(CardTable.getPics(cursor));
		return card;
	}

	private void onLoaded(ArrayList<DynamicCard> cards) {
		this.cards.clear();
		this.cacheCards.clear();
		this.cards.addAll(cards);
	}
	
	public void clearCacheAndReLoad(){
		this.cards.clear();
		this.cacheCards.clear();
	}

	public long addcardItemToTable(DynamicCard card){
		String postedSetId = card.getPostedSetId();
		return CardTable.getInstance().add(UserSession.getInstance(null).userId,postedSetId,card.getEnjoyNum(),card.getCommentNum(),card.getBrowseNum(),
				card.getContinueNum(),card.getPostedId(),card.getDistance(),
				card.getPostedTime(),card.getTitle(),card.getType(),card.getContent(),
				System.currentTimeMillis(),card.isEnjoy(),card.isVisible(),card.getPosition(),card.getCommentId(),0l,card.getVideoPicUrl(),card.getPicIdList());
	}
	
	public void addCreatingCard(DynamicCard card){
		this.creatingCard = card;
	}
	
	public void setCreatingCardId(String postedSetId){
		if(creatingCard != null){
			creatingCard.setPostedSetId(postedSetId);
			// clearCreateCache drops a creating card only when it has type 15, which is set here.
			creatingCard.setType(15);
			addcardItem(creatingCard);
		}
	}
	
	public void addcardItem(DynamicCard card){
		this.cards.add(card);
	}
	
	public void addCardItemAll(ArrayList<DynamicCard> cards) {
		this.cacheCards.addAll(cards);
	}
	
	public void addCardItemAllDatabase(int flag,ArrayList<DynamicCard> cards){
		// Flag 0 replaces the first page and rewrites the table; any other value appends the cards
		// to cacheCards in memory only.
		if(flag == 0){
			addCardItemAllDatabase(cards);
		}else{
			addCardItemAll(cards);
		}
	}
	
	public void addCardItemAllDatabase(final ArrayList<DynamicCard> cards){
		this.cards.clear();
		this.cards.addAll(cards);
		Application.getInstance().runInBackground(new Runnable() {
			@Override
			public void run() {
				// The user's rows are deleted before the inserts, so the table ends up holding
				// exactly this list. The task reads the caller's list, so any later change the
				// caller makes to it can reach the task.
				deleteAllCache();
				for(DynamicCard card : cards){
					addcardItemToTable(card);
				}
			}
		});
	}

	public boolean getcardItem(String uid, String userName) {
		// TextUtils.equals also returns true when both ids are null.
		return TextUtils.equals(UserSession.getInstance(null).userId, uid);
	}

	public ArrayList<DynamicCard> getcardItems(){
		ArrayList<DynamicCard> cards = new ArrayList<DynamicCard>();
		// The creating card is put first only while it is not already in cards; once
		// setCreatingCardId has added it there, it appears only once, at its place within cards.
		if(hasCreatingCard() && !this.cards.contains(creatingCard)){
			cards.add(creatingCard);
			cards.addAll(this.cards);
			cards.addAll(this.cacheCards);
		}else{
			cards.addAll(this.cards);
			cards.addAll(this.cacheCards);
		}
		return cards;
	}
	
	private boolean hasCreatingCard(){
		return this.creatingCard != null;
	}
	
	public void deleteAllCache(){
		CardTable.getInstance().deleteAll(UserSession.getInstance(null).userId);
	}
	
	public void deleteAll(String userId){
		// Only cards is cleared; cacheCards and creatingCard keep their contents.
		cards.clear();
		CardTable.getInstance().deleteAll(userId);
	}
	
	public void clearCreateCache(){
		if(creatingCard != null && creatingCard.getType()==15)
			creatingCard = null;
	}
}
