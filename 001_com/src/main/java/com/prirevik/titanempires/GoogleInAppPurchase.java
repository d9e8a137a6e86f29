/*
 * Implements CostTable for in-app purchases. setConfig stores the server connection, fills
 * fallback prices and starts billingHelper, whose setup callback requests the inventory and sets
 * billingReady. Purchases start in findIndex, and PurchaseFinishedListener and InventoryListener
 * send each bought product to the server for verification. setListener collects the server's
 * verification replies until pendingVerifyCount of them arrive; PurchaseProcessor then consumes
 * the valid ones on the UI thread, and the consume listeners report completion. ownedSkus tracks
 * products bought but not yet consumed, and per-product data lives in arrays matched by position
 * in productIds.
 */
package com.prirevik.titanempires;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.a.a.b.b_2;
import com.a.a.b.i;
import com.a.a.b.j;
import com.a.a.b.k;
import com.a.a.b.m;
import com.a.a.b.q;
import com.prirevik.grunt.Message;
import com.prirevik.titanempires.network.GameConnection;
import com.prirevik.titanempires.messages.IAPVerificationResponse;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

import org.acra.ACRA;
import org.json.JSONException;
import org.json.JSONObject;

public class GoogleInAppPurchase implements CostTable {
    b_2 billingHelper;
    /**
     * Entry point and id of the purchase in progress; both stay "" until findIndex sets them, and
     * PurchaseFinishedListener copies them into its request.
     */
    String pendingPayload = "";
    String lastPurchaseId = "";
    /**
     * Set only by BillingSetupListener and reported by isLoaded.
     */
    boolean billingReady = false;
    final static String logTag = GoogleInAppPurchase.class.getName();
    Activity activity;
    AnalyticsTracker analytics;

    /**
     * Filled by InventoryListener; getValue prefers values found here to the fixed prices map.
     */
    List<q> inventoryItems = new ArrayList<q>();

    /**
     * Each id's position also indexes the fallback prices in setConfig and the PRODUCT_INDICES,
     * PRODUCT_COUNTS and PRODUCT_PRIORITIES arrays, so an entry must not be moved without moving
     * those too.
     */
    String productIds[] = {

            "com.herocities.android.builderbundle",
            "com.herocities.android.builderbundle10",
            "com.herocities.android.keepbundle70",
            "com.herocities.android.keepbundle85",
            "com.herocities.android.keepbundle100",
            "com.herocities.android.specialdiamonds2",
            "com.herocities.android.specialdiamonds3",
            "com.herocities.android.specialdiamonds4",
            "com.herocities.android.specialdiamonds5",
            "com.herocities.android.diamonds1",
            "com.herocities.android.diamonds2",
            "com.herocities.android.diamonds3",
            "com.herocities.android.diamonds4",
            "com.herocities.android.diamonds5" };
    Map<String, String> prices = new HashMap<String, String>();
    Set<String> ownedSkus = new HashSet<String>();
    GameConnection purchaseCallback;
    List<IAPVerificationResponse> verifiedPurchases = new ArrayList<IAPVerificationResponse>();

    private k purchaseFinishedListener = new PurchaseFinishedListener(this);
    /**
     * Number of verification replies setListener waits for; raised by InventoryListener and reset
     * to 0 by PurchaseProcessor.
     */
    int pendingVerifyCount = 0;
    m inventoryListener = new InventoryListener(this);
    private i consumeListener = new ConsumeFinishedListener(this);
    j consumeMultiListener = new ConsumeMultiFinishedListener(this);

    public GoogleInAppPurchase(Activity activity, AnalyticsTracker analytics) {
        this.activity = activity;
        this.analytics = analytics;
    }

    @Override
    public List<String> getNames() {
        return Arrays.asList(productIds);
    }

    @Override
    public String getValue(String packName) {
        // An inventory item whose a() equals packName wins and its b() is returned; otherwise the
        // fixed map answers, for example "$4.99" for productIds[0], and an unknown name gives
        // null.
        for (q item : inventoryItems) {
            if (item.a().equals(packName)) {
                return item.b();
            }
        }
        return prices.get(packName);
    }

    @Override
    public int indexOf(String packName) {
        // packName must not be null, since equals is called on it; a name not in productIds gives
        // -1.
        for (int i = 0; i < productIds.length; ++i) {
            if (packName.equals(productIds[i])) {
                return PRODUCT_INDICES[i];
            }
        }
        return -1;
    }

    @Override
    public void setConfig(GameConnection callback) {
        purchaseCallback = callback;
        // Fixed fallback prices, keyed by position. PurchaseProcessor also parses these for
        // analytics, so each must stay a "$" followed by a number.
        prices.put(productIds[0], "$4.99");
        prices.put(productIds[1], "$9.99");
        prices.put(productIds[2], "$69.99");
        prices.put(productIds[3], "$84.99");
        prices.put(productIds[4], "$99.99");
        prices.put(productIds[5], "$9.99");
        prices.put(productIds[6], "$19.99");
        prices.put(productIds[7], "$49.99");
        prices.put(productIds[8], "$99.99");
        prices.put(productIds[9], "$4.99");
        prices.put(productIds[10], "$9.99");
        prices.put(productIds[11], "$19.99");
        prices.put(productIds[12], "$49.99");
        prices.put(productIds[13], "$99.99");

        // The helper is created and set up only once; after dispose clears it, the next setConfig
        // builds a new one.
        if (billingHelper == null) {
            billingHelper = new b_2(this.activity);

            billingHelper.a(new BillingSetupListener(this));
        }
    }

    final String getSkuType(String purchaseData) throws JSONException {
        JSONObject json = new JSONObject(purchaseData);

        String productId = json.optString("productId");
        // Ids containing "VIP" or "vip" count as "subs" and any other as "inapp". A missing
        // productId reads as "" and so as "inapp", while text that is not JSON throws
        // JSONException.
        if (productId.contains("VIP") || productId.contains("vip")) {
            return "subs";
        }

        return "inapp";
    }

    @Override
    public void setListener(Message listener) {
        if (listener instanceof IAPVerificationResponse) {
            IAPVerificationResponse verifyMessage = (IAPVerificationResponse) listener;
            verifiedPurchases.add(verifyMessage);
            // For example, with pendingVerifyCount 2 the first reply only waits and the second
            // posts PurchaseProcessor; with a count of 0 the first reply triggers it.
            if (verifiedPurchases.size() >= pendingVerifyCount) {
                this.activity.runOnUiThread(new PurchaseProcessor(this));
            }
        } else {
            ACRA.getErrorReporter().handleSilentException(new Throwable("GoogleInAppPurchase recieved incorrect verify message type"));
        }
    }

    @Override
    public int findIndex(String packName, String entryPoint, String purchaseId) {
        // -1 is returned when c() is true, before any state is changed.
        if (billingHelper.c()) {
            return -1;

        }
        pendingPayload = entryPoint;
        lastPurchaseId = purchaseId;
        // The purchase id is saved with a synchronous commit before the flow starts, so
        // InventoryListener can attach it to purchases it finds later.
        SharedPreferences settings = activity.getSharedPreferences("hcPrefs", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = settings.edit();
        editor.putString("lastPurchaseID", purchaseId);
        editor.commit();
        try {
            billingHelper.a(this.activity, packName, 1, purchaseFinishedListener);
        } catch (NullPointerException e) {
            ACRA.getErrorReporter().handleSilentException(e);
            // -2 reports a purchase flow that threw; 1 means the flow was started.
            return -2;
        }
        return 1;

    }

    /**
     * Check if the underlying framework is ready and available yet.
     */
    @Override
    public boolean isLoaded() {
        return billingReady;
    }

    /**
     * We're being returned to the game with a result
     */
    public boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
        // Pass on the activity result to the helper for handling
        if (billingHelper == null || !billingHelper.d()) {
            return false;
        }
        return billingHelper.a(requestCode, resultCode, data);
    }

    /**
     * Clean up.
     */
    public void dispose() {
        if (billingHelper != null) {
            // a() is called before the field is cleared, and a second dispose does nothing.
            billingHelper.a();
            this.billingHelper = null;
        }
    }


    @Override
    public Set<String> getKeySet() {
        // The live set is returned, so callers see later additions and removals.
        return ownedSkus;
    }

    @Override
    public boolean contains(String packName) {
        // contains, isEnabled and isSupported only test the name for the substrings "special",
        // "keep" and "builder"; null gives false.
        return packName == null ? false : packName.contains("special");
    }

    @Override
    public boolean isEnabled(String packName) {
        return packName == null ? false : packName.contains("keep");
    }

    @Override
    public int getCount(String packName) {
        // Unknown names give 0 here and in getPriority, and a null name throws.
        for (int i = 0; i < productIds.length; ++i) {
            if (packName.equals(productIds[i])) {
                return PRODUCT_COUNTS[i];
            }
        }
        return 0;
    }

    @Override
    public int getPriority(String packName) {
        for (int i = 0; i < productIds.length; ++i) {
            if (packName.equals(productIds[i])) {
                return PRODUCT_PRIORITIES[i];
            }
        }
        return 0;
    }

    @Override
    public boolean isSupported(String packName) {
        return packName == null ? false : packName.contains("builder");
    }

}
