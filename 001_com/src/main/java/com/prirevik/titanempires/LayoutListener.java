/*
 * Calls the static WindowResizeHelper.relayout on every global layout change of the observed view
 * tree.
 */
package com.prirevik.titanempires;

import android.view.ViewTreeObserver;

class LayoutListener implements ViewTreeObserver.OnGlobalLayoutListener {
	final WindowResizeHelper activity;
	LayoutListener(WindowResizeHelper a) {
		activity = a;
	}
    @Override
    public void onGlobalLayout() {
    	WindowResizeHelper.relayout();
    }
};
