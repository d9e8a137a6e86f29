// Stand-in for the BaseGameUtils sample's GameHelper.GameHelperListener (obfuscated com.google.c.a.a.c_2), which no public repository serves.
package com.google.c.a.a;

public interface c_2 {
	/** onSignInSucceeded */
	void b();

	/** onSignInFailed */
	void e_();
}
