/*
 * Declares an empty abstract base class with no members or behavior.
 */
package com.prirevik.titanempires.ui.widgets;

public abstract class BaseElement {}
