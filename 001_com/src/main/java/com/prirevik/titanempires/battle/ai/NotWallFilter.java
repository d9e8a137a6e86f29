/*
 * Rejects only buildings of type WALL. Every target that is not a building passes, and so does
 * every building of another type. The source entity plays no part.
 */
package com.prirevik.titanempires.battle.ai;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.GameEntity;
import com.prirevik.titanempires.game.targeting.PairPredicate;
import com.prirevik.titanempires.messages.BuildingType;

final class NotWallFilter implements PairPredicate {
    @Override
    public boolean test(GameEntity source, GameEntity target) {
        return !(target instanceof ArmyUnit) || (((ArmyUnit)target).getBuildingType() != BuildingType.WALL);
    }
}
