package com.prirevik.titanempires.effects;

import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.FlaggedEvent;

/**
 * Flips the owner's active flag, which makes its isRunning return false.
 */
class StopOnEventListener implements GameEventListener<FlaggedEvent> {
    final BaseEffectLayer owner;

    StopOnEventListener(BaseEffectLayer effectLayer) {
        this.owner = effectLayer;
    }

    @Override
    public void onEvent(FlaggedEvent event) {
        this.owner.deactivate();
    }
}
