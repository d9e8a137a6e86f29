// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphUser, which no public repository serves.
package com.facebook.model;

public interface GraphUser extends GraphObject {
	String getId();

	String getName();

	String getFirstName();

	String getLastName();

	GraphPlace getLocation();
}
