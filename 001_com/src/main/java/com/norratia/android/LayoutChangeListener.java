package com.norratia.android;

import android.view.ViewTreeObserver;

/**
 * Moves the CustomWebView when the window's visible area changes, as when the soft keyboard opens.
 */
final class LayoutChangeListener implements ViewTreeObserver.OnGlobalLayoutListener {
    private final CustomWebView view;

    LayoutChangeListener(CustomWebView view) {
        this.view = view;
    }

    @Override
    public void onGlobalLayout() {
        CustomWebView.adjustForLayout(view);
    }
}
