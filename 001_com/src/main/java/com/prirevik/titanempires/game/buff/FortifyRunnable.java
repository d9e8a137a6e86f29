/*
 * Posted by Buff.applyEffect for FORTIFIED buffs, it adds a flashing buff to the unit that lasts
 * from the captured time until the unit's fortification ends.
 */
package com.prirevik.titanempires.game.buff;

import com.prirevik.titanempires.game.entity.ArmyUnit;

class FortifyRunnable implements Runnable {
    final Buff outer;
    final ArmyUnit entity;
    final long startMs;
    
    FortifyRunnable(Buff outer, ArmyUnit au, long now) {
        this.outer = outer;
        this.entity = au;
        this.startMs = now;
    }

    @Override
    public void run() {
        Buff buff = new Buff(entity, entity, BuffType.FORTIFIED_FLASHING, 1, 1, 0L, entity.getFortifiedUntil() - startMs);
        entity.addEffect(buff);
    }
}
