/*
 * Condition counting the player's objects of a unit kind, but only once that kind is unlocked. The
 * kind comes from the constructor or, when that is null, from the typeName of the quest found by
 * ID in QuestStats. The result is 0 when no kind resolves, when the player has no PLAINS tile, or
 * when that tile's research building level is below UnitStats.getRange for the kind.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.data.unit.UnitStats;
import com.prirevik.titanempires.game.entity.BattleState;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.logic.ResearchLogic;
import com.prirevik.titanempires.messages.UnitKind;
import com.prirevik.titanempires.messages.ZoneType;
import org.expression.parser.Expression;

class UnitAvailability extends TimedCondition {
    private UnitKind unitType;

    protected UnitAvailability(CompareOp gte, String key, UnitKind type, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
        unitType = type;
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        UnitKind type = unitType;
        // With no fixed kind, buildingID is used as a quest ID. A missing quest or an unparseable
        // typeName leaves type null.
        if (type == null) {
            QuestDefinition entry = QuestStats.instance.quests.get(buildingID);
            if (entry != null) {
                type = EnumUtil.parseEnum(UnitKind.class, entry.typeName);
            }
        }
        if (type == null) {
            return 0;
        }
        int reqResearchLevel = UnitStats.getRange(type);
        BattleState state = player.getTile(ZoneType.PLAINS);
        if (state == null) {
            return 0;
        }
        // Example: if getRange returns 3 and the research level is 2, the result is 0; at level 3
        // the object count is returned.
        if (ResearchLogic.getResearchBuildingLevel(state) < reqResearchLevel) {
            return 0;
        }
        return player.getObjectCount(type);
    }
}
