/*
 * Declares an empty interface with no methods.
 */
package com.prirevik.titanempires.ui.widgets;

public interface Marker {}
