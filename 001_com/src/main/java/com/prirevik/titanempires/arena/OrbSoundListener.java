/*
 * Plays an effect sound when a PositionEvent's target is an illusion helix or a lotus orb, using
 * the owning screen's audio settings; any other effect type is silent.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.EffectEntity;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PositionEvent;

class OrbSoundListener implements GameEventListener<PositionEvent> {
    final BattleScreen owner;

    OrbSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(PositionEvent positionevent) {
        EffectEntity effectentity = positionevent.getTarget();
        switch(effectentity.getEffectType()) {
        case ILLUSION_HELIX:
            owner.audioSettings.playSound(SoundEffect.ILLUSION_HELIX);
            break;

        // The normal and the critical lotus orb share one sound.
        case LOTUS_ORB:
        case LOTUS_ORB_CRIT:
            owner.audioSettings.playSound(SoundEffect.LOTUS_ORB);
            break;
        }
    }
}
