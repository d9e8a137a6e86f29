// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphPlace, which no public repository serves.
package com.facebook.model;

public interface GraphPlace extends GraphObject {
	String getName();
}
