/*
 * Feeds the finish-builder progress bar. The total stays fixed at the builder's timer length,
 * while the remaining time is worked out again on each call from the button's endTime and goes
 * negative once that time has passed.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.widgets.ProgressSource;

class BuilderTimeSource implements ProgressSource {
    final FinishBuilderButton builder;
    final PurchaseDialog dialog;
    final long totalTime;

    BuilderTimeSource(FinishBuilderButton builder, PurchaseDialog dialog, long totalTime) {
        this.builder = builder;
        this.dialog = dialog;
        this.totalTime = totalTime;
    }

    @Override
    public long getTotal() {
        return this.totalTime;
    }

    @Override
    public long getRemaining() {
        return builder.endTime - System.currentTimeMillis();
    }
}
