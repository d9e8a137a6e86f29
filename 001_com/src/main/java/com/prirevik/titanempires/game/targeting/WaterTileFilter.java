/*
 * Passes only ArmyUnit targets whose building type is WATER or WATER2; the source is never read,
 * and every other building type or target kind fails. TargetFinder uses it for its near-water
 * queries.
 */
package com.prirevik.titanempires.game.targeting;

import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.ArmyUnit;

final class WaterTileFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        if (target instanceof ArmyUnit) {
            switch (((ArmyUnit) target).getBuildingType()) {
                case WATER:
                case WATER2:
                    return true;
                default:
                    break;
            }
        }
        return false;
    }
}
