package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;

/**
 * Targets that are not Units always pass. Units pass only if they are on the other side from the
 * source (a different owner, as in OppositeSideFilter).
 */
final class RelationFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return !(target instanceof Unit) || source.getPriority() != target.getPriority();
    }
}
