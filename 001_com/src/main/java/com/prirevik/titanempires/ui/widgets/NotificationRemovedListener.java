/*
 * Single-method callback that takes a long value and a boolean.
 */
package com.prirevik.titanempires.ui.widgets;

public interface NotificationRemovedListener {
    void onResult(long j, boolean z);
}
