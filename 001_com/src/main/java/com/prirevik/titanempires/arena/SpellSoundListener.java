/*
 * Plays the spell sound on the owning screen for every MarkerEventC, without reading the event.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.MarkerEventC;

class SpellSoundListener implements GameEventListener<MarkerEventC> {
    final BattleScreen owner;

    SpellSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(MarkerEventC markereventc) {
        owner.audioSettings.playSound(SoundEffect.SPELL);
    }
}
