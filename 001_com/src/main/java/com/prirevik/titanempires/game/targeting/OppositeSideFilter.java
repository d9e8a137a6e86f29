/*
 * Passes a pair only when source and target report different priorities; TargetFinder uses it as
 * the enemy-side base filter.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.GameEntity;

final class OppositeSideFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return source.getPriority() != target.getPriority();
    }
}
