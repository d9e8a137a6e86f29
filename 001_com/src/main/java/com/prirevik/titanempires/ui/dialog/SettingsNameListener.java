/*
 * Event bus listener for the settings screen. When the name changes, it refreshes the name button
 * with the user's current name; it ignores events from any other source.
 */
package com.prirevik.titanempires.ui.dialog;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PairEvent;

class SettingsNameListener implements GameEventListener<PairEvent> {
    final SettingsScreen owner;

    SettingsNameListener(SettingsScreen owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(PairEvent event) {
        switch (event.getSource()) {
            case NAME:
                this.owner.nameButton.setLabelText(this.owner.game.getUser().getName());
                break;
            default:
                break;
        }
    }
}
