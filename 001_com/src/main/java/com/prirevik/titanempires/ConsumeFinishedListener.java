/*
 * Receives the outcome of consuming one purchase: when the result passes b(), the product is
 * dropped from ownedSkus and its purchase data goes to the server in an IAPCompletePurchase
 * message; otherwise nothing is sent.
 */
package com.prirevik.titanempires;

import com.a.a.b.i;
import com.a.a.b.n;
import com.a.a.b.p;
import com.prirevik.titanempires.messages.IAPCompletePurchase;

class ConsumeFinishedListener implements i {
    final GoogleInAppPurchase owner;

    ConsumeFinishedListener(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void a(p purchase, n result) {
        if (result.b()) {
            owner.ownedSkus.remove(purchase.b());
            IAPCompletePurchase message = new IAPCompletePurchase();
            message.purchaseData = purchase.e();
            owner.purchaseCallback.send(message);
        }
    }
}
