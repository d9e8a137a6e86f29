/*
 * Batch form of ConsumeFinishedListener, handed to billingHelper by PurchaseProcessor: each
 * purchase whose matching result passes b() is removed from ownedSkus and reported to the server
 * as an IAPCompletePurchase.
 */
package com.prirevik.titanempires;

import com.a.a.b.j;
import com.a.a.b.n;
import com.a.a.b.p;
import com.prirevik.titanempires.messages.IAPCompletePurchase;

import java.util.List;

class ConsumeMultiFinishedListener implements j {
    final GoogleInAppPurchase owner;

    ConsumeMultiFinishedListener(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void a(List<p> purchases,
            List<n> results) {
        // The two lists are paired by index, so results must hold at least as many entries as
        // purchases; a failed entry is skipped without stopping the rest.
        for (int i = 0; i < purchases.size(); i++) {
            p purchase = purchases.get(i);
            if (results.get(i).b()) {
                owner.ownedSkus.remove(purchase.b());
                IAPCompletePurchase message = new IAPCompletePurchase();
                message.purchaseData = purchase.e();
                owner.purchaseCallback.send(message);
            }
        }
    }
}
