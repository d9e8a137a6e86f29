// Stand-in for the in-app billing v3 helper's IabHelper.OnConsumeFinishedListener (obfuscated com.a.a.b.i), which no public repository serves.
package com.a.a.b;

public interface i {
	void a(p purchase, n result);
}
