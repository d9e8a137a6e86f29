// Stand-in for the in-app billing v3 helper's Inventory (obfuscated com.a.a.b.o), which no public repository serves.
package com.a.a.b;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.Map;

public class o {
	final Map<String, q> skus = new LinkedHashMap<String, q>();
	final Map<String, p> purchases = new LinkedHashMap<String, p>();

	/** all SkuDetails */
	public Iterable<q> a() {
		return new ArrayList<q>(skus.values());
	}

	/** hasPurchase */
	public boolean b(String sku) {
		return purchases.containsKey(sku);
	}

	/** getPurchase */
	public p a(String sku) {
		return purchases.get(sku);
	}
}
