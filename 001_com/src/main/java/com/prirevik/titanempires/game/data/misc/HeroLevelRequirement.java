/*
 * Reports the level of the player's building for a unit kind. The kind is the configured one, or
 * else the one named by the current quest's EXTRA text. A missing building or an unparsable kind
 * reads as 0.
 */
package com.prirevik.titanempires.game.data.misc;

import com.prirevik.common.util.EnumUtil;
import com.prirevik.titanempires.game.entity.Building;
import com.prirevik.titanempires.game.entity.Player;
import com.prirevik.titanempires.messages.UnitKind;

import org.expression.parser.Expression;

class HeroLevelRequirement extends TimedCondition {
    
    /**
     * Null means the kind is read from the quest's typeName on each check, per questId.
     */
    private UnitKind unitType;
    
    protected HeroLevelRequirement(final CompareOp op, final String key, final UnitKind t, final Expression min, final Expression max) {
        super(op, key, min, max);
        this.unitType = t;
    }
    
    
    @Override
    protected long getPrimaryValue(final Player player, final int questId) {
        long result = 0L;
        
        Building building;
        if (this.unitType == null) {
            building = null;
            final QuestDefinition def = QuestStats.instance.quests.get(questId);
            if (def != null) {
                // The whole EXTRA text must name one UnitKind; any other text leaves no building,
                // so the result is 0.
                final UnitKind unit = EnumUtil.parseEnum(UnitKind.class, def.typeName);
                if (unit != null) {
                    building = player.findCityByKind(unit);
                }
            }
        } else {
            building = player.findCityByKind(this.unitType);
        }
        
        if (building != null) {
            result = (long)building.getLevel();
        }
        
        return result;
    }
}
