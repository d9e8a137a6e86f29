/*
 * Plays the healer sound when a PlainEventB carries a Unit of type HEALER, using the owning
 * screen's audio settings; any other entity or unit type makes no sound.
 */
package com.prirevik.titanempires.arena;

import com.prirevik.titanempires.assets.SoundEffect;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.events.GameEventListener;
import com.prirevik.titanempires.game.events.PlainEventB;

class HealerSoundListener implements GameEventListener<PlainEventB> {
    final BattleScreen owner;

    HealerSoundListener(BattleScreen battlescreen) {
        owner = battlescreen;
    }

    @Override
    public void onEvent(PlainEventB plaineventb) {
        GameEntity gameentity = plaineventb.getEntity();
        // The entity must be a Unit before its unit type can be read.
        if(gameentity instanceof Unit) {
            Unit unit = (Unit)gameentity;
            switch(unit.getUnitType()) {
            case HEALER:
                owner.audioSettings.playSound(SoundEffect.HEALER);
                break;
            }
        }
    }
}
