/*
 * Callback contract that a tower AI implements. It covers set-up when the tower starts, a periodic
 * heartbeat for choosing targets, per-enemy ticks, an attack action, a damage hook with the main
 * target, and notice of removed units.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.DamageFlags;

/** Listener for Tower specific custom behavior*/
public interface TowerListener {
    void onInit(ArmyUnit tower);

    void onHeartbeat(ArmyUnit tower);

    void onEnemyTick(ArmyUnit tower, GameEntity enemy);
    
    void attack(ArmyUnit tower, GameEntity enemy);
    
    void onDamage(ArmyUnit tower, GameEntity mainTarget, DamageFlags flags, float damage);
    
    void onUnitRemoved(ArmyUnit tower, ArmyUnit unit);
}
