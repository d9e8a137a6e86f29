package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.GameEntity;

/**
 * A test over a source entity and a target entity, as implemented by RangeCheck.
 */
public interface PairPredicate {
   boolean test(GameEntity source, GameEntity target);
}
