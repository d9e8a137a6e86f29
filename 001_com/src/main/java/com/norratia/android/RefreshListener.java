package com.norratia.android;

/**
 * Told when the user pulled a CustomWebView down far enough to reload it.
 */
public interface RefreshListener {
    void onRefresh();
}
