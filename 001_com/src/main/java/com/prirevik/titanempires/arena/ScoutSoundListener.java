/*
 * Plays the scout sound when an EntityEventA carries a Unit of type SCOUT, using the owning
 * screen's audio settings; any other entity or unit type makes no sound.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.EntityEventA;
import com.prirevik.titanempires.game.events.GameEventListener;

class ScoutSoundListener implements GameEventListener<EntityEventA> {
    final BattleScreen owner;

    ScoutSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(EntityEventA entityeventa) {
        GameEntity gameentity = entityeventa.getEntity();
        // The entity must be a Unit before its unit type can be read.
        if(gameentity instanceof Unit) {
            Unit unit = (Unit)gameentity;
            switch(unit.getUnitType()) {
            case SCOUT:
                owner.audioSettings.playSound(SoundEffect.SCOUT);
                break;
            }
        }
    }
}
