// Stand-in for the in-app billing v3 helper's IabHelper.OnIabPurchaseFinishedListener (obfuscated com.a.a.b.k), which no public repository serves.
package com.a.a.b;

public interface k {
	void a(n result, p purchase);
}
