/*
 * Callback given to billingHelper's setup call in GoogleInAppPurchase.setConfig: when its result
 * passes the b() check, it asks for the inventory of every product id, and InventoryListener
 * receives the answer.
 */
package com.prirevik.titanempires;

import com.a.a.b.l;
import com.a.a.b.n;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.acra.ACRA;

class BillingSetupListener implements l {
    final GoogleInAppPurchase owner;

    BillingSetupListener(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void a(n result) {
        if (result.b()) {
            try {
                // A fresh list copy of productIds is passed, so the array itself is not handed
                // over.
                List<String> products = new ArrayList<String>();
                Collections.addAll(products, owner.productIds);
                owner.billingHelper.a(true, products, owner.inventoryListener);
            } catch (NullPointerException e) {
                ACRA.getErrorReporter().handleSilentException(e);
            }
            // billingReady becomes true even when the inventory request threw and was reported; it
            // stays false when b() fails.
            owner.billingReady = true;
        }
    }
}
