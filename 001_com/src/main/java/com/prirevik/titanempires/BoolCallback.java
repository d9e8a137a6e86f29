package com.prirevik.titanempires;

/**
 * Receives the yes/no outcome of an asynchronous request such as a sign-in.
 */
public interface BoolCallback {
    void onResult(boolean result);
}
