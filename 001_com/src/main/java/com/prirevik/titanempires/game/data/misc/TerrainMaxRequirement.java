/*
 * Timed condition whose raw primary value is the highest level among the player's units of one
 * building type, across all of their worlds. The type comes from the constructor or, when that is
 * null, from the quest definition's type name parsed without any fallback. With no type the value
 * is 0. Unlike the counting variant, no build state filter applies.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.ui.util.IteratorHelper;
import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.ArmyUnit;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.BuildingType;
import org.expression.parser.Expression;

import java.util.Iterator;

class TerrainMaxRequirement extends TimedCondition {
    private BuildingType terrainType;

    protected TerrainMaxRequirement(CompareOp compareOp, String underlyingValue, BuildingType terrainType2, Expression primary, Expression secondary) {
        super(compareOp, underlyingValue, primary, secondary);
        this.terrainType = terrainType2;
    }

    @Override
    protected long getPrimaryValue(Player player, int questId) {
        BuildingType terrain = this.terrainType;
        if (terrain == null) {
            QuestDefinition quest = QuestStats.instance.quests.get(questId);
            if (quest != null) {
                terrain = EnumUtil.parseEnum(BuildingType.class, quest.typeName);
            }
        }
        // Null occurs when no definition exists for the quest id or when parsing yields null;
        // either way the result is 0.
        if (terrain == null) {
            return 0;
        }
        // The maximum starts at 0, so no matching units gives 0. For example, matching units at
        // levels 3 and 7 give 7.
        long retval = 0;
        Iterator iterator = player.getWorlds().iterator();
        while (iterator.hasNext()) {
            try {
                Iterator unitIterator = ((BattleState) iterator.next()).getUnits().iterator();
                while (unitIterator.hasNext()) {
                    ArmyUnit unit = (ArmyUnit) unitIterator.next();
                    if (unit.getBuildingType() == terrain) {
                        retval = Math.max(retval, (long) unit.getLevel());
                    }
                }
                IteratorHelper.markFinished(unitIterator);
            } catch (Throwable th) {
                // The outer iterator is marked finished before the exception is rethrown, just as
                // it is after a normal finish.
                IteratorHelper.markFinished(iterator);
                throw th;
            }
        }
        IteratorHelper.markFinished(iterator);
        return retval;
    }
}
