// Stand-in for the in-app billing v3 helper's Purchase (obfuscated com.a.a.b.p), which no public repository serves.
package com.a.a.b;

import org.json.JSONException;
import org.json.JSONObject;

public class p {
	private final String itemType;
	private final String json;
	private final String signature;
	private final String sku;
	private final int quantity;

	public p(String itemType, String jsonPurchaseInfo, String signature) throws JSONException {
		this.itemType = itemType;
		this.json = jsonPurchaseInfo;
		this.signature = signature;
		JSONObject o = new JSONObject(jsonPurchaseInfo);
		this.sku = o.optString("productId");
		this.quantity = o.optInt("quantity", 1);
	}

	/** getSku */
	public String b() {
		return sku;
	}

	/** quantity bought */
	public int c() {
		return quantity;
	}

	/** getOriginalJson */
	public String e() {
		return json;
	}

	/** getSignature */
	public String f() {
		return signature;
	}
}
