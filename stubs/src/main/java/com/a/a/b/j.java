// Stand-in for the in-app billing v3 helper's IabHelper.OnConsumeMultiFinishedListener (obfuscated com.a.a.b.j), which no public repository serves.
package com.a.a.b;

import java.util.List;

public interface j {
	void a(List<p> purchases, List<n> results);
}
