/*
 * Passes a target only when it is a Unit, so buildings and other entity kinds are filtered out.
 * The source is not examined.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.PairPredicate;

final class UnitTargetFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return (target instanceof Unit);
    }
}
