/*
 * Receives the inventory that BillingSetupListener asked for. When the result passes b(), it
 * replaces inventoryItems with the returned items and counts those for which the inventory's b()
 * is true. It then sends one verification request per counted item to the server. Those requests
 * feed the reply counting in setListener that ends in PurchaseProcessor consuming the verified
 * purchases.
 */
package com.prirevik.titanempires;

import android.content.Context;
import android.content.SharedPreferences;

import com.a.a.b.m;
import com.a.a.b.n;
import com.a.a.b.o;
import com.a.a.b.p;
import com.a.a.b.q;
import com.prirevik.titanempires.messages.IAPVerificationRequest;
import com.prirevik.common.ui.util.IteratorHelper;

import java.util.Iterator;

class InventoryListener implements m {
    final GoogleInAppPurchase owner;

    InventoryListener(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void a(n result, o inventory) {
        if (result.b()) {
            // Cleared first, so a repeated inventory result replaces the list instead of adding to
            // it.
            owner.inventoryItems.clear();
            Iterator<q> items = inventory.a().iterator();
            try {
                while (items.hasNext()) {
                    q item = items.next();
                    owner.inventoryItems.add(item);
                    if (inventory.b(item.a())) {
                        // The count is only raised here and never reset, so it adds to any count
                        // PurchaseProcessor has not yet cleared. Counting finishes in a full pass
                        // before any request is sent, so setListener compares against the final
                        // number.
                        owner.pendingVerifyCount++;
                    }
                }
            } finally {
                // Runs even when the loop throws.
                IteratorHelper.markFinished(items);
            }

            // Send each owned purchase to the server for verification
            Iterator<q> ownedItems = inventory.a().iterator();
            try {
                while (ownedItems.hasNext()) {
                    q item = ownedItems.next();
                    if (inventory.b(item.a())) {
                        p purchase = inventory.a(item.a());

                        IAPVerificationRequest request = new IAPVerificationRequest();
                        request.signature = purchase.f();
                        request.signedData = purchase.e();
                        request.productId = purchase.b();
                        // Marked "uncompleted" instead of using pendingPayload; the purchase id is
                        // the last one findIndex saved, or "" if none was ever saved.
                        request.entryPoint = "uncompleted";
                        SharedPreferences settings = owner.activity.getSharedPreferences("hcPrefs", Context.MODE_PRIVATE);
                        String lastPurchaseId = settings.getString("lastPurchaseID", null);
                        if (lastPurchaseId == null) {
                            lastPurchaseId = "";
                        }
                        request.purchaseId = lastPurchaseId;
                        request.success = true;

                        // Added to ownedSkus before sending, as PurchaseFinishedListener does; the
                        // consume listeners remove it later.
                        owner.ownedSkus.add(purchase.b());
                        owner.purchaseCallback.send(request);
                    }
                }
            } finally {
                IteratorHelper.markFinished(ownedItems);
            }
        }
    }
}
