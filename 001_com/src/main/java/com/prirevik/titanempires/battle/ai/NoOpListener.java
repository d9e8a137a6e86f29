/*
 * Extends DefaultListener with empty bodies for the attack, disengage, combat and engagement
 * callbacks, so a concrete subclass only overrides the events it reacts to. None of these methods
 * changes any state.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.DamageFlags;

public abstract class NoOpListener extends DefaultListener {

    @Override
    public void onAttack(Unit source, GameEntity target, DamageFlags flags, float damage) {

    }

    @Override
    public void onDisengage(Unit source, GameEntity target) {

    }

    /**
     * The redirected destination and the damage are both ignored.
     */
    @Override
    public void onCombat(Unit source, Unit destination, GameEntity originalTarget, DamageFlags flags, float damage) {

    }
    
    @Override
    public void onEngagedBuilding(Unit source, ArmyUnit deadEnemy) {

    }

    @Override
    public void onEngagedUnit(Unit source, Unit newTarget) {

    }
    
    @Override
    public void onDisengageUnit(Unit source, Unit newTarget) {

    }

}
