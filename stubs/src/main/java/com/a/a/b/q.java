// Stand-in for the in-app billing v3 helper's SkuDetails (obfuscated com.a.a.b.q), which no public repository serves.
package com.a.a.b;

public class q {
	private final String sku;
	private final String price;

	public q(String sku, String price) {
		this.sku = sku;
		this.price = price;
	}

	/** getSku */
	public String a() {
		return sku;
	}

	/** getPrice */
	public String b() {
		return price;
	}
}
