/*
 * Panel listener for the sleeping-hero panel. Starting runs the wrapped callback, and closing does
 * nothing, so the attack does not proceed.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.PanelListener;

final class SkipListener implements PanelListener {
    final Runnable runnable;

    SkipListener(Runnable runnable) {
        this.runnable = runnable;
    }

    @Override
    public void onStart() {
        this.runnable.run();
    }

    @Override
    public void onClose() {
    }
}
