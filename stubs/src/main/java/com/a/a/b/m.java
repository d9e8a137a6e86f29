// Stand-in for the in-app billing v3 helper's IabHelper.QueryInventoryFinishedListener (obfuscated com.a.a.b.m), which no public repository serves.
package com.a.a.b;

public interface m {
	void a(n result, o inventory);
}
