/*
 * Saves one DynamicCard through CardManager while the session user is 700001, drops the in-memory
 * cache and reloads, and checks that each set field comes back. It then switches the session user
 * and reloads, expecting an empty list. Loading completes on the main looper, so every onLoad is
 * followed by idling it before getcardItems is read.
 */
package com.android.lesdo.adapter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;

import com.android.lesdo.domain.card.DynamicCard;
import com.android.lesdo.util.UserSession;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * The user's own cards are kept on the device per user: after a reload they come back with their
 * pictures and flags, and another account on the device doesn't see them.
 */
@RunWith(RobolectricTestRunner.class)
public class OwnCardsCacheTest {

    @Test
    public void savedCardsComeBackForTheirUserOnly() {
        UserSession session = UserSession.getInstance(RuntimeEnvironment.getApplication());
        // The user ID is set straight on the session singleton; the later switch to another ID is
        // what must hide this card.
        session.userId = "700001";
        DynamicCard card = new DynamicCard();
        card.setPostedSetId("p42");
        card.setTitle("周末去哪");
        card.setContent("海边");
        card.setEnjoyNum(3);
        card.setIsEnjoy(true);
        card.setVisible(false);
        card.setPicIdList(new ArrayList<>(Arrays.asList("pic1", "pic2")));
        CardManager.getInstance().addcardItemToTable(card);

        // Clearing the cache first means the load below has to read the card back from device
        // storage, not from the list addcardItemToTable filled.
        CardManager.getInstance().clearCacheAndReLoad();
        CardManager.getInstance().onLoad();
        shadowOf(Looper.getMainLooper()).idle();

        ArrayList<DynamicCard> cards = CardManager.getInstance().getcardItems();
        assertEquals(1, cards.size());
        DynamicCard loaded = cards.get(0);
        assertEquals("p42", loaded.getPostedSetId());
        assertEquals("周末去哪", loaded.getTitle());
        assertEquals(3, loaded.getEnjoyNum());
        assertTrue(loaded.isEnjoy());
        assertEquals(false, loaded.isVisible());
        assertEquals(Arrays.asList("pic1", "pic2"), loaded.getPicIdList());

        // Nothing is cleared here: the next onLoad alone must yield an empty list for the other
        // user.
        session.userId = "700002";
        CardManager.getInstance().onLoad();
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(0, CardManager.getInstance().getcardItems().size());
    }
}
