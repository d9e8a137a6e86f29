/*
 * Handles the end of a purchase flow started by findIndex. Either way, it turns off login-only
 * mode on the connection and sends an IAPVerificationRequest carrying the stored entry point and
 * purchase id. Only when the result passes b() does it add the signature, signed data and product
 * id and mark the product as owned.
 */
package com.prirevik.titanempires;

import com.a.a.b.k;
import com.a.a.b.n;
import com.a.a.b.p;
import com.prirevik.titanempires.messages.IAPVerificationRequest;

class PurchaseFinishedListener implements k {
    final GoogleInAppPurchase owner;

    PurchaseFinishedListener(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void a(n result,
            p purchase) {
        if (result.b()) {
            IAPVerificationRequest request = new IAPVerificationRequest();
            request.signature = purchase.f();
            request.signedData = purchase.e();
            request.productId = purchase.b();
            request.entryPoint = owner.pendingPayload;
            request.purchaseId = owner.lastPurchaseId;
            request.success = true;

            owner.ownedSkus.add(purchase.b());
            owner.purchaseCallback.setLoginOnly(false);
            owner.purchaseCallback.send(request);
        } else {
            // A failed flow is still reported, with success false and no purchase fields, so the
            // server hears of it too.
            IAPVerificationRequest request = new IAPVerificationRequest();
            request.entryPoint = owner.pendingPayload;
            request.purchaseId = owner.lastPurchaseId;
            request.success = false;
            owner.purchaseCallback.setLoginOnly(false);
            owner.purchaseCallback.send(request);
        }
    }
}
