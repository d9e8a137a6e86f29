/*
 * Gives each tower a random starting action time when it is initialized, so towers set up together
 * start out of step. No other callback does anything.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;

/**
 * Tower listener that only sets a random start action time. All other events are ignored.
 */
final class IdleTimerListener implements TowerListener {
    @Override
    public void onInit(ArmyUnit tower) {
        // nextFloat is in [0, 1), so the start action time falls in [0, 10).
        tower.setActionTime(tower.getBattleState().getRandom().nextFloat() * 10.0f);
    }

    @Override
    public void onHeartbeat(ArmyUnit tower) {
    }

    @Override
    public void onUnitRemoved(ArmyUnit tower, ArmyUnit other) {
    }

    @Override
    public void onEnemyTick(ArmyUnit tower, GameEntity target) {
    }

    @Override
    public void onDamage(ArmyUnit tower, GameEntity target, DamageFlags flags, float scaleFactor) {
    }

    @Override
    public void attack(ArmyUnit tower, GameEntity target) {
    }
}
