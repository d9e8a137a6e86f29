/*
 * Plays the trigger sound on the owning screen for every MarkerEventD, without reading the event.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MarkerEventD;

class TriggerSoundListener implements GameEventListener<MarkerEventD> {
    final BattleScreen owner;

    TriggerSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(MarkerEventD markereventd) {
        owner.audioSettings.playSound(SoundEffect.TRIGGER);
    }
}
