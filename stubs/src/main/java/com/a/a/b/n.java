// Stand-in for the in-app billing v3 helper's IabResult (obfuscated com.a.a.b.n), which no public repository serves.
package com.a.a.b;

public class n {
	private final int response;
	private final String message;

	public n(int response, String message) {
		this.response = response;
		this.message = message;
	}

	/** isSuccess */
	public boolean b() {
		return response == 0;
	}

	@Override
	public String toString() {
		return "IabResult: " + message + " (" + response + ")";
	}
}
