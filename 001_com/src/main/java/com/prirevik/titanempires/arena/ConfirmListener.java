/*
 * Panel listener for the titan choice window. Starting runs the wrapped callback, while closing
 * does nothing, so the attack stops there.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.PanelListener;

final class ConfirmListener implements PanelListener {
    final Runnable runnable;

    ConfirmListener(Runnable runnable) {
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
