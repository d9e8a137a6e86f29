/*
 * Passes a pair only when source and target report equal priorities; TargetFinder uses it as the
 * allied-side base filter.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.GameEntity;

final class SameSideFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return source.getPriority() == target.getPriority();
    }
}
