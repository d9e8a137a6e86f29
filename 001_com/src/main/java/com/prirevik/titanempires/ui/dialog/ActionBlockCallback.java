/*
 * Callback with no arguments or result, run when a block is confirmed.
 */
package com.prirevik.titanempires.ui.dialog;

public interface ActionBlockCallback {
    void run();
}
