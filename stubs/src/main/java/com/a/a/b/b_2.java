// Stand-in for the in-app billing v3 helper IabHelper (obfuscated com.a.a.b.b_2), which no public repository serves.
// This build has no store: setup succeeds, nothing is sold (every purchase flow ends unpaid), and only
// purchases a test records in inventory() are owned and can be consumed.
package com.a.a.b;

import android.app.Activity;
import android.content.Intent;

import java.util.ArrayList;
import java.util.List;

public class b_2 {
	public static final int RESULT_OK = 0;
	public static final int RESULT_USER_CANCELED = 1;
	public static final int RESULT_ITEM_NOT_OWNED = 8;

	private final o inventory = new o();
	private boolean setupDone;
	private boolean disposed;

	public b_2(Activity activity) {
	}

	/** The store's record of owned purchases. */
	public o inventory() {
		return inventory;
	}

	/** startSetup */
	public void a(l listener) {
		if (disposed) throw new IllegalStateException("IabHelper was disposed of.");
		setupDone = true;
		listener.a(new n(RESULT_OK, "Setup successful."));
	}

	/** async operation in progress; every operation here completes at once */
	public boolean c() {
		return false;
	}

	/** setup done */
	public boolean d() {
		return setupDone;
	}

	/** launchPurchaseFlow: nothing can be paid for here, so the flow ends unpaid */
	public void a(Activity act, String sku, int requestCode, k listener) {
		checkSetupDone();
		listener.a(new n(RESULT_USER_CANCELED, "Purchase of " + sku + " not paid."), null);
	}

	/** handleActivityResult: no purchase activity is ever started, so no result is ours */
	public boolean a(int requestCode, int resultCode, Intent data) {
		return false;
	}

	/** dispose */
	public void a() {
		setupDone = false;
		disposed = true;
	}

	/** queryInventoryAsync */
	public void a(boolean querySkuDetails, List<String> moreSkus, m listener) {
		checkSetupDone();
		listener.a(new n(RESULT_OK, "Inventory refresh successful."), inventory);
	}

	/** consumeAsync (several purchases) */
	public void a(List<p> purchases, j listener) {
		checkSetupDone();
		List<n> results = new ArrayList<n>();
		for (p purchase : purchases) {
			if (inventory.purchases.remove(purchase.b()) != null) {
				results.add(new n(RESULT_OK, "Successful consume of sku " + purchase.b()));
			} else {
				results.add(new n(RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase.b()));
			}
		}
		listener.a(purchases, results);
	}

	private void checkSetupDone() {
		if (!setupDone) throw new IllegalStateException("IAB helper is not set up.");
	}
}
