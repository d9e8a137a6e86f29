package com.prirevik.titanempires.ui.widgets;

/**
 * Callback that receives a long value with a boolean result.
 */
public interface ResultCallback2 {
    void onResult(long j, boolean z);
}
