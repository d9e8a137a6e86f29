// Stand-in for the in-app billing v3 helper's IabHelper.OnIabSetupFinishedListener (obfuscated com.a.a.b.l), which no public repository serves.
package com.a.a.b;

public interface l {
	void a(n result);
}
