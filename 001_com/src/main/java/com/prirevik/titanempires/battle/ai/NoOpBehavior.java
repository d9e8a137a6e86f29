/*
 * Replaces DefaultListener callbacks with empty bodies for setup, update, engagement, attack,
 * combat, damage-dealt and disengage events. The damage-adjusting and healing hooks are not
 * overridden here, so they keep DefaultListener's handling.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;

/** Behavior that does nothing and never targets anything */
final class NoOpBehavior extends DefaultListener {
    @Override
    public void initialize(Unit unit) {
    }

    @Override
    public void update(Unit unit) {
    }

    @Override
    public void onEngagedBuilding(Unit unit, ArmyUnit building) {
    }

    @Override
    public void onAttack(Unit unit, GameEntity target, DamageFlags flags, float scaleFactor) {
    }

    @Override
    public void onEngagedUnit(Unit unit, Unit other) {
    }

    @Override
    public void onDisengageUnit(Unit unit, Unit other) {
    }

    @Override
    public void onCombat(Unit unit, Unit self, GameEntity target, DamageFlags flags, float combatFraction) {
    }

    @Override
    public void onDamageDealt(Unit unit, GameEntity target, DamageFlags flags, float damage) {
    }

    /**
     * Rejects every candidate without looking at the unit or the entity.
     */
    @Override
    public boolean canTarget(Unit unit, GameEntity other) {
        return false;
    }

    @Override
    public void onDisengage(Unit unit, GameEntity target) {
    }
}
