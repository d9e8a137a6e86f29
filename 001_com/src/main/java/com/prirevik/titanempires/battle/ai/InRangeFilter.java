/*
 * Passes a target whose edge distance from the source, as CombatUtil computes it, is at most 10.
 * The bound is inclusive.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;

final class InRangeFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return CombatUtil.getEdgeDistance(source, target) <= 10.0f;
    }
}
