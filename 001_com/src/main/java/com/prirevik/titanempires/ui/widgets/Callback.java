/*
 * A no-argument, no-result action that callers can pass along and run.
 */
package com.prirevik.titanempires.ui.widgets;

public interface Callback {
    void execute();
}
