/*
 * Condition that measures whether the player has a flag, as 1 or 0. The flag is fixed at
 * construction or, when null, parsed from the typeName of the quest found by ID in QuestStats.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import org.expression.parser.Expression;

class UnitTypeOwned extends TimedCondition {
    private PlayerFlag unitClass;

    protected UnitTypeOwned(CompareOp gte, String key, PlayerFlag clazz, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
        unitClass = clazz;
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        // With no fixed flag, buildingID is used as a quest ID. A missing quest or an unknown
        // typeName returns 0, the same as an unset flag.
        if (unitClass == null) {
            PlayerFlag flag = null;
            QuestDefinition entry = QuestStats.instance.quests.get(buildingID);
            if (entry != null) {
                flag = EnumUtil.parseEnum(PlayerFlag.class, entry.typeName);
            }
            if (flag == null) {
                return 0;
            }

            return player.hasFlag(flag) ? 1 : 0;
        } else {
            return player.hasFlag(unitClass) ? 1 : 0;
        }
    }
}
