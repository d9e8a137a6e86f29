// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphLocation, which no public repository serves.
package com.facebook.model;

public interface GraphLocation extends GraphObject {
}
