/*
 * Pair predicate that passes a target only while its health is above zero; the source entity is
 * ignored.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;

final class AliveFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return target.getHealthValue() > 0.0f;
    }
}
