/*
 * Effect handler whose apply and remove callbacks for a critter both do nothing.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.CritterEntity;

final class NoOpEventListener implements EffectHandler {
    @Override
    public void onApply(CritterEntity critter) {
    }

    @Override
    public void onRemove(CritterEntity critter) {
    }
}
