/*
 * Runs on the UI thread once setListener has enough verification replies. It rebuilds a purchase
 * object from each valid reply and logs it to analytics with its fixed USD price. It then clears
 * the replies and the counter and asks billingHelper to consume the batch, with
 * ConsumeMultiFinishedListener receiving the results.
 */
package com.prirevik.titanempires;

import android.util.Log;

import com.a.a.b.p;
import com.prirevik.titanempires.messages.IAPVerificationResponse;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;

class PurchaseProcessor implements Runnable {
    final GoogleInAppPurchase owner;

    PurchaseProcessor(GoogleInAppPurchase thisobject) {
        owner = thisobject;
    }

    @Override
    public void run() {
        List<p> purchases = new ArrayList<p>();
        try {
            for (IAPVerificationResponse response : owner.verifiedPurchases) {
                // Invalid replies are dropped, but they are still cleared below.
                if (response.valid) {
                    p purchase = new p(owner.getSkuType(response.purchaseData),
                            response.purchaseData, "");
                    purchases.add(purchase);

                    // For example, "$9.99" becomes 9.99 once the "$" is removed.
                    double priceDbl = Double.parseDouble(owner.prices
                            .get(purchase.b()).replace("$", ""));
                    owner.analytics.logPurchase("purchase", purchase.c(),
                            priceDbl, "USD");
                }
            }
            owner.verifiedPurchases.clear();
            owner.pendingVerifyCount = 0;
            owner.billingHelper.a(purchases, owner.consumeMultiListener);
        } catch (JSONException e) {
            Log.e(GoogleInAppPurchase.logTag, "Error in JSON",
                    e);
        }
    }
}
