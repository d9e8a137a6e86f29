/*
 * Contract for reading the army unit held at an obstacle in a battle state, and for setting it.
 */
package com.prirevik.titanempires.game.logic;

import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;

public interface ObstacleAction {
    ArmyUnit getObstacleAt(BattleState state);

    void setObstacleAt(ArmyUnit unit);
}
