package com.norratia.android;

import android.view.MotionEvent;
import android.view.View;

/**
 * Hands the web view's touches to its CustomWebView for the pull-to-refresh bar; the web view
 * still gets every touch.
 */
final class TouchListener implements View.OnTouchListener {
    private final CustomWebView view;

    TouchListener(CustomWebView view) {
        this.view = view;
    }

    @Override
    public boolean onTouch(View v, MotionEvent event) {
        CustomWebView.handleTouch(view, event);
        return false;
    }
}
