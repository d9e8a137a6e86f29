/*
 * Implemented by anything that can be told to refresh itself.
 */
package com.prirevik.titanempires.ui;

public interface Refreshable {

	void refresh();
	
}
