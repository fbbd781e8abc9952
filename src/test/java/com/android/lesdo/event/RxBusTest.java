/*
 * Checks that RxBus delivers a post only to subscribers present at that moment: nothing posted
 * before subscribing is replayed, and nothing after unsubscribing arrives.
 */
package com.android.lesdo.event;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.ArrayList;
import java.util.List;

import org.junit.Test;

import rx.Subscription;

public class RxBusTest {

    @Test
    public void postReachesOnlyCurrentSubscribers() {
        RxBus bus = new RxBus();
        List<Object> got = new ArrayList<>();
        bus.post("before");
        Subscription s = bus.getObservable().subscribe(got::add);
        assertTrue(bus.hasSubscribers());
        bus.post(3);
        s.unsubscribe();
        bus.post("after");
        // Of the three posts only the number 3 arrives, since it alone was posted while
        // subscribed.
        assertEquals(1, got.size());
        assertEquals(3, got.get(0));
        assertFalse(bus.hasSubscribers());
    }
}
