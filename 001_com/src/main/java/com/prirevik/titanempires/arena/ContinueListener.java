/*
 * Panel listener for the start-combat dialog. Starting runs the wrapped callback, and closing does
 * nothing, leaving the attack unstarted.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.PanelListener;

final class ContinueListener implements PanelListener {
    final Runnable runnable;

    ContinueListener(Runnable runnable) {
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
