package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.Callback;

/** This listener gets a flag back */
class FlagConfirmListener implements Callback {
    final FlagChooserScreen owner;
    FlagConfirmListener(FlagChooserScreen pOwner) {
        owner = pOwner;
    }
    
    /**
     * Passes the previewed flag to the callback, if there is one
     */
    @Override
    public void execute() {
        // The listener can be null on this path, so the result is dropped quietly.
        if (owner.listener != null) {
            owner.listener.onFlagChanged(owner.preview.getKingdom());
        }
    }
}
