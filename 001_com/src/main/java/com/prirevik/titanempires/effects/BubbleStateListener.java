/*
 * Marks a building bubble dismissed when an enabled toggle event arrives while the bubble is
 * active; from then on each refresh forces the bubble to NONE and removes it.
 */
package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.ToggleEvent;

class BubbleStateListener implements GameEventListener<ToggleEvent> {
    final BuildingBubble owner;
    
    BubbleStateListener(BuildingBubble owner) {
        this.owner = owner;
    }

    @Override
    public void onEvent(ToggleEvent event) {
        if (owner.active && event.isEnabled()) {
            owner.dismissed = true;
        }
    }
}
