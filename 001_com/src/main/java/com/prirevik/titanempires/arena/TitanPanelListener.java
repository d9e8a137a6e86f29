package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.ui.dialog.ButtonCallback;
import com.prirevik.titanempires.ui.dialog.ChoiceButton;

class TitanPanelListener implements ButtonCallback {
    final BaseAttackScreen owner;

    TitanPanelListener(BaseAttackScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onButtonClicked(ChoiceButton button) {
        // A deferred load forces a layout refresh before any button is handled, whichever button
        // was pressed.
        if (this.owner.isLoadDeferred()) {
            this.owner.refreshLayout();
        }

        switch (button) {
            // No break follows, so this case falls into default; that is harmless only while
            // default stays empty.
            case BUTTON_2:
                // The flag is set before the start tick is taken and refreshLayout runs, so both see quick start enabled.
                this.owner.quickStart = true;
                this.owner.renderer.syncTurn();
                this.owner.refreshLayout();
            default:
        }
    }
}
