// Stand-in for the Facebook Android SDK 3.x interface com.facebook.model.GraphObjectList, which no public repository serves.
package com.facebook.model;

import java.util.List;

public interface GraphObjectList<T> extends List<T> {
	<U extends GraphObject> GraphObjectList<U> castToListOf(Class<U> graphObjectClass);
}
