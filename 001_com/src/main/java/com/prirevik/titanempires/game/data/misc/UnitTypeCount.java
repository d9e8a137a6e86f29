/*
 * Condition whose measured value is one player stat, chosen by a fixed PlayerFlag or, when that is
 * null, by parsing the typeName of the quest found by ID in QuestStats.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.game.entity.PlayerFlag;
import org.expression.parser.Expression;

class UnitTypeCount extends TimedCondition {
    private PlayerFlag unitClass;

    protected UnitTypeCount(CompareOp gte, String key, PlayerFlag clazz, Expression range, Expression levelRange) {
        super(gte, key, range, levelRange);
        unitClass = clazz;
    }

    @Override
    protected long getPrimaryValue(Player player, int buildingID) {
        // With no fixed flag, buildingID is used as a quest ID. A missing quest or an unknown
        // typeName gives 0 instead of a stat.
        if (unitClass == null) {
            PlayerFlag flag = null;
            QuestDefinition entry = QuestStats.instance.quests.get(buildingID);
            if (entry != null) {
                flag = EnumUtil.parseEnum(PlayerFlag.class, entry.typeName);
            }
            if (flag == null) {
                return 0;
            }

            return player.getStat(flag);
        } else {
            return (player.getStat(unitClass));
        }
    }
}
