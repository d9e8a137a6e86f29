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
        if (this.owner.screen.isLoadDeferred()) {
            this.owner.refreshLayout();
        }

        switch (button) {
            // No break follows, so this case falls into default; that is harmless only while
            // default stays empty.
            case BUTTON_2:
                // The flag is set before reset and refreshLayout so both see quick start enabled.
                this.owner.quickStart = true;
                this.owner.renderer.reset();
                this.owner.refreshLayout();
            default:
        }
    }
}
