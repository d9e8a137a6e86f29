/*
 * Checks the Google store wrapper under Robolectric, with its game connection replaced by one that
 * records every sent message instead of using a network. startStore builds a real activity,
 * creates the store with a null second argument and installs the recording connection through
 * setConfig; each test calls it first. One test follows a purchase that ends unpaid, the other
 * reads prices from the fixed table.
 */
package com.prirevik.titanempires;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.prirevik.grunt.Message;
import com.prirevik.titanempires.messages.IAPVerificationRequest;
import com.prirevik.titanempires.network.GameConnection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class GoogleInAppPurchaseTest {
    /**
     * JUnit makes a new test instance for each test method, so this list starts empty in each
     * test; only the overriding send below adds to it.
     */
    private final List<Message> sent = new ArrayList<Message>();

    private GoogleInAppPurchase startStore() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        GoogleInAppPurchase store = new GoogleInAppPurchase(activity, null);
        store.setConfig(new GameConnection(null, null) {
            @Override
            public void send(Message m) {
                sent.add(m);
            }
        });
        return store;
    }

    @Test
    public void purchaseFlowEndsUnpaid() {
        GoogleInAppPurchase store = startStore();
        assertTrue(store.isLoaded());

        // The size is checked right after this call without waiting, so the verification request
        // must already be sent when findIndex returns 1.
        assertEquals(1, store.findIndex("com.herocities.android.diamonds1", "shop", "p-1"));

        assertEquals(1, sent.size());
        IAPVerificationRequest request = (IAPVerificationRequest) sent.get(0);
        // An unpaid purchase still reports to the server, with success false, the entry point and
        // purchase id passed in, and an empty signature.
        assertFalse(request.success);
        assertEquals("shop", request.entryPoint);
        assertEquals("p-1", request.purchaseId);
        assertEquals("", request.signature);
        // Nothing unpaid is kept in the key set.
        assertTrue(store.getKeySet().isEmpty());
    }

    @Test
    public void pricesFallBackToTheFixedTable() {
        GoogleInAppPurchase store = startStore();

        assertEquals("$99.99", store.getValue("com.herocities.android.diamonds5"));
        // A product id missing from the table gives -1.
        assertEquals(-1, store.indexOf("com.herocities.android.unknown"));
    }
}
