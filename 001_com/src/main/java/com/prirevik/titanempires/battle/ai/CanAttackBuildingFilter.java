/*
 * A source that is not a unit passes every target. A unit source passes only buildings whose type
 * falls in its role's category, and it rejects every target that is not a building.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.entity.Unit;
import com.prirevik.titanempires.game.targeting.PairPredicate;

final class CanAttackBuildingFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        if (source instanceof Unit) {
            if (target instanceof ArmyUnit) {
                ArmyUnit building = (ArmyUnit)target;
                Unit unit = (Unit)source;
                return unit.getUnitRole().isInCategory(building.getBuildingType());
            } else {
                return false;
            }
        } else {
            return true;
        }
    }
}
