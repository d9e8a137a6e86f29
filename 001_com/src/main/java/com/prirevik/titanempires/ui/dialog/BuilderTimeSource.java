package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.ui.widgets.ProgressSource;

/**
 * Progress source for the builder bar; time left reads the button's live endTime, not the value
 * passed in.
 */
class BuilderTimeSource implements ProgressSource {
    final FinishBuilderButton builder;
    final PurchaseDialog dialog;
    final long endTime;

    BuilderTimeSource(FinishBuilderButton builder, PurchaseDialog dialog, long endTime) {
        this.builder = builder;
        this.dialog = dialog;
        this.endTime = endTime;
    }

    @Override
    public long getTotal() {
        return this.endTime;
    }

    @Override
    public long getRemaining() {
        return builder.endTime - System.currentTimeMillis();
    }
}
