/*
 * Timed condition whose raw primary value is built from the units in all of the player's worlds.
 * The terrain comes from the constructor or, when that is null, from the quest definition's type
 * name parsed with DEFAULT as its fallback. A specific type adds one for each matching unit.
 * DEFAULT instead adds MatchRecords.passableCost for every unit that passes the build filter.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.logic.MatchRecords;
import com.prirevik.titanempires.messages.BuildingType;
import org.expression.parser.Expression;

import java.util.Iterator;

class TerrainCountRequirement extends TimedCondition {
    private BuildingType terrainType;

    protected TerrainCountRequirement(CompareOp compareOp, String underlyingValue, BuildingType terrainType2, Expression primary, Expression secondary) {
        super(compareOp, underlyingValue, primary, secondary);
        this.terrainType = terrainType2;
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        BuildingType terrain = this.terrainType;
        if (terrain == null) {
            QuestDefinition quest = QuestStats.instance.quests.get(questId);
            if (quest != null) {
                terrain = EnumUtil.parseEnumOr(BuildingType.class, quest.typeName, BuildingType.DEFAULT);
            }
        }
        // A null terrain here, for example when no definition exists for the quest id, gives 0.
        if (terrain == null) {
            return 0;
        }
        int count = 0;
        Iterator iterator = player.getWorlds().iterator();
        while (iterator.hasNext()) {
            try {
                Iterator unitIterator = ((BattleState) iterator.next()).getUnits().iterator();
                while (unitIterator.hasNext()) {
                    ArmyUnit unit = (ArmyUnit) unitIterator.next();
                    BuildingType type = unit.getBuildingType();
                    // Only WALL and WATER2 units and units whose build end time is 0 are
                    // considered; all other units are skipped.
                    if (!(type == BuildingType.WALL || type == BuildingType.WATER2 || unit.getBuildEndTime() == 0)) {
                        continue;
                    }
                    // Example: with terrain WALL, three WALL units give 3. With DEFAULT, every
                    // WALL, WATER2 or zero-end-time unit adds its passable cost instead.
                    if (terrain != BuildingType.DEFAULT) {
                        if (unit.getBuildingType() == terrain) {
                            count++;
                        }
                    } else {
                        count += MatchRecords.passableCost(unit);
                    }
                }
                // Each world's unit iterator is marked finished after its loop, and the outer
                // iterator is marked finished on both the normal path and the failing path.
                IteratorHelper.markFinished(unitIterator);
            } catch (Throwable th) {
                IteratorHelper.markFinished(iterator);
                throw th;
            }
        }
        IteratorHelper.markFinished(iterator);
        return (long) count;
    }
}
