/*
 * Header close callback for the flag picker. It reports the preview flag's current design to the
 * dialog's selection listener, and does nothing when that listener is null.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.widgets.Callback;

class FlagPickerCloseListener implements Callback {

    final FlagPickerDialog picker;

    FlagPickerCloseListener(FlagPickerDialog picker) {
        this.picker = picker;
    }

    @Override
    public void execute() {
        if (picker.picker != null) {
            picker.picker.onDesignSelected(this.picker.flagWidget.getKingdom());
        }
    }

}
