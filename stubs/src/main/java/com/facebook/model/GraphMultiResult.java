// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphMultiResult, which no public repository serves.
package com.facebook.model;

public interface GraphMultiResult extends GraphObject {
	GraphObjectList<GraphObject> getData();
}
